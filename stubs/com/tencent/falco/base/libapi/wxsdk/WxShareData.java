package com.tencent.falco.base.libapi.wxsdk;

// Stand-in for the live SDK's class WxShareData (not in the first commit).
public class WxShareData {
    public String title;
    public String content;
    public String url;
    public String imgUrl;
    public String miniProgramUserName;
    public String miniProgramPath;
    public int miniProgramType;
    public String audioUrl;
    public boolean isShareBigImg;
    public byte[] imgByteArr;
    public int drawableId;
    public int defaultImgResId;
}
