package com.tencent.falco.base.libapi.wxsdk;

// Stand-in for the live SDK's class WxShareType (not in the first commit).
public class WxShareType {
    public static final com.tencent.falco.base.libapi.wxsdk.WxShareType FRIEND = null;
    public static final com.tencent.falco.base.libapi.wxsdk.WxShareType PYQ = null;
    public static final int MINI_PROGRAM = 739;
}
