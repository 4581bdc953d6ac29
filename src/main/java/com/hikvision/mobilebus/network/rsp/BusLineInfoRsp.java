/*
 * Line detail response: the BaseResponseBeanV2 fields plus one BusLineInfo held in data.
 */
package com.hikvision.mobilebus.network.rsp;

import hik.business.ga.common.bean.BaseResponseBeanV2;

public class BusLineInfoRsp extends BaseResponseBeanV2{

    private BusLineInfo data;

    public BusLineInfo getData() {
        return data;
    }

    public void setData(BusLineInfo data) {
        this.data = data;
    }


}
