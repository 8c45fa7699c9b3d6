package com.tencent.falco.base.libapi.weibosdk;

// Stand-in for the live SDK's interface WeiboSdkInterface (not in the first commit).
public interface WeiboSdkInterface {
}
