// Stand-in for the Umeng analytics service (com.umeng.commonsdk): records the set-up in the log
// (tag "UMConfigure") and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    private static final String TAG = "UMConfigure";

    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Only logs the call; unlike the Umeng SDK's init, no analytics start and pushSecret is never
     * read.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static void setProcessEvent(boolean processEvent) {
        Log.i(TAG, "setProcessEvent " + processEvent);
    }
}
