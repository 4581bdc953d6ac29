/*
 * Wraps an AMap MapView with continuous location tracking, station markers, a long-press pin and
 * reverse geocoding of the first fix. The constructor inflates the layout and then sets up the
 * view, location handling and geocoder in that order. Each valid fix updates the shown position,
 * the application's stored location and the station distance check. The first valid fix also
 * centers the camera and starts a reverse geocode, whose result is matched to a city and posted on
 * EventBus. The host must forward lifecycle calls through mapCreate, mapOnResume,
 * mapOnSaveInstanceState and mapOnDestroy.
 */
package com.hikvision.mobilebus.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.base.Constant;
import com.hikvision.mobilebus.listener.LocationListener;
import com.hikvision.mobilebus.model.MessageEvent;
import com.hikvision.mobilebus.network.rsp.BusStation;
import com.hikvision.mobilebus.network.rsp.CityRsp;
import com.hikvision.mobilebus.utils.AlarmUtil;
import com.hikvision.mobilebus.utils.GpsChangeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MapControlView extends RelativeLayout implements
        GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {

    private GeocodeSearch geocoderSearch;

    private MapView mMapView;

    private AMap mAmap;

    /**
     * Stays true until a fix is handled; the location button sets it back to true so the next
     * valid fix recenters the camera and geocodes again.
     */
    private boolean isFirst = true;

    private MyLocationStyle myLocationStyle;

    /**
     * Holds (0, 0) until the first valid fix, so getLocationLatlng, the location button and the
     * nearest-station search use that point before then.
     */
    private LatLng mLocationLatLng = new LatLng(0, 0);

    private String mCurrentCityName;

    private LocationListener locationListener;

    private Context mContext;

    private TextView mTvCity;

    /**
     * Pin placed by a long press; while it exists, setNearStation does not pick the nearest
     * station itself.
     */
    private Marker mLocationMarker;

    private List<BusStation> mBusStations;

    /**
     * Station markers now on the map, replaced as a whole each time addStationMarkerOnMap runs.
     */
    private List<Marker> mMarkerList = new ArrayList<>();

    /**
     * The marker currently showing the clicked icon, reset before another marker is highlighted.
     */
    private Marker mLastMarker;

    private LatLng mLastReqLng;  // 最后一次请求数据的位置

    public MapControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.hik_view_map, this);
        // initView must come first because it assigns mAmap, which initLocation uses at once.
        initView();
        initLocation();
        initSearch();
    }

    private void initSearch() {
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    private void initLocation() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);// 连续定位一次后中心点不会移到屏幕中心
        myLocationStyle.interval(3000);
        mAmap.setMyLocationStyle(myLocationStyle);
        mAmap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAmap.getUiSettings().setZoomControlsEnabled(false);
        mAmap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {

            @Override
            public void onMyLocationChange(Location location) {
                // A latitude of exactly 0 counts as a failed fix and returns before any state
                // changes, so mLocationLatLng and the application's location keep their previous
                // values.
                if (location.getLatitude() == 0) {
                    if (isFirst) {
                        isFirst = false;
                        // 定位无效时只在首次通知打开城市选择
                        EventBus.getDefault().post(new MessageEvent(2, ""));
                    }
                    return;
                }
                // The reference point is set on the first valid fix after a listener exists. With no
                // listener the check below short-circuits, so a null reference point is never
                // measured.
                if (mLastReqLng == null && locationListener != null) {
                    mLastReqLng = new LatLng(location.getLatitude(), location.getLongitude());
                }
                // The listener fires only when the fix is more than 500 m from that reference
                // point, which then moves to the fix.
                if (locationListener != null && isMoreThanDistance(mLastReqLng,
                        new LatLng(location.getLatitude(), location.getLongitude()), 500f)) {
                    mLastReqLng = new LatLng(location.getLatitude(), location.getLongitude());
                    locationListener.onLocationChange(location);
                }
                // Updated on every valid fix, whether or not a listener is set.
                mLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (isFirst) {
                    isFirst = false;
                    // Only the first valid fix after construction or a button press moves the
                    // camera and geocodes; later fixes leave the camera where the user put it.
                    moveToCenter(mLocationLatLng);
                    regeocodeQuery(new LatLonPoint(mLocationLatLng.latitude, mLocationLatLng.longitude));
                }
                MobileBusApplication.getContext().setCurrentLocation(location);

                // Runs on every valid fix so the station distance check follows the user's
                // movement.
                calculateDistanceToStation(mLocationLatLng);
            }
        });

        mAmap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                onMapMarkerClick(marker);
                // Returning false leaves the event unconsumed, so the map's own default marker
                // handling also runs after the highlight.
                return false;
            }
        });

        mAmap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {

            @Override
            public void onMapLongClick(LatLng latLng) {
                addMapLocationMark(latLng);
            }
        });

    }

    private void calculateDistanceToStation(LatLng latLng) {
        AlarmUtil.getInstance().calculateDistance(latLng);
    }

    public void closeRouteMarker() {
        if (mLocationMarker != null) {
            mLocationMarker.setVisible(false);
            // Nulling the field lets the next long press create a new pin and lets setNearStation
            // pick the nearest station again.
            mLocationMarker.remove();
            mLocationMarker = null;
        }
    }

    private void addMapLocationMark(LatLng latLng) {
        // The current zoom is cast to int, so a zoom of 15.7 becomes 15 and the camera may zoom
        // out slightly while it centers on the pressed point.
        moveToCenter(latLng, (int) mAmap.getCameraPosition().zoom);
        if (mLocationMarker == null) {
            mLocationMarker = mAmap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).infoWindowEnable(false)
                    .icon(BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_tack)))
                    .position(latLng));
        } else {
            mLocationMarker.setPosition(latLng);
        }
        // Posts code 100 carrying the pressed coordinate, for both a new pin and a moved one.
        EventBus.getDefault().post(new MessageEvent(100, latLng));
    }

    /**
     * 当前位置是否离上次获取位置的差值超过distance米以上
     *
     * @param lastLat 上次获取的位置
     * @param newLat  当前位置
     * @return true:差值超过distance以上, false:差值不超过distance米
     */
    private boolean isMoreThanDistance(LatLng lastLat, LatLng newLat, float distance) {
        // The comparison is strict, so a move of exactly the given distance does not count.
        if (AMapUtils.calculateLineDistance(lastLat, newLat) > distance) {
            return true;
        }
        return false;
    }

    public void mapCreate(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * 定位点、站点的点击事件
     */
    public void onMapMarkerClick(Marker marker) {
        if (marker == null) {
            return;
        }
        // The previous highlight is reset first so only one marker shows the clicked icon;
        // clicking the same marker again resets it and then highlights it again.
        resetLastMarker();
        marker.setToTop();
        // The bottom-center anchor puts the tip of the clicked icon on the position;
        // resetLastMarker restores the centered anchor.
        marker.setAnchor(0.5f, 1f);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker_click)));

        // Posts code 0 with the marker title, which addStationMarkerOnMap sets to the station
        // name.
        EventBus.getDefault().post(new MessageEvent(0, marker.getTitle()));
        mLastMarker = marker;
        moveToMarker(marker);
    }

    /**
     * 点击站点地图移动
     */
    private void moveToMarker(Marker marker) {
        // Uses a fixed zoom of 15 regardless of the current camera zoom.
        mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15f));
    }

    /**
     * 恢复上一个点击的站的
     */
    private void resetLastMarker() {
        if (mLastMarker != null) {
            mLastMarker.setAnchor(0.5f, 0.5f);
            mLastMarker.setIcon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_station_normal)));
        }
    }

    public LatLng getLocationLatlng() {
        return mLocationLatLng;
    }

    public void moveToCenter(LatLng latLng) {

        // Unlike the two-argument overload, the zoom comes from the application's default.
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng,
                MobileBusApplication.getContext().getDefaultZoom());
        mAmap.animateCamera(cu);
    }

    /**
     * 移动中心，并制定缩放比例
     * @param latLng 坐标点
     * @param zoom 缩放比例
     */
    public void moveToCenter(LatLng latLng, int zoom) {

        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        mAmap.animateCamera(cu);
    }

    private void initView() {
        mMapView = findViewById(R.id.mapview);
        mAmap = mMapView.getMap();
        findViewById(R.id.iv_location_req).setOnClickListener(this);
    }

    public void requestLocation() {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rcode) {
        // do-nothing
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
        // Results are ignored until setCurrentCityView has supplied a TextView; rcode is not
        // checked.
        if (result != null && mTvCity != null) {
            // The city lookup tries the adcode, then the city code, then the city name, and the
            // first non-null match wins.
            String adCode = result.getRegeocodeAddress().getAdCode();
            CityRsp cityRsp = MobileBusApplication.getContext().getCityByCode(adCode);
            if (cityRsp == null) {
                String areaCode = result.getRegeocodeAddress().getCityCode();
                cityRsp = MobileBusApplication.getContext().getCityByAreaCode(areaCode);
            }
            if (cityRsp == null) {
                String cityName = result.getRegeocodeAddress().getCity();
                cityRsp = MobileBusApplication.getContext().getCityByName(cityName);
            }
            if (cityRsp == null) {
                // With no match the geocoded city name is kept and sent with code 2.
                mCurrentCityName = result.getRegeocodeAddress().getCity();
                EventBus.getDefault().post(
                        new MessageEvent(2, mCurrentCityName));  // 当前城市未开通公交服务时，提示用户打开城市选择窗口
            } else {
                // With a match, code 3 carries the CityRsp, which also becomes the application's
                // location city.
                mCurrentCityName = cityRsp.getCityName();
                EventBus.getDefault().post(
                        new MessageEvent(3, cityRsp));
                MobileBusApplication.getContext().setCurrentLocationCity(cityRsp);
            }
        }
    }

    public void setCurrentCityView(TextView tvCity) {
        this.mTvCity = tvCity;
    }

    public void setNearStation(List<BusStation> stations) {
        // A null or empty list leaves the map with no station markers.
        mBusStations = stations;
        addStationMarkerOnMap();
        // 地图上没有选定坐标时，获取最近站点
        if (mLocationMarker == null && MobileBusApplication.getContext().isCurrentLocationCity()) {
            // 当位置城市与当前服务城市一致，定位最近的站点
            getNearStation();
        }
    }

    /**
     * 获取附近站点
     */
    private void getNearStation() {
        // Picks the marker nearest to mLocationLatLng among those closer than
        // Constant.NEAR_DISTANCE; with markers at 300 m and 120 m and a larger limit, the 120 m
        // one wins. If none is inside the limit, nearMarker stays null and onMapMarkerClick
        // returns early.
        if (!mMarkerList.isEmpty()) {
            float distance = Constant.NEAR_DISTANCE;
            Marker nearMarker = null;
            for (Marker marker : mMarkerList) {
                float d = AMapUtils.calculateLineDistance(mLocationLatLng, marker.getPosition());
                if (distance > d) {
                    distance = d;
                    nearMarker = marker;
                }
            }
            onMapMarkerClick(nearMarker);
        }
    }

    private void addStationMarkerOnMap() {
        for (Marker marker : mMarkerList) {
            // Old markers are removed from the map before the list is cleared, so none stay drawn
            // without a reference.
            marker.remove();
        }
        mMarkerList.clear();
        if (mBusStations != null && !mBusStations.isEmpty()) {
            for (BusStation busStation : mBusStations) {
                // Station coordinates go through GpsChangeUtils.Gcj02ToGps before placement, and
                // each marker is titled with its station name.
                mMarkerList.add(mAmap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).infoWindowEnable(false)
                        .title(busStation.getStationName())
                        .icon(BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_station_normal)))
                        .position(GpsChangeUtils.Gcj02ToGps(
                                new LatLng(busStation.getStationgLatitude(), busStation.getStationLongitude())))));
            }
        }
    }

    /**
     * 逆地理编码查询
     */
    public void regeocodeQuery(LatLonPoint point) {

        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);// 第一个参数表示坐标点，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        // The request is asynchronous; its result arrives in onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    public void mapOnSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }

    public void mapOnResume() {
        mMapView.onResume();
    }

    public void mapOnDestroy() {
        mMapView.onDestroy();
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_location_req:
                // Setting isFirst makes the next valid fix recenter and geocode again, besides the
                // immediate move below, which uses (0, 0) if no fix has come yet.
                isFirst = true;
                moveToCenter(mLocationLatLng);
                calculateDistanceToStation(mLocationLatLng);
                break;

            default:
                break;
        }
    }
}
