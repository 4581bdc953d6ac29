/*
 * Lets the user pick a place on a map. The camera starts at the application's current location,
 * and whenever a camera move finishes, the point under the map center is reverse-geocoded. The
 * geocoder's reply fills the name and detail text views. Submit returns the last queried point and
 * the displayed name to the caller as intent extras. mReq, the last point sent to the geocoder, is
 * shared by the query path and the submit path, and the MapView lifecycle calls are forwarded from
 * the activity's own.
 */
package com.hikvision.mobilebus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.R;

public class MapSelectActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private MapView mMapView;
    private AMap aMap;
    private TextView mTvAddressInfo, mTvAddressName, mTvSubmit;
    /**
     * Last point sent for reverse geocoding; it stays null until the first camera move finishes.
     */
    private LatLonPoint mReq;
    private GeocodeSearch geocoderSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_select);
        initStatusBar();
        initView();
        initSearch();
        // The MapView gets the saved state before the camera is moved; aMap was already fetched in
        // initView.
        mapCreate(savedInstanceState);
        // Requires the application to already hold a current location; moveToCenter fixes the
        // zoom.
        moveToCenter(new LatLng(MobileBusApplication.getContext().getCurrentLocation().getLatitude(),
                MobileBusApplication.getContext().getCurrentLocation().getLongitude()));
    }

    private void initSearch() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    //请求地理描述信息
    public void regeocodeQuery(LatLng latLng) {
        // Overwritten on every query, so submit returns the most recently requested point.
        mReq = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Uses a radius argument of 100 and AMap-type coordinates; the reply arrives
        // asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(mReq, 100, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }


    /**
     * 地图移动到指定位置
     */
    public void moveToCenter(LatLng latLng) {
        // Zoom level 14, animated; when the animation ends, onCameraChangeFinish fires and starts
        // the first geocode query.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14);
        aMap.animateCamera(cameraUpdate);
    }

    public void mapCreate(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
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
        mMapView.onDestroy();
        geocoderSearch = null;
    }

    private void initView() {
        mMapView = findViewById(R.id.mapview);
        mTvAddressInfo = findViewById(R.id.tv_address_info);
        mTvAddressName = findViewById(R.id.tv_address_name);
        mTvSubmit = findViewById(R.id.tv_submit);
        mTvSubmit.setOnClickListener(this);

        aMap = mMapView.getMap();
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Reads the target from aMap, not from the callback argument, then queries the
                // address for that point.
                regeocodeQuery(aMap.getCameraPosition().target);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_nav_back:
                finish();
                break;
            case R.id.tv_submit:
                // No point yet: the first camera move has not finished.
                if (mReq == null) {
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("lat", mReq.getLatitude());
                intent.putExtra("lon", mReq.getLongitude());
                // The address is whatever the name view shows at that moment, which stays empty if
                // no geocode reply has arrived yet.
                intent.putExtra("address", mTvAddressName.getText().toString());
                // The caller reads the extras "lat", "lon" and "address".
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // The views change only when the result code equals 1000 and the address and its formatted
        // string are present; any other reply leaves the earlier text in place.
        if (rCode == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null &&
                regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
            // The name strips province, city, township and district out of the formatted address.
            // Example: province P, city C, district D, township T and formatted address "PCDTRoad
            // 5" leave "Road 5".
            String name = address.getFormatAddress().replace(address.getProvince(), "")
                    .replace(address.getCity(), "").replace(address.getTownship(), "")
                    .replace(address.getDistrict(), "");
            mTvAddressName.setText(name);
            // The detail line joins province, city and township with no separator and leaves out
            // the district.
            mTvAddressInfo.setText(address.getProvince() + address.getCity() + address.getTownship());
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
