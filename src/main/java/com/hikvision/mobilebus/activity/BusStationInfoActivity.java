/*
 * Shows one bus line in one direction as a station list and on an AMap map, with live vehicle
 * markers, per-station arrival details and a favourite toggle. The line id, direction and an
 * optional station name come from the launching intent. initData then sends the first handler
 * message. Each handler tick requests the line path, whose reply clears the map, draws the stops
 * and polyline, and chains a full line info request; that reply draws vehicles, fills the list
 * adapter and re-highlights the picked station. Map marker titles carry a "bus_" or "station_"
 * prefix, which the click handler uses to choose between the vehicle card and a single-station
 * request. The favourite button is selected when the local collection table holds a row for the
 * current city, line id and direction.
 */
package com.hikvision.mobilebus.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.adapter.bus.BusStationInfoAdapter;
import com.hikvision.mobilebus.adapter.bus.GridBusAdapter;
import com.hikvision.mobilebus.greendao.CollectionEntity;
import com.hikvision.mobilebus.greendao.CollectionEntityDao;
import com.hikvision.mobilebus.listener.StationPickListener;
import com.hikvision.mobilebus.network.HttpUtil;
import com.hikvision.mobilebus.network.rsp.BusLineInfo;
import com.hikvision.mobilebus.network.rsp.BusLineInfoRsp;
import com.hikvision.mobilebus.network.rsp.BusLinePath;
import com.hikvision.mobilebus.network.rsp.BusLinePathRsp;
import com.hikvision.mobilebus.network.rsp.CityRsp;
import com.hikvision.mobilebus.utils.GpsChangeUtils;

