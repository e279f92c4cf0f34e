package com.a.a;

/** Stand-in for the request library's network response: status code and body bytes. */
public class m {
	public final int a;
	public final byte[] b;

	public m(int statusCode, byte[] body) {
		a = statusCode;
		b = body;
	}
}
