package com.zenvivik.utils;

import android.content.Context;

/**
 * The app's settings store: one SharedPreferences file. An unset key reads as "".
 */
public class BMSPrefs {
    private static final String PREFS_NAME = "BMSPrefs";

    public static void putString(Context ctx, String key, String value) {
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context ctx, String key) {
        String value = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
        return value == null ? "" : value;
    }
}
