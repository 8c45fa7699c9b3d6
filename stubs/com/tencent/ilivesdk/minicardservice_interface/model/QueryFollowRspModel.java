package com.tencent.ilivesdk.minicardservice_interface.model;

// Stand-in for the live SDK's answer of the mini card service: whether the user is now followed.
public class QueryFollowRspModel {
    public boolean isFans;
}
