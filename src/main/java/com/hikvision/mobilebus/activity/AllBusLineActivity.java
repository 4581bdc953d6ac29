/*
 * Lists every bus line that passes the station named in the "busstation" extra, and lets the user
 * refresh the list or open one line's station details. onCreate builds the views, then creates the
 * network callback, then requests data. A successful response rebuilds the list in setBusListData,
 * where each line becomes a BusLineIntroView that pages through its BusNext entries using
 * ViewImageHolder. Tapping a card passes the line id, direction and station name to
 * BusStationInfoActivity.
 */
package com.hikvision.mobilebus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.common.ViewPagerHolder;
import com.hikvision.mobilebus.common.ViewPagerHolderCreator;
import com.hikvision.mobilebus.network.HttpUtil;
import com.hikvision.mobilebus.network.rsp.BusLineAllInfo;
import com.hikvision.mobilebus.network.rsp.BusLineAllInfoRsp;
import com.hikvision.mobilebus.view.bus.BusLineIntroView;

import hik.business.ga.common.net.OnCallBackListener;

import java.util.List;

public class AllBusLineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The first load and the refresh button both use this callback, so both deliver their results
     * through the same rebuild of the list.
     */
    private OnCallBackListener mGetLineAllInfoByStationNameListener;
    private LinearLayout mLayoutBusListIntro;
    private TextView mTvTitle;
    private ImageView mIvRefresh;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_list);
        initStatusBar();
        initView();
        initListener();
        // Must come after initListener, because it hands mGetLineAllInfoByStationNameListener to
        // HttpUtil and that field stays null until initListener runs.
        initData();
    }


    private void initListener() {
        mGetLineAllInfoByStationNameListener = new OnCallBackListener<BusLineAllInfoRsp>() {
            @Override
            public void onSuccess(BusLineAllInfoRsp value) {
                setBusListData(value.getData());
            }
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onFail(String code, String msg) {

            }
        };
    }

    /**
     * 设置路线简介布局的数据
     *
     * @param data 数据
     */
    public void setBusListData(List<BusLineAllInfo> data) {
        BusLineIntroView view;
        // Clearing first keeps a refresh from appending a second copy of every line.
        mLayoutBusListIntro.removeAllViews();
        for(int i = 0; i < data.size(); i++) {
            view = new BusLineIntroView(this);
            view.setPages(data.get(i).getBusNexts(), new ViewPagerHolderCreator() {
                @Override
                public ViewPagerHolder createViewHolder() {
                    // A new holder is made for each page, because a ViewImageHolder keeps the view
                    // references of the single page it inflated.
                    return new ViewImageHolder();
                }
            });
            mLayoutBusListIntro.addView(view);
        }
    }

    private void initData() {
        String stationName = getIntent().getStringExtra("busstation");
        getBusLineAllInfo(stationName);
    }

    public void getBusLineAllInfo(String stationName) {
        // The title also stores the station name, and the refresh button reads it back as its
        // query.
        mTvTitle.setText(stationName);

        HttpUtil.getBusLineAllInfo(mGetLineAllInfoByStationNameListener, this, true, stationName);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mLayoutBusListIntro = findViewById(R.id.layout_bus_list_intro);
        mTvTitle = findViewById(R.id.tv_title);
        mIvRefresh = findViewById(R.id.detail_collect_btn);
        mIvRefresh.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_title:
                finish();
                break;
            case R.id.detail_collect_btn:
                // Re-queries with the station name that getBusLineAllInfo put in the title; the
                // title itself is not changed here.
                HttpUtil.getBusLineAllInfo(mGetLineAllInfoByStationNameListener, this, true, mTvTitle.getText().toString());
                break;
        }
    }

    public class ViewImageHolder implements ViewPagerHolder<BusLineAllInfo.BusNext> {
        private CardView mMainCardView;
        private TextView mTvBusLineName;
        private TextView mTvBusLineTo;
        private TextView mTvArriveTime;
        private TextView mTvArriveStation;
        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.hik_view_single_bus_info,null);
            mMainCardView = view.findViewById(R.id.main_bus_intro);
            mTvBusLineName = view.findViewById(R.id.tv_bus_line_name);
            mTvBusLineTo = view.findViewById(R.id.tv_bus_line_to);
            mTvArriveTime = view.findViewById(R.id.tv_arrive_time);
            mTvArriveStation = view.findViewById(R.id.tv_arrive_station);

            return view;
        }

        @Override
        public void onBind(Context context, int position, BusLineAllInfo.BusNext data) {
            mTvBusLineName.setText(data.getLineName());
            mTvBusLineTo.setText(data.getNextStationName());

            int arriveTime = data.getNextVehicleArriveTime();
            // Zero is treated as no arrival time and shows "-"; any other value is shown as-is,
            // for example 5 shows "5".
            mTvArriveTime.setText(arriveTime == 0 ? "-" : "" + arriveTime);
            mTvArriveStation.setText("-");
            // The listener captures this page's data, so each card opens the line it displays.
            mMainCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    busIntro2busInfo(data);
                }
            });
        }
    }
    /**
     * Opens the station detail screen with the line id, direction and station name taken from the
     * tapped entry as extras.
     */
    private void busIntro2busInfo(BusLineAllInfo.BusNext data) {
        Intent intent = new Intent();
        intent.putExtra("lineId", data.getLineID());
        intent.putExtra("direction", data.getDirection());
        intent.putExtra("stationName", data.getStationName());
        intent.setClass(this, BusStationInfoActivity.class);
        startActivity(intent);
    }
}
