/*
 * Main screen with a four-page ViewPager (map, guide, advisory, person) driven by a row of bottom
 * tabs. onCreate builds the views before the fragments because initFragment needs mViewPager from
 * initView, then registers on the default EventBus; onDestroy unregisters. A CITY_CHANGE event
 * shows or hides the guide and advisory tabs from the city's disabled-module list and passes the
 * city to each page through BaseFragment.onCityChange. Back presses go to the map fragment first
 * and reach the activity only when that fragment does not consume them.
 */
package com.hikvision.mobilebus.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.adapter.MainFragmentPagerAdapter;
import com.hikvision.mobilebus.fragment.AdvisoryFragment;
import com.hikvision.mobilebus.fragment.BaseFragment;
import com.hikvision.mobilebus.fragment.GuideFragment;
import com.hikvision.mobilebus.fragment.MapFragment;
import com.hikvision.mobilebus.fragment.PersonFragment;
import com.hikvision.mobilebus.model.MessageEvent;
import com.hikvision.mobilebus.network.rsp.CityRsp;
import com.hikvision.mobilebus.view.CustomScrollViewPager;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private CustomScrollViewPager mViewPager;

    private MainFragmentPagerAdapter fragmentPagerAdapter;
    private LinearLayout mLayoutMap, mLayoutPerson, mLayoutCustom, mLayoutGuide, mLayoutAdvisory;
    private ImageView mIvMainLine, mIvMainMap, mIvMainMe, mIvMainNews;
    /**
     * The tab icon currently drawn as selected; onClick clears it before choosing the next one, so
     * only one icon is lit at a time.
     */
    private ImageView mLastView;
    /**
     * Filled in initView with the four tab layouts that have pages, in page order; the custom tab
     * is not among them.
     */
    private List<View> mBottomView = new ArrayList<View>();
    private MapFragment mMapFragment;
    private GuideFragment mGuideFragment;
    private AdvisoryFragment mAdvisoryFragment;
    private PersonFragment mPersonFragment;

    /**
     * Page order set in initFragment is 0 map, 1 guide, 2 advisory, 3 person; the setCurrentItem
     * indexes in onClick depend on it.
     */
    private List<Fragment> mFragmentList;

    /**
     * 城市变更
     */
    public static final int CITY_CHANGE = 1000;

    /**
     * Delivered on the main thread, so it can change tab visibility directly. Events with any
     * other what value are ignored, and both calls cast the payload to CityRsp.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.what == CITY_CHANGE) {
            // Tabs are updated before the fragments are told, both from the same payload.
            hideModule((CityRsp) event.getObj());
            onCityChange((CityRsp) event.getObj());
        }
    }

    /**
     * 隐藏
     */
    private void hideModule(CityRsp rsp) {
        // Matching is by exact string. A list holding "Daocheng" hides the guide tab and one
        // holding "Zixun" hides the advisory tab; a name that is absent shows its tab again, so a
        // later city can restore it. Example: ["Zixun"] leaves guide visible and advisory gone.
        List<String> hideList = rsp.getDiabledModules();
        if (hideList.contains("Daocheng")) {
            mLayoutGuide.setVisibility(View.GONE);
        } else {
            mLayoutGuide.setVisibility(View.VISIBLE);
        }

        if (hideList.contains("Zixun")) {
            mLayoutAdvisory.setVisibility(View.GONE);
        } else {
            mLayoutAdvisory.setVisibility(View.VISIBLE);
        }
    }

    public void onCityChange(CityRsp cityRsp) {
        // Every entry is cast to BaseFragment, so each page added in initFragment must extend it.
        for (Fragment fragment : mFragmentList) {
            ((BaseFragment) fragment).onCityChange(cityRsp);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initStatusBar();
        initView();
        initFragment();
        checkPermission();
        // Registered only after the views and fragments that onEvent touches exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void checkPermission() {
        // Same four permissions as the splash screen, but both callbacks are empty, so the outcome
        // changes nothing on this screen.
        XXPermissions.with(this).permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").
                request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {

                    }
                });
    }

    /**
     * Fragment
     */
    private void initFragment() {
        mFragmentList = new LinkedList<>();
        mMapFragment = new MapFragment();
        mGuideFragment = new GuideFragment();
        mAdvisoryFragment = new AdvisoryFragment();
        mPersonFragment = new PersonFragment();

        mFragmentList.add(mMapFragment);
        mFragmentList.add(mGuideFragment);
        mFragmentList.add(mAdvisoryFragment);
        mFragmentList.add(mPersonFragment);

        fragmentPagerAdapter = new MainFragmentPagerAdapter(
                getSupportFragmentManager(),
                mFragmentList
        );
        mViewPager.setAdapter(fragmentPagerAdapter);
        // A limit equal to the page count (4) keeps every page alive, so each fragment stays
        // created while the user switches tabs and can receive onCityChange.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        // All three callbacks are empty, so page changes are not mirrored in the tab icons; only
        // onClick moves the selection.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        mViewPager = findViewById(R.id.view_pager);
        mLayoutMap = findViewById(R.id.item_map);
        mLayoutGuide = findViewById(R.id.item_guide);
        mLayoutCustom = findViewById(R.id.item_custom);
        mLayoutAdvisory = findViewById(R.id.item_advusory);
        mLayoutPerson = findViewById(R.id.item_person);

        mBottomView.add(mLayoutMap);
        mBottomView.add(mLayoutGuide);
        mBottomView.add(mLayoutAdvisory);
        mBottomView.add(mLayoutPerson);

        mIvMainMap = findViewById(R.id.iv_main_map);
        mIvMainLine = findViewById(R.id.iv_main_guide);
        mIvMainNews = findViewById(R.id.iv_main_news);
        mIvMainMe = findViewById(R.id.iv_main_me);

        // The map icon starts selected, matching page 0, which the pager shows first.
        mLastView = mIvMainMap;
        mLastView.setSelected(true);
        mLayoutMap.setOnClickListener(this);
        mLayoutGuide.setOnClickListener(this);
        // The custom tab gets the listener too but has no page; its clicks fall to the default
        // branch in onClick.
        mLayoutCustom.setOnClickListener(this);
        mLayoutAdvisory.setOnClickListener(this);
        mLayoutPerson.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cleared before the switch so exactly one icon ends up selected. Example: tapping
        // item_guide clears the map icon, selects mIvMainLine and shows page 1.
        mLastView.setSelected(false);
        switch (id) {
            case R.id.item_map:
                mLastView = mIvMainMap;
                mLastView.setSelected(true);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.item_guide:
                mLastView = mIvMainLine;
                mLastView.setSelected(true);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.item_advusory:
                mLastView = mIvMainNews;
                mLastView.setSelected(true);
                mViewPager.setCurrentItem(2);
                break;
            case R.id.item_person:
                mLastView = mIvMainMe;
                mLastView.setSelected(true);
                mViewPager.setCurrentItem(3);
                break;
            default:
                // A tab without a page keeps the current one selected.
                mLastView.setSelected(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The map fragment handles Back first; a true return means it consumed the press and the
        // activity stays open.
        if (mMapFragment == null || !mMapFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
