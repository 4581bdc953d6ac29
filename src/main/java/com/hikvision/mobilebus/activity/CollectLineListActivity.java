/*
 * Lists the favourite bus lines saved for the current city. onCreate builds the RecyclerView with
 * a CollectLinesAdapter, then initData queries the collection table by the city's code and hands
 * the rows to the adapter.
 */
package com.hikvision.mobilebus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.adapter.bus.CollectLinesAdapter;
import com.hikvision.mobilebus.greendao.CollectionEntity;
import com.hikvision.mobilebus.greendao.CollectionEntityDao;
import com.hikvision.mobilebus.network.rsp.CityRsp;

import java.util.List;

public class CollectLineListActivity extends BaseActivity {
    private Activity mContext;
    private CollectLinesAdapter mAdapter;
    private RecyclerView mCollectRecyclerView;
    private CollectionEntityDao collectDao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_list);

        mContext = this;
        initStatusBar();
        initView();
        initData();
    }

    private void initView() {
        mCollectRecyclerView = findViewById(R.id.bus_station_list);
        mCollectRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CollectLinesAdapter(mContext);
        mCollectRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        CityRsp city = MobileBusApplication.getContext().getCurrentCity();
        // With no current city, nothing is queried and the adapter receives no data.
        if (city == null) return;
        collectDao = MobileBusApplication.getContext().getCollectDao();
        // Only the city code filters here, so every saved line and direction in that city appears.
        List<CollectionEntity> list = collectDao.queryBuilder()
                .where(CollectionEntityDao.Properties.CityCode.eq(city.getCityCode())).list();
        mAdapter.setData(list);
    }

    /**
     * Sends a title-bar tap through onBackPressed, so it behaves like the system back key.
     */
    public void titleBackPressed(View view) {
        onBackPressed();
    }
}
