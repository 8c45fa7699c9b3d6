package com.tencent.ilivesdk.pendantservice_interface;

// Stand-in for the live SDK's interface PendantServiceAdapter (not in the first commit).
public interface PendantServiceAdapter {
    long getRoomId();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.channel.helper.PushReceiver createPushReceiver();
    com.tencent.falco.base.libapi.datareport.DataReportInterface getDataReporter();
}
