package com.a.a;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the request library's request type, which can't be had under this name: written
 * from its callers. A request has a method, a url and an error listener; a subclass parses the
 * network response and delivers the result. s runs it, and a failure goes to the error listener.
 */
public abstract class p<T> {
	private final int method;
	private final String url;
	final u errorListener;
	private x retryPolicy = new f(2500, 1, 1f);
	private String key;
	private volatile boolean cancelled;

	public p(int method, String url, u errorListener) {
		this.method = method;
		this.url = url;
		this.errorListener = errorListener;
	}

	/** Sets the retry policy. */
	public p<?> a(x policy) {
		retryPolicy = policy;
		return this;
	}

	/** The policy the network retries this request by. */
	public x retryPolicy() {
		return retryPolicy;
	}

	/** The method: 1 posts the body, any other value is a GET. */
	public int method() {
		return method;
	}

	/** Keeps a string key on the request. */
	public void c(String key) {
		this.key = key;
	}

	/** The url. */
	public String c() {
		return url;
	}

	/** Cancels: a cancelled request delivers nothing. */
	public void f() {
		cancelled = true;
	}

	/** Is cancelled. */
	public boolean g() {
		return cancelled;
	}

	/** Parses a network response. */
	protected abstract t<T> a(m response);

	/** Delivers a parsed result on the main thread. */
	protected abstract void a(T response);

	/** Extra request headers. */
	public Map<String, String> h() {
		return Collections.emptyMap();
	}

	/** Params to post. */
	protected Map<String, String> m() throws a_2 {
		return null;
	}

	/** Params encoding. */
	protected String n() {
		return "UTF-8";
	}

	/** Body to post, or null. */
	public byte[] p() {
		return null;
	}

	/** Priority: the queue takes higher ones first. */
	public r r() {
		return r.NORMAL;
	}
}
