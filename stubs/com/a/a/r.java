package com.a.a;

/** Stand-in for the request library's priority. */
public enum r {
	LOW, NORMAL
}
