package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the support library's NavUtils: the framework's Activity does this work. */
public final class NavUtils {
	private NavUtils() {
	}

	public static Intent getParentActivityIntent(Activity activity) {
		return activity.getParentActivityIntent();
	}

	public static boolean shouldUpRecreateTask(Activity activity, Intent upIntent) {
		return activity.shouldUpRecreateTask(upIntent);
	}
}
