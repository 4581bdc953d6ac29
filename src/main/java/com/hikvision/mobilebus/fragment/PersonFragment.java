package com.hikvision.mobilebus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.activity.AboutActivity;
import com.hikvision.mobilebus.network.rsp.CityRsp;

/**
 * "我的" page: holds the entry to AboutActivity.
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener {

    public PersonFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hik_fragment_person, container, false);
        view.findViewById(R.id.layout_about).setOnClickListener(this);
        return view;
    }

    @Override
    public void onCityChange(CityRsp cityRsp) {
        // Nothing on this page depends on the city; AboutActivity reads the about text itself.
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
    }
}
