package com.tencent.ilivesdk.messagefilterservice;

// Stand-in for the live SDK's class MessageFilterService (not in the first commit).
public class MessageFilterService {
    public void init(com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceAdapter messageFilterServiceAdapter) {}
    public java.lang.Object/*?*/ setMsgIdFilterList(long l, java.util.List<java.lang.String> list) { return null; }
    public void setUidFilterList(long l, java.util.List<java.lang.Long> list) {}
}
