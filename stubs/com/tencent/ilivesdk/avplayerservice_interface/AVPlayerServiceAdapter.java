package com.tencent.ilivesdk.avplayerservice_interface;

// Stand-in for the live SDK's interface AVPlayerServiceAdapter (not in the first commit).
public interface AVPlayerServiceAdapter {
    com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService getAppInfo();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.base.Account getAccount();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
}
