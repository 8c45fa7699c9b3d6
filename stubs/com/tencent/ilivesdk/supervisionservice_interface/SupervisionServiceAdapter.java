package com.tencent.ilivesdk.supervisionservice_interface;

// Stand-in for the live SDK's interface SupervisionServiceAdapter (not in the first commit).
public interface SupervisionServiceAdapter {
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
    com.tencent.falco.base.libapi.channel.helper.PushReceiver createPushReceiver();
}
