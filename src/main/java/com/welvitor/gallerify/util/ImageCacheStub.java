package com.welvitor.gallerify.util;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * Image cache handed to the image loader; it keeps nothing itself.
 */
final class ImageCacheStub implements ImageLoader.ImageCache {
    @Override
    public Bitmap getBitmap(String url) {
        return null;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
    }
}
