/*
 * Applies a spring's motion to one view as a uniform scale on both axes.
 */
package com.welvitor.gallerify.adapter;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

class ScaleSpringListener extends SimpleSpringListener {
	final BrowseRecordAdapter adapter;
	View view;

	public ScaleSpringListener(BrowseRecordAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onSpringUpdate(Spring spring) {
		// Maps the spring value linearly so that 0 is full size and 1 is 40 percent; e.g. 0.5
		// gives a scale of 0.7.
		float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 1, 0.4);
		view.setScaleX(mappedValue);
		view.setScaleY(mappedValue);
	}
}
