package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

// Stand-in for the live SDK's class ConsumerUserInfo (not in the first commit).
public class ConsumerUserInfo {
    public String headKey;
    public String headUrl;
}
