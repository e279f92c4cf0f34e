/*
 * Opens the bundled terms page through the fragment's openPage when tapped, returning true to mark
 * the click as handled.
 */
package com.welvitor.gallerify.activity;

import android.preference.Preference;

class TosClickListener implements Preference.OnPreferenceClickListener {

	final AboutFragment owner;

	TosClickListener(AboutFragment context) {
		owner = context;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.openPage("tos.html");
		return true;
	}
}
