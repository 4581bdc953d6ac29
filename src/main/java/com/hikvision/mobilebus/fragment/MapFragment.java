/*
 * Runs the bus map screen. The embedded map control view reports location changes, and each change
 * triggers a nearby-station lookup. EventBus messages drive station picks, route mode, city choice
 * and arrival alerts. Choosing a city writes the static server address and near distance, sets the
 * application's current city, recenters the map and queries nearby stations. Picking a station on
 * the map starts a handler loop that fetches all line info for that station and fills the sliding
 * list panel, anchoring the panel after the first result. onCreateView registers EventBus and the
 * notification channels; onDestroy unregisters EventBus and empties the handler queue.
 */
package com.hikvision.mobilebus.fragment;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.activity.AlarmActivity;
import com.hikvision.mobilebus.activity.AllBusLineActivity;
import com.hikvision.mobilebus.activity.CollectLineListActivity;
import com.hikvision.mobilebus.activity.SearchActivity;
import com.hikvision.mobilebus.adapter.bus.CitySettingListAdapter;
import com.hikvision.mobilebus.base.Constant;
import com.hikvision.mobilebus.listener.LocationListener;
import com.hikvision.mobilebus.model.BusLineMerge;
import com.hikvision.mobilebus.model.MessageEvent;
import com.hikvision.mobilebus.network.HttpUtil;
import com.hikvision.mobilebus.network.rsp.BusLineAllInfoRsp;
import com.hikvision.mobilebus.network.rsp.BusStation;
import com.hikvision.mobilebus.network.rsp.BusStationRsp;
import com.hikvision.mobilebus.network.rsp.CityRsp;
import com.hikvision.mobilebus.utils.GpsChangeUtils;
import com.hikvision.mobilebus.view.MapControlView;
import com.hikvision.mobilebus.view.bus.BusListPanelView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.net.OnCallBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as its own location listener, view click listener and city grid item
 * listener.
 */
