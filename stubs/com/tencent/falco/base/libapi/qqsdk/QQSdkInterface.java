package com.tencent.falco.base.libapi.qqsdk;

// Stand-in for the live SDK's interface QQSdkInterface (not in the first commit).
public interface QQSdkInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    boolean isQQInstalled();
    void login(com.tencent.falco.base.libapi.qqsdk.QQLoginCallback callback);
    void shareToQQ(android.app.Activity activity, com.tencent.falco.base.libapi.qqsdk.QQBaseShareData bundle, com.tencent.falco.base.libapi.qqsdk.QQShareListener listener);
    void shareToQzone(android.app.Activity activity, com.tencent.falco.base.libapi.qqsdk.QZoneBaseShareData bundle, com.tencent.falco.base.libapi.qqsdk.QZoneShareListener listener);
    void onActivityResult(int requestCode, int resultCode, android.content.Intent data);
}
