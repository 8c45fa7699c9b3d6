package com.tencent.livetobsdk.module.apprecommend;

// Stand-in for the live SDK's class ModuleAppRecommendAPI (not in the first commit).
public class ModuleAppRecommendAPI {
    public static class UserInfoInvalidateCallBack {
        public void responseUserInfo(com.tencent.livetobsdk.module.apprecommend.user.SDKUserInfo userInfo) {}
    }
    public static interface APPDownloadListener {
        void onStateChange(int i, java.lang.Object o, java.lang.Object o2, java.lang.Object o3, java.lang.Object o4);
    }
}
