package com.gd.core;

import java.util.HashMap;

/**
 * One request of an action: the URL, the request type that its handler switches on, the form body
 * that is posted, and what the caller keeps for the answer.
 */
public class GDPostBean {
    private String url;
    private int requestType;
    private HashMap<String, String> bodyMap = new HashMap<String, String>();
    private HashMap<String, Object> data = new HashMap<String, Object>();
    /** The class that the whole answer is parsed into with fastjson; null leaves obj null. */
    private Class clazz;
    private Object obj;
    /** Shows a loading dialog while the request runs, when the action's context is an activity. */
    private boolean showLoading = true;
    /** Whether a server answer reaches the action's jsonRequestHandle; false sends it and forgets it. */
    private boolean handlerService = true;
    /** The request's timeout in milliseconds. */
    private int time = 10000;

    public GDPostBean(String url, int requestType) {
        this.url = url;
        this.requestType = requestType;
    }

    public GDPostBean(String url, int requestType, HashMap<String, String> bodyMap) {
        this(url, requestType);
        this.bodyMap = bodyMap;
    }

    public GDPostBean(String url, int requestType, HashMap<String, String> bodyMap, Class clazz) {
        this(url, requestType, bodyMap);
        this.clazz = clazz;
    }

    public String getUrl() {
        return url;
    }

    public int getRequestType() {
        return requestType;
    }

    public HashMap<String, String> getBodyMap() {
        return bodyMap;
    }

    public void setBodyMap(HashMap<String, String> bodyMap) {
        this.bodyMap = bodyMap;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public boolean isHandlerService() {
        return handlerService;
    }

    public void setHandlerService(boolean handlerService) {
        this.handlerService = handlerService;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
