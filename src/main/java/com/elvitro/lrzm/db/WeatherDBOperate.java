/*
 * Reads and writes the app's LitePal database tables of config, cities, apps and contacts, and
 * parses city and scenic-spot lists from bundled JSON assets. One lazily created instance opens
 * the database when first built; most queries then go straight through LitePal's static API. City
 * data parsed from assets is cached in a public list, while spot data is parsed again on each
 * call. Save methods return false for a null bean, and update and delete methods ignore null.
 */
package com.elvitro.lrzm.db;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.elvitro.lrzm.bean.AppInfoBean;
import com.elvitro.lrzm.bean.CityBean;
import com.elvitro.lrzm.bean.CityManage;
import com.elvitro.lrzm.bean.ConfigBean;
import com.elvitro.lrzm.bean.ContactBean;
import com.elvitro.lrzm.http.DataUtils;
import com.elvitro.lrzm.util.StringUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

/**
 * 数据库操作类
 */

public class WeatherDBOperate {

    private static WeatherDBOperate mWeatherDBOperate = null;

    private WeatherDBOperate() {
        try {
            // Opens or creates the LitePal database before any query; any failure is swallowed, so
            // later LitePal calls are where problems show up.
            Connector.getDatabase();
        } catch (Exception e) {

        }
    }

    /**
     * Synchronized so two threads calling it at once cannot build two instances.
     */
    public static synchronized WeatherDBOperate getInstance() {
        if (null == mWeatherDBOperate) {
            mWeatherDBOperate = new WeatherDBOperate();
        }
        return mWeatherDBOperate;
    }

    /**
     * @return 获取配置数据
     */
    public static ConfigBean getConfigModel() {
        // Only the first ConfigBean row is used; if the table is empty, one row with isUpdate set
        // to 0 is saved and returned, so later calls find it.
        List<ConfigBean> mtConfigModel = LitePal.findAll(ConfigBean.class);
        if (!DataUtils.isListEmpty(mtConfigModel)) {
            return mtConfigModel.get(0);
        } else {
            //初始化数据
            ConfigBean mConfigModel = new ConfigBean();
            mConfigModel.setIsUpdate(0);
            mConfigModel.save();
            return mConfigModel;
        }
    }

    /**
     * Cache for getCityBeans; being public, any caller can replace or change it.
     */
    public List<CityBean> cityBeans;

