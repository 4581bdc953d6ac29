/*
 * Converts a single point to AMap coordinates with a CoordinateConverter built on the application
 * context. Gcj02ToGps reads its input as GPS and GpsToGcj02 reads it as ALIYUN, whatever the
 * method names say; both return the converted LatLng.
 */
package com.hikvision.mobilebus.utils;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.hikvision.mobilebus.MobileBusApplication;

/**
 * @file GpsChangeUtils.java
 * @brief Gps转换工具类
 */
public class GpsChangeUtils {

    /**
     * 以GPS坐标为源转换为高德坐标
     * @param gcj02  待转换坐标
     * @return latLng
     */
    public static LatLng Gcj02ToGps(LatLng gcj02) {
        // A fresh converter on each call means no state is shared between calls.
        CoordinateConverter converter = new CoordinateConverter(MobileBusApplication.getContext());
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(gcj02);
        return converter.convert();
    }

    /**
     * 以阿里云坐标为源转换为高德坐标
     * @param gps 待转换坐标
     * @return latLng
     */
    public static LatLng GpsToGcj02(LatLng gps) {
        CoordinateConverter converter = new CoordinateConverter(MobileBusApplication.getContext());
        converter.from(CoordinateConverter.CoordType.ALIYUN);
        converter.coord(gps);
        return converter.convert();
    }
}
