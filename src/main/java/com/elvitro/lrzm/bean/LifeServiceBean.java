/*
 * A plain holder that pairs a drawable resource id with its 生活服务 title and has no behaviour of its
 * own.
 */
package com.elvitro.lrzm.bean;

/**
 * 生活服务 entry: icon resource and title.
 */
public class LifeServiceBean {

    private int icon;
    private String title;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
