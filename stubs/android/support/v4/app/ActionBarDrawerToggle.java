package android.support.v4.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

/**
 * Stand-in for the support library's ActionBarDrawerToggle, with the member names the app calls:
 * home opens or closes the drawer, and the action bar shows the drawer image and the open or close
 * description.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int drawerImageRes;
	private final int openDescRes;
	private final int closeDescRes;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDescRes, int closeDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.drawerImageRes = drawerImageRes;
		this.openDescRes = openDescRes;
		this.closeDescRes = closeDescRes;
	}

	/** The drawer opened. */
	@Override
	public void onDrawerOpened(View drawerView) {
		activity.getActionBar().setHomeActionContentDescription(closeDescRes);
	}

	/** The drawer closed. */
	@Override
	public void onDrawerClosed(View drawerView) {
		activity.getActionBar().setHomeActionContentDescription(openDescRes);
	}

	public void syncState() {
		activity.getActionBar().setHomeAsUpIndicator(drawerImageRes);
		View drawer = drawerLayout.findDrawer();
		boolean open = drawer != null && drawer.getVisibility() == View.VISIBLE;
		activity.getActionBar().setHomeActionContentDescription(open ? closeDescRes : openDescRes);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	/** Home opens a closed drawer and closes an open one. */
	public boolean onOptionsItemSelected(MenuItem item) {
		View drawer = drawerLayout.findDrawer();
		if (item == null || item.getItemId() != android.R.id.home || drawer == null) {
			return false;
		}
		if (drawer.getVisibility() == View.VISIBLE) {
			drawerLayout.closeDrawer(drawer);
		} else {
			drawerLayout.openDrawer(drawer);
		}
		return true;
	}
}
