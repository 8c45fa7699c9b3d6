package com.tencent.falco.base.libapi.wxsdk;

// Stand-in for the live SDK's class WxShareData (not in the first commit).
public class WxShareData {
    public java.lang.Object/*?*/ title;
    public java.lang.Object/*?*/ content;
    public java.lang.Object/*?*/ url;
    public java.lang.Object/*?*/ imgUrl;
    public java.lang.Object/*?*/ miniProgramUserName;
    public java.lang.Object/*?*/ miniProgramPath;
    public java.lang.Object/*?*/ miniProgramType;
    public java.lang.Object/*?*/ audioUrl;
    public boolean isShareBigImg;
    public boolean imgByteArr;
    public boolean drawableId;
    public boolean defaultImgResId;
}
