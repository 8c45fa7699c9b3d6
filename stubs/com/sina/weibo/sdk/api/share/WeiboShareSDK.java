// Stand-in for the old Weibo SDK: no Weibo app and no Weibo server here, so a share ends with an exception.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        // Unlike the Weibo SDK, this API never finds the Weibo app, never sends a request and
        // never handles a response.
        return new IWeiboShareAPI() {
            public boolean registerApp() { return true; }
            public boolean isWeiboAppInstalled() { return false; }
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) { return false; }
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) { return false; }
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
                if (listener != null) listener.onWeiboException(new WeiboException("Weibo is not available"));
                return false;
            }
        };
    }
}
