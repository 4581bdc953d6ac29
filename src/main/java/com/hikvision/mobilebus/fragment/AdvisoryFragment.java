/*
 * Shows a four-tab information page for the current city: tab 0 lists news, tab 1 lists line and
 * station entries, and tabs 2 and 3 show the passenger notice or the company summary in one text
 * view. onCreateView builds the views and then three network callbacks, and both tab selection and
 * onCityChange start HttpUtil requests whose callbacks swap the list's adapter or fill the text.
 * The list and the text view are toggled visible and gone so that only one shows at a time.
 * mCompanyData caches the company response for tabs 2 and 3 until a city change clears it, and
 * isNotice tells the company callback which of its two texts to show.
 */
package com.hikvision.mobilebus.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.adapter.advisory.AdvisoryListAdapter;
import com.hikvision.mobilebus.adapter.advisory.LineStationListAdapter;
import com.hikvision.mobilebus.network.HttpUtil;
import com.hikvision.mobilebus.network.rsp.AdvisoryRsp;
import com.hikvision.mobilebus.network.rsp.CityRsp;
import com.hikvision.mobilebus.network.rsp.CompanyRsp;
import com.hikvision.mobilebus.network.rsp.LineStationRsp;

import hik.business.ga.common.imageloader.ImageLoader;
import hik.business.ga.common.net.OnCallBackListener;

