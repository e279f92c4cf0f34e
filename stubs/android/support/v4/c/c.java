package android.support.v4.c;

import android.util.LruCache;

/**
 * Stand-in for the support library's LRU cache, with the member names the app calls:
 * android.util.LruCache does this work.
 */
public class c<K, V> extends LruCache<K, V> {
	public c(int maxSize) {
		super(maxSize);
	}

	/** Size of one entry; 1 unless overridden. */
	protected int a(K key, V value) {
		return 1;
	}

	@Override
	protected int sizeOf(K key, V value) {
		return a(key, value);
	}

	/** Evicts every entry. */
	public void a() {
		evictAll();
	}

	/** Evicts the eldest entries until the size is at most maxSize. */
	public void a(int maxSize) {
		trimToSize(maxSize);
	}

	/** The current size. */
	public int b() {
		return size();
	}
}
