package com.tencent.livetobsdk.module.apprecommend;

// Stand-in for the live SDK's class ModuleAppRecommendAPI (not in the first commit).
public class ModuleAppRecommendAPI {
    public static class UserInfoInvalidateCallBack {
        public void responseUserInfo(com.tencent.livetobsdk.module.apprecommend.user.SDKUserInfo userInfo) {}
    }
    public static interface APPDownloadListener {
        void onStateChange(int i, Object o, Object o2, Object o3, Object o4);
    }
}
