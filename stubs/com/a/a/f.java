package com.a.a;

/** Stand-in for the request library's plain retry policy: the timeout grows by the backoff each retry. */
public class f implements x {
	private int timeoutMs;
	private int retries;
	private final int maxRetries;
	private final float backoff;

	public f(int timeoutMs, int maxRetries, float backoff) {
		this.timeoutMs = timeoutMs;
		this.maxRetries = maxRetries;
		this.backoff = backoff;
	}

	@Override
	public int a() {
		return timeoutMs;
	}

	@Override
	public int b() {
		return retries;
	}

	@Override
	public void a(aa error) throws aa {
		retries++;
		timeoutMs += (int) (timeoutMs * backoff);
		if (retries > maxRetries) {
			throw error;
		}
	}
}
