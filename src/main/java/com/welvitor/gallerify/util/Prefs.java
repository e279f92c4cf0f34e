/*
 * Static access to SharedPreferences through a context that setContext must supply before any read
 * or write; the default file is app_pref.
 */
package com.welvitor.gallerify.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores and retrieves data from {@link SharedPreferences}.
 */
public class Prefs {
    private static Context context;

    public static SharedPreferences getDefaultPrefs() {
        return getPrefs("app_pref");
    }

    public static SharedPreferences getPrefs(String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getDefaultPrefs().edit();
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }
}
