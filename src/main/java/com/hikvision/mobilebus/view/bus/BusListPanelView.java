/*
 * Holds a two-level panel of real-time bus data. The intro pane shows up to three swipeable line
 * cards, the info pane shows the full details of one chosen line, and an image covers the empty
 * case. setBusListData rebuilds the intro cards from a list of lines. Tapping a card switches to
 * the info pane by creating a BusLineInfoView, and onBackPress switches back. The visibility of
 * the panes is the state these paths share, and the caller reads it through isBusIntro and the
 * return value of onBackPress. The private prediction helpers call HttpUtil.getPredictInfo with
 * listeners whose callbacks take no action.
 */
package com.hikvision.mobilebus.view.bus;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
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
import com.hikvision.mobilebus.network.rsp.BusPredictInfoRsp;
import com.hikvision.mobilebus.network.rsp.BusStation;

import hik.business.ga.common.net.OnCallBackListener;

import java.util.List;

/**
 * 实时公交数据列表，上下两页模式
 */

public class BusListPanelView extends LinearLayout {
    private Context             mContext;
    private LinearLayout        mLayoutBusListIntro;
    private LinearLayout        mLayoutBusListInfo;
    private ImageView           mEmptyView;
    /**
     * Built in initListener. Its callbacks are empty, so requests made with it cause no visible
     * change.
     */
    private OnCallBackListener  mGetLinePredictListener;

