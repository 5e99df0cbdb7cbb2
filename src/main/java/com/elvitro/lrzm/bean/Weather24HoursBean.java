/*
 * Holds one hour's forecast as text exactly as sent, plus the night flag the adapter derives. The
 * current-weather reply and the days reply both use this type.
 */
package com.elvitro.lrzm.bean;

/**
 * One hour of weather; hours reads like "14时" (date separators contain "/"). night is not in
 * the reply: Weather24HoursAdapter.setData sets it from sunrise and sunset.
 */
public class Weather24HoursBean {
    private String hours;
    private String wea;
    private String wea_img;
    /**
     * Temperature as text; WeatherDataBean.getTemSymbol supplies the unit shown after it.
     */
    private String tem;
    private String win;
    private String win_speed;
    private String aqinum;
    /**
     * Defaults to false, so an hour never passed through Weather24HoursAdapter.setData reads as
     * day.
     */
    private boolean night;

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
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

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getWin_speed() {
        return win_speed;
    }

    public String getAqinum() {
        return aqinum;
    }

    public boolean isNight() {
        return night;
    }

    public void setNight(boolean night) {
        this.night = night;
    }
}
