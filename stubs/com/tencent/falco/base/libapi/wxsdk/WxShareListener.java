package com.tencent.falco.base.libapi.wxsdk;

// Stand-in for the live SDK's interface WxShareListener (not in the first commit).
public interface WxShareListener {
    void callback(com.tencent.falco.base.libapi.wxsdk.WxShareType callbackType, int errCode, String errMsg);
}
