package com.tencent.ilivesdk.balanceservice_interface;

// Stand-in for the live SDK's interface BalanceServiceAdapter (not in the first commit).
public interface BalanceServiceAdapter {
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.datareport.DataReportInterface getDataReport();
}
