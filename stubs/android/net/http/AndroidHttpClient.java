package android.net.http;

/**
 * Stand-in for android.net.http.AndroidHttpClient, removed from Android and missing from
 * android-all 35. Only com.a.a.a.r names it, below SDK 9, which never runs here.
 */
public final class AndroidHttpClient {
	private AndroidHttpClient() {
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient();
	}
}
