package com.tencent.livetobsdk.module.apprecommend;

// Stand-in for the live SDK's class ModuleAppRecommendAPI (not in the first commit).
public class ModuleAppRecommendAPI {
    public static class UserInfoInvalidateCallBack {
        public void responseUserInfo(com.tencent.livetobsdk.module.apprecommend.user.SDKUserInfo userInfo) {}
    }
    public static interface APPDownloadListener {
        void onStateChange(long fileSize, int downPercent, String packageName, long downloadedFileSize, com.tencent.livetobsdk.module.apprecommend.downloadsdk.DownloadStateToYYB.AppState appState);
    }
}
