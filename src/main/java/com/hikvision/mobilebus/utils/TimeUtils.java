/*
 * Turns an arrival clock time into minutes from now.
 */
package com.hikvision.mobilebus.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @class TimeUtils
 * @brief 时间处理工具类
 */
public class TimeUtils {

    /**
     * Prefixes today's date, so arriveTime is read as HH:mm; minutes are truncated and clamped to
     * at least 1, e.g. at 10:00:30 "10:05" gives 4, and a past time gives 1.
     */
    public static int calculateBusArriveTime(String arriveTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        long receiveTimeLong = dateToStamp(date + " " + arriveTime);
        long currentTime = System.currentTimeMillis();
        int time = (int) ((receiveTimeLong - currentTime) / (1000 * 60));
        if (time < 1) {
            time = 1;
        }
        return time;
    }

    public static long dateToStamp(String s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Stays 0 when parsing fails, which calculateBusArriveTime then clamps to 1.
        long ts = 0;
        try {
            ts = format.parse(s).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }
}
