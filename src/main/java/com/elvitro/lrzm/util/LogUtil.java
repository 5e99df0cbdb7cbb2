/*
 * Forwards every message to Log.e, whatever its level.
 */
package com.elvitro.lrzm.util;

import android.util.Log;

/**
 * Logging shortcut shared by the app and adlibrary.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