    public BusListPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.hik_view_bus_list_info, this);
        mLayoutBusListIntro = findViewById(R.id.layout_bus_list_intro);
        mLayoutBusListInfo = findViewById(R.id.layout_bus_list_info);
        mEmptyView = findViewById(R.id.iv_bus_empty);
        initListener();
    }

    private void initListener() {
        mGetLinePredictListener = new OnCallBackListener<BusPredictInfoRsp>() {
            @Override
            public void onSuccess(BusPredictInfoRsp response) {

            }

            @Override
            public void onFail(String code, String message) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        };
    }

    public boolean isBusIntro() {
        // True only while the intro pane is visible, and false while the details or the empty
        // image are showing.
        return mLayoutBusListIntro.getVisibility() == VISIBLE;
    }

    /**
     * 设置平台发布接口数据
     *
     * @param list
     * @param isChangeCity 是否是城市改变了
     */
    public void setBusListData(List<BusLineAllInfo> list, boolean isChangeCity) {
        // 表示无数据不做处理
        if (list == null) return;

        // Read before any visibility change, so the choice below reflects what is on screen when
        // the call is made.
        boolean isBusInfoShow = mLayoutBusListInfo.getVisibility() == View.VISIBLE;

        // Visibility changes only on a city change or when no details are open. A routine refresh
        // while a line's details are open rebuilds the intro cards out of sight and leaves the
        // info pane on screen.
        if (isChangeCity || !isBusInfoShow) {
            if (list.isEmpty()) {
                // 表示集合为空，简介显示空数据，并隐藏详情
                mLayoutBusListIntro.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                // Only a city change closes the info pane; otherwise the pane keeps its current
                // visibility.
                if (isChangeCity) {
                    mLayoutBusListInfo.setVisibility(View.GONE);
                }
            } else {
                // 集合有数据，显示简介列表，并隐藏详情
                mEmptyView.setVisibility(View.GONE);
                mLayoutBusListIntro.setVisibility(View.VISIBLE);
                if (isChangeCity) {
                    mLayoutBusListInfo.setVisibility(View.GONE);
                }
            }
        }

        // The intro cards are rebuilt in full on every non-null call, even when the visibility was
        // left alone.
        mLayoutBusListIntro.removeAllViews();

        // 显示所有实时公交列表,最多显示3条
        int showSize = list.size();
        // At most three cards: a list of 5 lines gives cards for indices 0 to 2, and a list of 2
        // gives 2 cards.
        if (showSize > 3) showSize = 3;
        for (int i = 0; i < showSize; i++) {
            BusLineAllInfo busLineAllInfo = list.get(i);
            BusLineIntroView<BusLineAllInfo.BusNext> view = new BusLineIntroView<>(mContext);
            // Each card pages through its line's BusNext entries, and the creator builds one
            // ViewImageHolder for each page.
            view.setPages(busLineAllInfo.getBusNexts(), new ViewPagerHolderCreator() {
                @Override
                public ViewPagerHolder createViewHolder() {
                    ViewImageHolder holder = new ViewImageHolder();
                    // Each new holder replaces the card's tag, so the tag ends up pointing at the
                    // last holder created.
                    view.setTag(holder);
                    return holder;
                }
            });

            mLayoutBusListIntro.addView(view);
        }
    }


    /**
     * Page holder for one BusNext. createView caches the child views that onBind fills later, so
     * createView must run before onBind.
     */
    public class ViewImageHolder implements ViewPagerHolder<BusLineAllInfo.BusNext> {
        private CardView  mMainCardView;
        private TextView  mTvBusLineName;
        private TextView  mTvBusLineTo;
        private TextView  mTvArriveTime;
        private TextView  mTvArriveStation;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.hik_view_single_bus_info, null);
            mMainCardView = view.findViewById(R.id.main_bus_intro);
            mTvBusLineName = view.findViewById(R.id.tv_bus_line_name);
            mTvBusLineTo = view.findViewById(R.id.tv_bus_line_to);
            mTvArriveTime = view.findViewById(R.id.tv_arrive_time);
            mTvArriveStation = view.findViewById(R.id.tv_arrive_station);
            return view;
        }

        @Override
        public void onBind(Context context, int position, final BusLineAllInfo.BusNext data) {
            // 数据绑定
            if (data == null) return;
            mTvBusLineName.setText(data.getLineName());
            mTvBusLineTo.setText(data.getNextStationName());

            int arriveTime = data.getNextVehicleArriveTime();
            int arriveStation = data.getNextVehicleDistanceStations();

            // A value of zero shows "-" (0 minutes gives "-", 4 gives "4"). The station count
            // follows the same rule.
            mTvArriveTime.setText(arriveTime == 0 ? "-" : "" + arriveTime);
            mTvArriveStation.setText(arriveStation == 0 ? "-" : "" + arriveStation);

            // A fresh listener is set on every bind, so a click always opens the data bound last.
            mMainCardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    busIntro2busInfo(data);
                }
            });
        }
    }

    /**
     * Any earlier detail view is removed first. The new BusLineInfoView starts its own line-info
     * request as soon as it is constructed.
     */
    private void busIntro2busInfo(BusLineAllInfo.BusNext data) {
        // 从实时公交简略信息转换到详情
        mLayoutBusListInfo.removeAllViews();
        BusLineInfoView<BusLineAllInfo.BusNext> lineInfoView = new BusLineInfoView<>(mContext, data);
        mLayoutBusListInfo.addView(lineInfoView);

        mLayoutBusListIntro.setVisibility(GONE);
        mLayoutBusListInfo.setVisibility(VISIBLE);
    }

    /**
     * Returns true when it closed the info pane, meaning back was handled here; false means no
     * details were open.
     */
    public boolean onBackPress() {
        if(mLayoutBusListInfo.getVisibility() == VISIBLE) {
            mLayoutBusListInfo.setVisibility(GONE);
            mLayoutBusListInfo.removeAllViews();

            // With no intro cards (an empty list, or no data set yet), the empty image comes back
            // instead of an empty intro pane.
            if(mLayoutBusListIntro.getChildCount() <= 0) {
                mLayoutBusListIntro.setVisibility(GONE);
                mEmptyView.setVisibility(VISIBLE);
            } else {
                mEmptyView.setVisibility(GONE);
                mLayoutBusListIntro.setVisibility(VISIBLE);
            }
            return true;
        }

        return false;
    }

    /**
     * 获取单个线路下未来站点开往时间
     *
     * @param lineIndexCode   线路编号
     * @param lineDirection   方向编号
     * @param stationIndexCode  站点编号
     * @param minStationNum
     * @param checkCityStation
     */
    private void getBusLinePredictInfo(int lineIndexCode, int lineDirection, int stationIndexCode, int minStationNum, boolean checkCityStation) {
        // Passes every argument on to HttpUtil.getPredictInfo together with the shared
        // empty-callback listener.
        HttpUtil.getPredictInfo(mGetLinePredictListener, mContext, checkCityStation, lineIndexCode, lineDirection, stationIndexCode, minStationNum);
    }

    private void getBusLinePredictInfo(OnCallBackListener callListener, BusStation station) {
        // Shorter overload: takes the codes from the BusStation, passes false for checkCityStation
        // and passes 1 as minStationNum.
        HttpUtil.getPredictInfo(callListener, mContext, false, station.getLineIndexCode(), station.getLineDirection(), station.getStationindexcode(), 1);
    }

    private void refreshIntroData(BusStation station) {
        // A listener made for each call. All three of its callbacks are empty, so the response is
        // dropped.
        OnCallBackListener callListener = new OnCallBackListener<BusPredictInfoRsp>() {
            @Override
            public void onSuccess(BusPredictInfoRsp response) {

            }

            @Override
            public void onFail(String code, String message) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        };
        getBusLinePredictInfo(callListener, station);
    }

}
