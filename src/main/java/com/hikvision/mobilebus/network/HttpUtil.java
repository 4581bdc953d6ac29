/*
 * Wraps the XMobileService endpoints in static calls. Each public method builds a progress
 * subscriber around the caller's OnCallBackListener and creates a service for BaseServer.SERVER_IP
 * through RetrofitCreateHelper. It then passes the endpoint's Observable to toSubscribe, which
 * runs the request on a new thread and delivers results on the Android main thread. No method
 * returns anything or keeps state, so results and errors reach the caller only through the
 * subscriber.
 */
package com.hikvision.mobilebus.network;

import android.content.Context;

import com.hikvision.mobilebus.base.Constant;

import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.net.OnCallBackListener;
import hik.business.ga.common.net.dialog.ProgressSubscriber;
import hik.business.ga.common.net.dialog.ProgressSubscriberV1;
import hik.business.ga.common.net.dialog.ProgressSubscriberV2;
import hik.business.ga.common.net.retrofit.RetrofitCreateHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Has no fields, so every call is independent and gets its own service and subscriber.
 */
public class HttpUtil {

    /**
     * 添加线程管理并订阅
     *
     * @param observable observable
     * @param subscriber subscriber
     */
    private static <T> void toSubscribe(Observable<T> observable, Observer<T> subscriber) {
        // subscribeOn moves the HTTP call off the caller's thread, and observeOn moves onNext,
        // onError and onComplete back to the main thread. Without observeOn, the subscriber would
        // run on the worker thread. Disposal also happens on a new thread, which keeps teardown
        // off the main thread.
        observable.subscribeOn(Schedulers.newThread())//请求在新的线程中执行
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(subscriber);//添加订阅，开始执行请求

    }


    /**
     * The only caller of the plain ProgressSubscriber, matching the
     * BaseResponseBean<List<CityRsp>> that getCitySetting returns. isShowDialog is only passed on
     * to the subscriber.
     */
    public static void getCitySetting(OnCallBackListener listener,Context context,boolean isShowDialog){

        ProgressSubscriber subscriber=new ProgressSubscriber(listener,context,isShowDialog);
        // A new service proxy is built on every call, here and in each method below; no instance
        // is cached.
        XMobileService service= RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP,XMobileService.class);

        toSubscribe(service.getCitySetting(),subscriber);
    }

    /**
     * Queries stations near the given coordinates, with the search distance fixed at
     * Constant.NEAR_DISTANCE rather than taken from the caller.
     */
    public static void getNearBusStationLineByGPS(OnCallBackListener listener,Context context,boolean isShowDialog,double lon,double lat){
        ProgressSubscriberV1 subscriber=new ProgressSubscriberV1(listener,context,isShowDialog);

        XMobileService service= RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP,XMobileService.class);

        toSubscribe(service.getBusLienByStation(lon,lat,Constant.NEAR_DISTANCE),subscriber);
    }

    public static void getLineInfoByStationName(OnCallBackListener listener,Context context,boolean isShowDialog,String stationName){
        ProgressSubscriberV1 subscriber=new ProgressSubscriberV1(listener,context,isShowDialog);

        XMobileService service= RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP,XMobileService.class);

        toSubscribe(service.getBusLineByStationName(stationName),subscriber);
    }

    /**
     * All four ints go unchecked into query parameters. The result, BusPredictInfoRsp, extends
     * BaseResponseBeanV1, which pairs with ProgressSubscriberV1.
     */
    public static void getPredictInfo(OnCallBackListener listener,Context context,boolean isShowDialog,int lineindexcode,int rundir,int stationindexcode,int count){
        ProgressSubscriberV1 subscriber=new ProgressSubscriberV1(listener,context,isShowDialog);

        XMobileService service= RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP,XMobileService.class);
        toSubscribe(service.getPredictInfo(lineindexcode,rundir,stationindexcode,count),subscriber);
    }

    /**
     * keyWord is sent as the name parameter of the combined station-and-line search, and an empty
     * keyword is sent unchanged.
     */
    public static void searchBusInfo(OnCallBackListener listener,Context context,boolean isShowDialog,String keyWord){
        ProgressSubscriberV1 subscriber=new ProgressSubscriberV1(listener,context,isShowDialog);

        XMobileService service= RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP,XMobileService.class);

        toSubscribe(service.searchBusLine(keyWord),subscriber);

    }


    /**
     * Every method from here on uses ProgressSubscriberV2; here the result, BusLineInfoRsp,
     * extends BaseResponseBeanV2. indexCode and runDir become the lineId and direction query
     * parameters.
     */
    public static void getLineInfo(OnCallBackListener listener,Context context,boolean isShowDialog,int indexCode,int runDir,String stationName){
        ProgressSubscriberV2 subscriber=new ProgressSubscriberV2(listener,context,isShowDialog);

        XMobileService service= RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP,XMobileService.class);
        toSubscribe(service.getLineInfo(indexCode,runDir,stationName),subscriber);
    }



    /**
     * Uses the same lineId and direction pair as getLineInfo, but sends no station name.
     */
    public static void getLinePathInfo(OnCallBackListener listener,Context context,boolean isShowDialog,int indexCode,int runDir){
        ProgressSubscriberV2 subscriber=new ProgressSubscriberV2(listener,context,isShowDialog);

        XMobileService service= RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP,XMobileService.class);
        toSubscribe(service.getLinePathInfo(indexCode,runDir),subscriber);
    }

    /**
     * Unlike getLineInfoByStationName, this calls the stationReportingAction path and yields
     * BusLineAllInfoRsp. Its entries can be flattened with BusLineAllInfo.getBusNexts.
     */
    public static void getBusLineAllInfo(OnCallBackListener listener,Context context,boolean isShowDialog,String stationName){
        ProgressSubscriberV2 subscriber=new ProgressSubscriberV2(listener,context,isShowDialog);

        XMobileService service= RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP,XMobileService.class);
        toSubscribe(service.getBusLineByStation(stationName),subscriber);
    }



    /**
     * Takes no query parameters; the company summary comes back as CompanyRsp.
     */
    public static void getCompanyInfo(OnCallBackListener listener,Context context,boolean isShowDialog){
        ProgressSubscriberV2 subscriber=new ProgressSubscriberV2(listener,context,isShowDialog);

        XMobileService service= RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP,XMobileService.class);
        toSubscribe(service.getCompanyInfo(),subscriber);
    }

    /**
     * The list result has the same AdvisoryRsp type that getNewsDetail returns for a single entry.
     */
    public static void getNews(OnCallBackListener listener,Context context,boolean isShowDialog){

        ProgressSubscriberV2 subscriber=new ProgressSubscriberV2(listener,context,isShowDialog);

        XMobileService service= RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP,XMobileService.class);
        toSubscribe(service.getNews(),subscriber);
    }

    /**
     * Fetches line-station info with no filter parameters.
     */
    public static void getLineStation(OnCallBackListener listener,Context context,boolean isShowDialog){
        ProgressSubscriberV2 subscriber=new ProgressSubscriberV2(listener,context,isShowDialog);

        XMobileService service= RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP,XMobileService.class);
        toSubscribe(service.getLineStationInfo(),subscriber);
    }

    /**
     * id is sent as the newsAndNoticeId query parameter.
     */
    public static void getNewsDetail(OnCallBackListener listener,Context context,boolean isShowDialog,int id){
        ProgressSubscriberV2 subscriber=new ProgressSubscriberV2(listener,context,isShowDialog);

        XMobileService service= RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP,XMobileService.class);
        toSubscribe(service.getNewsDetail(id),subscriber);
    }

}
