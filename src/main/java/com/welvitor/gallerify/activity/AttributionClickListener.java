/*
 * Opens the bundled attribution page through the fragment's openPage when that entry is tapped;
 * returning true marks the click as handled.
 */
package com.welvitor.gallerify.activity;

import android.preference.Preference;

class AttributionClickListener implements Preference.OnPreferenceClickListener {

	final AboutFragment owner;
	
	AttributionClickListener(AboutFragment context) {
		owner = context;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.openPage("attribution.html");
		return true;
	}
}
