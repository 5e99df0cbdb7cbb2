/*
 * A single LitePal row. id is its key, and only isUpdate carries state, as a 0 or 1 flag.
 */
package com.elvitro.lrzm.bean;

import org.litepal.crud.LitePalSupport;

/**
 * App configuration, one row (WeatherDBOperate.getConfigModel). isUpdate is 1 once the built-in
 * desktop tiles have been stored, 0 before.
 */
public class ConfigBean extends LitePalSupport {

    private int id;
    private int isUpdate;

    public int getId() {
        return id;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }
}
