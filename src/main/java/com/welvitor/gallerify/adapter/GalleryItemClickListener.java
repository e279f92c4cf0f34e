/*
 * Opens the image viewer for one grid position 250 ms after a click, ignoring clicks while the
 * adapter's clickLocked is set.
 */
package com.welvitor.gallerify.adapter;

import android.view.View;

class GalleryItemClickListener implements View.OnClickListener {

    final GalleryAdapter adapter;

    int position;



    public GalleryItemClickListener(GalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        if (!adapter.clickLocked) {
            // OpenViewerRunnable releases the lock once the viewer has started.
            adapter.clickLocked = true;
            adapter.handler.postDelayed(new OpenViewerRunnable(this), 250);
        }
    }

}
