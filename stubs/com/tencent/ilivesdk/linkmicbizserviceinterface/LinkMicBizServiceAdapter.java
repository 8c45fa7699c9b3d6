package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's interface LinkMicBizServiceAdapter (not in the first commit).
public interface LinkMicBizServiceAdapter {
    long getAnchorUid();
    com.tencent.falco.base.libapi.login.LoginServiceInterface getLoginInterface();
    com.tencent.falco.base.libapi.channel.helper.PushReceiver createPushReceiver();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannelInterface();
}
