package com.tencent.ilivesdk.coredataserviceinterface;

// Stand-in for the live SDK's interface CoreDataServiceAdapter (not in the first commit).
public interface CoreDataServiceAdapter {
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
    com.tencent.falco.base.libapi.channel.helper.PushReceiver getPushReceiver();
    long getRoomId();
    String getProgramId();
}
