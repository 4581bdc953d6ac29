/*
 * Prediction response built on BaseResponseBeanV1, holding one PredictInfo.
 */
package com.hikvision.mobilebus.network.rsp;

import hik.business.ga.common.bean.BaseResponseBeanV1;

public class BusPredictInfoRsp extends BaseResponseBeanV1{

    private PredictInfo predictinfo;

    public PredictInfo getPredictinfo() {
        return predictinfo;
    }

    public void setPredictinfo(PredictInfo predictinfo) {
        this.predictinfo = predictinfo;
    }

    /**
     * All five fields, distance and time included, are typed as String rather than as numbers.
     */
    class PredictInfo {

        private String distance;
        private String time;
        private String dvrindexcode;
        private String vehindexcode;
        private String stationnum;
    }
}
