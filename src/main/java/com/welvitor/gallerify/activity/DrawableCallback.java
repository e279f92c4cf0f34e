/*
 * Forwards a drawable's redraw and scheduling requests to the activity: a redraw sets the drawable
 * again as the action bar background, and scheduled runnables go through the activity's handler.
 */
package com.welvitor.gallerify.activity;

import android.graphics.drawable.Drawable;

/**
 * Keeps the action bar background redrawn while its alpha changes with scrolling.
 */
class DrawableCallback implements Drawable.Callback {

	final GallerifyActivity activity;

	DrawableCallback(GallerifyActivity context) {
		activity = context;
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		activity.getActionBar().setBackgroundDrawable(who);
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		// The time passed in is in the uptime base that Handler.postAtTime expects, so it is
		// handed on unchanged.
		activity.handler.postAtTime(what, when);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		activity.handler.removeCallbacks(what);
	}
}
