package com.tencent.ilivesdk.messagefilterservice;

// Stand-in for the live SDK's class MessageFilterService (not in the first commit).
public class MessageFilterService implements com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface {
    public void init(com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceAdapter messageFilterServiceAdapter) {}
    public java.lang.Object/*?*/ setMsgIdFilterList(long l, java.util.List<java.lang.String> list) { return null; }
    public void setUidFilterList(long l, java.util.List<java.lang.Long> list) {}
    @Override
    public void addMessageFilterPushListener(com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface.MsgFilterPolicyUpdateListener msgFilterPolicyUpdateListener) {}
    @Override
    public void onDestroy() {}
    @Override
    public void clearEventOutput() {}
    @Override
    public void onCreate(android.content.Context context) {}
}
