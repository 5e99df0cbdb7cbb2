/*
 * One desktop contact, kept as a LitePal row. Because it is Serializable, it travels whole in an
 * Intent extra to the call screen. ContactFragment reads a bean whose name and phone are both null
 * as its trailing add tile, so a saved contact needs at least one of the two. An empty string
 * counts as set.
 */
package com.elvitro.lrzm.bean;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A desktop contact, stored through LitePal and passed between screens as "BEAN_DATA". A bean with
 * neither name nor phone stands for the "add contact" tile and is never saved.
 */
public class ContactBean extends LitePalSupport implements Serializable {
    public int id;
    public String name;
    /**
     * Held as a String, so leading zeros and a leading + are kept as entered.
     */
    public String phone;
    /**
     * Path or uri of the photo, loaded with Glide.
     */
    public String photo;
    /**
     * Shown after the phone number; the import fills it with the contact's nickname.
     */
    public String area;
    /**
     * Id of the device contact this one was imported from.
     */
    public String contactId;
    /**
     * Marks an imported contact that is already on the desktop.
     */
    public boolean selected;
    /**
     * Multi-select mark of the import list.
     */
    public boolean moreSelected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isMoreSelected() {
        return moreSelected;
    }

    public void setMoreSelected(boolean moreSelected) {
        this.moreSelected = moreSelected;
    }
}
