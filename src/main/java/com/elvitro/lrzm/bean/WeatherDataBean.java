/*
 * The current-weather reply for one city. It holds the present weather and temperatures, pressure,
 * air quality as both summary strings and an AirBean detail, and the upcoming hours. Every value
 * stays text.
 */
package com.elvitro.lrzm.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Current weather (version=v63): weather, temperatures, pressure, AQI, the AQI detail aqi and
 * the 24 hours from the current hour. hours starts empty so a reply without it reads as no data.
 */
public class WeatherDataBean {

    private String city;
    private String wea;
    private String wea_img;
    /**
     * tem is the current temperature; tem1 and tem2 give the day's range, as in
     * ManyWeatherDataBean.
     */
    private String tem;
    private String tem1;
    private String tem2;
    private String pressure;
    /**
     * air is the AQI value; air_level and air_tips accompany it, and aqi holds the detailed
     * reading.
     */
    private String air;
    private String air_level;
    private String air_tips;
    private AirBean aqi;
    /**
     * Callers can test getHours().isEmpty() without a null check, unless setHours(null) has been
     * called.
     */
    private List<Weather24HoursBean> hours = new ArrayList<>();

    /**
     * Unit shown after a temperature, e.g. "25" + "℃".
     */
    public static String getTemSymbol() {
        return "℃";
    }

    public String getCity() {
        return city;
    }

    public String getWea() {
        return wea;
    }

    public void setWea(String wea) {
        this.wea = wea;
    }

    public String getWea_img() {
        return wea_img;
    }

    public void setWea_img(String wea_img) {
        this.wea_img = wea_img;
    }

    public String getTem() {
        return tem;
    }

    public void setTem(String tem) {
        this.tem = tem;
    }

    public String getTem1() {
        return tem1;
    }

    public void setTem1(String tem1) {
        this.tem1 = tem1;
    }

    public String getTem2() {
        return tem2;
    }

    public void setTem2(String tem2) {
        this.tem2 = tem2;
    }

    public String getPressure() {
        return pressure;
    }

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public String getAir_level() {
        return air_level;
    }

    public String getAir_tips() {
        return air_tips;
    }

    public AirBean getAqi() {
        return aqi;
    }

    public void setAqi(AirBean aqi) {
        this.aqi = aqi;
    }

    public List<Weather24HoursBean> getHours() {
        return hours;
    }

    public void setHours(List<Weather24HoursBean> hours) {
        this.hours = hours;
    }
}
