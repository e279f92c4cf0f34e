/*
 * Hosts the main screen: a navigation drawer whose rows select a MainSection, a content frame that
 * shows a BrowseRecordFragment for the chosen section, and a banner ad. Setup runs from onCreate
 * after the layout is set and builds menu maps that the drawer adapter, MenuViewBinder and
 * DrawerItemClickListener share with currentSection. The drawer toggle stays in step with the
 * action bar through onPostCreate, onConfigurationChanged and onOptionsItemSelected, and the ad
 * view follows the activity's pause, resume and destroy calls.
 */
package com.welvitor.gallerify.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvitor.gallerify.R;
import com.welvitor.gallerify.fragment.BrowseRecordFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The order must match MainSection, since a list position is mapped to an enum ordinal; index
	 * 0 is RECENT.
	 */
	private final static int[] menuTitles = { R.string.main_left_menu_recent, R.string.main_left_menu_favorite };

	DrawerLayout drawerLayout;
	SimpleAdapter drawerAdapter;
	/**
	 * Holds one map per drawer row, with the title and a "1"/"0" selection flag; the drawer click
	 * listener edits these flags in place.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Starts at RECENT, matching the row flagged "1" during setup.
	 */
	MainSection currentSection = MainSection.RECENT;

	LinearLayout drawerContent;

	private AdView adView;

	private void initProgressDialog() {
		// Needs setContentView to have run, since every view is looked up in activity_main.
		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		drawerContent = (LinearLayout) findViewById(R.id.main_left_drawer_content_layout);
		drawerList = (ListView) findViewById(R.id.main_left_drawer_listview);

		for (int i = 0; i < menuTitles.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("KEY_MENU_TEXT", getString(menuTitles[i]));
			// Only the first row starts selected, in line with the initial RECENT section.
			map.put("KEY_MENU_SELECTED", i == 0 ? "1" : "0");
			menuItems.add(map);
		}

		// Both keys bind to the same TextView. The title goes through the default text binding,
		// and the flag goes to MenuViewBinder, which sets bold or normal weight instead of
		// replacing the text.
		drawerAdapter = new SimpleAdapter(this, menuItems, R.layout.view_left_drawer_item,
				new String[] { "KEY_MENU_TEXT", "KEY_MENU_SELECTED" }, new int[] {
						R.id.left_drawer_row_text, R.id.left_drawer_row_text });
		drawerAdapter.setViewBinder(new MenuViewBinder(this));

		drawerList.setAdapter(drawerAdapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		drawerToggle = new DrawerToggle(this, this, drawerLayout, R.drawable.apptheme_ic_navigation_drawer,
				R.string.main_drawer_open, R.string.main_drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);

		// Shows the initial section only once the drawer exists, since showSection also closes the
		// drawer.
		showSection(currentSection);

		adView = (AdView) findViewById(R.id.main_ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	void showSection(MainSection section) {

		// Both enum values have a case, so the fragment is set before the replace.
		Fragment replaceFragment = null;
		switch (section) {
		case RECENT:
			getActionBar().setTitle(R.string.app_name);
			replaceFragment = new BrowseRecordFragment();
			break;
		case FAVORITE:
			getActionBar().setTitle(R.string.main_left_menu_favorite);
			replaceFragment = new BrowseRecordFragment();
			Bundle args = new Bundle();
			args.putBoolean("EXTRA_IS_FAVORITE_LIST", true);
			replaceFragment.setArguments(args);
			break;

		}
		// Replacing rather than adding keeps a single fragment in the content frame.
		getFragmentManager().beginTransaction().replace(R.id.main_content_frame, replaceFragment).commit();
		drawerLayout.closeDrawer(drawerContent);
	}

	final void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can return null when no view has focus; the catch absorbs that case
			// along with any other failure.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the drawer's settings button is handled; other ids are ignored.
		switch (v.getId()) {
		case R.id.main_left_drawer_settings_btn:
			Intent intent = new Intent(this, AppPreferenceActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the change on so the toggle's indicator matches the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initProgressDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adView.destroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Gives the toggle the first chance at the home button, which opens or closes the drawer.
		if (drawerToggle.onOptionsItemSelected(item))
			return true;
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		adView.pause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the indicator after state restoration, when the drawer's open state is known.
		drawerToggle.syncState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}

}
