/*
 * Stores, through LitePal, each city the user keeps for weather, and getLocationType reports
 * whether the first stored row came from location. Only locationLatLng of that first row decides
 * the type, so a located city saved in any later position does not change the result.
 */
package com.elvitro.lrzm.bean;

import android.text.TextUtils;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * A saved city of the weather pages. cityName and provinces are what the weather API is asked
 * for; showCityName is the name shown (the spot for a hot spot); spot is the hot spot's name;
 * location is the located address; locationLatLng is "lat:lng" for a located city.
 */
public class CityManage extends LitePalSupport {

    private long id;
    private String cityName;
    private String provinces;
    private String showCityName;
    private String spot;
    private String location;
    private String locationLatLng;

    /**
     * 1001 when the first saved city keeps coordinates, 1002 when it has none (or none is saved).
     */
    public static int getLocationType() {
        // Loads every row but inspects only the first row that findAll returns.
        List<CityManage> list = LitePal.findAll(CityManage.class);
        // An empty table and a null or empty locationLatLng all fall through to 1002.
        if (list != null && !list.isEmpty() && !TextUtils.isEmpty(list.get(0).getLocationLatLng())) {
            return 1001;
        }
        return 1002;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinces() {
        return provinces;
    }

    public void setProvinces(String provinces) {
        this.provinces = provinces;
    }

    public String getShowCityName() {
        return showCityName;
    }

    public void setShowCityName(String showCityName) {
        this.showCityName = showCityName;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationLatLng() {
        return locationLatLng;
    }

    public void setLocationLatLng(String locationLatLng) {
        this.locationLatLng = locationLatLng;
    }
}
