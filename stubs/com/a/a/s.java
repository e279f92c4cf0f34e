package com.a.a;

import android.os.Handler;
import android.os.Looper;

import com.a.a.a.a;
import com.a.a.a.d;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the request library's queue, which can't be had under this name: written from its
 * callers. Worker threads take requests by priority, then in order, run them through the network
 * and deliver the result or the error on the main thread. A cancelled request delivers nothing.
 */
public class s {
	private static final int WORKERS = 4;

	private final a network;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final AtomicLong sequence = new AtomicLong();
	private final PriorityBlockingQueue<Entry> pending = new PriorityBlockingQueue<Entry>();

	public s(d cache, a network) {
		this.network = network;
	}

	/** Starts the workers. */
	public void a() {
		for (int i = 0; i < WORKERS; i++) {
			Thread worker = new Thread(this::work, "RequestQueue-" + i);
			worker.setDaemon(true);
			worker.start();
		}
	}

	/** Adds a request and returns it. */
	public <T> p<T> a(p<T> request) {
		pending.add(new Entry(request, sequence.incrementAndGet()));
		return request;
	}

	private void work() {
		while (true) {
			try {
				run(pending.take().request);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private <T> void run(final p<T> request) {
		if (request.g()) {
			return;
		}
		t<T> result;
		try {
			result = request.a(network.a(request));
		} catch (aa error) {
			result = t.a(error);
		} catch (RuntimeException e) {
			result = t.a(new aa(e));
		}
		final t<T> done = result;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (request.g()) {
					return;
				}
				if (done.error == null) {
					request.a(done.result);
				} else if (request.errorListener != null) {
					request.errorListener.a(done.error);
				}
			}
		});
	}

	private static final class Entry implements Comparable<Entry> {
		final p<?> request;
		final long order;

		Entry(p<?> request, long order) {
			this.request = request;
			this.order = order;
		}

		@Override
		public int compareTo(Entry other) {
			int byPriority = other.request.r().compareTo(request.r());
			return byPriority != 0 ? byPriority : Long.compare(order, other.order);
		}
	}
}
