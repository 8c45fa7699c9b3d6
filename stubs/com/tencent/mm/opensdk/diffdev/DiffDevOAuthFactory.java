// Stand-in for the WeChat QR sign-in: WeChat's servers can't be reached here, so an auth ends with a network error.
package com.tencent.mm.opensdk.diffdev;

public class DiffDevOAuthFactory {
    public interface IDiffDevOAuth {
        boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener);
        boolean detach();
    }

    private static final IDiffDevOAuth OAUTH = new IDiffDevOAuth() {
        public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener) {
            listener.onAuthFinish(OAuthErrCode.WechatAuth_Err_NetworkErr, null);
            return false;
        }
        public boolean detach() { return true; }
    };

    public static IDiffDevOAuth getDiffDevOAuth() { return OAUTH; }
}
