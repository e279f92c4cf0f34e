/*
 * Static bitmap cache and loader set up by initLoader; evictAll and evictHalf dereference the
 * cache, so they need initLoader first, and evictHalf trims to half the current size in kilobytes.
 */
package com.welvitor.gallerify.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * Holds the in-memory bitmap cache and the image loader.
 */
public class ImageCache {
    private static LruCache<String, Bitmap> imageMemoryCache;
    private static ImageLoader imageLoader;

    public static void evictAll() {
        Logger.logError("evict all cache");
        imageMemoryCache.evictAll();
    }

    public static void evictHalf()
    {
        Logger.logError("evict half cache");
        imageMemoryCache.trimToSize(imageMemoryCache.size() / 2);
    }

    public static void initLoader(Context context, RequestQueue queue) {
        // Only the first call builds the loader and cache; later calls, even with another queue,
        // change nothing.
        if (imageLoader == null) {
            // Sizes are in kilobytes to match MemoryCache.sizeOf: a 256 MB heap gives 262144 KB
            // and a 26214 KB cache.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory/10;        // 10 percent of our memory
            Logger.logError("image loader memory: " + cacheSize);
            imageMemoryCache = new MemoryCache(cacheSize);
            imageLoader = new ImageLoader(queue, new ImageCacheStub());
        }
    }
}
