package com.a.a;

/** Stand-in for the request library's result listener. */
public interface v<T> {
	void a(T response);
}
