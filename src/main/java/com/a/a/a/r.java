package com.a.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.a.a.s;

import java.io.File;

public class r {
	/**
	 * Creates a default instance of the worker pool and calls {@link s#a()} on it.
	 *
	 * @param context A {@link Context} to use for creating the cache dir.
	 * @param stack   An {@link j} to use for the network, or null for default.
	 * @return A started {@link s} instance.
	 */
	public static s a(Context context, j stack) {
		File cacheDir = new File(context.getCacheDir(), "volley");

		String userAgent = "volley/0";
		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			userAgent = packageName + "/" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (stack == null) {
			if (Build.VERSION.SDK_INT >= 9) {
				stack = new k();
			} else {
				stack = new h(AndroidHttpClient.newInstance(userAgent));
			}
		}

		a network = new a(stack);
		s queue = new s(new d(cacheDir), network);
		queue.a();

		return queue;
	}
}
