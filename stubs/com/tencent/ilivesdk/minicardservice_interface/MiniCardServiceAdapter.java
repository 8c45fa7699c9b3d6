package com.tencent.ilivesdk.minicardservice_interface;

// Stand-in for the live SDK's interface MiniCardServiceAdapter (not in the first commit).
public interface MiniCardServiceAdapter {
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
    com.tencent.falco.base.libapi.datareport.DataReportInterface getDataReporter();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
}
