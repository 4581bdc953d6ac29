/*
 * Lets the user pick a place in one of two ways. Typing a name runs an AMap geocode search limited
 * to the current city and lists the matches; the other way is to choose on a map in
 * MapSelectActivity. Either way, the chosen address and coordinates are saved as a GuideSearch
 * history row. They are then returned to the caller in an Intent with "address", "lat" and "lon"
 * extras, and the screen closes. The geocode search object and the adapter are only created in
 * initView, so request and the listeners depend on onCreate having run first.
 */
package com.hikvision.mobilebus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.adapter.guide.PointResultListAdapter;
import com.hikvision.mobilebus.greendao.GuideSearch;

import hik.business.ga.common.utils.ToastUtil;

import java.util.List;

/**
 * @describe 定位搜索
 */
public class SelectPointActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, AdapterView.OnItemClickListener {
    /**
     * Created once in initView; search results come back asynchronously to onGeocodeSearched on
     * this activity.
     */
    private GeocodeSearch geocoderSearch;
    private PointResultListAdapter mAdapter;

    private ListView mLvSearch;
    private EditText mEdText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_point);

        initStatusBar();
        initView();
    }

    private void initView() {
        mAdapter = new PointResultListAdapter(this);
        mLvSearch = findViewById(R.id.lv_search);
        mLvSearch.setAdapter(mAdapter);
        mLvSearch.setOnItemClickListener(this);

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        findViewById(R.id.layout_map_select).setOnClickListener(this);

        mEdText = findViewById(R.id.et_search);
        mEdText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key triggers a query. The text is trimmed first, so input of
                // only spaces shows the prompt instead of searching. Returning false leaves the
                // event unconsumed for the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strSearch = mEdText.getText().toString().trim();
                    if (!TextUtils.isEmpty(strSearch)) {
                        request(strSearch);
                    } else {
                        ToastUtil.showToast(SelectPointActivity.this, "请输入搜索内容");
                    }
                }
                return false;
            }
        });
    }

    /**
     * @param name
     * @describe 发送地址搜索请求
     */
    public void request(String name) {
        // The city name from the application narrows the geocode to that city. Nothing is returned
        // here; matches arrive later in onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery(name, MobileBusApplication.getContext().getCurrentCityName());
        // 按名字进行请求
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                finish();
                break;
            case R.id.tv_cancel:
                mEdText.setText("");
                break;
            case R.id.layout_map_select:
                // Request code 200 is the one onActivityResult checks for a map pick.
                startActivityForResult(new Intent(this, MapSelectActivity.class), 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A map screen closed without a result Intent leaves this screen open and saves nothing.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 200: {
                // Missing coordinates fall back to 0.0, so a result without lat/lon is still saved
                // and passed on.
                insertToData(data.getStringExtra("address"),
                        data.getDoubleExtra("lat", 0.0),
                        data.getDoubleExtra("lon", 0.0));
                // The map screen's own Intent is handed back unchanged to this activity's caller,
                // with the same result code that onItemClick uses.
                setResult(RESULT_CANCELED, data);
                finish();
            }
            break;
            default:
                break;
        }
    }

    private void insertToData(String address, double lat, double lon) {
        // Every pick inserts a new row; nothing here checks for an existing entry with the same
        // address.
        GuideSearch guidePointHis = new GuideSearch();
        guidePointHis.setKey(address);
        guidePointHis.setLat(lat);
        guidePointHis.setLon(lon);
        MobileBusApplication.getContext().getGuideSearchDao().insert(guidePointHis);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Only result code 1000 with a non-null address list replaces the rows. Any other outcome
        // keeps the rows from the previous search on screen.
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null) {
                mAdapter.setBusWayData(geocodeResult.getGeocodeAddressList());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current list, which is the last accepted geocode result.
        List<GeocodeAddress> list = mAdapter.getData();
        if (list == null) {
            return;
        }
        GeocodeAddress detail = list.get(position);
        // Removes every occurrence of the province, city, township and district names from the
        // formatted address, not just a leading one. For example, with province "P", city "C" and
        // district "D", "PCDX Road 5" becomes "X Road 5". This shortened text is what gets saved
        // and returned.
        String address = detail.getFormatAddress().replace(detail.getProvince(), "")
                .replace(detail.getCity(), "")
                .replace(detail.getTownship(), "")
                .replace(detail.getDistrict(), "");
        insertToData(address,
                detail.getLatLonPoint().getLatitude(),
                detail.getLatLonPoint().getLongitude());

        Intent intent = new Intent();
        intent.putExtra("lat", detail.getLatLonPoint().getLatitude());
        intent.putExtra("lon", detail.getLatLonPoint().getLongitude());
        intent.putExtra("address", address);
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
