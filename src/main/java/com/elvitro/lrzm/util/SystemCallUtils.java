/*
 * Builds the launcher's app list from the PackageManager and opens apps and system screens.
 * loadAppList queries every ACTION_MAIN/CATEGORY_LAUNCHER activity and rebuilds two lookups, one
 * by label and one by package. getAppList always reloads, while the map getters reload only when
 * nothing was loaded or clearMap emptied the cache. The cache methods synchronize on the class, so
 * a reload and a read never interleave. Every screen opener goes through start, which adds
 * FLAG_ACTIVITY_NEW_TASK and logs instead of throwing when no app handles the intent.
 */
package com.elvitro.lrzm.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Launcher app list and the system screens the tiles open (dialer, messages, contacts, gallery,
 * calendar, uninstall). Each getAppList reads the launcher apps from the PackageManager and
 * caches two lookups of them, by label and by package, until the next read or clearMap.
 */
public class SystemCallUtils {

    /**
     * The package that isWechatAvilible checks for.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * null means not loaded; the map getters reload when it is null.
     */
    private static List<ResolveInfo> appList;
    /**
     * Launcher label, e.g. "微信", to its activity; the first activity wins on equal labels.
     */
    private static Map<String, ResolveInfo> resolveInfoMap = new HashMap<>();
    /**
     * Package name to its first launcher activity.
     */
    private static Map<String, ResolveInfo> resolvePackMap = new HashMap<>();

    /**
     * Every activity with a launcher entry (ACTION_MAIN + CATEGORY_LAUNCHER), read afresh so
     * apps installed or removed meanwhile show; the label and package lookups are rebuilt too.
     */
    public static synchronized List<ResolveInfo> getAppList(Context context) {
        loadAppList(context);
        return appList;
    }

    /**
     * Same as getAppList; called after an install, removal or desktop change.
     */
    public static synchronized List<ResolveInfo> getAppProcessName(Context context) {
        return getAppList(context);
    }

    /**
     * The lookups below use the list of the last getAppList, read now if there is none.
     */
    public static synchronized Map<String, ResolveInfo> getResolveInfoMap(Context context) {
        // Returns the map object itself; a later load replaces it with a new map, so a caller
        // keeps the old contents, while clearMap empties the very object the caller holds.
        if (appList == null) {
            loadAppList(context);
        }
        return resolveInfoMap;
    }

    public static synchronized Map<String, ResolveInfo> getResolvePackMap(Context context) {
        if (appList == null) {
            loadAppList(context);
        }
        return resolvePackMap;
    }

    public static synchronized void clearMap() {
        // A null list makes the next map getter reload.
        appList = null;
        resolveInfoMap.clear();
        resolvePackMap.clear();
    }

    private static void loadAppList(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        // A null answer becomes an empty list, which leaves both maps empty.
        appList = list == null ? new ArrayList<ResolveInfo>() : list;
        // New maps rather than clear(), so maps handed out earlier keep their old entries.
        resolveInfoMap = new HashMap<>();
        resolvePackMap = new HashMap<>();
        for (ResolveInfo resolveInfo : appList) {
            // String.valueOf turns the loaded CharSequence label into the map key.
            String label = String.valueOf(resolveInfo.activityInfo.loadLabel(pm));
            // E.g. with two activities labelled "相机", the one earlier in the query result stays.
            if (!resolveInfoMap.containsKey(label)) {
                resolveInfoMap.put(label, resolveInfo);
            }
            // A package with several launcher activities keeps the first one returned.
            if (!resolvePackMap.containsKey(resolveInfo.activityInfo.packageName)) {
                resolvePackMap.put(resolveInfo.activityInfo.packageName, resolveInfo);
            }
        }
    }

    /**
     * Whether WeChat is installed.
     */
    public static boolean isWechatAvilible(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which gives the false answer.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's activity; when it cannot be opened, shows the app's page in the app market.
     */
    public static void goMarket(Context context, String packageName, String className) {
        try {
            // Explicit component launch; if the activity is missing or cannot be started,
            // startActivity throws and the market page is tried instead.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(packageName, className));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("goMarket", packageName + "/" + className + " " + e);
            // The market intent goes through start, so on a device without a market app the
            // failure is only logged.
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
    }

    /**
     * 相册: the gallery app.
     */
    public static void startAlbum(Context context) {
        // The selector intent lets the system pick the app that declares the gallery category.
        start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY));
    }

    /**
     * 拨号: the dialer with the number filled in ("" for none).
     */
    public static void startDial(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 短信: the messaging app (its conversation list).
     */
    public static void startSMSList(Context context) {
        start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING));
    }

    /**
     * 日历: the calendar app.
     */
    public static void startDate(Context context) {
        start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
    }

    /**
     * 联系人: the contacts app.
     */
    public static void startPersonList(Context context) {
        start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CONTACTS));
    }

    /**
     * A new message to the number in the messaging app.
     */
    public static void startSms(Context context, String phone) {
        // smsto: opens a new conversation addressed to the number.
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }

    /**
     * Calls the number at once; needs the CALL_PHONE permission.
     */
    public static void startCall(Context context, String phone) {
        // Without the permission, startActivity throws SecurityException, which start catches and
        // logs.
        start(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /**
     * Asks the system to uninstall the package.
     */
    public static void unstallApp(Context context, String packageName) {
        // The system shows its own confirmation before removing the package.
        start(context, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK lets a non-activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // ActivityNotFoundException, when no app handles the intent, or SecurityException is
            // logged instead of thrown.
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("SystemCallUtils", intent + " " + e);
        }
    }
}
