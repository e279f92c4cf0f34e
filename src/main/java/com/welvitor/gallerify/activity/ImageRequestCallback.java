package com.welvitor.gallerify.activity;

class ImageRequestCallback implements com.a.a.v<byte[]> {

	final GallerifyActivity activity;
	
	ImageRequestCallback(GallerifyActivity context) {
		activity = context;
	}

	@Override
	public void a(byte[] response) {
		try {
			// The task is kept on the activity; any failure to start it is silently ignored.
			activity.imageTask = new PageInfoTask(activity, response);
			activity.imageTask.execute(new Void[0]);
		} catch (Exception e) {
		}
	}
}
