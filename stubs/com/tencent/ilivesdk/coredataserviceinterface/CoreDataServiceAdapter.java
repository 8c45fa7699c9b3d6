package com.tencent.ilivesdk.coredataserviceinterface;

// Stand-in for the live SDK's interface CoreDataServiceAdapter (not in the first commit).
public interface CoreDataServiceAdapter {
    java.lang.Object/*?*/ getLogger();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
    com.tencent.falco.base.libapi.channel.helper.PushReceiver getPushReceiver();
    java.lang.Object/*?*/ getRoomId();
    java.lang.Object/*?*/ getProgramId();
}
