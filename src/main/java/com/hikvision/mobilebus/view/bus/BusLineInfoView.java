/*
 * Shows one bus line's name and next station, a list of vehicle arrival times and a collect
 * toggle, all for the BusNext item passed in at construction. The constructor inflates the layout,
 * caches the child views, builds the network callback, fills in the header text and then requests
 * the line details at once. On success the callback passes the arrival entries to the list
 * adapter. The collect button's selected state mirrors whether a CollectionEntity exists for the
 * current city, line id and direction, and each click adds or deletes rows to keep the two in
 * step. Tapping the header area or any list row opens BusStationInfoActivity for this line's
 * station.
 */
package com.hikvision.mobilebus.view.bus;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.activity.BusStationInfoActivity;
import com.hikvision.mobilebus.adapter.bus.BusTimeAdapter;
import com.hikvision.mobilebus.greendao.CollectionEntity;
import com.hikvision.mobilebus.greendao.CollectionEntityDao;
import com.hikvision.mobilebus.network.HttpUtil;
import com.hikvision.mobilebus.network.rsp.BusLineAllInfo;
import com.hikvision.mobilebus.network.rsp.BusLineInfoRsp;
import com.hikvision.mobilebus.network.rsp.CityRsp;

import hik.business.ga.common.net.OnCallBackListener;
import hik.business.ga.common.utils.ToastUtil;

import java.util.List;

/**
 * 实时公交单条公交线路详情
 */

