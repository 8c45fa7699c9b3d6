// Stand-in for the WeChat QR sign-in error codes.
package com.tencent.mm.opensdk.diffdev;

public enum OAuthErrCode {
    WechatAuth_Err_OK(0), WechatAuth_Err_NormalErr(-1), WechatAuth_Err_NetworkErr(-2), WechatAuth_Err_JsonDecodeErr(-3),
    WechatAuth_Err_Cancel(-4), WechatAuth_Err_Timeout(-5), WechatAuth_Err_Auth_Stopped(-6);

    private final int code;
    OAuthErrCode(int code) { this.code = code; }
    public int getCode() { return code; }
}
