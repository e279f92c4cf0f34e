package com.a.a.a;

import com.a.a.aa;
import com.a.a.u;
import com.a.a.v;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class q<T> implements v<T>, u, Future<T> {
	private com.a.a.p<?> a;
	private boolean b = false;
	private T c;
	private aa d;

	private q() {
	}

	public static <E> q<E> a() {
		return new q<E>();
	}

	/**
	 * The error is checked before the result, both before and after waiting. A null timeout waits
	 * without limit, and zero or less does not wait. Waking with neither result nor error raises
	 * TimeoutException.
	 */
	private synchronized T a(Long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
		if (d != null) {
			throw new ExecutionException(d);
		}
		if (b) {
			return c;
		}
		if (timeoutMs == null) {
			wait(0);
		} else if (timeoutMs > 0) {
			wait(timeoutMs);
		}
		if (d != null) {
			throw new ExecutionException(d);
		}
		if (!b) {
			throw new TimeoutException();
		}
		return c;
	}

	public synchronized boolean cancel(boolean mayInterruptIfRunning) {
		if (a == null || isDone()) {
			return false;
		} else {
			a.f();
			return true;
		}
	}

	public T get() throws InterruptedException, ExecutionException {
		try {
			return a((Long) null);
		} catch (TimeoutException e) {
			throw new AssertionError(e);
		}
	}

	public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		// A timeout under one millisecond converts to 0 and returns without waiting.
		return a(Long.valueOf(TimeUnit.MILLISECONDS.convert(timeout, unit)));
	}

	public boolean isCancelled() {
		if (a == null) {
			return false;
		}
		return a.g();
	}

	public synchronized boolean isDone() {
		return b || d != null || isCancelled();
	}

	public synchronized void a(T response) {
		b = true;
		c = response;
		// Wakes every thread blocked in a get call.
		notifyAll();
	}
	
	public synchronized void a(aa error) {
		this.d = error;
		notifyAll();
	}
}
