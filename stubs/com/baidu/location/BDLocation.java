/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not served: BDLocation holds
 * the fix and the address that LocationClient got from Android's LocationManager and Geocoder.
 */
package com.baidu.location;

/**
 * One location result: the type code, the coordinates and, when found, the address.
 */
public class BDLocation {

    /** A GPS fix. */
    public static final int TypeGpsLocation = 61;
    /** No fix could be had: no permission, no enabled provider or no update in time. */
    public static final int TypeCriteriaException = 62;
    /** A fix from any other provider (network, fused, passive). */
    public static final int TypeNetWorkLocation = 161;

    /**
     * The fields are package-private and the stub has no setters, unlike Baidu's class, which has
     * public setters such as setLatitude.
     */
    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    String addrStr;
    String province;
    String city;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The full address, or null when the Geocoder found none.
     */
    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
