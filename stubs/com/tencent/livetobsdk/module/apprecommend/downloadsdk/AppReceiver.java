package com.tencent.livetobsdk.module.apprecommend.downloadsdk;

// Stand-in for the live SDK's class AppReceiver (not in the first commit).
public class AppReceiver {
    public static interface OnPackageChangedListener {
        void onPackageChange(com.tencent.livetobsdk.module.apprecommend.downloadsdk.AppReceiver.APPChangeType type, String apkName);
    }
    public static enum APPChangeType {
        INSTALL
    }
    public void regOnPackageChangedListener(com.tencent.livetobsdk.module.apprecommend.downloadsdk.AppReceiver.OnPackageChangedListener onPackageChangedListener) {}
}
