package com.hikvision.mobilebus.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 出行选点历史：地址和它的经纬度
 */
@Entity
public class GuideSearch {
    @Id(autoincrement = true)
    private Long id;
    private String key;
    private double lat;
    private double lon;
    @Generated(hash = 299870326)
    public GuideSearch(Long id, String key, double lat, double lon) {
        this.id = id;
        this.key = key;
        this.lat = lat;
        this.lon = lon;
    }
    @Generated(hash = -625111405)
    public GuideSearch() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getKey() {
        return this.key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public double getLat() {
        return this.lat;
    }
    public void setLat(double lat) {
        this.lat = lat;
    }
    public double getLon() {
        return this.lon;
    }
    public void setLon(double lon) {
        this.lon = lon;
    }
}
