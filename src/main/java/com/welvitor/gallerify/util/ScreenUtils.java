package com.welvitor.gallerify.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * Set through setContext; getScreenWidth throws NullPointerException until then.
     */
    private static Context context;
    private static int cachedWidth = -1;

    /**
     * Reads the default display's width in pixels fresh on every call, so it reflects the metrics
     * at call time.
     */
    public static int getScreenWidth() {
        DisplayMetrics metrics = getDisplayMetrics((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        return metrics.widthPixels;
    }

    /**
     * Gets information on screen resolution
     * @param wm {@link WindowManager} for this application
     * @return an object with screen resolution metrics
     */
    private static DisplayMetrics getDisplayMetrics(WindowManager wm) {
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static void setContext(Context c)
    {
        context = c;
    }
}
