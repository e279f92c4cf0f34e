package com.welvitor.gallerify.activity;

import android.support.v4.view.bs;

class PageChangeListener implements bs {

    final ImageViewerActivity activity;

    PageChangeListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Shares the current image every time this callback fires; the other two callbacks do nothing.
     */
    @Override
    public void a(int position) {
        activity.shareCurrentImage();
    }

    @Override
    public void b(int state) {
    }
}
