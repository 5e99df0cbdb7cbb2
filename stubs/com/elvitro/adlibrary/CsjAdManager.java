// Stand-in for the CSJ (Pangle) ad network (its SDK is not served): there is never an ad,
// so every load reports "no ad" in the log (tag "CsjAdManager") and through IGetAdState.onError,
// which lets AdManager fall back to another network.
package com.elvitro.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class CsjAdManager {

    private IGetAdState getAdState;

    public void init(Context context) {
    }

    public void setGetAdState(IGetAdState getAdState) {
        this.getAdState = getAdState;
    }

    public void loadInteractionExpressAd(Context mContext) {
        noAd();
    }

    public void loadReward(Context mContext, RewardAdInteractionListener rewardAdInteractionListener) {
        noAd();
    }

    public void loadFeed(Activity mContext, String code, int w, FrameLayout[] flAd) {
        noAd();
    }

    public void loadSplash(Context mContext, FrameLayout mSplashContainer, SplashAdInteractionListener mSplashInteractionListener) {
        noAd();
    }

    private void noAd() {
        Log.i("CsjAdManager", "暂无广告");
        if (getAdState != null) {
            getAdState.onError("暂无广告");
        }
    }
}
