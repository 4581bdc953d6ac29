/*
 * Holds one city's configuration as sent by the server: codes and name, web addresses, a center
 * point with a radius, boundary points with their shape type, disabled module IDs, name/value
 * settings, embedded page links and two page URLs. It only stores values; every member is a plain
 * getter or setter except CitySetting.getValue, which turns the stored setting string into an int.
 * The three nested types are non-static inner classes, so each instance is tied to an enclosing
 * CityRsp.
 */
package com.hikvision.mobilebus.network.rsp;

import android.text.TextUtils;

import java.util.List;

/**
 * @file CityRsp.java
 * @brief 城市相关信息的bean
 */
public class CityRsp{

    /**
     * 城市区号
     */
    private String AreaCode;

    /**
     * 城市名
     */
    private String CityName;

    /**
     * 城市编号
     */
    private String CityCode;

    /**
     * 站点信息页面url(或者说h5地址)
     */
    private String WebUrl;

    /**
     * 网站ip
     */
    private String WebIP;

    /**
     * 网站端口
     */
    private String WebPort;

    /**
     * 城市中心点gps信息
     */
    private CityCenterGPS CityCenterCenterGPS;

    /**
     * 城市外围圈半径
     */
    private int CityRadius;

    /**
     * 多边形（Polygon）与矩形（Rect）
     */
    private String CityGPSListType;

    /**
     * 城市边界gps信息
     */
    private List<CityCenterGPS> CityGPSList;

    /**
     * WebAppUrl is declared after these accessors and has no description; nothing else in this
     * class reads it.
     */
    public String getWebAppUrl() {
        return WebAppUrl;
    }

    public void setWebAppUrl(String webAppUrl) {
        WebAppUrl = webAppUrl;
    }

    private String WebAppUrl;
    /**
     * 当前登陆的城市禁用部分功能id
     */
    private List<String> DiabledModules;

    /**
     * 城市其他配置
     */
    private List<CitySetting> Settings;

    /**
     * 公告信息
     */
    private List<EmbeddedPages> EmbeddedPages;

    /**
     * 应用介绍界面的banner[APP介绍页]
     */
    private String AppInfoPageBannerUrl;

    /**
     * 到乘页面的url[APP到乘页]
     */
    private String AppDaochengPageUrl;

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }

    public String getWebIP() {
        return WebIP;
    }

    public void setWebIP(String WebIP) {
        this.WebIP = WebIP;
    }

    public String getWebPort() {
        return WebPort;
    }

    public void setWebPort(String WebPort) {
        this.WebPort = WebPort;
    }

    /**
     * The center point uses the same CityCenterGPS type as each entry of the boundary list.
     */
    public CityCenterGPS getCityCenterCenterGPS() {
        return CityCenterCenterGPS;
    }

    public void setCityCenterCenterGPS(CityCenterGPS cityCenterCenterGPS) {
        CityCenterCenterGPS = cityCenterCenterGPS;
    }

    public int getCityRadius() {
        return CityRadius;
    }

    public void setCityRadius(int cityRadius) {
        CityRadius = cityRadius;
    }

    public String getCityGPSListType() {
        return CityGPSListType;
    }

    /**
     * CityGPSListType is a free string; nothing here checks it against the polygon or rectangle
     * cases, so whoever reads CityGPSList must interpret it.
     */
    public void setCityGPSListType(String cityGPSListType) {
        CityGPSListType = cityGPSListType;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up here; null until
     * set.
     */
    public List<CityCenterGPS> getCityGPSList() {
        return CityGPSList;
    }

    public void setCityGPSList(List<CityCenterGPS> cityGPSList) {
        CityGPSList = cityGPSList;
    }

    /**
     * Returns the stored list of disabled module ID strings, or null if none was set.
     */
    public List<String> getDiabledModules() {
        return DiabledModules;
    }

    public void setDiabledModules(List<String> diabledModules) {
        DiabledModules = diabledModules;
    }

    public List<CitySetting> getSettings() {
        return Settings;
    }

    /**
     * Stores the caller's list by reference; each CitySetting in it keeps its value as a string.
     */
    public void setSettings(List<CitySetting> settings) {
        Settings = settings;
    }

    public List<EmbeddedPages> getEmbeddedPages() {
        return EmbeddedPages;
    }

    public void setEmbeddedPages(List<EmbeddedPages> embeddedPages) {
        EmbeddedPages = embeddedPages;
    }

    public String getAppInfoPageBannerUrl() {
        return AppInfoPageBannerUrl;
    }

    public void setAppInfoPageBannerUrl(String appInfoPageBannerUrl) {
        AppInfoPageBannerUrl = appInfoPageBannerUrl;
    }

    public String getAppDaochengPageUrl() {
        return AppDaochengPageUrl;
    }

    public void setAppDaochengPageUrl(String appDaochengPageUrl) {
        AppDaochengPageUrl = appDaochengPageUrl;
    }

    /**
     * @class CityCenterGPS
     * @brief 城市中心点gps
     */
    public class CityCenterGPS{

        /**
         * 城市经度
         */
        private double Longitude;

        /**
         * 城市纬度
         */
        private double Latitude;

        /**
         * Both coordinates are plain doubles with no range check and are 0.0 until set.
         */
        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double longitude) {
            Longitude = longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double latitude) {
            Latitude = latitude;
        }
    }

    /**
     * Pairs a page title with its URL. The enclosing class has a field with this same name; Java
     * keeps type and field names apart, so both compile.
     */
    public class EmbeddedPages{

        /**
         * 标题
         */
        private String Title;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getPageUrl() {
            return PageUrl;
        }

        public void setPageUrl(String pageUrl) {
            PageUrl = pageUrl;
        }

        /**
         * 页面地址
         */
        private String PageUrl;
    }

    /**
     * Keeps a setting's value as a string so it can be read raw through getValueS or as an int
     * through getValue.
     */
    public class CitySetting{

        /**
         * 设置名称
         */
        private String Name;

        /**
         * 设置值
         */
        private String Value;

        /**
         * 设置描述
         */
        private String Description;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        /**
         * Null also gives 1000, because TextUtils.isEmpty treats null and "" alike; for example
         * "30" gives 30 and null gives 1000.
         */
        public int getValue() {
            // 为空时返回1000
            if(TextUtils.isEmpty(Value))
                return 1000;
           // Any non-numeric text, including surrounding spaces such as " 30", makes
           // Integer.parseInt throw NumberFormatException out of this getter.
           return Integer.parseInt(Value);
        }

        /**
         * Raw value, with null or empty left as is, for settings that are not numbers.
         */
        public String getValueS() {
            return Value;
        }

        public void setValue(String value) {
            Value = value;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }
    }
}
