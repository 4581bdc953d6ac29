package com.hikvision.mobilebus.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史：key为搜索的线路名，type 1为线路
 */
@Entity
public class MapSearch {
    @Id(autoincrement = true)
    private Long id;
    private String key;
    private int lineId;
    private int symmetry;
    private String cityName;
    private int type;
    private long timestamp;
    @Generated(hash = -1742847681)
    public MapSearch(Long id, String key, int lineId, int symmetry, String cityName,
            int type, long timestamp) {
        this.id = id;
        this.key = key;
        this.lineId = lineId;
        this.symmetry = symmetry;
        this.cityName = cityName;
        this.type = type;
        this.timestamp = timestamp;
    }
    @Generated(hash = -1981886029)
    public MapSearch() {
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
    public int getLineId() {
        return this.lineId;
    }
    public void setLineId(int lineId) {
        this.lineId = lineId;
    }
    public int getSymmetry() {
        return this.symmetry;
    }
    public void setSymmetry(int symmetry) {
        this.symmetry = symmetry;
    }
    public String getCityName() {
        return this.cityName;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public int getType() {
        return this.type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
