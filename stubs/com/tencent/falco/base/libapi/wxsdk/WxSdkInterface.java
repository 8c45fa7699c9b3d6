package com.tencent.falco.base.libapi.wxsdk;

// Stand-in for the live SDK's interface WxSdkInterface (not in the first commit).
public interface WxSdkInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    boolean isWxInstalled();
    void login(com.tencent.falco.base.libapi.wxsdk.WxLoginCallback callback);
    com.tencent.mm.opensdk.openapi.WXAPIFactory WXAPIFactory = null;
    void share(android.app.Activity activity, com.tencent.falco.base.libapi.wxsdk.WxShareType type, com.tencent.falco.base.libapi.wxsdk.WxShareData data, com.tencent.falco.base.libapi.wxsdk.WxShareListener listener);
    void shareToMiniProgram(android.app.Activity activity, com.tencent.falco.base.libapi.wxsdk.WxShareType type, com.tencent.falco.base.libapi.wxsdk.WxMiniProgramData data, com.tencent.falco.base.libapi.wxsdk.WxShareListener wxShareListener);
    void unRegisterCallback();
    public class WxSdkConfig {
        public static java.lang.Object/*?*/ wxAppKey;
    }
}
