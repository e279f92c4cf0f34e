/*
 * Opens the bundled license page through the fragment's openPage when tapped, returning true to
 * mark the click as handled.
 */
package com.welvitor.gallerify.activity;

import android.preference.Preference;

class LicenseClickListener implements Preference.OnPreferenceClickListener {

	final AboutFragment owner;

	LicenseClickListener(AboutFragment context) {
		owner = context;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.openPage("license.html");
		return true;
	}
}