public class MapFragment extends BaseFragment implements View.OnClickListener,
        LocationListener, AdapterView.OnItemClickListener {
    /**
     * Bundle key under which newInstance stores the caller's string.
     */
    private final static String ARG_PARAM = "hik_params";
    /**
     * Handler message codes. WHAT_GET_LINE_INFO drives the periodic line fetch for the picked
     * station, and WHAT_UPDATE_SLIDING_VIEW follows each successful fetch to adjust the panel.
     */
    private static final int WHAT_GET_LINE_INFO = 0x01;
    private static final int WHAT_UPDATE_SLIDING_VIEW = 0x04;

    private MapControlView mMapControlView;

    private OnCallBackListener mGetBusStationByLineListener;
    private OnCallBackListener mGetLineInfoByStationNameListener;
    private OnCallBackListener mGetLineAllInfoByStationNameListener;
    private ImageButton mCollectBtn;
    /**
     * Holds one BusLineMerge per distinct line name from station-name lookups; mergeBusLine only
     * appends to it.
     */
    private List<BusLineMerge> mBusMergeList = new ArrayList<>();
    private TextView mTvAllBusLine;
    private BusListPanelView mLayoutBusListView;
    private ImageView mIvRouteBack;
    private TextView mTvCurrentCity;
    private GridView mGdCitySetting;
    private TextView mTvCurrentStationName;
    /**
     * Name of the station last picked on the map (event 0). The refresh loop queries it, and the
     * all-lines screen receives it as the busstation extra.
     */
    private String mCurrentBusStation;
    private RelativeLayout mLayoutMainTop;
    private SlidingUpPanelLayout mLayoutSlidingUpPanel;
    private CitySettingListAdapter citySettingListAdapter;
    /**
     * True while the map shows a route, and after event 2. While it is set, onLocationChange
     * ignores fixes whenever the current city is the located city.
     */
    private boolean isMapRouteModel = false;
    /**
     * 是否来源地图定点查询
     */
    private boolean mapMarkClick = false;

    /**
     * Builds the dialog items from the adapter's cities in the same order, so each item name
     * matches a CityRsp in that list.
     */
    private void showCityDialog() {
        List<CityRsp> list = citySettingListAdapter.getData();
        String[] array = new String[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i).getCityName();
        }
        showList(list, array);
    }

    /**
     * An empty or null msg selects the could-not-locate prompt; any other msg selects the
     * city-has-no-data prompt. A choice is matched back to its CityRsp by name and posted as event
     * 1, so the selection returns through onEvent to setCitySelect. If two cities share a name,
     * the first one wins. The dialog cannot be cancelled, so the user must pick.
     */
    private void showList(String msg, final List<CityRsp> list, final String[] items) {
        String prompt = "无法定位到您的城市，请在以下列表中选择";
        if (!TextUtils.isEmpty(msg)) {
            prompt = "您所在的城市暂未开通数据，请在以下列表中选择";
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(prompt)
                .setCancelable(false)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (CityRsp r : list) {
                            if (items[which].equals(r.getCityName())) {
                                String code = r.getCityCode();
                                MobileBusApplication.getContext().getCityByCode(code);
                                EventBus.getDefault().post(new MessageEvent(1, r));
                                break;
                            }
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Same selection path as the titled overload, with an empty title; the city label tap uses
     * this one.
     */
    private void showList(final List<CityRsp> list, final String[] items) {
        new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setCancelable(false)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (CityRsp r : list) {
                            if (items[which].equals(r.getCityName())) {
                                String code = r.getCityCode();
                                MobileBusApplication.getContext().getCityByCode(code);
                                EventBus.getDefault().post(new MessageEvent(1, r));
                                break;
                            }
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Shows the upgrade dialog only when the application reports an update and supplies download
     * settings; a null setting skips it without notice. Both city-selection methods call this
     * last.
     */
    private void updateNewVersion() {
        if (MobileBusApplication.getContext().updateVersion()) {
            final CityRsp.CitySetting data = MobileBusApplication.getContext().getDownloadURL();
            if (data == null) {
                return;
            }
            showNewVersionDialog(data);
        }
    }

    /**
     * Upgrade passes getValueS() to openUrl as a URL; cancel only dismisses. Back presses and
     * outside taps cannot close the dialog.
     */
    private void showNewVersionDialog(final CityRsp.CitySetting data) {
        new AlertDialog.Builder(getActivity())
                .setTitle("发现新版本")
                .setCancelable(false)
                .setMessage(data.getDescription())
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(data.getValueS());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Hands the parsed URL to whatever activity handles ACTION_VIEW for it.
     */
    public void openUrl(String url) {
        Intent i = new Intent();
        Uri content_url = Uri.parse(url);
        i.setData(content_url);
        i.setAction(Intent.ACTION_VIEW);
        startActivity(i);
    }

    /**
     * Route mode swaps the top search bar and the collect button for the back arrow. The city grid
     * is hidden in both modes. The back arrow calls closeRouteMarker before leaving route mode,
     * because this method does not touch the map markers.
     */
    private void setRouteModel(boolean isRouteModel) {
        isMapRouteModel = isRouteModel;
        if (isRouteModel) {
            mIvRouteBack.setVisibility(View.VISIBLE);
            mLayoutMainTop.setVisibility(View.GONE);
            mGdCitySetting.setVisibility(View.GONE);
            mCollectBtn.setVisibility(View.GONE);
        } else {
            mIvRouteBack.setVisibility(View.GONE);
            mLayoutMainTop.setVisibility(View.VISIBLE);
            mGdCitySetting.setVisibility(View.GONE);
            mCollectBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Standard fragment factory: the argument travels in the arguments Bundle so it survives
     * fragment re-creation.
     */
    public static MapFragment newInstance(String param) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM);
        }
    }

    /**
     * Forwards state to the map view, which receives the same bundle again through mapCreate in
     * onCreateView.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapControlView.mapOnSaveInstanceState(outState);
    }

    /**
     * Order matters here. The map view must be found before initView, which hands it the city
     * label. initListener must create the callback fields before any request method runs, since
     * those methods pass the fields as they are at call time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hik_fragment_map, container, false);
        // Registered here and unregistered in onDestroy. Events can arrive while the view is gone,
        // until onDestroy runs; a view created again finds the fragment registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mMapControlView = view.findViewById(R.id.layout_mapview);
        mMapControlView.mapCreate(savedInstanceState);
        mMapControlView.setLocationListener(this);
        initView(view);
        initListener();
        initData();
        // Runs on every view creation. Creating a channel with an existing id does not change the
        // importance the user has set for it.
        registerNotification();

        return view;
    }


    /**
     * The adapter's list becomes the single source for the city dialog, event 2 and grid taps,
     * which all index into it.
     */
    private void initData() {
        citySettingListAdapter = new CitySettingListAdapter(getActivity());
        mGdCitySetting.setAdapter(citySettingListAdapter);
        mGdCitySetting.setOnItemClickListener(this);
        citySettingListAdapter.setData(MobileBusApplication.getContext().getCityData());
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapControlView.mapOnResume();
    }


    /**
     * Emptying the handler stops the 30-second refresh loop, which would otherwise keep sending
     * requests after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mMapControlView.mapOnDestroy();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Dispatches on event.what. 0 is a station picked on the map and starts the line refresh after
     * 200 ms. 100 enters route mode and queries stations near the LatLng in obj, after converting
     * it to GCJ-02. 2 offers a city choice. 3 and 1 apply the CityRsp in obj, with or without the
     * map's located position. 200 raises an arrival alert for the station named in the message.
     * Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.what) {
            case 0:
                mLayoutSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                mTvAllBusLine.setVisibility(View.VISIBLE);
                mCurrentBusStation = event.getMessage();
                mTvCurrentStationName.setText(mCurrentBusStation);
                // The first WHAT_UPDATE_SLIDING_VIEW after the fetch consumes both flags: the
                // panel anchors once, and later refreshes pass mapMarkClick as false.
                mapMarkClick = true;
                isShowPanelFirst = true;
                // Handling WHAT_GET_LINE_INFO first clears the queue, so rapid picks end up with a
                // single loop for the latest station.
                mHandler.sendEmptyMessageDelayed(WHAT_GET_LINE_INFO, 200);
                break;
            case 100:
                setRouteModel(true);
                LatLng location = (LatLng) event.getObj();
                getBusLineByGPS(GpsChangeUtils.GpsToGcj02(new LatLng(location.latitude, location.longitude)));
                break;
            case 2:
                List<CityRsp> list = citySettingListAdapter.getData();
                // With exactly one city it is selected directly and no dialog is shown. Otherwise
                // the user picks from the list. Without city data there is nothing to offer.
                if (list != null && list.size() != 1) {
                    String[] array = new String[list.size()];
                    for (int i = 0; i < array.length; i++) {
                        array[i] = list.get(i).getCityName();
                    }
                    showList(event.getMessage(), list, array);
                } else if (list != null) {
                    setCitySelect(list.get(0));
                }
                // Set on every path through this case, which makes onLocationChange skip fixes
                // while the current city is the located one.
                isMapRouteModel = true;
                break;
            case 3:
                setCitySelectWithCurrent((CityRsp) event.getObj());
                break;
            case 1:
                setCitySelect((CityRsp) event.getObj());
                break;
            case 200:
                sendSubscribeMsg(event.getMessage());
                break;
        }

    }

    /**
     * Creates the callbacks shared by the request methods below. The near-station callback sets
     * the map's stations on success. On failure it clears them, asks the user to choose a station
     * and hides the all-lines link; errors are only printed. The station-name callback feeds
     * mergeBusLine. The all-info callback fills the list panel and schedules the panel update 100
     * ms later. Failures of the last two leave the screen as it was.
     */
    private void initListener() {
        mGetBusStationByLineListener = new OnCallBackListener<BusStationRsp>() {
            @Override
            public void onSuccess(BusStationRsp rsp) {
                mMapControlView.setNearStation(rsp.getStationinfo());
            }

            @Override
            public void onFail(String responseCode, String msg) {
                mMapControlView.setNearStation(null);
                mTvCurrentStationName.setText("请选择站点，长按地图切换定位");
                mTvAllBusLine.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        };
        mGetLineInfoByStationNameListener = new OnCallBackListener<BusStationRsp>() {

            @Override
            public void onSuccess(BusStationRsp rsp) {
                mergeBusLine(rsp.getData());
            }

            @Override
            public void onFail(String responseCode, String msg) {
            }

            @Override
            public void onError(Throwable e) {
            }
        };

        mGetLineAllInfoByStationNameListener = new OnCallBackListener<BusLineAllInfoRsp>() {
            @Override
            public void onSuccess(BusLineAllInfoRsp rsp) {
                // mapMarkClick is true only for the first result after a map pick, because the
                // WHAT_UPDATE_SLIDING_VIEW that follows resets it.
                mLayoutBusListView.setBusListData(rsp.getData(), mapMarkClick);
                mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_SLIDING_VIEW, 100);
            }

            @Override
            public void onFail(String responseCode, String msg) {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
    }

    private void mergeBusLine(List<BusStation> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        Map<String, List<BusStation>> map = new HashMap<>();
        for (BusStation station : data) {
            if (map.containsKey(station.getLineName())) {
                map.get(station.getLineName()).add(station);
            } else {
                List<BusStation> temp = new ArrayList<>();
                temp.add(station);
                map.put(station.getLineName(), temp);
            }
        }
        Set<String> keys = map.keySet();
        for (String key : keys) {
            BusLineMerge merge = new BusLineMerge();
            merge.setBusStations(map.get(key));
            mBusMergeList.add(merge);
        }
    }

    /**
     * Needs mMapControlView already bound, because the map view receives the city label here. The
     * transparent fade color keeps the map unshaded behind an expanded panel.
     */
    private void initView(View view) {
        mIvRouteBack = view.findViewById(R.id.iv_route_back);
        mLayoutMainTop = view.findViewById(R.id.rl_top_layout);
        view.findViewById(R.id.tv_search).setOnClickListener(this);


        mCollectBtn = view.findViewById(R.id.main_collect_btn);

        mGdCitySetting = view.findViewById(R.id.gridview_city_setting);
        mTvCurrentStationName = view.findViewById(R.id.tv_station_current);
        mTvAllBusLine = view.findViewById(R.id.tv_all_bus_line);
        mLayoutSlidingUpPanel = view.findViewById(R.id.sliding_layout);
        mLayoutSlidingUpPanel.setCoveredFadeColor(Color.TRANSPARENT);
        mTvCurrentCity = view.findViewById(R.id.tv_city_setting);
        mMapControlView.setCurrentCityView(mTvCurrentCity);
        mLayoutBusListView = view.findViewById(R.id.layout_busview);
        mTvAllBusLine.setOnClickListener(this);
        mTvCurrentCity.setOnClickListener(this);
        mIvRouteBack.setOnClickListener(this);
        mCollectBtn.setOnClickListener(this);
    }

    /**
     * The all-lines link passes mCurrentBusStation, which stays null until the first map pick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                startActivity(new Intent(getContext(), SearchActivity.class)); // 进入搜索列表
                break;
            case R.id.main_collect_btn:
                startActivity(new Intent(getContext(), CollectLineListActivity.class)); // 进入收藏列表
                break;
            case R.id.tv_all_bus_line:
                Intent intent = new Intent();
                intent.setClass(getContext(), AllBusLineActivity.class);
                intent.putExtra("busstation", mCurrentBusStation);
                startActivity(intent);
                break;
            case R.id.iv_route_back:
                mMapControlView.closeRouteMarker();
                setRouteModel(false);
                break;
            case R.id.tv_city_setting:
                // The dialog opens unless isDisableCitySelect() returns true.
                if (MobileBusApplication.getContext().isDisableCitySelect()) {
                    return;
                }
                showCityDialog();

                break;
            default:
                break;
        }
    }

    private void showOrHideCitySetting(boolean isVisible) {
        mGdCitySetting.setVisibility(isVisible?View.VISIBLE:View.GONE);
    }

    private void gotoCollectList() {
    }

    /**
     * Both overloads send the same near-station request with the coordinates as given. In this
     * class, only onLocationChange and event 100 convert from GPS to GCJ-02 first.
     */
    public void getBusLineByGPS(double lat, double lng) {
        HttpUtil.getNearBusStationLineByGPS(mGetBusStationByLineListener, getActivity(), false, lat, lng);
    }

    public void getBusLineByGPS(LatLng latLng) {
        HttpUtil.getNearBusStationLineByGPS(mGetBusStationByLineListener, getActivity(), false,
                latLng.latitude, latLng.longitude);
    }

    /**
     * The response reaches mergeBusLine through mGetLineInfoByStationNameListener.
     */
    public void getLineInfoByStationName(String station) {
        HttpUtil.getLineInfoByStationName(mGetLineInfoByStationNameListener, getActivity(), true, station);
    }

    /**
     * The handler loop calls this with mCurrentBusStation every 30 seconds; the response fills the
     * list panel.
     */
    public void getBusLineAllInfo(String station) {
        HttpUtil.getBusLineAllInfo(mGetLineAllInfoByStationNameListener, getActivity(), false, station);
    }

    /**
     * Delegates back handling to the list panel and returns the panel's result unchanged.
     */
    public boolean onBackPressed() {
        return mLayoutBusListView.onBackPress();
    }

    /**
     * Each fix is converted from GPS to GCJ-02 before the near-station query. Fixes are skipped
     * when isMapRouteModel is set and the current city is the located city.
     */
    @Override
    public void onLocationChange(Location location) {
        if (isMapRouteModel && MobileBusApplication.getContext().isCurrentLocationCity()) {
            return;
        }
        getBusLineByGPS(GpsChangeUtils.GpsToGcj02(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    @Override
    public void onCityChange(CityRsp cityRsp) {

    }

    /**
     * The grid position indexes the adapter's list directly, so the grid must show that list in
     * its order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setCitySelect(citySettingListAdapter.getData().get(position));
    }

    /**
     * The server address and near distance are written before the request at the end is sent. Only
     * the first setting feeds NEAR_DISTANCE, and an empty settings list keeps the previous value.
     * For the located city with a known location, the query uses the application's last location;
     * otherwise it uses the city center. The map always centers on the city.
     */
    public void setCitySelect(CityRsp item) {
        BaseServer.SERVER_IP = item.getWebUrl();
        mTvCurrentCity.setText(item.getCityName());
        MobileBusApplication.getContext().setCurrentCity(item);
        if (!item.getSettings().isEmpty()) {
            Constant.NEAR_DISTANCE = item.getSettings().get(0).getValue();
        }
        mMapControlView.moveToCenter(new LatLng(item.getCityCenterCenterGPS().getLatitude(),item.getCityCenterCenterGPS().getLongitude()));
        if (MobileBusApplication.getContext().isCurrentLocationCity()) {
            Location location = MobileBusApplication.getContext().getCurrentLocation();
            if (location != null) {
                getBusLineByGPS(location.getLatitude(), location.getLongitude());
            } else {
                getBusLineByGPS(item.getCityCenterCenterGPS().getLatitude(),item.getCityCenterCenterGPS().getLongitude());

            }
        } else {
            getBusLineByGPS(item.getCityCenterCenterGPS().getLatitude(),item.getCityCenterCenterGPS().getLongitude());
        }
        showOrHideCitySetting(false);
        updateNewVersion();
    }

    /**
     * Differs from setCitySelect in the query point. It uses the map view's located position,
     * sends no request when that is null, and queries before recentering the map.
     */
    public void setCitySelectWithCurrent(CityRsp item) {
        BaseServer.SERVER_IP = item.getWebUrl();
        mTvCurrentCity.setText(item.getCityName());
        MobileBusApplication.getContext().setCurrentCity(item);
        if (!item.getSettings().isEmpty()) {
            Constant.NEAR_DISTANCE = item.getSettings().get(0).getValue();
        }
        if (mMapControlView.getLocationLatlng()!=null) {
            getBusLineByGPS(mMapControlView.getLocationLatlng().latitude, mMapControlView.getLocationLatlng().longitude);
        }
        mMapControlView.moveToCenter(new LatLng(item.getCityCenterCenterGPS().getLatitude(),item.getCityCenterCenterGPS().getLongitude()));
        showOrHideCitySetting(false);
        updateNewVersion();
    }

    /**
     * The chat channel carries arrival alerts at maximum importance; sendSubscribeMsg does not
     * post to the subscribe channel.
     */
    private void registerNotification() {
        // 8.0 以上需要创建通知通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("chat", "提醒消息", NotificationManager.IMPORTANCE_MAX);
            createNotificationChannel("subscribe", "订阅消息", NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Posts the alert with fixed id 1, so each new alert replaces the previous one, then opens
     * AlarmActivity in a new task. If the user has turned the chat channel off, the channel
     * settings screen opens first and a toast asks them to turn it on. The notification and the
     * alarm screen still follow. The channel lookup relies on registerNotification having run.
     */
    public void sendSubscribeMsg(String station) {
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0以上先检查提醒通道是否被关闭
            NotificationChannel channel = manager.getNotificationChannel("chat");
            if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                intent.putExtra(
                        Settings.EXTRA_CHANNEL_ID,
                        channel.getId());
                startActivity(intent);
                Toast.makeText(getActivity(),"请手动将通知打开", Toast.LENGTH_SHORT).show();
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "chat");
        Notification notification = builder.setContentTitle("到站提醒")
                .setContentText("即将达到:"+ station)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .build();
        manager.notify(1, notification);

        Intent intent = new Intent(getActivity(), AlarmActivity.class);
        intent.putExtra("message", station);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Built with the no-argument constructor during field initialisation, so it uses the looper of
     * the thread that creates the fragment. It holds the refresh loop, and onDestroy empties it.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_LINE_INFO:
                    // 每 30 秒刷新一次当前站点的线路信息
                    mHandler.removeCallbacksAndMessages(null);
                    getBusLineAllInfo(mCurrentBusStation);
                    mHandler.sendEmptyMessageDelayed(WHAT_GET_LINE_INFO, 30000);
                    break;
                case WHAT_UPDATE_SLIDING_VIEW:
                    // Anchors the panel only for the first result after a map pick; later
                    // refreshes leave the panel where the user put it.
                    if (isShowPanelFirst) {
                        isShowPanelFirst = false;
                        mLayoutSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                    }
                    mapMarkClick = false;
                    break;

            }
        }
    };

    /**
     * Starts true so the first map pick anchors the panel; event 0 sets it again on every pick.
     */
    private boolean isShowPanelFirst = true;
}
