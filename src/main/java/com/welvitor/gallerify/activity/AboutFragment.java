package com.welvitor.gallerify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.welvitor.gallerify.R;

public class AboutFragment extends PreferenceFragment {

	private void setupPreferences() {
		// Starts empty so the summary can still be set if the package lookup throws; that
		// exception is only printed.
		String versionName = "";
		try {
			versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		getPreferenceScreen().findPreference("pref_key_copyright").setSummary(
				String.format(getString(R.string.preference_copyright_desc, versionName)));
		getPreferenceScreen().findPreference("pref_key_tos").setOnPreferenceClickListener(new TosClickListener(this));
		getPreferenceScreen()
				.findPreference("pref_key_privacy")
				.setOnPreferenceClickListener(new PrivacyClickListener(this));
		getPreferenceScreen().findPreference("pref_key_license").setOnPreferenceClickListener(
				new LicenseClickListener(this));
		getPreferenceScreen().findPreference("pref_key_attribution").setOnPreferenceClickListener(
				new AttributionClickListener(this));
	}

	/**
	 * Package-private so the click listeners can call it; WebViewActivity reads EXTRA_HTML_FILE to
	 * choose the asset it loads.
	 */
	final void openPage(String assetFile) {
		Intent it = new Intent(getActivity(), WebViewActivity.class);
		it.putExtra("EXTRA_HTML_FILE", assetFile);
		startActivity(it);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setupPreferences, because the entries it looks up exist only after this
		// inflation.
		addPreferencesFromResource(R.xml.preferences);

		setupPreferences();
	}
}
