package com.tencent.falco.base.libapi.weibosdk;

// Stand-in for the live SDK's class WeiboShareData (not in the first commit).
public class WeiboShareData {
    public java.lang.String mTitle;
    public java.lang.Object/*?*/ mContent;
    public java.lang.String mCoverUrl;
    public java.lang.String mTargetUrl;
}
