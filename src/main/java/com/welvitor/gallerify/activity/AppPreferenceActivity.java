package com.welvitor.gallerify.activity;

import android.os.Bundle;
import android.view.MenuItem;

/**
 * Shows AboutFragment: the version and the bundled terms, privacy, licence and attribution pages.
 */
public class AppPreferenceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// A recreated activity keeps the fragment the framework restores.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new AboutFragment()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home closes the about screen and returns to the previous screen.
			this.finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
