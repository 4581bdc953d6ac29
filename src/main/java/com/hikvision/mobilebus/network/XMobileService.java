/*
 * Declares the Retrofit GET endpoints as RxJava Observables; each one performs its request only
 * when HttpUtil subscribes. Relative paths resolve against the base URL given to
 * RetrofitCreateHelper, and each @Query argument becomes a URL query parameter. Result types fall
 * into three families: BaseResponseBean for the city list, plus subclasses of BaseResponseBeanV1
 * and of BaseResponseBeanV2. Where shown, the V1 types go with ProgressSubscriberV1 and the V2
 * types with ProgressSubscriberV2.
 */
package com.hikvision.mobilebus.network;

import com.hikvision.mobilebus.network.rsp.AdvisoryRsp;
import com.hikvision.mobilebus.network.rsp.BusLineAllInfoRsp;
import com.hikvision.mobilebus.network.rsp.BusLineInfoRsp;
import com.hikvision.mobilebus.network.rsp.BusLinePathRsp;
import com.hikvision.mobilebus.network.rsp.BusLineRsp;
import com.hikvision.mobilebus.network.rsp.BusPredictInfoRsp;
import com.hikvision.mobilebus.network.rsp.BusStationRsp;
import com.hikvision.mobilebus.network.rsp.CityRsp;
import com.hikvision.mobilebus.network.rsp.CompanyRsp;
import com.hikvision.mobilebus.network.rsp.LineStationRsp;
import com.hikvision.mobilebus.network.rsp.SearchBusLineRsp;

import hik.business.ga.common.bean.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface XMobileService {

    /**
     * This path is a full URL, so Retrofit ignores the base URL for this call only.
     */
    @GET("http://city.example:9001/getcityinfos")
    Observable<BaseResponseBean<List<CityRsp>>> getCitySetting();


    /**
     * rundir is a String here, while the other endpoints take the run direction as an int; the
     * text is sent as given.
     */
    @GET("mobileAction!findlineinfobylineindexcodeandrundir.action")
    Observable<BusStationRsp> getStationByLine(@Query("lineindexcode") int lineindexcode, @Query("rundir") String rundir);

    @GET("mobileAction!findnearbyline.action")
    Observable<BusLineRsp> getLineByGPS(@Query("lon") double lon,@Query("lat")double lat);


    /**
     * distance is an int; HttpUtil fills it from Constant.NEAR_DISTANCE.
     */
    @GET("mobileAction!findNearbyStation.action?")
    Observable<BusStationRsp> getBusLienByStation(@Query("lat")double lat,@Query("lon")double lon,@Query("distance")int distance);

    /**
     * Uses a slash rather than "!" in its path, so it addresses a different route from the other
     * mobileAction calls.
     */
    @GET("mobileAction/findLineInfoByStationName.action")
    Observable<BusStationRsp> getBusLineByStationName(@Query("stationName") String stationName);

//获取预站信息
    @GET("service/getPredictInfo.action")
    Observable<BusPredictInfoRsp> getPredictInfo(@Query("lineindexcode") int lineindexcode,@Query("rundir")int rundir,@Query("stationindexcode")int stationindexcode,@Query("count")int count);

    //搜索
    @GET("stationReportingAction!searchStationAndLine.action")
    Observable<SearchBusLineRsp> searchBusLine(@Query("name")String lineName);

    /**
     * The Java parameters indexCode and runDir go out under the query names lineId and direction.
     */
    @GET("stationReportingAction!getLineInfo.action")
    Observable<BusLineInfoRsp> getLineInfo(@Query("lineId") int indexCode,@Query("direction")int runDir,@Query("stationName")String stationName);

    @GET("stationReportingAction!getLinePath.action")
    Observable<BusLinePathRsp>  getLinePathInfo(@Query("lineId") int indexCode,@Query("direction")int runDir);

    /**
     * Returns a list of BusLineAllInfo, each carrying up, down and round arrival data for the
     * named station.
     */
    @GET("stationReportingAction!getLinesByStationName.action")
    Observable<BusLineAllInfoRsp> getBusLineByStation(@Query("stationName") String stationName);


    @GET("stationReportingAction!getCompanySummaryInfo.action")
    Observable<CompanyRsp>  getCompanyInfo();


    @GET("stationReportingAction!getNewsAndNoticeInfoList.action")
    Observable<AdvisoryRsp> getNews();


    @GET("stationReportingAction!getLineStationInfo.action")
    Observable<LineStationRsp> getLineStationInfo();

    /**
     * Shares AdvisoryRsp with getNews, so the list and the detail are parsed into the same shape.
     */
    @GET("stationReportingAction!getNewsAndNoticeInfoDetail.action")
    Observable<AdvisoryRsp> getNewsDetail(@Query("newsAndNoticeId") int id);

}
