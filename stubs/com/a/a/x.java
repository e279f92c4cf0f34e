package com.a.a;

/** Stand-in for the request library's retry policy. */
public interface x {
	/** Timeout in milliseconds. */
	int a();

	/** Retries so far. */
	int b();

	/** Prepares a retry, or rethrows when none is left. */
	void a(aa error) throws aa;
}
