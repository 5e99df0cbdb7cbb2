/*
 * One class models both the asset file wrapper and each of its entries. A parsed city.json fills
 * only cityData, hotSpot.json fills only spotData, and each entry carries only the name fields.
 */
package com.elvitro.lrzm.bean;

import java.util.List;

/**
 * The city lists shipped in assets: city.json is {"cityData": [...]}, hotSpot.json is
 * {"spotData": [...]}. Each entry is a CityBean too: cityName and provinces (without 省/市), and
 * for a hot spot its spot name, asked for by its city.
 */
public class CityBean {

    private List<CityBean> cityData;
    private List<CityBean> spotData;
    private String cityName;
    private String provinces;
    /**
     * Set only on hot-spot entries; city entries leave it null.
     */
    private String spot;

    public List<CityBean> getCityData() {
        return cityData;
    }

    public List<CityBean> getSpotData() {
        return spotData;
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

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }
}
