package com.a.a;

import android.util.Log;

import java.util.Locale;

/** Stand-in for the request library's log. */
public class ab {
	/** Logs an error. */
	public static void c(String format, Object... args) {
		Log.e("RequestQueue", String.format(Locale.US, format, args));
	}
}
