package com.welvitor.gallerify.activity;

import com.android.volley.Response;

class ImageRequestCallback implements Response.Listener<byte[]> {

	final GallerifyActivity activity;
	
	ImageRequestCallback(GallerifyActivity context) {
		activity = context;
	}

	@Override
	public void onResponse(byte[] response) {
		try {
			// The task is kept on the activity; any failure to start it is silently ignored.
			activity.imageTask = new PageInfoTask(activity, response);
			activity.imageTask.execute(new Void[0]);
		} catch (Exception e) {
		}
	}
}