import hik.business.ga.common.net.OnCallBackListener;
import hik.business.ga.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BusStationInfoActivity extends BaseActivity implements View.OnClickListener, StationPickListener {
    private Context mContext;
    private TextView mTvTitle, mTvStartTime, mTvEndTime;
    private TextView mTvPreviousStation, mTvNextStation;
    private GridView mGridView;
    private CardView mBusInfoCardView;
    private TextView mTvBusNumber, mTvCurrentStation;
    private LinearLayout mLayoutBus, mLayoutStation, mLayoutListInfo;

    private MapView mMapView;
    private AMap mAmap;
    private BusStationInfoAdapter mAdapter;
    private GridBusAdapter mGridBusAdapter;
    private RelativeLayout mLayoutMapInfo, mLayoutStationName;
    private CollectionEntityDao collectDao;
    private RecyclerView mBusStationRecyclerView;

    private ImageView mIvChangeMap;
    private ImageButton mCollectBtn;

    private int mLineId;
    /**
     * Starts at 1, but initData overwrites it with the intent's direction extra, which is 0 when
     * the extra is absent; changeDirection turns 1 into 2 and any other value into 1.
     */
    private int mDirection = 1;
    private String mStationName;
    /**
     * Set by setBusLineData from each full line reply; while true, changeDirection leaves
     * mDirection unchanged.
     */
    private boolean isLoopLine = false;//是否环线 false:否 true:是
    /**
     * Latest full line info reply. It stays null until the first reply arrives, which the collect
     * click checks before use; marker clicks and station picking also read it.
     */
    private BusLineInfo mBusLineInfoData;

    private OnCallBackListener<BusLineInfoRsp> mBusLineCallBackListener;
    private OnCallBackListener<BusLineInfoRsp> mSingleBusLineCallBackListener;
    private OnCallBackListener<BusLinePathRsp> mLinePathCallBackListener;

    /**
     * Passed to every HttpUtil request. It is cleared at the end of initData, but only when a
     * current city exists.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_station);

        mContext = this;
        initStatusBar();
        initView(savedInstanceState);
        initListener();
        initData();
    }

    private void initData() {
        mLineId = getIntent().getIntExtra("lineId", 0);
        mDirection = getIntent().getIntExtra("direction", 0);
        mStationName = getIntent().getStringExtra("stationName");
        // The handler is bound to this thread's looper, so the first tick and its path request run
        // after onCreate returns, then repeat every 10 seconds.
        mHandler.sendEmptyMessage(0);

        CityRsp city = MobileBusApplication.getContext().getCurrentCity();

        // Without a city, collectDao and the favourite state are left unset and isFirst stays
        // true.
        if (city == null) {
            ToastUtil.showToast(mContext, "请选择城市");
            return;
        }

        collectDao = MobileBusApplication.getContext().getCollectDao();
        List<CollectionEntity> collectionEntities = getCollectionEntitiesFromDB(city, collectDao);
        // Any matching row, duplicates included, marks the line as collected.
        boolean isCollected = collectionEntities.size() > 0;
        mCollectBtn.setSelected(isCollected);
        isFirst = false;
    }

    /**
     * 根据线路ID和方向获取线路信息
     */
    private void getBusLineInfo(int lineId, int direction) {
        // The reply goes to mBusLineCallBackListener, which replaces mBusLineInfoData and rebuilds
        // the list and vehicle markers.
        HttpUtil.getLineInfo(mBusLineCallBackListener, this, isFirst, lineId, direction, null);
    }

    private void getBusLineInfo(int lineId, int direction, String stationName) {
        // The same request narrowed to one station. Its reply only fills the station card and
        // leaves mBusLineInfoData untouched.
        HttpUtil.getLineInfo(mSingleBusLineCallBackListener, this, isFirst, lineId, direction, stationName);
    }

    /**
     * 根据线路ID和方向获取站点路线信息
     */
    private void getBusLinePathInfo(int lineId, int direction) {
        // The reply goes to mLinePathCallBackListener, which redraws the map and then chains the
        // full line request.
        HttpUtil.getLinePathInfo(mLinePathCallBackListener, this, isFirst, lineId, direction);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages ends the 10-second polling loop, so no request is scheduled
        // after the map is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mMapView.onDestroy();
    }

    private void setBusLineData(BusLineInfo data) {
        mTvTitle.setText(data.getLineName());
        // Any line type text without 上下行 counts as a loop line.
        isLoopLine = !data.getLineType().contains("上下行");
        mTvStartTime.setText(data.getFirstTime());
        mTvEndTime.setText(data.getLastTime());
    }

    private void onPickStationPosition(String stationName) {
        List<BusLineInfo.LinePoint> linePoints = mBusLineInfoData.getLinePoints();

        // Linear scan: only the first station with an equal name is scrolled to and highlighted;
        // if nothing matches, the list is left as it is.
        for (int i = 0; i < linePoints.size(); i++) {
            if (linePoints.get(i).getStationName().equals(stationName)) {
                mBusStationRecyclerView.scrollToPosition(i);

                mAdapter.setOnPickStation(stationName);
                break;
            }
        }
    }

    private void initListener() {
        mBusLineCallBackListener = new OnCallBackListener<BusLineInfoRsp>() {
            @Override
            public void onSuccess(BusLineInfoRsp data) {
                // Replaced on every poll, so marker clicks always look up vehicles from the most
                // recent reply.
                mBusLineInfoData = data.getData();
                setBusLineData(mBusLineInfoData);

                // 绘制车辆信息
                drawBusInfoOnMap(mBusLineInfoData.getVehicleGpsList());

                mAdapter.setData(mBusLineInfoData);
                // Re-applies the last picked station after each refresh, so the highlight survives
                // the adapter being reset with new data.
                if (!TextUtils.isEmpty(mStationName)) onPickStationPosition(mStationName);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onFail(String retCode, String retDesc) {

            }
        };

        // 单个站点车辆数据
        mSingleBusLineCallBackListener = new OnCallBackListener<BusLineInfoRsp>() {
            @Override
            public void onSuccess(BusLineInfoRsp data) {
                BusLineInfo busLineInfo = data.getData();

                // Fills the card in station mode from this reply only.
                showStationInfoLayout(busLineInfo);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onFail(String retCode, String retDesc) {

            }
        };

        // 获取站点线路信息
        mLinePathCallBackListener = new OnCallBackListener<BusLinePathRsp>() {
            @Override
            public void onSuccess(BusLinePathRsp data) {
                BusLinePath linePath = data.getData();

                // 绘制站点线路
                drawBusLineOnMap(linePath.getStops());

                // Requested only after the path is drawn, because drawBusLineOnMap clears the map
                // and would otherwise wipe vehicle markers drawn earlier.
                getBusLineInfo(mLineId, mDirection);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onFail(String retCode, String retDesc) {

            }
        };
    }

    private void initView(Bundle savedInstanceState) {
        findViewById(R.id.layout_refresh).setOnClickListener(this);
        findViewById(R.id.layout_change_direction).setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setOnClickListener(this);
        mTvStartTime = findViewById(R.id.tv_bus_start_time);
        mTvEndTime = findViewById(R.id.tv_bus_end_time);
        mTvPreviousStation = findViewById(R.id.tv_previous_station);
        mTvNextStation = findViewById(R.id.tv_next_station);
        mGridView = findViewById(R.id.gridview_bus);
        // The grid shows tv_empty whenever its adapter holds no vehicles.
        mGridView.setEmptyView(findViewById(R.id.tv_empty));

        mBusInfoCardView = findViewById(R.id.cardview_bus_info);
        mLayoutBus = findViewById(R.id.layout_bus);
        mLayoutStation = findViewById(R.id.layout_station);
        mLayoutListInfo = findViewById(R.id.layout_list_info);
        mTvBusNumber = findViewById(R.id.tv_bus_number);

        mLayoutMapInfo = findViewById(R.id.layout_map_info);
        mTvCurrentStation = findViewById(R.id.tv_current_station);
        mMapView = findViewById(R.id.mapview);
        mAmap = mMapView.getMap();
        // MapView needs its lifecycle forwarded: onCreate here, then onResume, onPause and onDestroy
        // below.
        mMapView.onCreate(savedInstanceState);
        mLayoutStationName = findViewById(R.id.layout_station_name);
        mBusStationRecyclerView = findViewById(R.id.bus_station_list);
        mAdapter = new BusStationInfoAdapter(mContext, this);
        mBusStationRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mBusStationRecyclerView.setAdapter(mAdapter);
        mIvChangeMap = findViewById(R.id.iv_show_map);
        mIvChangeMap.setVisibility(View.VISIBLE);
        mIvChangeMap.setOnClickListener(this);
        mCollectBtn = findViewById(R.id.detail_collect_btn);
        mCollectBtn.setOnClickListener(this);
        mCollectBtn.setVisibility(View.VISIBLE);

        mAmap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Lifts the tapped marker above overlapping ones; returning false keeps AMap's
                // default marker-click handling.
                marker.setToTop();
                onMapMarkerClick(marker);
                return false;
            }
        });

        mGridBusAdapter = new GridBusAdapter(mContext);
        mGridView.setAdapter(mGridBusAdapter);
    }

    /**
     * 绘制站点线路
     */
    private void drawBusLineOnMap(List<BusLinePath.Stop> stops) {
        // Clearing removes every marker and polyline, vehicle markers included, so the whole map
        // is rebuilt from this stop list.
        mAmap.clear();
        List<LatLng> latLngs = new ArrayList<>();
        ArrayList<MarkerOptions> markerOptions = new ArrayList<>();

        for (int i = 0; i < stops.size(); i++) {
            BusLinePath.Stop stop = stops.get(i);
            LatLng tempLatLng = new LatLng(stop.getLat(), stop.getLng());

            latLngs.add(tempLatLng);

            // Stops with sequence 0 stay on the polyline but get no marker. The list index, not
            // the sequence, picks the start and end icons, so a single-stop list gets the start
            // icon.
            if (stop.getSequence() != 0) {
                if (i == 0) {
                    // Anchor (0.5, 0) places the stop at the icon's top centre, so start and end
                    // icons hang below the point; middle circles use a centred anchor.
                    markerOptions.add(new MarkerOptions()
                            .position(tempLatLng)
                            .anchor(0.5f, 0)
                            .infoWindowEnable(false)
                            .title("station_" + stop.getName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_station_start)));
                } else if (i == stops.size() - 1) {
                    markerOptions.add(new MarkerOptions()
                            .position(tempLatLng)
                            .anchor(0.5f, 0)
                            .infoWindowEnable(false)
                            .title("station_" + stop.getName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_station_end)));
                } else {
                    markerOptions.add(new MarkerOptions()
                            .position(tempLatLng)
                            .anchor(0.5f, 0.5f)
                            .infoWindowEnable(false)
                            .title("station_" + stop.getName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_cicrle)));
                }
            }
        }

        // The true flag asks AMap to move the view to the added markers.
        mAmap.addMarkers(markerOptions, true);
        mAmap.addPolyline(new PolylineOptions()
                .addAll(latLngs).width(25).color(Color.BLACK)
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_mark)));
    }

    /**
     * 绘制车辆信息
     *
     * @param busVehicleGpsList 车辆信息
     */
    private void drawBusInfoOnMap(List<BusLineInfo.BusVehicleGps> busVehicleGpsList) {
        // A null vehicle list leaves the map with only the stops and line.
        if (busVehicleGpsList == null) {
            return;
        }

        for (int i = 0; i < busVehicleGpsList.size(); i++) {
            BusLineInfo.BusVehicleGps busVehicleGps = busVehicleGpsList.get(i);
            // Coordinates arrive as integers scaled by one million; for example, 30274500 becomes
            // 30.2745 degrees before GpsChangeUtils.Gcj02ToGps is applied.
            LatLng latLng = new LatLng(busVehicleGps.getLatitude() / 1000000D, busVehicleGps.getLongitude() / 1000000D);
            LatLng gpsPoint = GpsChangeUtils.Gcj02ToGps(latLng);

            mAmap.addMarker(new MarkerOptions()
                    .position(gpsPoint)
                    .anchor(0.5f, 0.5f)
                    .infoWindowEnable(false)
                    .title("bus_" + busVehicleGps.getDeviceIndexCode())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_location)));
        }
    }

    private void onMapMarkerClick(Marker marker) {
        String title = marker.getTitle();

        // Markers without a title are ignored.
        if (TextUtils.isEmpty(title)) return;

        if (title.contains("bus_")) {
            // Removes the prefix to recover the device index code (for example, bus_A12 gives
            // A12), then finds that vehicle in the latest line data; if none matches, nothing is
            // shown.
            String deviceID = title.replace("bus_", "");

            for (BusLineInfo.BusVehicleGps busVehicleGps : mBusLineInfoData.getVehicleGpsList()) {
                if (busVehicleGps.getDeviceIndexCode().equals(deviceID)) {
                    showBusInfoLayout(busVehicleGps);
                    break;
                }
            }
        } else if (title.contains("station_")) {
            // The station name is recovered the same way. The card appears only when the
            // single-station reply arrives, while the name layout shows at once.
            String stationName = title.replace("station_", "");

            // 显示站点信息界面
            mLayoutStationName.setVisibility(View.VISIBLE);
            getBusLineInfo(mLineId, mDirection, stationName);
        }
    }

    /**
     * Card in vehicle mode: the station section is hidden and only the licence plate is filled.
     */
    private void showBusInfoLayout(BusLineInfo.BusVehicleGps busVehicleGps) {
        mBusInfoCardView.setVisibility(View.VISIBLE);
        mLayoutStation.setVisibility(View.GONE);
        mLayoutBus.setVisibility(View.VISIBLE);

        mTvBusNumber.setText(busVehicleGps.getLicensePlate());
    }

    /**
     * Card in station mode: the arrivals grid and the current station name come from the
     * single-station reply.
     */
    private void showStationInfoLayout(BusLineInfo busLineInfo) {
        mBusInfoCardView.setVisibility(View.VISIBLE);
        mLayoutStation.setVisibility(View.VISIBLE);
        mLayoutBus.setVisibility(View.GONE);
        mGridBusAdapter.setData(busLineInfo.getVehicleArriveInfos());
        mTvCurrentStation.setText(busLineInfo.getCurrentStationName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                finish();
                break;
            // Clears the map and asks for both line info and path; the path reply then requests
            // line info once more after redrawing.
            case R.id.layout_refresh:
                mAmap.clear();
                getBusLineInfo(mLineId, mDirection);
                getBusLinePathInfo(mLineId, mDirection);
                break;
            // Hides the card and flips the direction; changeDirection also resyncs the favourite
            // button. Both requests are then reloaded for the new direction.
            case R.id.layout_change_direction:
                mBusInfoCardView.setVisibility(View.GONE);
                mAmap.clear();
                changeDirection();
                getBusLineInfo(mLineId, mDirection);
                getBusLinePathInfo(mLineId, mDirection);
                break;
            case R.id.detail_collect_btn:
                CityRsp cityRsp = MobileBusApplication.getContext().getCurrentCity();

                if (cityRsp == null) {
                    ToastUtil.showToast(mContext, "请选择城市");
                    break;
                }
                // Nothing to collect until a line info reply has arrived.
                if (mBusLineInfoData == null) {
                    break;
                }

                List<BusLineInfo.LinePoint> linePoints = mBusLineInfoData.getLinePoints();
                // The toast and the saved row both name the last line point as the destination.
                String endStation = linePoints.get(linePoints.size() - 1).getStationName();
                // The button's selected state, which was set from the database, decides whether to
                // remove or add.
                boolean isCollected = view.isSelected();

                if (isCollected) {// 已收藏，执行取消
                    // Deletes every row for this city, line and direction, so any duplicates are
                    // removed together.
                    List<CollectionEntity> collectionEntities = getCollectionEntitiesFromDB(cityRsp, collectDao);
                    collectDao.deleteInTx(collectionEntities);
                    ToastUtil.showToast(BusStationInfoActivity.this, "取消收藏成功");
                } else {// 未收藏，执行收藏
                    StringBuilder sb = new StringBuilder();
                    sb.append("收藏路线成功：");
                    sb.append(mBusLineInfoData.getLineName()).append(" ");
                    sb.append("发往").append(endStation);
                    ToastUtil.showToast(BusStationInfoActivity.this, sb.toString());

                    CollectionEntity entity = new CollectionEntity();
                    // With a null id, greenDAO's save inserts a new row instead of updating one.
                    entity.setId(null);
                    entity.setCityCode(cityRsp.getCityCode());
                    entity.setCityName(cityRsp.getCityName());
                    entity.setLineId(mLineId);
                    entity.setDirection(mDirection);
                    entity.setLineName(mBusLineInfoData.getLineName());
                    entity.setEndStation(endStation);
                    entity.setStartTime(mBusLineInfoData.getFirstTime());
                    entity.setEndTime(mBusLineInfoData.getLastTime());
                    // 添加到数据库
                    collectDao.save(entity);
                }

                // Flipped without re-querying; updateCollectionBtnStateWithQuery resyncs it from
                // the database after each direction change.
                mCollectBtn.setSelected(!isCollected);
                break;
            case R.id.iv_show_map:
                // Switches from the list panel to the map panel; iv_map_back does the reverse.
                mBusInfoCardView.setVisibility(View.GONE);
                mLayoutMapInfo.setVisibility(View.VISIBLE);
                mLayoutListInfo.setVisibility(View.GONE);

                break;
            case R.id.iv_map_refresh:
                mAmap.clear();
                getBusLineInfo(mLineId, mDirection);
                getBusLinePathInfo(mLineId, mDirection);
                break;
            case R.id.iv_map_change_direction:
                mAmap.clear();
                mBusInfoCardView.setVisibility(View.GONE);
                changeDirection();
                getBusLineInfo(mLineId, mDirection);
                getBusLinePathInfo(mLineId, mDirection);

                break;
            case R.id.iv_map_back:
                mBusInfoCardView.setVisibility(View.GONE);

                mLayoutMapInfo.setVisibility(View.GONE);
                mLayoutListInfo.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * For non-loop lines, 1 becomes 2 and any other value, including 0 from a missing intent
     * extra, becomes 1; loop lines keep their direction. In either case the favourite state is
     * re-read, because rows are keyed by direction.
     */
    private void changeDirection() {
        if (!isLoopLine) {
            if (mDirection == 1) {
                mDirection = 2;
            } else {
                mDirection = 1;
            }
        }

        updateCollectionBtnStateWithQuery();
    }

    // 切换方向后需要重新查询本地数据库，更新按钮状态
    private void updateCollectionBtnStateWithQuery() {
        CityRsp currentCity = MobileBusApplication.getContext().getCurrentCity();

        // With no current city, the button keeps its previous state.
        if (currentCity == null) {
            return;
        }

        List<CollectionEntity> entities = getCollectionEntitiesFromDB(currentCity, collectDao);
        boolean isCollected = entities.size() > 0;
        mCollectBtn.setSelected(isCollected);
    }

    @Override
    public void onPickStationName(String stationName) {
        if (TextUtils.isEmpty(stationName)) {
            return;
        }

        // Stored so that each later full line reply scrolls to and highlights this station again.
        mStationName = stationName;

        // 显示站点信息界面
        mLayoutStationName.setVisibility(View.VISIBLE);
        getBusLineInfo(mLineId, mDirection, mStationName);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the info card; the next one leaves the activity.
        if (mBusInfoCardView.getVisibility() == View.VISIBLE) {
            mBusInfoCardView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    // 每10秒刷新一次站点线路信息
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Clearing pending messages first leaves at most one scheduled tick, even if a message
            // is sent while a delayed one is still queued.
            mHandler.removeCallbacksAndMessages(null);
            getBusLinePathInfo(mLineId, mDirection);
            mHandler.sendEmptyMessageDelayed(0, 10 * 1000);
        }
    };

    private List<CollectionEntity> getCollectionEntitiesFromDB(CityRsp city, CollectionEntityDao collectDao) {
        // Filters by city code, line id and the current mDirection, with the latter two compared
        // as strings; an empty result means the line is not collected.
        return collectDao
                .queryBuilder()
                .where(CollectionEntityDao.Properties.CityCode.eq(city.getCityCode()))
                .where(CollectionEntityDao.Properties.LineId.eq(String.valueOf(mLineId)))
                .where(CollectionEntityDao.Properties.Direction.eq(String.valueOf(mDirection)))
                .list();
    }
}
