package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

// Stand-in for the live SDK's class ConsumerUserInfo (not in the first commit).
public class ConsumerUserInfo {
    public java.lang.String headKey;
    public java.lang.String headUrl;
}
