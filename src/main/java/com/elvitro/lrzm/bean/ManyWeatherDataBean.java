/*
 * One class stands for both the forecast reply and each day in it. The top-level object fills
 * data, and each day fills the remaining fields, with its hours as Weather24HoursBean and its life
 * indices as IndexBean. Every value stays text as sent, so callers parse temperatures and times
 * themselves.
 */
package com.elvitro.lrzm.bean;

import java.util.List;

/**
 * Days forecast (version=v91&ext=hours,life,aqi). The reply holds the day list data; each day is
 * this class too: date (yyyy-MM-dd), week (星期一..), weaDate (MM/dd), high/low tem1/tem2,
 * win (0 day, 1 night), sunrise/sunset (HH:mm), AQI air, its hours and its life indices.
 */
public class ManyWeatherDataBean {

    /**
     * Filled on the reply wrapper; the day entries are read out of it.
     */
    private List<ManyWeatherDataBean> data;
    private String date;
    private String week;
    private String weaDate;
    private String wea;
    private String wea_img;
    private String tem1;
    private String tem2;
    /**
     * A reader of the night wind needs the list to hold at least two entries.
     */
    private List<String> win;
    private String sunrise;
    private String sunset;
    private String air;
    /**
     * The same hour type the current-weather reply uses, so both replies can feed the same hour
     * views.
     */
    private List<Weather24HoursBean> hours;
    /**
     * Positions line up with WeatherLifeIndex.indexTitle and indexIcon, which supply the title and
     * icon for each index.
     */
    private List<IndexBean> index;

    public List<ManyWeatherDataBean> getData() {
        return data;
    }

    public void setData(List<ManyWeatherDataBean> data) {
        this.data = data;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWeaDate() {
        return weaDate;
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

    public List<String> getWin() {
        return win;
    }

    public void setWin(List<String> win) {
        this.win = win;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public List<Weather24HoursBean> getHours() {
        return hours;
    }

    public void setHours(List<Weather24HoursBean> hours) {
        this.hours = hours;
    }

    public List<IndexBean> getIndex() {
        return index;
    }

    /**
     * One life index: name, level and advice.
     */
    public static class IndexBean {
        private String title;
        private String level;
        private String desc;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
