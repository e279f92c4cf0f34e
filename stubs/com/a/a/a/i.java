package com.a.a.a;

import com.a.a.m;

/** Stand-in for the request library's cache entry of a response (see d: nothing is cached). */
public class i {
	private i() {
	}

	/** The cache entry for a response. */
	public static i a(m response) {
		return new i();
	}
}
