package com.tencent.ilivesdk.avmediaservice_interface;

// Stand-in for the live SDK's interface AVMediaServiceAdapter (not in the first commit).
public interface AVMediaServiceAdapter {
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    java.lang.Object/*?*/ getDataReporter();
    java.lang.Object/*?*/ getNetWorkState();
    java.lang.Object/*?*/ getAppInfo();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
    org.json.JSONObject getAvExtraConfig();
    com.tencent.falco.base.libapi.hostproxy.HostProxyInterface getHostProxyInterface();
    com.tencent.base.Account getAccount();
    com.tencent.falco.base.libapi.http.HttpInterface getHttp();
    java.lang.Object/*?*/ getBeautyFilterService();
    java.lang.Object/*?*/ getAVConfig();
    java.lang.String getResolution();
    java.lang.Object/*?*/ getDownLoader();
    int getContentType();
}
