package com.hikvision.mobilebus.fragment;

import android.support.v4.app.Fragment;

import com.hikvision.mobilebus.network.rsp.CityRsp;

/**
 * Base of the pages in MainActivity. Each page is told when the service city changes.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 城市变更. May arrive before onCreateView has built the page's views.
     */
    public abstract void onCityChange(CityRsp cityRsp);
}
