// Stand-in for the QQ open SDK: there is no QQ on this host, so sign-in and shares end with an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public class Tencent {
    private String accessToken, openId;

    public static Tencent createInstance(String appId, Context context) { return new Tencent(); }
    public static Tencent createInstance(String appId, Context context, String authorities) { return new Tencent(); }
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) { return false; }

    private static int unavailable(IUiListener listener) {
        if (listener != null) listener.onError(new UiError(-6, "QQ is not installed", null));
        return -1;
    }

    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) { return unavailable(listener); }
    public void logout(Context context) { accessToken = null; openId = null; }
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { unavailable(listener); }
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) { unavailable(listener); }
    /**
     * Always false in this stub, unlike the QQ open SDK, which reports whether the QQ app is
     * installed on the device.
     */
    public boolean isQQInstalled(Context context) { return false; }
    public boolean isSupportSSOLogin(Activity activity) { return false; }
    public void setAccessToken(String token, String expiresIn) { accessToken = token; }
    public void setOpenId(String id) { openId = id; }
}
