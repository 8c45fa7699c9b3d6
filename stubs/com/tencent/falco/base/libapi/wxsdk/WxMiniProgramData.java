package com.tencent.falco.base.libapi.wxsdk;

// Stand-in for the live SDK's class WxMiniProgramData (not in the first commit).
public class WxMiniProgramData {
    public String title;
    public String description;
    public String webURL;
    public String coverURL;
    public String originID;
    public String path;
}