public class AdvisoryFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores its string argument; onCreate reads it back with
     * the same key.
     */
    private static final String ARG_PARAM = "hik_params";


    private OnCallBackListener mCallBackListener;
    private OnCallBackListener mAdvisoryCallBackListener;
    private OnCallBackListener mLineStationCallBackListener;


    private LineStationListAdapter mLineAdapter;
    private AdvisoryListAdapter mAdapter;


    private TextView mTvContent;
    private ListView mLvAdvisory;
    private TabLayout mTabLayout;
    private ImageView mIvPagerBanner;

    /**
     * Null means the company data has not been fetched for the current city yet, which is the only
     * case in which getCompanyInfo sends a request.
     */
    private CompanyRsp.Company mCompanyData;
    /**
     * Set true by tab 2 and false by tab 3, then read later by the company callback, because the
     * response may arrive after the tab was chosen.
     */
    private boolean isNotice;

    /**
     * The argument travels in a Bundle because Android recreates fragments through the empty
     * constructor and restores only their arguments.
     */
    public static AdvisoryFragment newInstance(String param ) {
        AdvisoryFragment fragment = new AdvisoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }
    public AdvisoryFragment() {
        // Required empty public constructor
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
        View view=inflater.inflate(R.layout.hik_fragment_advisory, container, false);

        // Views come first; the callbacks created next are only used by requests that later tab
        // selections or city changes send.
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCityChange(CityRsp cityRsp) {
        // Cleared before the early return, so even a city that arrives before the views exist
        // forces a fresh company fetch later.
        mCompanyData=null;
        // As on the guide page, a city that arrives before onCreateView has no views to fill.
        if(mTvContent==null){
            return;
        }
        /*切换城市后，获取最新数据*/
        getNews();
        // mCompanyData was just set to null, so this call always sends a request.
        getCompanyInfo();
        String bannerUrl=cityRsp.getAppInfoPageBannerUrl();
        if(!TextUtils.isEmpty(bannerUrl)){
            ImageLoader.getInstance().loadView(bannerUrl,mIvPagerBanner);
        }
        if(mTabLayout!=null){
            // If tab 0 is already selected, TabLayout reports a reselection, which does nothing
            // here, so the getNews call above is what refreshes the list in that case.
            mTabLayout.getTabAt(0).select();
        }

    }

    private void initListener() {
        // For example, tapping tab 2 with no cache sets isNotice to true and sends a request; when
        // it succeeds, the data is cached and the passenger notice is shown.
        mCallBackListener = new OnCallBackListener<CompanyRsp>() {
            @Override
            public void onSuccess(CompanyRsp result) {
                mCompanyData=result.getData();
                if(isNotice)
                    mTvContent.setText(mCompanyData.getPassengerNotice());
                else
                    mTvContent.setText(mCompanyData.getCompanySummary());
            }
            // The failure is ignored: the text keeps its old content and mCompanyData stays null,
            // so the next tab 2 or 3 selection requests it again.
            @Override
            public void onFail(String errorCode, String errorMessage) {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        mAdvisoryCallBackListener = new OnCallBackListener<AdvisoryRsp>() {
            @Override
            public void onSuccess(AdvisoryRsp result) {
                // The news adapter is reattached before its data is set, since tab 1 may have left
                // the line adapter on the list.
                setNews();
                mAdapter.setBusWayData(result.getData().getResult());
            }
            @Override
            public void onFail(String errorCode, String errorMessage) {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        mLineStationCallBackListener = new OnCallBackListener<LineStationRsp>() {
            @Override
            public void onSuccess(LineStationRsp result) {
                // The line adapter replaces the news adapter on the shared list before the new
                // entries are handed to it.
                setLineStation();
                mLineAdapter.setData(result.getData());
            }
            @Override
            public void onFail(String errorCode, String errorMessage) {

            }

            @Override
            public void onError(Throwable e) {

            }
        };

    }

    private void initView(View view) {
        mIvPagerBanner=view.findViewById(R.id.iv_pagebanner);
        mLineAdapter=new LineStationListAdapter(getActivity());
        mAdapter=new AdvisoryListAdapter(getActivity());
        mLvAdvisory= view.findViewById(R.id.lv_advisory);
        mLvAdvisory.setAdapter(mAdapter);

        // The news adapter also handles item clicks, and it stays the click listener even while
        // the line adapter is attached.
        mLvAdvisory.setOnItemClickListener(mAdapter);
        mTvContent= view.findViewById(R.id.tv_content);

        mTabLayout = view.findViewById(R.id.tab_layout);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs 0 and 1 always refetch; tabs 2 and 3 reuse cached company data when it
                // exists.
                switch (tab.getPosition()){
                    case 0:
                        getNews();
                        break;
                    case 1:
                        getLinestation();
                        break;
                    case 2:
                        setAttention();
                        break;
                    case 3:
                        setCompanySummary();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setCompanySummary() {
        isNotice=false;
        mTvContent.setVisibility(View.VISIBLE);
        mLvAdvisory.setVisibility(View.GONE);
        // With no cache, the text view is shown now and the company callback fills it once the
        // request returns, using isNotice.
        if(mCompanyData==null){
            getCompanyInfo();
            return;
        }
        mTvContent.setText(mCompanyData.getCompanySummary());
    }

    private void setAttention() {
        isNotice=true;
        mTvContent.setVisibility(View.VISIBLE);
        mLvAdvisory.setVisibility(View.GONE);
        if(mCompanyData==null){
            getCompanyInfo();
            return;
        }
        mTvContent.setText(mCompanyData.getPassengerNotice());
    }

    private void setNews() {
        mTvContent.setVisibility(View.GONE);
        mLvAdvisory.setVisibility(View.VISIBLE);
        mLvAdvisory.setAdapter(mAdapter);
    }
    private void setLineStation() {
        mTvContent.setVisibility(View.GONE);
        mLvAdvisory.setVisibility(View.VISIBLE);
        mLvAdvisory.setAdapter(mLineAdapter);
    }
    private void getCompanyInfo() {
        // Returns without a request whenever cached data exists.
        if(mCompanyData!=null) return;
        HttpUtil.getCompanyInfo(mCallBackListener,getActivity(),true);
    }
    /**
     * News and line data are not cached, so each selection of tab 0 or 1 sends a new request.
     */
    private void getNews() {
            HttpUtil.getNews(mAdvisoryCallBackListener,getActivity(),true);
    }
    private void getLinestation() {
            HttpUtil.getLineStation(mLineStationCallBackListener,getActivity(),true);
    }

}
