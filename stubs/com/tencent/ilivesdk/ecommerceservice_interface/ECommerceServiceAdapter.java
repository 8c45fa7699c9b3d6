package com.tencent.ilivesdk.ecommerceservice_interface;

// Stand-in for the live SDK's interface ECommerceServiceAdapter (not in the first commit).
public interface ECommerceServiceAdapter {
    String getProgramId();
    int getClientType();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
    com.tencent.falco.base.libapi.channel.helper.PushReceiver createPushReceiver();
}
