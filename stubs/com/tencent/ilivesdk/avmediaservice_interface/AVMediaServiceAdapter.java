package com.tencent.ilivesdk.avmediaservice_interface;

// Stand-in for the live SDK's interface AVMediaServiceAdapter (not in the first commit).
public interface AVMediaServiceAdapter {
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.datareport.DataReportInterface getDataReporter();
    com.tencent.falco.base.libapi.network.NetworkStateInterface getNetWorkState();
    com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService getAppInfo();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
    org.json.JSONObject getAvExtraConfig();
    com.tencent.falco.base.libapi.hostproxy.HostProxyInterface getHostProxyInterface();
    com.tencent.base.Account getAccount();
    com.tencent.falco.base.libapi.http.HttpInterface getHttp();
    com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface getBeautyFilterService();
    Object getAVConfig();
    String getResolution();
    com.tencent.falco.base.libapi.downloader.DownLoaderInterface getDownLoader();
    int getContentType();
}
