package com.a.a;

/** Stand-in for the request library's authentication failure. */
public class a_2 extends aa {
	public a_2(String message) {
		super(message);
	}
}
