// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one fix as built by the LocationClient stand-in.
package com.baidu.location;

import java.util.List;

/**
 * hasAltitude always answers false here, while the Baidu SDK reports true for fixes that carry an
 * altitude.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType;
    double latitude;
    double longitude;
    String city;
    String cityCode;
    String addrStr;
    String locationDescribe;
    List<Poi> poiList;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public boolean hasAltitude() {
        return false;
    }
}
