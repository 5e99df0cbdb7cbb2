/*
 * Holds the shared string keys used to pass data between screens and to store settings, plus a few
 * fixed values. Each constant is only a name or literal, so reads and writes of the same setting
 * must use the same constant.
 */
package com.elvitro.lrzm.common;

/**
 * app常量类
 */
public class WeacConstants {

    public static final String BEAN_DATA = "BEAN_DATA";
    public static final String EXTRA_WEAC_SHARE = "extra_tqyt_weac_shared_preferences_file";

    //城市相关
    public static final String CITY_NAME = "city_name";
    /**
     * AREA, STREET and the city keys are separate strings; STREET keeps its capital "S", so the
     * stored key is case-sensitive.
     */
    public static final String AREA = "area";
    public static final String STREET = "Street";
    public static final String WEATHER_CODE = "weather_code";
    /**
     * The key string is "city", not "title".
     */
    public static final String TITLE = "city";
    public static final String DETAIL = "detail";
    public static final String DEFAULT_CITY = "default_city";
    public static final String DEFAULT_CITY_CODE = "default_city_code";
    public static final String DEFAULT_CITY_NAME = "default_city_name";
    public static final String DEFAULT_WEATHER_CODE = "default_weather_code";
    public static final String LONGITUDE_LATITUDE = "longitude_latitude";
    public static final String DEFAULT_PROVINCES = "default_provinces";
    /**
     * A default value for the wallpaper setting rather than a key.
     */
    public static final String DEFAULT_WALLPAPER_NAME = "wallpaper_1";

    /**CODE BASE64*/
    public static final String BASE64 = "base64";

    /**setting sp key*/
    public static final String WALLPAPER_NAME = "wallpaper_name";
    public static final String WALLPAPER_PATH = "wallpaper_path";
    public static final String BRIGHTNESS = "BRIGHTNESS";
    public static final String BULLET = "BULLET";
    /**
     * The stored key carries a trailing digit that the constant name lacks, so reading by the
     * literal name would miss it.
     */
    public static final String ONE_SHOW_WEATHER = "one_show_weather1";
    public static final String ONE_START_WEATHER = "one_start_weather";
    /**
     * The stored key is "OPEN_AD5"; any code that reads the setting must use this constant, not
     * the bare name.
     */
    public static final String OPEN_AD = "OPEN_AD5";
    public static final String DELETE_ALL_CITY = "DELETE_ALL_CITY";
    public static final String CURVE_WEA_STYLE = "CURVE_WEA_STYLE";

    //qrcode
    public static final String QRCODE_LOGO_PATH = "qrcode_logo_path";

    public static final String SURE_TEXT = "sure_text";
    public static final String CANCEL_TEXT = "cancel_text";
    public static final String TIME = "time";
}
