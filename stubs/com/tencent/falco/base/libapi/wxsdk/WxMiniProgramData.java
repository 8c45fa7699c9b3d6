package com.tencent.falco.base.libapi.wxsdk;

// Stand-in for the live SDK's class WxMiniProgramData (not in the first commit).
public class WxMiniProgramData {
    public java.lang.String title;
    public java.lang.String description;
    public java.lang.String webURL;
    public String coverURL;
    public java.lang.String originID;
    public java.lang.String path;
}
