/*
 * Thin wrappers over the app's default SharedPreferences; put uses apply, so getInt sees the new
 * value at once while the disk write happens asynchronously.
 */
package com.lansara.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPUtils {
    private SPUtils() {
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(SharedPreferences sp, String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public static void put(SharedPreferences sp, String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
