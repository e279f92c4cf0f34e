/*
 * Applies a rebound spring's current value as the scale of one grid cell, so the cell shrinks
 * while pressed and springs back on release.
 */
package com.welvitor.gallerify.adapter;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

class GalleryScaleSpringListener extends SimpleSpringListener {

    final GalleryAdapter adapter;
    /**
     * GalleryTouchScaleListener removes every spring listener and adds a new one on each unlocked
     * press, so only the most recently pressed cell follows the spring.
     */
    View itemView;

    public GalleryScaleSpringListener(GalleryAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // Maps spring 0..1 to scale 1..0.4. For example, 0.5 gives 0.7, and a full press shrinks
        // the cell to 40%.
        float mappedValue = (float) SpringUtil
                .mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 1,
                        0.4);

        itemView.setScaleX(mappedValue);
        itemView.setScaleY(mappedValue);
    }

}
