/*
 * Stand-in for the search SDK's RegeocodeAddress (the geocoding server can't be had here): the
 * description of a point.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String mFormatAddress, mProvince, mCity, mDistrict, mTownship, mAdCode, mCityCode;

    RegeocodeAddress(String formatAddress, String province, String city, String district, String township,
                     String adCode, String cityCode) {
        mFormatAddress = formatAddress;
        mProvince = province;
        mCity = city;
        mDistrict = district;
        mTownship = township;
        mAdCode = adCode;
        mCityCode = cityCode;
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

    /** The district's administrative code, e.g. 330106. */
    public String getAdCode() {
        return mAdCode;
    }

    /** The city's telephone area code, e.g. 0571. */
    public String getCityCode() {
        return mCityCode;
    }
}
