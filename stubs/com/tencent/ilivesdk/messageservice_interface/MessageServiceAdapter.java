package com.tencent.ilivesdk.messageservice_interface;

// Stand-in for the live SDK's interface MessageServiceAdapter (not in the first commit).
public interface MessageServiceAdapter {
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.channel.helper.PushReceiver createPushReceiver();
    com.tencent.ilivesdk.messagefilterservice.MessageFilterService getMessageFilterService();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
    long getAccountUin();
    long getAnchorUin();
    com.tencent.falco.base.libapi.hostproxy.HostProxyInterface getHostProxyInterface();
}
