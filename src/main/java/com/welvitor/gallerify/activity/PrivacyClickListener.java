/*
 * Opens the bundled privacy page through the fragment's openPage when tapped, returning true to
 * mark the click as handled.
 */
package com.welvitor.gallerify.activity;

import android.preference.Preference;

class PrivacyClickListener implements Preference.OnPreferenceClickListener {

	final AboutFragment owner;
	
	PrivacyClickListener(AboutFragment context) {
		owner = context;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.openPage("privacy.html");
		return true;
	}
}
