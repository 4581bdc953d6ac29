/*
 * Response that adds a data list of BusLineAllInfo to the BaseResponseBeanV2 fields; the list is
 * null until set.
 */
package com.hikvision.mobilebus.network.rsp;

import hik.business.ga.common.bean.BaseResponseBeanV2;

import java.util.List;

public class BusLineAllInfoRsp extends BaseResponseBeanV2 {


    private List<BusLineAllInfo> data;

    public List<BusLineAllInfo> getData() {
        return data;
    }

    public void setData(List<BusLineAllInfo> data) {
        this.data = data;
    }


}
