package com.hikvision.mobilebus.base;

/**
 * App-wide values.
 */
public class Constant {

    /**
     * 附近站点搜索半径（米）. Also the bound for the nearest station. Replaced by the first
     * setting (SearchRadius) of the selected city; 1000 until then, the same default that
     * CitySetting.getValue gives for an empty value.
     */
    public static int NEAR_DISTANCE = 1000;
}
