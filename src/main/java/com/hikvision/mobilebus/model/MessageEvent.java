package com.hikvision.mobilebus.model;

/**
 * EventBus message. what tells the receiver how to read it: a text in message (0 station picked,
 * 2 choose city, 200 arrival alert) or an object in obj (1 and 3 CityRsp, 100 LatLng, 1000
 * CityRsp of the city change).
 */
public class MessageEvent {

    public int what;

    private String message;

    private Object obj;

    public MessageEvent(int what, String message) {
        this.what = what;
        this.message = message;
    }

    public MessageEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public String getMessage() {
        return message;
    }

    public Object getObj() {
        return obj;
    }
}
