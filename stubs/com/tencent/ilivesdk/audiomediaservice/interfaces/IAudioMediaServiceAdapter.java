package com.tencent.ilivesdk.audiomediaservice.interfaces;

// Stand-in for the live SDK's interface IAudioMediaServiceAdapter (not in the first commit).
public interface IAudioMediaServiceAdapter {
    com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService getAppInfo();
    com.tencent.base.Account getAccount();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
}
