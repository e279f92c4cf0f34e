package com.a.a;

/** Stand-in for the request library's error. */
public class aa extends Exception {
	public aa(String message) {
		super(message);
	}

	public aa(Throwable cause) {
		super(cause);
	}
}
