package com.a.a.a;

import android.net.http.AndroidHttpClient;

/**
 * Stand-in for the request library's stack on AndroidHttpClient, which r picks only below SDK 9:
 * it performs requests as k does.
 */
public class h extends k {
	public h(AndroidHttpClient client) {
	}
}
