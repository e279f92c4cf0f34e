package com.a.a.a;

import com.a.a.s;

/** Stand-in for the request library's image loader: the app only creates it over its queue and cache. */
public class m {
	public m(s queue, n cache) {
	}
}
