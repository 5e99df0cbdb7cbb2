/*
 * Contract for an ad manager: init it once with a context, then request its settings over HTTP and
 * load interstitial, reward, feed, banner and splash ads into the given containers and listeners.
 */
package com.elvitro.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.elvitro.lrzm.http.HttpCallListener;

/**
 * 广告管理接口
 */
public interface IAdManager {

    void init(Context context);

    void request(Context context, HttpCallListener callListener);

    void loadInteractionExpressAd(Context mContext);

    void loadReward(Context mContext, RewardAdInteractionListener rewardAdInteractionListener);

    void loadFeed(Activity mContext, String code, int w, FrameLayout[] flAd);

    void loadBanner(Context mContext, FrameLayout flAd);

    void loadSplash(Context mContext, FrameLayout mSplashContainer, SplashAdInteractionListener mSplashInteractionListener);
}
