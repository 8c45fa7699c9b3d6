package com.tencent.falco.base.libapi.wxsdk;

// Stand-in for the live SDK's class WxShareData (not in the first commit).
public class WxShareData {
    public java.lang.String title;
    public java.lang.String content;
    public String url;
    public String imgUrl;
    public java.lang.String miniProgramUserName;
    public java.lang.String miniProgramPath;
    public int miniProgramType;
    public String audioUrl;
    public boolean isShareBigImg;
    public java.lang.Object/*?*/ imgByteArr;
    public int drawableId;
    public int defaultImgResId;
}
