/*
 * Application entry point that hands the context to the preference and screen helpers. It builds
 * one Volley request queue on an OkHttp stack and shares it with the image cache and the request
 * manager. Under memory pressure it empties the image cache, or halves it at lighter trim levels.
 */
package com.welvitor.gallerify;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welvitor.gallerify.network.OkHttpStack;
import com.welvitor.gallerify.network.RequestManager;
import com.welvitor.gallerify.util.ImageCache;
import com.welvitor.gallerify.util.Logger;
import com.welvitor.gallerify.util.Prefs;
import com.welvitor.gallerify.util.ScreenUtils;

public class GallerifyApp extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Set context
		Prefs.setContext(this);
		ScreenUtils.setContext(this);
		
		RequestQueue requestQueue = Volley.newRequestQueue(this, new OkHttpStack());
		ImageCache.initLoader(this, requestQueue);
		RequestManager.init(this, requestQueue);
	}
	
	@Override
	public void onLowMemory() {
		Logger.logInfo("onLowMemory");
		
		ImageCache.evictAll();
	}
	
	@Override
	public void onTrimMemory(int level) {
		// Levels below the background threshold leave the cache untouched.
		if (level >= TRIM_MEMORY_MODERATE /* 60 */) {
	        ImageCache.evictAll();
	    } else if (level >= TRIM_MEMORY_BACKGROUND /* 40 */) {
	        ImageCache.evictHalf();
	    }
	}
}
