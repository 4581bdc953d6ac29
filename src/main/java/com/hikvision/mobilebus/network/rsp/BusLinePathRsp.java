/*
 * Line path response: the BaseResponseBeanV2 fields plus one BusLinePath held in data.
 */
package com.hikvision.mobilebus.network.rsp;

import hik.business.ga.common.bean.BaseResponseBeanV2;

public class BusLinePathRsp extends BaseResponseBeanV2{

    private BusLinePath data;

    public BusLinePath getData() {
        return data;
    }

    public void setData(BusLinePath data) {
        this.data = data;
    }
}
