/*
 * Shows the bundled HTML asset named by the EXTRA_HTML_FILE extra in a WebView with pinch zoom but
 * no zoom buttons, and long presses do nothing. The home button finishes the activity.
 */
package com.welvitor.gallerify.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.welvitor.gallerify.R;

public class WebViewActivity extends BaseActivity {

	private void initViews() {
		getActionBar().setDisplayHomeAsUpEnabled(true);

		String assetFile = getIntent().getStringExtra("EXTRA_HTML_FILE");

		WebView webView = (WebView) findViewById(R.id.web_view_screen_web_view);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		// The listener consumes long presses and long-clicking is also turned off, so a long press
		// does nothing.
		webView.setOnLongClickListener(new WebViewLongClickListener(this));
		webView.setLongClickable(false);
		webView.loadUrl("file:///android_asset/" + assetFile);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Finishes directly rather than navigating to a parent, then still passes the item to
			// the base class.
			this.finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
