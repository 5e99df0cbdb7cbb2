/*
 * Static location-service helpers: one reports whether the device's location service is on, and
 * the other shows a CommonDialog that sends the user to the system location settings.
 */
package com.elvitro.lrzm.manager;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.elvitro.lrzm.view.CommonDialog;

/**
 * 权限管理类
 */

public class PermissionManager {

    /**
     * 定位服务是否开启
     */
    public static boolean isCheckGPSIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);


        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Either provider counts, so with GPS off but network location on the result is still
        // true.
        return gps || network;
    }

    /**
     * 开启定位服务
     */
    public static void startGPSSetting(Context context, CommonDialog.OnClickListener clickListener) {
        new CommonDialog(context)
                .setDialogTitleText("开启定位服务")
                .setDialogContentText("定位仅用于提供气象信息，天气预通承诺您的定位信息不会泄漏")
                .setDialogConfirmText("立即打开")
                .setDialogCancelText("放弃")
                .setOnDialogClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // context should be an Activity, because starting an activity from another
                        // context needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
                        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(locationIntent);
                        // The caller's listener runs right after the settings screen is launched,
                        // not after the user returns, so it cannot tell whether location was
                        // switched on.
                        if (clickListener != null) {
                            clickListener.onClick();
                        }
                    }
                }).showDialog();
    }

}
