package com.tencent.falco.base.qqsdk;

// Stand-in for the live SDK's class QQSdkImpl (not in the first commit).
public class QQSdkImpl implements com.tencent.falco.base.libapi.qqsdk.QQSdkInterface {
    public QQSdkImpl(com.tencent.falco.base.qqsdk.QQSdkAdapter qQSdkAdapter) {}
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {}
    @Override
    public void shareToQzone(android.app.Activity activity, com.tencent.falco.base.libapi.qqsdk.QZoneBaseShareData bundle, com.tencent.falco.base.libapi.qqsdk.QZoneShareListener listener) {}
    @Override
    public void shareToQQ(android.app.Activity activity, com.tencent.falco.base.libapi.qqsdk.QQBaseShareData bundle, com.tencent.falco.base.libapi.qqsdk.QQShareListener listener) {}
    @Override
    public void login(com.tencent.falco.base.libapi.qqsdk.QQLoginCallback callback) {}
    @Override
    public boolean isQQInstalled() { return false; }
    @Override
    public void onDestroy() {}
    @Override
    public void clearEventOutput() {}
    @Override
    public void onCreate(android.content.Context context) {}
}
