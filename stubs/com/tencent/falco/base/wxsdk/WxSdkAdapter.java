package com.tencent.falco.base.wxsdk;

// Stand-in for the live SDK's interface WxSdkAdapter (not in the first commit).
public interface WxSdkAdapter {
    String getWxAppKey();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
}
