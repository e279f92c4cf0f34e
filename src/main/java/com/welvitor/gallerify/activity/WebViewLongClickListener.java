/*
 * Consumes every long click on the web view by returning true, so the view's own long-press
 * handling never runs.
 */
package com.welvitor.gallerify.activity;

import android.view.View;

class WebViewLongClickListener implements View.OnLongClickListener {

	final WebViewActivity activity;
	
	WebViewLongClickListener(WebViewActivity context){
		activity = context;
	}
	
	@Override
	public boolean onLongClick(View v) {
		return true;
	}

}