    public List<CityBean> getCityBeans(Context mContext) {
        // Parses the asset only while the cache is null or empty, so an empty list from city.json
        // causes a reparse on each call.
        if(DataUtils.isListEmpty(cityBeans)){
            Gson gson = new Gson();
            Reader reader = new InputStreamReader(StringUtil.getAssetsInput(mContext, "city.json"));
            // closing the reader closes the asset; a failed close fails like a failed read
            try (JsonReader mJsonReader = new JsonReader(reader)) {
                CityBean data = gson.fromJson(mJsonReader, CityBean.class);
                // city.json is read as a CityBean whose getCityData list becomes the cache.
                cityBeans = data.getCityData();
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
        }
        return cityBeans;
    }

    /**
     * Uncached: each call opens and parses hotSpot.json again and returns its getSpotData list.
     */
    public List<CityBean> getSpotBeans(Context mContext) {
        Gson gson = new Gson();
        Reader reader = new InputStreamReader(StringUtil.getAssetsInput(mContext, "hotSpot.json"));
        try (JsonReader mJsonReader = new JsonReader(reader)) {
            CityBean data = gson.fromJson(mJsonReader, CityBean.class);
            return data.getSpotData();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    /**
     * 保存城市数据
     *
     * @param mCityManage
     */
    public boolean saveCityManage(CityManage mCityManage) {
        // Short-circuits, so a null bean returns false without touching the database.
        return mCityManage != null && mCityManage.save();
    }

    /**
     * 更新城市数据
     *
     * @param mCityManage
     */
    public void updateCityManage(CityManage mCityManage) {
        if (mCityManage != null) {
            // Updates the row whose id matches the bean's own id.
            mCityManage.update(mCityManage.getId());
        }
    }

    /**
     * 更新城市数据
     *
     * @param mCityManage
     */
    public void updateCityManage(CityManage mCityManage, String showCityName) {
        if (mCityManage != null) {
            // Writes the bean's values to every row whose showCityName equals the argument, not
            // only the bean's own row.
            mCityManage.updateAll("showCityName = ?", showCityName);
        }
    }

    /**
     * 查询城市数据
     */
    public List<CityManage> loadCityManages() {
        return LitePal.findAll(CityManage.class);
    }

    /**
     * 查询应用数据
     */
    public List<AppInfoBean> loadApps() {
        return LitePal.findAll(AppInfoBean.class);
    }


    public static ArrayList<AppInfoBean> queryDrawingBean(int system) {
        // The value is compared as text against the system column; for example, 3 becomes "3".
        return (ArrayList<AppInfoBean>) LitePal.where("system = ?", system + "").find(AppInfoBean.class);
    }

    /**
     * 保存应用数据
     *
     * @param mAppInfoBean
     */
    public boolean saveAppBean(AppInfoBean mAppInfoBean) {
        return mAppInfoBean != null && mAppInfoBean.save();
    }

    /**
     * 删除应用数据
     *
     * @param mAppInfoBean
     */
    public void deleteApp(AppInfoBean mAppInfoBean) {
        if (mAppInfoBean != null) {
            // Deletes by id alone, so the bean's other fields do not matter.
            LitePal.delete(AppInfoBean.class, mAppInfoBean.getId());
        }
    }


    /**
     * 查询联系人数据
     */
    public List<ContactBean> loadContacts() {
        return LitePal.findAll(ContactBean.class);
    }

    /**
     * 保存联系人数据
     *
     * @param mContactBean
     */
    public boolean saveContactBean(ContactBean mContactBean) {
        return mContactBean != null && mContactBean.save();
    }

    /**
     * 删除联系人数据
     *
     * @param mContactBean
     */
    public void deleteContact(ContactBean mContactBean) {
        if (mContactBean != null) {
            LitePal.delete(ContactBean.class, mContactBean.getId());
        }
    }

    /**
     * 删除城市数据
     *
     * @param mCityManage
     */
    public void deleteCityManage(CityManage mCityManage) {
        if (mCityManage != null) {
            LitePal.delete(CityManage.class, mCityManage.getId());
        }
    }


    /**
     * 根据城市名称查询城市数据
     *
     * @param showCityName
     */
    public int queryCityManage(String showCityName) {
        // Returns a count, not rows; 0 means no city with that display name is stored.
        return LitePal.where("showCityName = ?", showCityName).count(CityManage.class);
    }


    /**
     * 根据城市名称查询城市数据
     *
     * @param mCityName
     */
    public int searchCityManage(String mCityName) {
        return LitePal.where("cityName = ?", mCityName).count(CityManage.class);
    }


    /**
     * 根据景点名称查询城市数据
     *
     * @param spotName
     */
    public int searchSpotManage(String spotName) {
        // Counts CityManage rows whose spot column matches, since spots are stored in the same
        // table as cities.
        return LitePal.where("spot = ?", spotName).count(CityManage.class);
    }

    /**
     * 根据定位查询城市数据
     *
     * @param location
     */
    public ArrayList<CityManage> queryLocationCityManager(String location) {
        return (ArrayList<CityManage>) LitePal.where("location = ?", location).find(CityManage.class);
    }

    /**
     * 根据定位查询城市数据
     *
     * @param location
     */
    public int queryLocationCount(String location) {
        return LitePal.where("location = ?", location).count(CityManage.class);
    }

    /**
     * 查询城市数据
     */
    public int queryCityManage() {
        // Counts every stored CityManage row with no filter.
        return LitePal.count(CityManage.class);
    }

}
