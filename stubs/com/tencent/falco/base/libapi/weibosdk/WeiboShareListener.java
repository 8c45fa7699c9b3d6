package com.tencent.falco.base.libapi.weibosdk;

// Stand-in for the live SDK's interface WeiboShareListener (not in the first commit).
public interface WeiboShareListener {
    void callback(int errCode, String msg);
}
