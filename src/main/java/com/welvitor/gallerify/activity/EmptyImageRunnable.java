/*
 * Starts the animation drawable shown in an empty-state image view when run. Any failure, such as
 * the drawable not being an AnimationDrawable, is printed and ignored.
 */
package com.welvitor.gallerify.activity;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class EmptyImageRunnable implements Runnable {

	final GallerifyActivity activity;
	final ImageView imageView;

	EmptyImageRunnable(GallerifyActivity context, ImageView emptyImageView) {
		activity = context;
		imageView = emptyImageView;
	}

	@Override
	public void run() {
		try {
			((AnimationDrawable) imageView.getDrawable()).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
