package com.tencent.ilivesdk.avmediaservice_interface;

// Stand-in for the live SDK's interface AVMediaServiceAdapter (not in the first commit).
public interface AVMediaServiceAdapter {
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    Object getDataReporter();
    Object getNetWorkState();
    com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService getAppInfo();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
    org.json.JSONObject getAvExtraConfig();
    com.tencent.falco.base.libapi.hostproxy.HostProxyInterface getHostProxyInterface();
    com.tencent.base.Account getAccount();
    com.tencent.falco.base.libapi.http.HttpInterface getHttp();
    Object getBeautyFilterService();
    Object getAVConfig();
    String getResolution();
    Object getDownLoader();
    int getContentType();
}
