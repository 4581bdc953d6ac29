package com.hikvision.mobilebus.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 收藏的线路：城市、线路ID和方向确定一条收藏
 */
@Entity
public class CollectionEntity {
    @Id(autoincrement = true)
    private Long id;
    private String cityCode;
    private String cityName;
    private int lineId;
    private int direction;
    private String lineName;
    private String endStation;
    private String startTime;
    private String endTime;
    @Generated(hash = -619659238)
    public CollectionEntity(Long id, String cityCode, String cityName, int lineId,
            int direction, String lineName, String endStation, String startTime,
            String endTime) {
        this.id = id;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.lineId = lineId;
        this.direction = direction;
        this.lineName = lineName;
        this.endStation = endStation;
        this.startTime = startTime;
        this.endTime = endTime;
    }
    @Generated(hash = 1099159786)
    public CollectionEntity() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getCityCode() {
        return this.cityCode;
    }
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    public String getCityName() {
        return this.cityName;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public int getLineId() {
        return this.lineId;
    }
    public void setLineId(int lineId) {
        this.lineId = lineId;
    }
    public int getDirection() {
        return this.direction;
    }
    public void setDirection(int direction) {
        this.direction = direction;
    }
    public String getLineName() {
        return this.lineName;
    }
    public void setLineName(String lineName) {
        this.lineName = lineName;
    }
    public String getEndStation() {
        return this.endStation;
    }
    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }
    public String getStartTime() {
        return this.startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getEndTime() {
        return this.endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
