/*
 * Shrinks a row while it is pressed and springs it back when the press ends, using the adapter's
 * single shared spring.
 */
package com.welvitor.gallerify.adapter;

import android.view.MotionEvent;
import android.view.View;

class TouchScaleListener implements View.OnTouchListener {
	final BrowseRecordAdapter adapter;
	
	TouchScaleListener(BrowseRecordAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!adapter.clickPending) {
				// Old listeners are dropped so that only the pressed row follows the spring.
				adapter.scaleSpring.removeAllListeners();
				adapter.scaleSpring.addListener(new ScaleSpringListener(adapter, v));
				adapter.scaleSpring.setEndValue(1);
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			adapter.scaleSpring.setEndValue(0);
			break;
		}
		// Returning false leaves the event unconsumed, so the row's click listener still fires.
		return false;
	}
}
