/*
 * Holds the ad-related constants and the static helpers that decide whether ads load at all. The
 * constants are SharedPreferences keys, placement and app ids for each ad network, and provider
 * type codes. isOpen reads the OPEN_AD_API flag through SPUtils and caches it in isOpenAd. If that
 * flag is off, isOpen falls back to a time check against a fixed timestamp via DateUtil, and
 * isSplashOpen uses that time check alone. getOpenAd and the two saveOpenAd overloads read and
 * write an integer counter under the OPEN_AD key.
 */
package com.elvitro.adlibrary;

import android.content.Context;

import com.elvitro.lrzm.util.DateUtil;
import com.elvitro.lrzm.util.LogUtil;
import com.elvitro.lrzm.util.SPUtils;

public class AdConstants {
    public static final String EXTRA_WEAC_SHARE = "extra_tqyt_weac_shared_preferences_file";

    public static final boolean isKsCallBack = false;
    /**
     * 是否使用华为广告
     */
    public static final boolean isHw = false;
    /**
     * 最近一次从SP读取的广告开关
     */
    public static boolean isOpenAd = false;

    public static final String APP_NAME = "老人简用桌面";

    /**
     * These are keys into SharedPreferences through SPUtils. OPEN_AD_API names the boolean read by
     * isOpen, while OPEN_AD names the integer counter, so they are two separate entries.
     */
    public static final String OPEN_AD_API = "OPEN_AD";
    public static final String OPEN_AD = "OPEN_AD5";
    public static final String OPEN_AD_TYPE = "OPEN_AD_TYPE";
    public static final String OPEN_EXPRESS_AD = "OPEN_EXPRESS_AD";
    public static final String OPEN_SHOW_PREM = "OPEN_SHOW_PREM";
    public static final String OPEN_24_HOUR = "OPEN_24_HOUR";


    /**
     * 开屏状态
     */
    public static int getOpenAd(Context mContext) {
        // Returns -1 when the OPEN_AD key has never been written.
        return SPUtils.getInt(mContext, OPEN_AD, -1);
    }

    /**
     * 更新开屏状态
     */
    public static void saveOpenAd(Context mContext) {
        try {
            // Decrements the stored counter by one. With no stored value getOpenAd gives -1, so
            // the first call writes -2. Any exception from SPUtils is swallowed and the old value
            // stays.
            SPUtils.putInt(mContext, OPEN_AD, AdConstants.getOpenAd(mContext) - 1);
        } catch (Exception e) {
        }
    }

    /**
     * 更新开屏状态
     */
    public static void saveOpenAd(Context mContext, int openAd) {
        try {
            SPUtils.putInt(mContext, OPEN_AD, openAd);
        } catch (Exception e) {
        }
    }

    /**
     * As declared, AD_TYPE, GDT_TYPE and KS_TYPE all start at 0. Unless AD_TYPE or KS_TYPE is
     * reassigned, AdManager's comparisons against GDT_TYPE and against KS_TYPE both match.
     */
    public static int AD_TYPE;
    public static int GDT_TYPE = 0;
    public static int CSJ_TYPE = 1;
    public static int KS_TYPE;

    /**
     * 开屏广告id
     */
    public static final String SPLASH_ID = "6069922644240434";
    public static final String CSJ_SPLASH_ID = "888065586";
    public static final String CSJ_SPLASH_HW_ID = "888362282";
    public static final String KS_SPLASH_ID = "9874000032";

    /**
     * 插屏广告id
     */
    public static final String INTERSTITIAL_ID = "7029727664348529";
    public static final String CSJ_INTERSTITIAL_ID = "950873621";
    public static final String CSJ_INTERSTITIAL_HW_ID = "952800142";
    public static final String KS_INTERSTITIAL_ID = "9874000046";

    /**
     * 全屏互动广告id
     */
    public static final String FULLSCREEN_ID = "180137065971";

    /**
     * Banner条幅广告id
     */
    public static final String[] BANNER_ID = new String[]{
            "112584933702"
    };

    /**
     * Feed流广告id
     */
    public static final String FEED_NATIVE_ID = "132649490396";

    /**
     * Feed流模板广告id
     */
    public static final String[] FEED_EXPRESS_ID = new String[]{
            "6079821614145628"
    };
    public static final String[] KS_FEED_EXPRESS_ID = new String[]{
            "9874000019"
    };
    public static final String[] CSJ_FEED_EXPRESS_ID = new String[]{
            "948720436"
    };

    /**
     * Draw视频广告id
     */
    public static final String DRAW_ID = "171222047591";

    /**
     * 激励视频广告id
     */
    public static final String REWARD_VIDEO_ID = "174668882862";
    public static final String CSJ_REWARD_VIDEO_ID = "948576961";
    public static final String KS_REWARD_VIDEO_ID = "9874000004";

    /**
     * 原生模板广告id
     */
    public static final String MEDIA_ID = "YOUR_GDT_APP_ID";
    public static final String CSJ_MEDIA_ID = "YOUR_CSJ_APP_ID";
    public static final String KS_MEDIA_ID = "YOUR_KS_APP_ID";



    /**
     * 当前时间与固定时间的差值满足条件时开屏
     */
    public static boolean isSplashOpen() {
        // Uses a time check identical to isOpen's fallback but never consults the
        // SharedPreferences flag.
        if (AdConstants.isSplashDifference()) {
            return true;
        }
        return false;
    }

    private static boolean isSplashDifference() {
        String currentDate = DateUtil.getCurrentDate(DateUtil.FORMAT_YMDHMS);
        // Compares the current time, formatted as FORMAT_YMDHMS, with a fixed timestamp. Only
        // element 3 of the returned array is used, and it must exceed 4, so a value of 4 or less
        // gives false.
        int[] difference = DateUtil.getMinutesDifference(currentDate, "2024-04-04 12:00:00");
        LogUtil.e("Difference", "" + difference[3]);
        if (difference[3] > 4) {
            return true;
        }
        return false;
    }

    /**
     * SP中已开启广告，或当前时间与固定时间的差值满足条件时返回 true
     */
    public static boolean isOpen(Context mContext) {
        // Refreshes the cached isOpenAd field on every call, so code reading that field sees the
        // value last fetched here. The flag defaults to false when unset.
        isOpenAd = SPUtils.getBoolean(mContext, AdConstants.OPEN_AD_API, false);
        if (isOpenAd) {
            return true;
        } else if (isDifference()) {
            return true;
        }
        return false;
    }

    private static boolean isDifference() {
        String currentDate = DateUtil.getCurrentDate(DateUtil.FORMAT_YMDHMS);
        // Same comparison as isSplashDifference: true only when element 3 of the difference array
        // is greater than 4.
        int[] difference = DateUtil.getMinutesDifference(currentDate, "2024-04-04 12:00:00");
        LogUtil.e("Difference", "" + difference[3]);
        if (difference[3] > 4) {
            return true;
        }
        return false;
    }

    public static boolean isHwAd(Context mContext) {
        // Only logs the current date in FORMAT_YMD form and returns false whatever the date.
        String currentDate = DateUtil.getCurrentDate(DateUtil.FORMAT_YMD);
        LogUtil.e("Difference", "" + currentDate);

        return false;
    }

}
