/*
 * Bus search screen. On opening it lists the current city's saved search history. A search action
 * on the keyboard swaps the history panel for a results scroll view and sends the keyword to the
 * server. One shared listener, built in initView, passes the reply's lines and stations to two
 * adapters, and a "more" button appears when three or more lines come back. Each of the three
 * lists uses its adapter as its item click listener, so row taps are handled inside the adapters.
 */
package com.hikvision.mobilebus.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.adapter.bus.SearchBusAdapter;
import com.hikvision.mobilebus.adapter.bus.SearchHistoryAdapter;
import com.hikvision.mobilebus.adapter.bus.SearchStationAdapter;
import com.hikvision.mobilebus.greendao.MapSearchDao;
import com.hikvision.mobilebus.network.HttpUtil;
import com.hikvision.mobilebus.network.rsp.SearchBusLine;
import com.hikvision.mobilebus.network.rsp.SearchBusLineRsp;

import hik.business.ga.common.net.OnCallBackListener;
import hik.business.ga.common.utils.ToastUtil;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvShowMore;

    private ListView mLvBus, mLvStation, mLvHistory;
    private EditText mEdSearch;

    private LinearLayout mLayoutHistory;
    private ScrollView mSearchScrollView;
    private SearchStationAdapter mStationAdapter;
    private SearchBusAdapter mBusAdapter;
    private SearchHistoryAdapter mSearchAdapter;
    /**
     * Raw type; created once in initView and reused for every search.
     */
    private OnCallBackListener mCallBackListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initStatusBar();
        initView();
        // Must follow initView, which creates mSearchAdapter.
        showHistory();
    }

    private void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mTvShowMore = findViewById(R.id.tv_bus_more);
        mTvShowMore.setOnClickListener(this);

        mLvBus = findViewById(R.id.lv_line);
        mLvStation = findViewById(R.id.lv_station);
        mLvHistory = findViewById(R.id.lv_search_history);

        mBusAdapter = new SearchBusAdapter(this);
        mStationAdapter = new SearchStationAdapter(this);
        mSearchAdapter = new SearchHistoryAdapter(this);

        mLvBus.setAdapter(mBusAdapter);
        mLvStation.setAdapter(mStationAdapter);
        mLvHistory.setAdapter(mSearchAdapter);

        mLvBus.setOnItemClickListener(mBusAdapter);
        mLvStation.setOnItemClickListener(mStationAdapter);
        mLvHistory.setOnItemClickListener(mSearchAdapter);

        mLayoutHistory = findViewById(R.id.layout_history);
        mSearchScrollView = findViewById(R.id.scrollView_search);

        findViewById(R.id.tv_clear_history).setOnClickListener(this);
        mEdSearch = findViewById(R.id.et_search);
        mEdSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the search IME action is handled; returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed first, so input made only of spaces counts as empty and brings up
                    // the prompt toast instead of a request.
                    String keyword = mEdSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        // The history panel is hidden on the first real search, and nothing in
                        // this activity shows it again.
                        mLayoutHistory.setVisibility(View.GONE);
                        mSearchScrollView.setVisibility(View.VISIBLE);
                        searchBusInfo(keyword);
                    } else {
                        ToastUtil.showToast(SearchActivity.this, "请输入搜索内容");
                    }
                }
                return false;
            }
        });

        mCallBackListener = new OnCallBackListener<SearchBusLineRsp>() {
            @Override
            public void onSuccess(SearchBusLineRsp rsp) {
                SearchBusLine data = rsp.getData();
                // Fewer than three lines hides the more button: 2 lines hide it, 3 show it. The
                // reply's data and line list are used without null checks.
                if (data.getLine().size() < 3) {
                    mTvShowMore.setVisibility(View.GONE);
                } else {
                    mTvShowMore.setVisibility(View.VISIBLE);
                }
                mBusAdapter.setData(data.getLine());
                mStationAdapter.setData(data.getStations());
            }

            // Failures and errors do nothing, so earlier results stay on screen.
            @Override
            public void onFail(String errCode, String msg) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        };
    }

    /**
     * 查询公交
     */
    private void searchBusInfo(String keyword) {
        // The keyword arrives already trimmed and non-empty; the activity and true are passed
        // through to HttpUtil with the shared listener.
        HttpUtil.searchBusInfo(mCallBackListener, this, true, keyword);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_bus_more:
                // The button hides itself once pressed, and the line adapter is switched to show
                // more lines.
                mTvShowMore.setVisibility(View.GONE);
                mBusAdapter.setShowMore(true);
                break;
            case R.id.tv_clear_history:
                // History is deleted for every city, then the list reloads the current city's
                // entries.
                MobileBusApplication.getContext().getMapSearchDao().deleteAll();
                showHistory();
                break;
        }
    }

    /**
     * Shows the current city's history: at most 20 entries, highest id first.
     */
    private void showHistory() {
        // Example: with 25 saved entries for the current city, the 20 with the largest ids are
        // shown and the other 5 stay in the table.
        mSearchAdapter.setData(MobileBusApplication.getContext().getMapSearchDao().queryBuilder()
                .where(MapSearchDao.Properties.CityName.eq(MobileBusApplication.getContext().getCurrentCityName()))
                .orderDesc(MapSearchDao.Properties.Id).limit(20).list());
    }
}
