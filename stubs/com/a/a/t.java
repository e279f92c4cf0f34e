package com.a.a;

import com.a.a.a.i;

/** Stand-in for the request library's parse result: a value with its cache entry, or an error. */
public class t<T> {
	final T result;
	final aa error;

	private t(T result, aa error) {
		this.result = result;
		this.error = error;
	}

	/** Success. */
	public static <T> t<T> a(T result, i cacheEntry) {
		return new t<T>(result, null);
	}

	/** Failure. */
	public static <T> t<T> a(aa error) {
		return new t<T>(null, error);
	}
}
