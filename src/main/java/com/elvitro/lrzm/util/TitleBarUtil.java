/*
 * Sets the status bar's look for an Activity's window. Both setStatusBar overloads clear
 * translucent mode and ask the window to draw the bar background itself, because setStatusBarColor
 * has no visible effect without that. The three-argument overload then changes only the light-icon
 * bit of the decor view's current flags. setTransparencyStatusBar replaces all decor flags
 * instead. getStatusBarHeight gives pages the padding their title bar needs once content is drawn
 * under the bar.
 */
package com.elvitro.lrzm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar helpers: a solid colour, dark or light icons, or a transparent bar with the page
 * drawn under it.
 */
public class TitleBarUtil {

    /**
     * Paints the status bar with the colour resource, keeping the icon colour as it is.
     */
    public static void setStatusBar(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Paints the status bar with the colour resource; isDarkFont gives dark icons (for a light
     * bar, API 23 and above).
     */
    public static void setStatusBar(Activity activity, boolean isDarkFont, int colorRes) {
        setStatusBar(activity, colorRes);
        // Below API 23 the icon colour cannot be changed, so only the bar colour is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Reading the current flags first keeps every other system UI flag on the decor view;
            // only the light-status-bar bit is set or cleared.
            int flags = decorView.getSystemUiVisibility();
            if (isDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * On API 23 and above the status bar turns transparent and the page is laid out under it
     * (pages then add getStatusBarHeight to their title bar); isDarkFont gives dark icons.
     */
    public static void setTransparencyStatusBar(Activity activity, boolean isDarkFont) {
        // Below API 23 nothing happens, so the page keeps its normal status bar and is not laid
        // out under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The flags are assigned, not OR-ed with the current ones, so flags set earlier on the
            // decor view are dropped. LAYOUT_FULLSCREEN lets content start at the top edge, and
            // LAYOUT_STABLE keeps the insets steady.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (isDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Status bar height in px, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own dimension by name. An id of 0 means the resource does not
        // exist, and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
