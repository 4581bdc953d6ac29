/*
 * Stand-in for the search SDK's RouteBusLineItem (the route server can't be had here): one bus ride
 * of a planned path.
 */
package com.amap.api.services.route;

public class RouteBusLineItem {
    private final String mBusLineName;

    RouteBusLineItem(String busLineName) {
        mBusLineName = busLineName;
    }

    public String getBusLineName() {
        return mBusLineName;
    }
}
