/*
 * Line response built on BaseResponseBeanV1, with the lines carried in the lineinfo list of
 * BusLine.
 */
package com.hikvision.mobilebus.network.rsp;

import hik.business.ga.common.bean.BaseResponseBeanV1;

import java.util.List;

public class BusLineRsp extends BaseResponseBeanV1 {

	private List<BusLine> lineinfo;

	public List<BusLine> getLineinfo() {
		return lineinfo;
	}

	public void setLineinfo(List<BusLine> lineinfo) {
		this.lineinfo = lineinfo;
	}


}
