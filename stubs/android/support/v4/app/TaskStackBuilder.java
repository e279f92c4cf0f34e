package android.support.v4.app;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the support library's TaskStackBuilder, with the member names the app calls:
 * android.app.TaskStackBuilder does this work.
 */
public final class TaskStackBuilder {
	private final android.app.TaskStackBuilder builder;

	private TaskStackBuilder(Context context) {
		builder = android.app.TaskStackBuilder.create(context);
	}

	/** Creates a builder. */
	public static TaskStackBuilder create(Context context) {
		return new TaskStackBuilder(context);
	}

	/** Adds an intent with its parent stack. */
	public TaskStackBuilder addNextIntentWithParentStack(Intent intent) {
		builder.addNextIntentWithParentStack(intent);
		return this;
	}

	public void startActivities() {
		builder.startActivities();
	}
}
