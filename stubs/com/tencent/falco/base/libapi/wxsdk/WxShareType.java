package com.tencent.falco.base.libapi.wxsdk;

// Stand-in for the live SDK's kinds of WeChat share.
public enum WxShareType {
    FRIEND, PYQ, MINI_PROGRAM
}