public class BusLineInfoView<T> extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private BusLineAllInfo.BusNext       mData;
    private Context                      mContext;
    private TextView                     mTvBusName;
    private TextView                     mTvBusStation;
    private BusTimeAdapter               mAdapter;
    private ListView                     mLvBusTime;
    private ImageButton                  mCollectBtn;
    /**
     * Handed to HttpUtil.getLineInfo. Its success path writes into mAdapter, so it relies on
     * initView having created the adapter first.
     */
    private OnCallBackListener           mSingleBusLineCallBackListener;

    public BusLineInfoView(Context context, BusLineAllInfo.BusNext next) {
        super(context);
        mContext = context;
        mData = next;
        // Inflating with this as the root must come first, because initView looks up the children
        // it adds.
        LayoutInflater.from(context).inflate(R.layout.hik_view_single_busline_info, this);
        initView();
        initListener();
        initData();
        // Runs last, after initListener; called any earlier, it would pass a null listener with
        // the request.
        getBusLineInfo(mData.getLineID(), mData.getDirection(), mData.getStationName());
    }

    private void initListener() {
        mSingleBusLineCallBackListener = new OnCallBackListener<BusLineInfoRsp>() {
            @Override
            public void onSuccess(BusLineInfoRsp response) {
                // Replaces the list contents with the vehicle arrival entries from the response.
                // onFail and onError leave whatever the list already shows.
                mAdapter.setData(response.getData().getVehicleArriveInfos());
            }

            @Override
            public void onFail(String code, String message) {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        };
    }

    private void initData() {
        // 设置公交名
        mTvBusName.setText(mData.getLineName());
        // 设置即将到达站
        mTvBusStation.setText(mData.getNextStationName());
    }

    private void initView() {
        mTvBusName = findViewById(R.id.tv_bus_line_name);
        mTvBusStation = findViewById(R.id.tv_bus_next_station);
        mLvBusTime = findViewById(R.id.lv_bus_time);
        mAdapter = new BusTimeAdapter(mContext);
        mLvBusTime.setAdapter(mAdapter);
        // ListView shows iv_empty in place of the list while the adapter reports no items, which
        // includes the time before the first response arrives.
        mLvBusTime.setEmptyView(findViewById(R.id.iv_empty));
        mLvBusTime.setOnItemClickListener(this);
        findViewById(R.id.iv_bus_more).setOnClickListener(this);
        findViewById(R.id.layout_info).setOnClickListener(this);
        findViewById(R.id.refresh_single_line_info).setOnClickListener(this);
        mCollectBtn = findViewById(R.id.line_info_collect_btn);
        mCollectBtn.setOnClickListener(this);

        // Without a selected city the collected state cannot be looked up. The method shows a
        // toast and returns early, the button stays unselected, and the click listeners above are
        // already attached.
        CityRsp currentCity = MobileBusApplication.getContext().getCurrentCity();
        if (currentCity == null) {
            ToastUtil.showToast(mContext, "请选择城市");
            return;
        }
        CollectionEntityDao collectDao = MobileBusApplication.getContext().getCollectDao();
        // The chained where clauses are combined with AND, so a row matches only when the city
        // code, line id and direction all agree. Any match marks the line as collected.
        List<CollectionEntity> list = collectDao.queryBuilder()
                .where(CollectionEntityDao.Properties.CityCode.eq(currentCity.getCityCode()))
                .where(CollectionEntityDao.Properties.LineId.eq(mData.getLineID()))
                .where(CollectionEntityDao.Properties.Direction.eq(mData.getDirection())).list();
        mCollectBtn.setSelected(list.size() > 0);
    }

    /**
     * 获取单条公交线路详情
     *
     * @param lineId
     * @param direction
     * @param stationName
     */
    private void getBusLineInfo(int lineId, int direction, String stationName) {
        HttpUtil.getLineInfo(mSingleBusLineCallBackListener, mContext, true, lineId, direction, stationName);
    }

    @Override
    public void onClick(View view) {
        int lineID = mData.getLineID();
        int direction = mData.getDirection();
        // Dispatches on the id of the clicked child. Only the info area and the collect button do
        // real work; the "more" and refresh buttons only show a toast.
        switch (view.getId()) {
            case R.id.iv_bus_more:
                ToastUtil.showToast(mContext, "点击更多...");
                break;
            case R.id.layout_info:
                // 跳转到实时公交站点详情
                Intent intent = new Intent();
                intent.putExtra("lineId", lineID);
                intent.putExtra("direction", direction);
                intent.putExtra("stationName", mData.getStationName());
                intent.setClass(mContext, BusStationInfoActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.line_info_collect_btn:
                CityRsp currentCity = MobileBusApplication.getContext().getCurrentCity();
                // The same city check as in initView: without a city, nothing in the database is
                // changed.
                if (currentCity == null) {
                    ToastUtil.showToast(mContext, "请选择城市");
                    return;
                }
                CollectionEntityDao collectDao = MobileBusApplication.getContext().getCollectDao();
                // The button's selected flag stands for the current collected state, so it must
                // stay in step with the database; the toggle at the end of this branch keeps it
                // that way.
                boolean isCollected = view.isSelected();
                if (isCollected) {
                    // 将当前线路取消收藏
                    List<CollectionEntity> delList = collectDao.queryBuilder()
                            .where(CollectionEntityDao.Properties.CityCode.eq(currentCity.getCityCode()))
                            .where(CollectionEntityDao.Properties.LineId.eq(mData.getLineID()))
                            .where(CollectionEntityDao.Properties.Direction.eq(mData.getDirection())).list();
                    // Deletes every matching row in one transaction, so duplicate rows for the
                    // same city, line and direction all go together.
                    collectDao.deleteInTx(delList);
                    ToastUtil.showToast(mContext, "取消收藏路线id=" + lineID + " 方向=" + direction);
                } else {
                    // 将当前线路添加到收藏
                    ToastUtil.showToast(mContext, "收藏路线id=" + lineID + " 方向=" + direction);
                    CollectionEntity collectionEntity = new CollectionEntity();
                    // A null id makes the DAO's save insert a new row with a generated key instead
                    // of updating an existing one.
                    collectionEntity.setId(null);
                    collectionEntity.setCityCode(currentCity.getCityCode());
                    collectionEntity.setCityName(currentCity.getCityName());
                    collectionEntity.setLineId(lineID);
                    collectionEntity.setDirection(direction);

                    collectDao.save(collectionEntity);
                }
                // Flips the button only after the database write. For example, a selected button
                // becomes unselected once its rows are deleted.
                mCollectBtn.setSelected(!isCollected);
                break;
            case R.id.refresh_single_line_info:
                ToastUtil.showToast(mContext, "点击了刷新");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Ignores the tapped position. Every row opens the same station page, with the same three
        // extras as a click on layout_info.
        Intent intent = new Intent();
        intent.putExtra("lineId", mData.getLineID());
        intent.putExtra("direction", mData.getDirection());
        intent.putExtra("stationName", mData.getStationName());
        intent.setClass(mContext, BusStationInfoActivity.class);
        mContext.startActivity(intent);
    }
}
