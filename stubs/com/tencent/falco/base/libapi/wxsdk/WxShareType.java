package com.tencent.falco.base.libapi.wxsdk;

// Stand-in for the live SDK's class WxShareType (not in the first commit).
public class WxShareType {
    public static final int FRIEND = 208;
    public static final int PYQ = 343;
    public static final int MINI_PROGRAM = 739;
}
