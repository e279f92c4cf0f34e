/*
 * Drives a press effect on a grid cell with the adapter's shared spring. A down event binds a new
 * listener to the touched view and moves the spring toward 1; up or cancel moves it back to 0.
 */
package com.welvitor.gallerify.adapter;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchScaleListener implements View.OnTouchListener {

    final GalleryAdapter adapter;



    GalleryTouchScaleListener(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // No press animation starts while a click is already opening the viewer.
                if (!adapter.clickLocked) {
                    adapter.spring.removeAllListeners();
                    adapter.spring.addListener(new GalleryScaleSpringListener(adapter, v));
                    adapter.spring.setEndValue(1);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                adapter.spring.setEndValue(0);
                break;
            }
        }

        // Returning false passes the event on, so the container's click listener still fires.
        return false;
    }


}
