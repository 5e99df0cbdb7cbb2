/*
 * Shows short toasts with the application context, so the cached toast does not keep the caller's
 * Activity alive.
 */
package com.elvitro.lrzm.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. showShortToast reuses one toast, so quick repeated messages replace each other
 * instead of queueing; showSystemToast makes a fresh system toast each time.
 */
public class ToastUtil {

    private static Toast mToast;

    public static void showShortToast(Context context, String msg) {
        // The first call builds the shared toast; later calls change its text and show it again.
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showSystemToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
