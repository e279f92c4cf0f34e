/*
 * Hands a page's raw response bytes to a new PageInfoTask, stores that task on the activity and
 * runs it. Any exception from creating or starting the task is swallowed.
 */
package com.welvitor.gallerify.activity;

import com.android.volley.Response;

class PageRequestCallback implements Response.Listener<byte[]> {

	final GallerifyActivity activity;
	
	PageRequestCallback(GallerifyActivity context) {
		activity = context;
	}

	@Override
	public void onResponse(byte[] response) {
		try {
			activity.pageInfoTask = new PageInfoTask(activity, response);
			activity.pageInfoTask.execute();
		} catch (Exception e) {
		}
	}
}
