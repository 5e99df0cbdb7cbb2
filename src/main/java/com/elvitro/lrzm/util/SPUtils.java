/*
 * Thin static wrappers over one private SharedPreferences file; each call looks the file up again
 * from the context.
 */
package com.elvitro.lrzm.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvitro.lrzm.common.WeacConstants;

/**
 * Key-value settings kept in the app's one SharedPreferences file (WeacConstants.EXTRA_WEAC_SHARE).
 * A missing key gives the default passed in.
 */
public class SPUtils {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(WeacConstants.EXTRA_WEAC_SHARE, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes in the background; get calls see the new value at once, but a process
        // killed right after may lose it.
        getSp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // A value of another type stored under the same key makes the SharedPreferences getter
        // throw ClassCastException.
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }
}
