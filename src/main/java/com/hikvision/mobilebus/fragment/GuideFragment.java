/*
 * Plans bus routes inside a page that also shows a per-city web page. Tapping the start or end
 * field opens SelectPointActivity; onActivityResult stores the picked label and coordinates, and
 * routeBusResult asks the AMap RouteSearch for bus routes once both ends are set. The answer
 * arrives asynchronously in onBusRouteSearched and fills the list through BusResultListAdapter.
 * mStartPoint and mEndPoint are the state these steps share, and the swap button exchanges both
 * labels and both points. The map listener methods do nothing or return default values.
 */
package com.hikvision.mobilebus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.activity.SelectPointActivity;
import com.hikvision.mobilebus.adapter.guide.BusResultListAdapter;
import com.hikvision.mobilebus.network.rsp.CityRsp;
import com.hikvision.mobilebus.view.MapControlView;

public class GuideFragment extends BaseFragment implements
        AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener,View.OnClickListener{
    private static final String ARG_PARAM = "hik_params";

    private WebView mWebView;
    private ListView mLvGuide;
    private TextView mTvStartPoint;
    private TextView mTvEndPoint;
    private BusResultListAdapter mAdapter;
    /**
     * Stays null until a start point is picked; routeBusResult needs both this and mEndPoint to be
     * non-null.
     */
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;

    private RouteSearch mRouteSearch;
    /**
     * Holds the latest successful bus result, the same one that was handed to the adapter.
     */
    private BusRouteResult mBusRouteResult;

    private MapControlView mMapControlView;

    private boolean isInit;

    public static GuideFragment newInstance(String param) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }
    public GuideFragment() {
        // Required empty public constructor
    }

    /**
     * Registers this fragment as the listener, so results come back through onBusRouteSearched; it
     * has to run before routeBusResult, which uses mRouteSearch.
     */
    private void init(){
        mRouteSearch = new RouteSearch(getActivity());
        mRouteSearch.setRouteSearchListener(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param = getArguments().getString(ARG_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.hik_fragment_guide, container, false);
        initView(view);
        initWebView(view);
        initListener();
        // init runs last, after the views exist, and before any activity result can lead to a
        // route search.
        init();
        return view;
    }

    private void initWebView(View view) {
        final ProgressBar progressBar=view.findViewById(R.id.guide_progressbar);
        mWebView=view.findViewById(R.id.guide_webview);
        // JavaScript is enabled for the city page that onCityChange loads.
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
           @Override
           public void onProgressChanged(WebView view, int newProgress) {
               // For example, 40 shows the bar at 40, and 100 hides it until the next load starts.
               if(newProgress==100){
                   progressBar.setVisibility(View.GONE);
               }else{
                   progressBar.setVisibility(View.VISIBLE);
                   progressBar.setProgress(newProgress);
               }
               super.onProgressChanged(view, newProgress);
           }
        });
    }

    private void routeBusResult() {
        // Picking only one end stores it and returns; the search starts when the other end is
        // picked.
        if( mStartPoint==null || mEndPoint==null)
            return;
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // mode 0, night bus flag 1
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0,
                MobileBusApplication.getContext().getCurrentCityName(), 1);
        // The search runs asynchronously, and its result arrives in onBusRouteSearched on this
        // fragment.
        mRouteSearch.calculateBusRouteAsyn(query);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onCityChange(CityRsp cityRsp) {
        // Skipped when the views have not been created yet.
        if(mWebView!=null){
            mWebView.loadUrl(cityRsp.getAppDaochengPageUrl());
        }
    }

    private void initView(View view) {
        mAdapter=new BusResultListAdapter(getActivity());
        mLvGuide= view.findViewById(R.id.lv_routebus);
        mLvGuide.setAdapter(mAdapter);
        view.findViewById(R.id.layout_right_order).setOnClickListener(this);
        mTvStartPoint= view.findViewById(R.id.tv_start_point);
        mTvEndPoint= view.findViewById(R.id.tv_end_point);
        mTvStartPoint.setOnClickListener(this);
        mTvEndPoint.setOnClickListener(this);
    }

    private void initListener() {
    }
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
        // 1000 is the AMap success code
        if (rCode == 1000) {
            // A null result or one without paths leaves the previous list unchanged, as does any
            // code other than success.
            if (busRouteResult != null && busRouteResult.getPaths() != null) {
                mBusRouteResult = busRouteResult;
                mAdapter.setBusWayData(mBusRouteResult);
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_start_point:
            // The request codes 1000 and 2000 tell onActivityResult whether the picked point is
            // the start or the end.
            startActivityForResult(new Intent(getActivity(), SelectPointActivity.class),1000);
             break;
            case R.id.tv_end_point:
                startActivityForResult(new Intent(getActivity(), SelectPointActivity.class),2000);
                break;
            case R.id.layout_right_order:
                changeStartAndEndPoint();
                break;
        }
    }

    /**
     * endSite holds the old start point before it is overwritten. The swap does not call
     * routeBusResult, so the list keeps its current routes until a point is picked again.
     */
    private void changeStartAndEndPoint() {
        String startAddress=mTvStartPoint.getText().toString();
        String endAddress=mTvEndPoint.getText().toString();
        LatLonPoint endSite=mStartPoint;
        mTvStartPoint.setText(endAddress);
        mStartPoint=mEndPoint;
        mTvEndPoint.setText(startAddress);
        mEndPoint=endSite;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick that returns no Intent leaves both fields and both points unchanged.
        if (data == null) return;
        if (requestCode == 1000) {
            String address = data.getStringExtra("address");
            // The lat and lon extras default to 0 when absent, so a result without them stores a
            // point at 0,0.
            double lat = data.getDoubleExtra("lat", 0);
            double lon = data.getDoubleExtra("lon", 0);
            mTvStartPoint.setText(address);
            mStartPoint = new LatLonPoint(lat, lon);
            routeBusResult();
        } else if (requestCode == 2000) {
            String address = data.getStringExtra("address");
            double lat = data.getDoubleExtra("lat", 0);
            double lon = data.getDoubleExtra("lon", 0);
            mTvEndPoint.setText(address);
            mEndPoint = new LatLonPoint(lat, lon);
            routeBusResult();
        }
    }
    /**
     * Only bus routes are requested, so the walk, drive and ride callbacks ignore their results.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Returns false so the map keeps its default handling of marker clicks.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

}
