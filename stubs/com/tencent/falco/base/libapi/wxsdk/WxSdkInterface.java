package com.tencent.falco.base.libapi.wxsdk;

// Stand-in for the live SDK's interface WxSdkInterface (not in the first commit).
public interface WxSdkInterface {
    java.lang.Object/*?*/ WxSdkConfig = null;
    boolean isWxInstalled();
    void login(com.tencent.falco.base.libapi.wxsdk.WxLoginCallback callback);
    void onCreate(android.content.Context context);
    java.lang.Object/*?*/ WXAPIFactory = null;
    void onDestroy();
    void share(android.app.Activity activity, com.tencent.falco.base.libapi.wxsdk.WxShareType type, com.tencent.falco.base.libapi.wxsdk.WxShareData data, com.tencent.falco.base.libapi.wxsdk.WxShareListener listener);
    void shareToMiniProgram(android.app.Activity activity, com.tencent.falco.base.libapi.wxsdk.WxShareType type, com.tencent.falco.base.libapi.wxsdk.WxMiniProgramData data, com.tencent.falco.base.libapi.wxsdk.WxShareListener wxShareListener);
    void clearEventOutput();
    void unRegisterCallback();
}
