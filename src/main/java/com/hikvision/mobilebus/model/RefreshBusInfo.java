/*
 * Pairs one BusLineIntroView with one BusLineAllInfo so both can be handed around as a single
 * object. The setters accept null, and nothing checks that the view and the data belong together.
 */
package com.hikvision.mobilebus.model;

import com.hikvision.mobilebus.network.rsp.BusLineAllInfo;
import com.hikvision.mobilebus.view.bus.BusLineIntroView;

public class RefreshBusInfo
{
	private BusLineIntroView mBusView;
	
	private BusLineAllInfo mBusLine;

	public BusLineAllInfo getmBusLine() {
		return mBusLine;
	}

	public void setmBusLine(BusLineAllInfo mBusLine) {
		this.mBusLine = mBusLine;
	}

	public BusLineIntroView getmBusView() {
		return mBusView;
	}

	public void setmBusView(BusLineIntroView mBusView) {
		this.mBusView = mBusView;
	}
	
	
}
