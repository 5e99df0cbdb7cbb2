/*
 * Application start-up: initialises LitePal, then the ad manager singleton, then analytics under
 * the default channel, once per process before any activity runs.
 */
package com.elvitro.lrzm;

import android.app.Application;

import com.elvitro.adlibrary.AdManager;
import com.elvitro.lrzm.manager.MobclickManager;

import org.litepal.LitePal;

/**
 * The application: sets up the database, the ads (with their HTTP client) and analytics.
 */
public class App extends Application {

    /**
     * Analytics channel name.
     */
    private static final String CHANNEL = "default";

    @Override
    public void onCreate() {
        super.onCreate();
        // LitePal comes first so later code can save and load beans.
        LitePal.initialize(this);
        AdManager.getInstance().init(this);
        MobclickManager.init(this, CHANNEL);
    }
}
