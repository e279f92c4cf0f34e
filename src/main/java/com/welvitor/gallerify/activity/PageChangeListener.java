/*
 * Calls shareCurrentImage on the viewer each time a new page becomes selected. The scroll
 * callbacks do nothing, so share state follows only page selection.
 */
package com.welvitor.gallerify.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ImageViewerActivity activity;

    PageChangeListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.shareCurrentImage();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
