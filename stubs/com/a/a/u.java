package com.a.a;

/** Stand-in for the request library's error listener. */
public interface u {
	void a(aa error);
}
