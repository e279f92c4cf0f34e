package com.a.a.a;

import com.a.a.aa;
import com.a.a.m;
import com.a.a.p;

import java.io.IOException;

/**
 * Stand-in for the request library's network: runs a request through the stack. A failed
 * connection is retried while the request's retry policy allows; an HTTP error status fails at
 * once.
 */
public class a {
	private final j stack;

	public a(j stack) {
		this.stack = stack;
	}

	/** Performs the request and returns a successful response, or throws the error. */
	public m a(p<?> request) throws aa {
		while (true) {
			try {
				m response = stack.a(request);
				if (response.a < 200 || response.a > 299) {
					throw new aa("HTTP " + response.a + " for " + request.c());
				}
				return response;
			} catch (IOException e) {
				request.retryPolicy().a(new aa(e));
			}
		}
	}
}
