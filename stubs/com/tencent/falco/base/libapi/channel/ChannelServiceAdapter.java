package com.tencent.falco.base.libapi.channel;

// Stand-in for the live SDK's interface ChannelServiceAdapter (not in the first commit).
public interface ChannelServiceAdapter {
    com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService getAppInfo();
    String getAppVersion();
    int getVersionCode();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.toast.ToastInterface getToast();
    com.tencent.falco.base.libapi.wns.WnsInterface getWns();
}
