package com.tencent.falco.base.libapi.wxsdk;

// Stand-in for the live SDK's class WxMiniProgramData (not in the first commit).
public class WxMiniProgramData {
    public java.lang.Object/*?*/ title;
    public java.lang.Object/*?*/ description;
    public java.lang.Object/*?*/ webURL;
    public java.lang.Object/*?*/ coverURL;
    public java.lang.Object/*?*/ originID;
    public java.lang.Object/*?*/ path;
}
