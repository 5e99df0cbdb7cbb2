/*
 * Receives package install, replace and removal broadcasts. Installs and replacements are only
 * logged. A removal posts an AppInfoBean carrying the removed package name on the default EventBus
 * for its subscribers.
 */
package com.elvitro.lrzm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.elvitro.lrzm.bean.AppInfoBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听应用安装、替换、卸载广播的接收者
 */
public class MyAppInstallReceiver extends BroadcastReceiver {

    private final String TAG = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getPackageManager();

        //如果是安装成功的广播
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
            // The intent data is a package: URI, so its scheme-specific part is the bare package
            // name.
            String packageName = intent.getData().getSchemeSpecificPart();
            Log.i(TAG, "--------安装成功" + packageName);

        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
            String packageName = intent.getData().getSchemeSpecificPart();

            Log.i(TAG, "--------替换成功" + packageName);

        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            AppInfoBean infoBean = new AppInfoBean();
            infoBean.setPackageName(packageName);
            // Only the package name is set on the bean, so subscribers can match on nothing else.
            EventBus.getDefault().post(infoBean);
            Log.i(TAG, "--------卸载成功" + packageName);
        }


    }
}
