/*
 * Response wrapper extending BaseResponseBeanV1 that carries one SearchBusLine payload in data,
 * null until set.
 */
package com.hikvision.mobilebus.network.rsp;

import hik.business.ga.common.bean.BaseResponseBeanV1;

/**
 * @file SearchBusLineRsp.java
 * @brief 搜索返回的bean对象
 */
public class SearchBusLineRsp extends BaseResponseBeanV1 {

    private SearchBusLine data;

    public SearchBusLine getData() {
        return data;
    }

    public void setData(SearchBusLine data) {
        this.data = data;
    }
}
