package com.a.a;

/** Stand-in for the request library's parse error. */
public class o extends aa {
	public o(m response) {
		super("Cannot parse the response, status " + response.a);
	}

	public o(Throwable cause) {
		super(cause);
	}
}
