/*
 * Receives QQ SDK UI events for a login flow and forwards the outcomes to its owner QQSdkImpl,
 * which must be set before any event arrives.
 */
package com.qq.ac.android.live.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLoginUiListener implements IUiListener {

    public QQSdkImpl owner;

    @Override
    public void onCancel() {
        // 用户取消授权
        owner.postLoginResult(true, 0, null);
    }

    @Override
    public void onComplete(final Object response) {
        // Parsing runs on a new thread, and postLoginResult moves the final callback to the main
        // thread. The response must be a JSONObject or the cast throws; missing keys give empty
        // strings from optString.
        new Thread() {
            @Override
            public void run() {
                JSONObject jsonObject = (JSONObject) response;
                owner.loginInfo.rawUserInfoObject = jsonObject.toString();
                owner.loginInfo.headUrl = jsonObject.optString("figureurl_qq_2");
                owner.loginInfo.name = jsonObject.optString("nickname");
                owner.loginInfo.gender = jsonObject.optString("gender");
                owner.postLoginResult(true, 0, null);
            }
        }.start();

    }

    @Override
    public void onError(UiError e) {
        owner.postLoginResult(true, 0, null);
    }

    @Override
    public void onWarning(int warning) {

    }
}
