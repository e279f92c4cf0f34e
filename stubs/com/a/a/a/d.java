package com.a.a.a;

import java.io.File;

/**
 * Stand-in for the request library's disk cache. Every request the app sends has a url of its own
 * (a timestamp is appended), so nothing is ever read back: this keeps the folder and stores nothing.
 */
public class d {
	public d(File rootDirectory) {
	}
}
