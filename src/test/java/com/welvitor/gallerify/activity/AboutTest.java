/*
 * Walks from the main screen's settings button to AppPreferenceActivity. It checks the version
 * summary and the Up button, then checks that each page preference opens WebViewActivity on a
 * bundled asset that exists and loads from the assets folder.
 */
package com.welvitor.gallerify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.webkit.WebView;

import com.welvitor.gallerify.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Clicks the drawer's settings button, confirms that the recorded intent names
     * AppPreferenceActivity, and then starts that activity from the same intent.
     */
    private static AppPreferenceActivity openAbout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_left_drawer_settings_btn).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AppPreferenceActivity.class.getName(), about.getComponent().getClassName());
        return Robolectric.buildActivity(AppPreferenceActivity.class, about).setup().get();
    }

    /**
     * AppPreferenceActivity puts AboutFragment at android.R.id.content, so preferences are looked
     * up through the fragment found there.
     */
    private static Preference preference(AppPreferenceActivity about, String key) {
        return ((AboutFragment) about.getFragmentManager().findFragmentById(android.R.id.content)).findPreference(key);
    }

    @Test
    public void theSettingsButtonOpensAboutWithTheVersion() {
        AppPreferenceActivity about = openAbout();
        assertEquals("Version 1.0", preference(about, "pref_key_copyright").getSummary().toString());

        // Up arrives as android.R.id.home, which AppPreferenceActivity answers by finishing.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void eachPageOpensItsBundledFileInTheWebView() throws Exception {
        AppPreferenceActivity about = openAbout();
        // Each pair holds a preference key and the asset file that its click must open.
        String[][] pages = {{"pref_key_tos", "tos.html"}, {"pref_key_privacy", "privacy.html"},
                {"pref_key_license", "license.html"}, {"pref_key_attribution", "attribution.html"}};
        for (String[] page : pages) {
            Preference preference = preference(about, page[0]);
            // The listener is called directly, and a result of true means it handled the click.
            assertTrue(preference.getOnPreferenceClickListener().onPreferenceClick(preference));
            Intent opened = shadowOf(about).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(page[1], opened.getStringExtra("EXTRA_HTML_FILE"));
            // A first byte above 0 shows that the asset is bundled and not empty.
            try (InputStream asset = about.getAssets().open(page[1])) {
                assertTrue(asset.read() > 0);
            }

            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
            WebView view = web.findViewById(R.id.web_view_screen_web_view);
            // The page must load by file URL from the assets folder.
            assertEquals("file:///android_asset/" + page[1], shadowOf(view).getLastLoadedUrl());
            // Long clicks on the web view are turned off.
            assertFalse(view.isLongClickable());
            shadowOf(web).clickMenuItem(android.R.id.home);
            assertTrue(web.isFinishing());
        }
    }
}
