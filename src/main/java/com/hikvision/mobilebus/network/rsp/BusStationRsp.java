package com.hikvision.mobilebus.network.rsp;

import hik.business.ga.common.bean.BaseResponseBeanV1;

import java.util.List;

/**
 * Stations near a point come in stationinfo; the stations of the lines at one station name come
 * in data. Either list is null when the reply omits it.
 */
public class BusStationRsp extends BaseResponseBeanV1 {

    private List<BusStation> stationinfo;
    private List<BusStation> data;

    public List<BusStation> getStationinfo() {
        return stationinfo;
    }

    public List<BusStation> getData() {
        return data;
    }
}
