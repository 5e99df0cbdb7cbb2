/*
 * The snake-case fields hold one reply's pollutant values with their _desc level text and the
 * health advice, readable through getters only. title, content, state and icon describe one
 * display cell and have setters. The static arrays give the titles and icons for those cells, so
 * each index must line up with the matching getter and icon.
 */
package com.elvitro.lrzm.bean;

import com.elvitro.lrzm.R;

/**
 * The AQI detail of the reply (pollutants with their levels, health advice), and also one cell of
 * AirFragment's pollutant and health grids (title, content, state, icon).
 */
public class AirBean {

    /**
     * Pollutant titles, in the order of AirFragment.initAir's cases 0-5.
     */
    public static final String[] airArray = {"PM2.5", "PM10", "O3", "NO2", "SO2", "CO"};

    /**
     * Health advice titles, in the order of initAir's cases 0-4, with one icon each.
     */
    public static final String[] healthArray = {"口罩", "外出", "运动", "开窗", "净化器"};
    /**
     * Index-aligned with healthArray, e.g. index 2 is 运动 with air_health_yundong; both arrays need
     * five entries.
     */
    public static final int[] healthIconArray = {R.drawable.air_health_kouzhao, R.drawable.air_health_waichu,
            R.drawable.air_health_yundong, R.drawable.air_health_kaichuang, R.drawable.air_health_jinghuaqi};

    /**
     * update_time is the only reply field with a setter.
     */
    private String update_time;
    /**
     * Pollutant values are kept as strings, each followed by its _desc level text.
     */
    private String pm25;
    private String pm25_desc;
    private String pm10;
    private String pm10_desc;
    private String o3;
    private String o3_desc;
    private String no2;
    private String no2_desc;
    private String so2;
    private String so2_desc;
    private String co;
    private String co_desc;
    /**
     * Health advice texts, in the same order as healthArray.
     */
    private String kouzhao;
    private String waichu;
    private String yundong;
    private String kaichuang;
    private String jinghuaqi;

    /**
     * Cell fields, set for each display cell; icon holds a drawable id such as healthIconArray[0].
     */
    private String title;
    private String content;
    private String state;
    private int icon;

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getPm25() {
        return pm25;
    }

    public String getPm25_desc() {
        return pm25_desc;
    }

    public String getPm10() {
        return pm10;
    }

    public String getPm10_desc() {
        return pm10_desc;
    }

    public String getO3() {
        return o3;
    }

    public String getO3_desc() {
        return o3_desc;
    }

    public String getNo2() {
        return no2;
    }

    public String getNo2_desc() {
        return no2_desc;
    }

    public String getSo2() {
        return so2;
    }

    public String getSo2_desc() {
        return so2_desc;
    }

    public String getCo() {
        return co;
    }

    public String getCo_desc() {
        return co_desc;
    }

    public String getKouzhao() {
        return kouzhao;
    }

    public String getWaichu() {
        return waichu;
    }

    public String getYundong() {
        return yundong;
    }

    public String getKaichuang() {
        return kaichuang;
    }

    public String getJinghuaqi() {
        return jinghuaqi;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
