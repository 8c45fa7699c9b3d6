// Stand-in for the old Weibo SDK access token.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "", token = "", refreshToken = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) return null;
        Oauth2AccessToken t = new Oauth2AccessToken();
        t.uid = bundle.getString("uid", "");
        t.token = bundle.getString("access_token", "");
        t.refreshToken = bundle.getString("refresh_token", "");
        String expires = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expires) && !"0".equals(expires)) t.expiresTime = System.currentTimeMillis() + Long.parseLong(expires) * 1000L;
        return t;
    }

    public boolean isSessionValid() { return !TextUtils.isEmpty(token); }
    public String getUid() { return uid; }
    public String getToken() { return token; }
    public String getRefreshToken() { return refreshToken; }
    public long getExpiresTime() { return expiresTime; }
    public void setUid(String v) { uid = v; }
    public void setToken(String v) { token = v; }
    public void setRefreshToken(String v) { refreshToken = v; }
    public void setExpiresTime(long v) { expiresTime = v; }
}
