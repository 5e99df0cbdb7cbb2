// Stand-in for the Kuaishou (KS) ad network (its SDK is not served): there is never an ad,
// so every load reports "no ad" in the log (tag "KSManager") and through IGetAdState.onError,
// which lets AdManager fall back to another network.
package com.elvitro.adlibrary;

import android.content.Context;
import android.util.Log;

public class KSManager {

    private IGetAdState getAdState;

    public void init(Context context) {
    }

    public void setGetAdState(IGetAdState getAdState) {
        this.getAdState = getAdState;
    }

    public void loadReward(Context mContext, RewardAdInteractionListener rewardAdInteractionListener) {
        noAd();
    }

    private void noAd() {
        Log.i("KSManager", "暂无广告");
        if (getAdState != null) {
            getAdState.onError("暂无广告");
        }
    }
}
