/*
 * Removes any further pending posts of itself from the activity's handler when run, then shows the
 * empty state if the adapter exists and holds no items.
 */
package com.welvitor.gallerify.activity;

class ProgressRunnable implements Runnable {

	final GallerifyActivity activity;

	ProgressRunnable(GallerifyActivity context) {
		activity = context;
	}

	@Override
	public void run() {
		activity.handler.removeCallbacks(this);
		if (activity.adapter != null && activity.adapter.getCount() == 0)
			activity.showEmptyState();
	}
}
