/*
 * Lets a caller block until a Volley request delivers a response or an error, by acting as both of
 * the request's listeners and as a Future. The listener callbacks store the outcome under the
 * object's lock and wake every waiter. Both get methods run through doGet, which waits on that
 * same lock. Cancelling is left to the request.
 */
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestFuture<T> implements Response.Listener<T>, Response.ErrorListener, Future<T> {
	private Request<?> request;
	private boolean resultReceived = false;
	private T result;
	private VolleyError exception;

	private RequestFuture() {
	}

	public static <E> RequestFuture<E> newFuture() {
		return new RequestFuture<E>();
	}

	/**
	 * An error is checked before a result. A null timeout waits with no limit. A timeout of zero
	 * or less skips waiting, so an unfinished future throws TimeoutException at once.
	 */
	private synchronized T doGet(Long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
		if (exception != null) {
			throw new ExecutionException(exception);
		}
		if (resultReceived) {
			return result;
		}
		if (timeoutMs == null) {
			wait(0);
		} else if (timeoutMs > 0) {
			wait(timeoutMs);
		}
		if (exception != null) {
			throw new ExecutionException(exception);
		}
		if (!resultReceived) {
			throw new TimeoutException();
		}
		return result;
	}

	public synchronized boolean cancel(boolean mayInterruptIfRunning) {
		if (request == null || isDone()) {
			return false;
		} else {
			request.cancel();
			return true;
		}
	}

	public T get() throws InterruptedException, ExecutionException {
		try {
			return doGet((Long) null);
		} catch (TimeoutException e) {
			throw new AssertionError(e);
		}
	}

	public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		// The timeout is converted to milliseconds; for example, 2 SECONDS becomes 2000.
		return doGet(Long.valueOf(TimeUnit.MILLISECONDS.convert(timeout, unit)));
	}

	public boolean isCancelled() {
		if (request == null) {
			return false;
		}
		return request.isCanceled();
	}

	public synchronized boolean isDone() {
		return resultReceived || exception != null || isCancelled();
	}

	public synchronized void onResponse(T response) {
		// A separate flag is used so that a null response still counts as received.
		resultReceived = true;
		result = response;
		notifyAll();
	}
	
	public synchronized void onErrorResponse(VolleyError error) {
		this.exception = error;
		notifyAll();
	}
}
