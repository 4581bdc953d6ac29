/*
 * A LinearLayout that plans bus routes through the AMap route search service and lists the
 * results. Construction inflates the layout, creates the search object with this view as its
 * listener, and binds a bus result adapter to the list. A caller runs searchRouteWay, and the
 * service later calls onBusRouteSearched, which hands a non-empty result to the adapter. Drive,
 * ride and walk results are ignored.
 */
package com.hikvision.mobilebus.view.guide;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.adapter.guide.BusResultListAdapter;

public class RouteWayView extends LinearLayout implements RouteSearch.OnRouteSearchListener {

    /**
     * Created once in initView; every query from searchRouteWay goes through this one instance,
     * whose listener is this view.
     */
    private RouteSearch routeSearch;

    private Context mContext;

    // 线路列表的view适配器
    private BusResultListAdapter mAdapter;

    public RouteWayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.hik_view_guide_way, this);
        // Must run after inflate, because initView looks up the list view by id inside the
        // inflated layout.
        initView();
    }

    private void initView() {
        // 初始化routeSearch 对象
        routeSearch = new RouteSearch(mContext);
        // Registered before any query can be sent, so every bus result reaches onBusRouteSearched.
        routeSearch.setRouteSearchListener(this);
        mAdapter = new BusResultListAdapter(mContext);
        ((ListView) findViewById(R.id.lv_routebus)).setAdapter(mAdapter);
    }

    /**
     * ***** 公交路线查询 *******
     *
     * @param fromAndTo       起点和终点
     * @param defaultRouteWay 公交路线查询模式
     * @param city            城市
     * @param nightFlag       是否计算夜班车
     */
    public void searchRouteWay(RouteSearch.FromAndTo fromAndTo, int defaultRouteWay, String city,
                               int nightFlag) {
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, defaultRouteWay,
                city, nightFlag);
        // Returns at once; the result comes back later through onBusRouteSearched, not as a return
        // value.
        routeSearch.calculateBusRouteAsyn(query);// 异步查询公交路线规划
    }

    /**
     * 根据条件查询到公交路线后的回调方法
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // Only code 1000 is handled; any other code is dropped silently and the adapter keeps
        // whatever data it showed before.
        if (rCode == 1000) {
            // A null result, a null path list or an empty path list also leaves the list unchanged
            // instead of clearing it.
            if (result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
                mAdapter.setBusWayData(result);
            }
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // ignore
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
        // ignore
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // ignore
    }
}
