package com.tencent.falco.base.libapi.weibosdk;

// Stand-in for the live SDK's class WeiboShareData (not in the first commit).
public class WeiboShareData {
    public String mTitle;
    public String mContent;
    public String mCoverUrl;
    public String mTargetUrl;
}
