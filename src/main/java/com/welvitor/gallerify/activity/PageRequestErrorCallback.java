/*
 * Replaces the progress bar with the error state when a page request fails: a connect-failure
 * message formatted with the activity's url, an error image and retry text.
 */
package com.welvitor.gallerify.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.welvitor.gallerify.R;

class PageRequestErrorCallback implements Response.ErrorListener {

	final GallerifyActivity activity;
	
	PageRequestErrorCallback(GallerifyActivity context) {
		activity = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Hides the progress bar first so the error views are not shown alongside it.
		activity.progressBar.setVisibility(View.GONE);
		activity.emptyText.setText(String.format(activity.getString(R.string.gallerify_cannot_connect), activity.url));
		activity.emptyText.setVisibility(View.VISIBLE);
		activity.emptyImage.setImageResource(R.drawable.error_circle);
		activity.emptyImage.setVisibility(View.VISIBLE);
		activity.retryText.setVisibility(View.VISIBLE);
	}
}
