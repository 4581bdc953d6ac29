/*
 * Keeps one shared list of stations to remind about and checks it against each new location.
 * calculateDistance posts a MessageEvent with 200 and the station name on the default EventBus
 * once a stored station is within 100 m, then drops that entry, so each added entry fires at most
 * once.
 */
package com.hikvision.mobilebus.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.hikvision.mobilebus.model.AlarmModel;
import com.hikvision.mobilebus.model.MessageEvent;
import com.hikvision.mobilebus.network.rsp.BusLineInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @file AlarmUtil.java
 * @brief 提醒（闹铃）工具类
 */

public class AlarmUtil {

    private static AlarmUtil ourInstance;
    private List<AlarmModel> mAlarmModelList = new ArrayList<>();

    public static AlarmUtil getInstance() {
        if (null == ourInstance) {
            ourInstance = new AlarmUtil();
        }
        return ourInstance;
    }


    private AlarmUtil() {
    }

    /**
     * No duplicate check: adding the same station twice stores two entries, and each will post its
     * own event.
     */
    public void addStation(BusLineInfo.LinePoint linePoint) {
        AlarmModel model = new AlarmModel(linePoint.getStationId(), linePoint.getStationName(), linePoint.getLatitude(), linePoint.getLongitude());
        mAlarmModelList.add(model);
    }


    /**
     * Scans the whole list and removes only the last matching entry; with duplicates the earlier
     * ones stay, and an unknown ID changes nothing.
     */
    public void removeStation(int stationId) {
        AlarmModel model = null;
        for (AlarmModel alarmModel : mAlarmModelList) {
            if (alarmModel.getStationId() == stationId) {
                model = alarmModel;
            }
        }
        if (model != null) {
            mAlarmModelList.remove(model);
        }
    }

    public boolean hasStation(int stationId) {
        for (AlarmModel alarmModel : mAlarmModelList) {
            if (alarmModel.getStationId() == stationId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each stored point goes through GpsChangeUtils.Gcj02ToGps before
     * AMapUtils.calculateLineDistance, which returns meters; a station 80 m away is collected, one
     * 150 m away stays.
     */
    public void calculateDistance(LatLng location) {
        List<AlarmModel> modelList = new ArrayList<>();
        for (AlarmModel model : mAlarmModelList) {
            LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
            LatLng latLngNew = GpsChangeUtils.Gcj02ToGps(latLng);
            float distance = AMapUtils.calculateLineDistance(location, latLngNew);
            if (distance <= 100) {
                modelList.add(model);
            }
        }
        // Removal happens in a second loop because removing from mAlarmModelList while iterating
        // it would throw ConcurrentModificationException.
        for (AlarmModel alarmModel : modelList) {
            sendSubscribeMsg(alarmModel.getStationName());
            mAlarmModelList.remove(alarmModel);
        }

    }


    public void sendSubscribeMsg(String name) {
        EventBus.getDefault().post(new MessageEvent(200, name));
    }
}
