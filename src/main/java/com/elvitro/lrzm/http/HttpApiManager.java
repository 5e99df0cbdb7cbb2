/*
 * Holds the weather service's base and endpoint URLs, other service addresses, and the result
 * codes the server returns as strings. Each endpoint getter appends a path to getApiService(). The
 * three is* checks compare a result code against these constants.
 */
package com.elvitro.lrzm.http;

public class HttpApiManager {
    public static final String API_SERVIE_URL = "https://api.weather.example/api/v2/";
    public static final String ADD_CITY_FAIL = "506";
    public static final String IS_NO_LOGIN = "403";
    public static final String FAIL = "1";
    public static final String SUCCESS = "0";
    public static final String BACK_DATA_FAIL = "510";

    public static final String CLIENT = "app";
    public static final String AD_MANAGER_API = "http://www.adservice.example/json.html";
    public static final String CID = "sdkdemo";
    /**
     * Built at compile time from CID, giving the query fragment "cid=sdkdemo".
     */
    public static final String ARTICLE_CID_URL = "cid=" + CID;

    /**
     * 天气接口 (version=v63 实时, version=v91 多天). The system property "weather.api" replaces
     * it, e.g. http://127.0.0.1:8080/api for a local server; it is read once, when this class loads.
     */
    public static final String TQ_REAL_TIME_API = System.getProperty("weather.api", "https://tianqi.weather.example/api");

    public static String getApiService() {
        // Returns its own literal rather than API_SERVIE_URL, so editing that constant alone does
        // not move any endpoint URL.
        return "https://api.weather.example/api/v2/";
    }

    //天气首页
    public static String getHomeWeatherDataUrl() {
        return getApiService() + "weatherapi/getfixedindex";
    }

    //天气详细
    public static String getWeatherDataUrl() {
        return getApiService() + "weatherapi/getweatherlive";
    }

    //联系我们
    public static String getContactDataUrl() {
        return getApiService() + "weatherapi/getcontact";
    }

    //15天预报
    public static String get15DayWeatherDataUrl() {
        return getApiService() + "weatherapi/getweatherfuture";
    }

    //2小时雨量预报
    public static String get2HourlyRainsDataUrl() {
        return getApiService() + "weatherapi/getrainfallforecast";
    }

    //空气质量详情
    public static String getAirDetailsDataUrl() {
        return getApiService() + "weatherapi/getairindex";
    }

    //空气质量监测站地址
    public static String getAirStationDataUrl() {
        return getApiService() + "weatherapi/getairstations";
    }

    //城市空气质量排名
    public static String getAirRankDataUrl() {
        return getApiService() + "weatherapi/getairrank";
    }

    //城市组
    public static String getCityListDataUrl() {
        return getApiService() + "weatherapi/citylist";
    }

    /**
     * Counts code "0" and code "510" (BACK_DATA_FAIL, via isCallBack) as success. Null or any
     * other code, such as "1" or "403", gives false.
     */
    public static boolean isRequestSuccess(String resut) {
        boolean isSuccess = false;
        if (SUCCESS.equals(resut) || isCallBack(resut)) {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * True only for "510"; equals is called on the constant, so a null code gives false instead of
     * throwing.
     */
    public static boolean isCallBack(String resut) {
        boolean isCallBack = false;
        if (BACK_DATA_FAIL.equals(resut)) {
            isCallBack = true;
        }
        return isCallBack;
    }


    /**
     * Matches "403" only, and null gives false.
     */
    public static boolean isNoLogin(String resut) {
        boolean noLogin = false;
        if (IS_NO_LOGIN.equals(resut)) {
            noLogin = true;
        }
        return noLogin;
    }

}
