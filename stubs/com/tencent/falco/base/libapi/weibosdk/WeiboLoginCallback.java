package com.tencent.falco.base.libapi.weibosdk;

// Stand-in for the live SDK's interface WeiboLoginCallback (not in the first commit).
public interface WeiboLoginCallback {
}
