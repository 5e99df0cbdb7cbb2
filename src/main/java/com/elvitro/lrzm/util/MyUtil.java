/*
 * Picks a drawable for a wea_img code with one switch; only the clear and cloudy codes change with
 * the night flag.
 */
package com.elvitro.lrzm.util;

import com.elvitro.lrzm.R;

/**
 * Weather icon of the API's wea_img code.
 */
public class MyUtil {

    /**
     * Drawable of a wea_img code (qing, yun, yin, yu, lei, xue, wu, shachen, bingbao); clear and
     * cloudy have night icons. An unknown code gets the clear icon.
     */
    public static int getWeatherImage(String wea_img, boolean night) {
        // A switch on a null String throws NullPointerException, so null becomes "", which falls
        // to the default.
        if (wea_img == null) {
            wea_img = "";
        }
        switch (wea_img) {
            case "yun":
                return night ? R.drawable.weather_yun_night : R.drawable.weather_yun;
            case "yin":
                return R.drawable.weather_yin;
            case "yu":
                return R.drawable.weather_yu;
            case "lei":
                return R.drawable.weather_lei;
            case "xue":
                return R.drawable.weather_xue;
            case "wu":
                return R.drawable.weather_wu;
            case "shachen":
                return R.drawable.weather_shachen;
            case "bingbao":
                return R.drawable.weather_bingbao;
            // qing shares the default branch, so an unknown code shows a clear sky, including its
            // night icon.
            case "qing":
            default:
                return night ? R.drawable.weather_qing_night : R.drawable.weather_qing;
        }
    }
}
