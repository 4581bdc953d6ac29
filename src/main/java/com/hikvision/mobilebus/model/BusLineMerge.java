package com.hikvision.mobilebus.model;

import com.hikvision.mobilebus.network.rsp.BusStation;

import java.util.List;

/**
 * The stations of one line name, grouped by MapFragment.mergeBusLine.
 */
public class BusLineMerge {

    private List<BusStation> busStations;

    public void setBusStations(List<BusStation> busStations) {
        this.busStations = busStations;
    }
}
