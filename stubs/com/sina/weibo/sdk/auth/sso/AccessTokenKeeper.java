// Stand-in for the old Weibo SDK token store: keeps the token in SharedPreferences; a refresh needs Weibo's server and fails.
package com.sina.weibo.sdk.auth.sso;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class AccessTokenKeeper {
    private static final String PREFS = "com_weibo_sdk_android";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) return;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid()).putString("access_token", token.getToken())
                .putString("refresh_token", token.getRefreshToken()).putLong("expires_in", token.getExpiresTime()).apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) return null;
        SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Oauth2AccessToken t = new Oauth2AccessToken();
        t.setUid(p.getString("uid", ""));
        t.setToken(p.getString("access_token", ""));
        t.setRefreshToken(p.getString("refresh_token", ""));
        t.setExpiresTime(p.getLong("expires_in", 0));
        return t;
    }

    /**
     * The listener's onWeiboException runs before this method returns, on the caller's thread, and
     * the key and context are ignored; the SDK's refresh is a network request that answers the
     * listener later.
     */
    public static void refreshToken(String appKey, Context context, RequestListener listener) {
        if (listener != null) listener.onWeiboException(new WeiboException("Weibo is not available"));
    }
}
