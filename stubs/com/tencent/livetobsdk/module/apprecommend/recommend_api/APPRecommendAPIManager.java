package com.tencent.livetobsdk.module.apprecommend.recommend_api;

// Stand-in for the live SDK's class APPRecommendAPIManager (not in the first commit).
public class APPRecommendAPIManager {
    public void setmUserInfo(com.tencent.livetobsdk.module.apprecommend.user.SDKUserInfo sDKUserInfo) {}
    public Object notifyUserInfoTimeOut(com.tencent.livetobsdk.module.apprecommend.ModuleAppRecommendAPI.UserInfoInvalidateCallBack userInfoInvalidateCallBack) { return null; }
    public com.tencent.livetobsdk.module.apprecommend.user.SDKUserInfo getmUserInfo() { return null; }
}
