package com.welvitor.gallerify.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * A bitmap cache which uses the binary size as a means to trim itself.
 *
 */
final class MemoryCache extends LruCache<String, Bitmap> {
    /**
     * @param maxSize max size in kilobytes
     */
    MemoryCache( int maxSize) {
        super(maxSize);
    }

    /**
     * Computes the size of an entry in kilobytes based on the Bitmap's byte count.
     */
    @Override protected int sizeOf(String key, Bitmap value) {
        // Kilobytes, to match maxSize. A 100x100 ARGB_8888 bitmap is 40000 bytes, counted as 39.
        return value.getByteCount() / 1024;
    }
}
