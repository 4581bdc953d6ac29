/*
 * Holds app-wide state for the bus app: a static handle to the running Application, the downloaded
 * city list, the selected city, the city the device is in, the last known location, and a greenDAO
 * session for local storage. onCreate runs analytics setup, common-module setup, database opening
 * and crash-handler setup in that order. The DAO getters depend on initGreenDao having run there.
 * Most getters search the selected city's settings for one entry by name and return a default when
 * there is no selected city, no settings list or no match. setCurrentCity announces each change
 * over EventBus.
 */
package com.hikvision.mobilebus;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.hikvision.mobilebus.activity.MainActivity;
import com.hikvision.mobilebus.greendao.CollectionEntityDao;
import com.hikvision.mobilebus.greendao.DaoMaster;
import com.hikvision.mobilebus.greendao.DaoSession;
import com.hikvision.mobilebus.greendao.GuideSearchDao;
import com.hikvision.mobilebus.greendao.MapSearchDao;
import com.hikvision.mobilebus.model.MessageEvent;
import com.hikvision.mobilebus.network.rsp.CityRsp;
import com.umeng.commonsdk.UMConfigure;

import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.CrashHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MobileBusApplication extends Application {

    /**
     * Set in onCreate and returned by getContext, so it is null until the Application has been
     * created.
     */
    private static MobileBusApplication mContext;
    private DaoSession mDaoSession;
    private CityRsp mCurrentCity;

    private Location mCurrentLocation;

    /**
     * Set through setCurrentLocationCity and compared by name with the selected city in
     * isCurrentLocationCity.
     */
    private CityRsp mCurrentLocationCity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        //----------------初始化友盟数据统计
        UMConfigure.init(this, "UMENG_APP_KEY_PLACEHOLDER",
                null, UMConfigure.DEVICE_TYPE_PHONE, "");
        //---------------
        AppUtil.initCommonModel(this);
        // Must come before any DAO getter is called, because those getters use mDaoSession
        // directly.
        initGreenDao();
        CrashHandler.getInstance().init(AppUtil.getContext());
    }

    public static MobileBusApplication getContext(){
        return mContext;
    }

    private List<CityRsp> mCityData;

    public void setCityData(List<CityRsp> cityRsps){
        // A null list is ignored, so the list stored earlier stays in place.
        if (cityRsps == null) {
            return;
        }
        mCityData = cityRsps;
    }

    /**
     * 拿到当前选择城市的地图搜索半径设置
     */
    public CityRsp.CitySetting getSearchRadius(){
        if (getCurrentCity() == null) {
            return null;
        }
        if (mCurrentCity.getSettings()!= null) {
            for (CityRsp.CitySetting setting : mCurrentCity.getSettings()) {
                // Only an exact name match counts here, since the name is not trimmed as it is in
                // the AboutUS and LatestVersion lookups. The first match wins.
                if (setting.getName().equals("SearchRadius")) {
                    return setting;
                }
            }
        }
        return null;
    }

    /**
     * 是否禁止城市选择
     */
    public boolean isDisableCitySelect(){
        if (getCurrentCity() == null) {
            return false;
        }
        if (mCurrentCity.getSettings() != null) {
            for (CityRsp.CitySetting setting : mCurrentCity.getSettings()) {
                if (setting.getName().equals("DiableCitySelect")) {
                    // Only the exact string "true" enables the flag, so "TRUE" gives false. The
                    // search stops at the first setting with this name.
                    return setting.getValueS().equals("true");
                }
            }
        }
        return false;
    }

    /**
     * @return  拿到当前地图默认显示的缩放比例
     */
    public int getDefaultZoom(){
        if (getCurrentCity() == null) {
            return 15;
        }
        if (mCurrentCity.getSettings() != null) {
            for (CityRsp.CitySetting setting : mCurrentCity.getSettings()) {
                if (setting.getName().equals("DefaultZoom")) {
                    // The setting's integer value is returned unchanged. The fallback when no such
                    // setting exists is 15.
                    return setting.getValue();
                }
            }
        }
        return 15;
    }
    /**
     * 获取当前城市手机APP的关于我们的设置
     */
    public String getAboutUS(){
        if (getCurrentCity() == null) {
            return "";
        }
        if (mCurrentCity.getSettings() != null) {
            for (CityRsp.CitySetting setting : mCurrentCity.getSettings()) {
                // The name is trimmed first, so a setting named " AboutUS " still matches.
                if (setting.getName().trim().equals("AboutUS")) {
                    return setting.getValueS();
                }
            }
        }
        return "";
    }

    /**
     * @return 检测当前APP网络版本是否有新版本
     */
    public boolean updateVersion() {
        if (getCurrentCity() == null) {
            return false;
        }
        if (mCurrentCity.getSettings() != null) {
            for (CityRsp.CitySetting setting : mCurrentCity.getSettings()) {
                if (setting.getName().trim().equals("LatestVersion")) {
                    // Every LatestVersion entry is checked. If getAppVersion returns 29, a value
                    // of 30 gives true and a value of 29 gives false.
                    if (setting.getValue() > AppUtil.getAppVersion(mContext)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public CityRsp.CitySetting getDownloadURL() {
        // Reads the field directly, which has the same effect as calling getCurrentCity in the
        // other lookups.
        if (mCurrentCity == null) {
            return null;
        }
        if (mCurrentCity.getSettings() != null) {
            for (CityRsp.CitySetting setting : mCurrentCity.getSettings()) {
                if (setting.getName().trim().equals("DownloadURL")) {
                    return setting;
                }
            }
        }
        return null;
    }

    /**
     * 设置位置发声改变的时候，地图的放大比例
     */
    public int getLocationZoom(){
        if (getCurrentCity() == null) {
            return 15;
        }
        if (mCurrentCity.getSettings() != null) {
            for (CityRsp.CitySetting setting : mCurrentCity.getSettings()) {
                // Same lookup as getDefaultZoom but for a different setting name, with the same
                // fallback of 15.
                if (setting.getName().equals("LocationChangedZoom")) {
                    return setting.getValue();
                }
            }
        }

        return 15;
    }


    public CityRsp getCityByCode(String cityCode){
        // Compares city codes by calling equals on the argument, so cityCode must be non-null and
        // setCityData must already have stored a list.
        for (CityRsp cityRsp : getCityData()) {
            if (cityCode.equals(cityRsp.getCityCode())) {
                return cityRsp;
            }
        }
        return null;
    }

    public void setCurrentLocationCity(CityRsp cityRsp){
        mCurrentLocationCity = cityRsp;
    }

    public boolean isCurrentLocationCity(){
        if (mCurrentLocationCity == null) {
            return false;
        }
        // Two cities count as the same when their names are equal, even if they are different
        // objects.
        if (mCurrentLocationCity.getCityName().equals(mCurrentCity.getCityName())) {
            return true;
        }
        return false;
    }


    public CityRsp getCityByAreaCode(String areaCode){
        for (CityRsp cityRsp : getCityData()) {
            if (areaCode.equals(cityRsp.getAreaCode())) {
                return cityRsp;
            }
        }
        return null;
    }

    public CityRsp getCityByName(String cityName) {
        for (CityRsp cityRsp : getCityData()) {
            // A city matches when the given text contains its stored name. For example, "Hangzhou
            // City" matches a stored "Hangzhou". The first match in list order is returned.
            if (cityName.contains(cityRsp.getCityName())) {
                return cityRsp;
            }
        }
        return null;
    }

    public List<CityRsp> getCityData(){
        return mCityData;
    }

    public String getCurrentCityName(){
        if (mCurrentCity == null) {
            return "";
        }
        return mCurrentCity.getCityName();
    }

    public void setCurrentCity(CityRsp cityRsp){
        mCurrentCity = cityRsp;
        // CITY_CHANGE is posted on every call, even when the city is unchanged or null, so
        // subscribers must handle repeats and null.
        EventBus.getDefault().post(new MessageEvent(MainActivity.CITY_CHANGE, mCurrentCity));
    }

    public CityRsp getCurrentCity(){
        return mCurrentCity;
    }

    private void initGreenDao() {
        // Opens the database file "Mobile-db", creating it if needed. greenDAO's DevOpenHelper
        // drops and recreates all tables when the schema version changes.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this,"Mobile-db", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();
    }

    public CollectionEntityDao getCollectDao(){
        return mDaoSession.getCollectionEntityDao();
    }

    public MapSearchDao getMapSearchDao(){
        return mDaoSession.getMapSearchDao();
    }

    public GuideSearchDao getGuideSearchDao(){
         return mDaoSession.getGuideSearchDao();
    }

    public Location getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * Stored as given and returned unchanged by getCurrentLocation, so callers share the same
     * Location object.
     */
    public void setCurrentLocation(Location currentLocation) {
        mCurrentLocation = currentLocation;
    }
}
