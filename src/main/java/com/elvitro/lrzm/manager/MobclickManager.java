/*
 * Routes analytics to the Umeng SDK. init configures UMConfigure with the app key and the given
 * channel, and the other static methods forward lifecycle, page, event and location reports to
 * MobclickAgent. Each call is gated on isDebug, so when it is true every method does nothing.
 */
package com.elvitro.lrzm.manager;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MobclickManager {

    /**
     * Nothing in this class changes it, so its initial value decides whether any reporting
     * happens.
     */
    private static boolean isDebug = false;


    public static void init(Application application, String channel) {
        if (!isDebug) {
            // Registers as a phone device with the given channel; process events are switched on
            // only after this setup.
            UMConfigure.init(application, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            UMConfigure.setProcessEvent(true);
        }
    }

    public static void onResume(Context context) {
        if (!isDebug) {
            MobclickAgent.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (!isDebug) {
            MobclickAgent.onPause(context);
        }
    }

    public static void onEvent(Context context, String eventID) {
        if (!isDebug) {
            MobclickAgent.onEvent(context, eventID);
        }
    }


    public static void onPageEnd(String pageName) {
        if (!isDebug) {
            MobclickAgent.onPageEnd(pageName);
        }
    }

    /**
     * Pair each call with onPageEnd using the same page name.
     */
    public static void onPageStart(String pageName) {
        if (!isDebug) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    public static void setLocation(double latitude, double longitude) {
        if (!isDebug) {
            MobclickAgent.setLocation(latitude, longitude);
        }
    }

}
