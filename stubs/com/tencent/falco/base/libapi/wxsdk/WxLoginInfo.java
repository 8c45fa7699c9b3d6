package com.tencent.falco.base.libapi.wxsdk;

// Stand-in for the live SDK's class WxLoginInfo (not in the first commit).
public class WxLoginInfo {
    public Object wxCode;
}
