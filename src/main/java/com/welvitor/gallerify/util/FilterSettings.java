/*
 * Stores the filter width and height in the default preferences, each defaulting to 120 until set;
 * Prefs must have its context set first.
 */
package com.welvitor.gallerify.util;

public class FilterSettings {
    public static int getFilterWidth()  {
        return Prefs.getDefaultPrefs().getInt("FILTER_WIDTH", 120);
    }

    public static void setFilterWidth(int width) {
        Prefs.putInt("FILTER_WIDTH", width);
    }

    public static int getFilterHeight() {
        return Prefs.getDefaultPrefs().getInt("FILTER_HEIGHT", 120);
    }

    public static void setFilterHeight(int height) {
        Prefs.putInt("FILTER_HEIGHT", height);
    }
}
