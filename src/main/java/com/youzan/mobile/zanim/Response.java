package com.youzan.mobile.zanim;

/**
 * One frame from the IM server: its func, status code, JSON data and the reqId of the request it
 * answers.
 */
public class Response {
    private int func;
    private int code;
    private String data;
    private String reqId;

    public int getFunc() {
        return func;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getReqId() {
        return reqId;
    }
}
