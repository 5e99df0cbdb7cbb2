// Stand-in for the Umeng analytics service (com.umeng.analytics): records each call in the log
// (tag "MobclickAgent") and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventID) {
        Log.i(TAG, "onEvent " + eventID);
    }

    /**
     * No page time is measured here, whereas Umeng pairs each onPageStart with its onPageEnd to
     * time that page.
     */
    public static void onPageStart(String pageName) {
        Log.i(TAG, "onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.i(TAG, "onPageEnd " + pageName);
    }

    public static void setLocation(double latitude, double longitude) {
        Log.i(TAG, "setLocation " + latitude + "," + longitude);
    }
}
