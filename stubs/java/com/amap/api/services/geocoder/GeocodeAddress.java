/*
 * Stand-in for the search SDK's GeocodeAddress (the geocoding server can't be had here): one place
 * found by name.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Unlike the search SDK's GeocodeAddress, this stub has no adcode or level getters.
 */
public class GeocodeAddress {
    private final String mFormatAddress, mProvince, mCity, mDistrict, mTownship;
    private final LatLonPoint mLatLonPoint;

    GeocodeAddress(String formatAddress, String province, String city, String district, String township,
                   LatLonPoint latLonPoint) {
        mFormatAddress = formatAddress;
        mProvince = province;
        mCity = city;
        mDistrict = district;
        mTownship = township;
        mLatLonPoint = latLonPoint;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getTownship() {
        return mTownship;
    }

    public LatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }
}
