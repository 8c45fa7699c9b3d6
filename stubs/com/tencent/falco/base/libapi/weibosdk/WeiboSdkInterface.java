package com.tencent.falco.base.libapi.weibosdk;

// Stand-in for the live SDK's interface WeiboSdkInterface (not in the first commit).
public interface WeiboSdkInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    boolean isWeiboInstalled();
    void share(android.app.Activity activity, com.tencent.falco.base.libapi.weibosdk.WeiboShareData weiboShareData, com.tencent.falco.base.libapi.weibosdk.WeiboShareListener weiboShareListener);
}
