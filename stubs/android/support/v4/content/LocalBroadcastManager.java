/*
 * Collects the receivers whose filter matches at send time and runs them later on the main looper.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the support library's LocalBroadcastManager: broadcasts stay in the process and
 * reach, on the main thread, the receivers whose filter matches.
 */
public final class LocalBroadcastManager {
	private static LocalBroadcastManager instance;

	private final Context appContext;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<BroadcastReceiver, IntentFilter>();

	private LocalBroadcastManager(Context appContext) {
		this.appContext = appContext;
	}

	/** One manager per application. */
	public static synchronized LocalBroadcastManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new LocalBroadcastManager(appContext);
		}
		return instance;
	}

	public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// Registering the same receiver again replaces its filter here, whereas the support
		// library keeps every registration.
		receivers.put(receiver, filter);
	}

	public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
		receivers.remove(receiver);
	}

	/** Returns whether any receiver matched. */
	public synchronized boolean sendBroadcast(final Intent intent) {
		final ArrayList<BroadcastReceiver> matched = new ArrayList<BroadcastReceiver>();
		for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
			if (entry.getValue().match(appContext.getContentResolver(), intent, false, "LocalBroadcastManager") >= 0) {
				matched.add(entry.getKey());
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (BroadcastReceiver receiver : matched) {
					receiver.onReceive(appContext, intent);
				}
			}
		});
		return !matched.isEmpty();
	}
}
