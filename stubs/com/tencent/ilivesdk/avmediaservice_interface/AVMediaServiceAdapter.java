package com.tencent.ilivesdk.avmediaservice_interface;

// Stand-in for the live SDK's interface AVMediaServiceAdapter (not in the first commit).
public interface AVMediaServiceAdapter {
    java.lang.Object/*?*/ getLogger();
    java.lang.Object/*?*/ getDataReporter();
    java.lang.Object/*?*/ getNetWorkState();
    java.lang.Object/*?*/ getAppInfo();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
    org.json.JSONObject getAvExtraConfig();
    com.tencent.falco.base.libapi.hostproxy.HostProxyInterface getHostProxyInterface();
    com.tencent.base.Account getAccount();
    java.lang.Object/*?*/ getHttp();
    boolean getBeautyFilterService();
    java.lang.Object/*?*/ getAVConfig();
    java.lang.Object/*?*/ getResolution();
    java.lang.Object/*?*/ getDownLoader();
    java.lang.Object/*?*/ getContentType();
}
