/*
 * Implements the QQ SDK interface for login and for sharing to QQ and QZone, delivering each
 * result on the main thread. onCreate must run before any other call, because it stores the
 * Application, registers a receiver for login broadcasts and creates the Tencent instance. Login
 * starts QQLoginActivity and waits for a broadcast whose JSON fills loginInfo and the Tencent
 * token. Share calls route SDK results through the shared uiListener, which reports to the pending
 * listener and then clears it.
 */
package com.qq.ac.android.live.share;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.qqsdk.QQBaseShareData;
import com.tencent.falco.base.libapi.qqsdk.QQLoginCallback;
import com.tencent.falco.base.libapi.qqsdk.QQLoginInfo;
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface;
import com.tencent.falco.base.libapi.qqsdk.QQShareListener;
import com.tencent.falco.base.libapi.qqsdk.QZoneBaseShareData;
import com.tencent.falco.base.libapi.qqsdk.QZoneShareListener;
import com.tencent.falco.base.qqsdk.QQLoginActivity;
import com.tencent.falco.base.qqsdk.QQSdkAdapter;
import com.tencent.falco.base.qqsdk.QQSdkConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQSdkImpl implements QQSdkInterface {
    public Tencent tencent;
    public Application application;
    public BroadcastReceiver broadcastReceiver;
    /**
     * Guards onDestroy so the receiver is unregistered only once, and only after onCreate
     * registered it.
     */
    public boolean registered;

    public QQSdkAdapter adapter;
    public QQShareListener shareListener;
    public QZoneShareListener qzoneShareListener;
    public QQLoginCallback loginCallback;

    /**
     * Shared login state, filled by applyLoginJson and QQLoginUiListener and handed to the login
     * callback on success.
     */
    public QQLoginInfo loginInfo = new QQLoginInfo();

    public QQSdkImpl(QQSdkAdapter adapter) {
        this.adapter = adapter;
        registered = false;
        // Sets the static app id in QQSdkConfig at construction, before onCreate creates the
        // Tencent instance.
        QQSdkConfig.opensdkAppID = adapter.getQQAppId();
    }

    @Override
    public void onCreate(Context context) {
        // The context must be the Application itself, or this cast throws ClassCastException.
        application = (Application) context;
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A result of 0 carries the login JSON in data, and -1 carries an error code and
                // message. Any other value is ignored, and no callback fires.
                int result = intent.getIntExtra("result", 0);
                if (result == 0) {
                    String data = intent.getStringExtra("data");
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        applyLoginJson(jsonObject);
                    } catch (JSONException e) {
                        // Malformed JSON is reported as failure code -3.
                        postLoginResult(false, -3, "解析错误");
                    }
                } else if (result == -1) {
                    int errCode = intent.getIntExtra("errCode", -1);
                    String errMsg = intent.getStringExtra("errMsg");
                    postLoginResult(false, errCode, errMsg);
                }
            }
        };
        IntentFilter loginFilter = new IntentFilter("qq.auth.login");
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver
        // broadcasts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(broadcastReceiver, loginFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(broadcastReceiver, loginFilter);
        }
        tencent = Tencent.createInstance(adapter.getQQAppId(), application);
        // Set only after registration, so that onDestroy's unregister matches it.
        registered = true;
    }

    @Override
    public void onDestroy() {
        if (registered) {
            application.unregisterReceiver(broadcastReceiver);
            registered = false;
        }
        // Cleared even if registration never happened.
        broadcastReceiver = null;
    }

    @Override
    public void clearEventOutput() {
        // With the pending listeners dropped, a later SDK result through uiListener reports to no
        // one.
        shareListener = null;
        qzoneShareListener = null;
    }

    @Override
    public boolean isQQInstalled() {
        return tencent.isQQInstalled(application);
    }

    @Override
    public void login(QQLoginCallback callback) {
        // Only the latest callback is kept, so a second login before the first finishes replaces
        // it.
        loginCallback = callback;
        Intent intent = new Intent(application, QQLoginActivity.class);
        // NEW_TASK is required because the activity is started from the Application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    @Override
    public void shareToQQ(final Activity activity, final QQBaseShareData bundle, QQShareListener listener) {
        // A null activity or null data returns silently, without storing or calling the listener.
        if (activity == null || bundle == null)
            return;
        shareListener = listener;
        // The Tencent share call is posted to the main thread, so callers on any thread may use
        // it. The QZone path below calls the SDK directly on the caller's thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ(activity, bundle.getBundle(), uiListener);
            }
        });
    }

    @Override
    public void shareToQzone(Activity activity, QZoneBaseShareData bundle, QZoneShareListener listener) {
        if (activity == null || bundle == null)
            return;
        qzoneShareListener = listener;
        tencent.shareToQzone(activity, bundle.getBundle(), uiListener);
    }

    public final void postLoginResult(final boolean result, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // loginCallback is read when the runnable runs, not when the result is posted, so
                // a callback that replaced it in between receives this result.
                if (loginCallback != null) {
                    if (result)
                        loginCallback.onSucceed(loginInfo);
                    else
                        loginCallback.onFail(code, msg);
                }
            }
        });
    }

    public final void postShareResult(final QQShareListener listener, final boolean result, final int code, final String msg) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (result)
                        listener.onSucceed();
                    else
                        listener.onFail(code, msg);
                }
            });
        }
    }

    public final void postQZoneShareResult(final QZoneShareListener listener, final boolean result, final int code, final String msg) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (result)
                        listener.onSucceed();
                    else
                        listener.onFail(code, msg);
                }
            });
        }
    }

    /**
     * One listener serves both share targets. Each handler notifies whichever of the QQ and QZone
     * listeners is pending and then nulls it, so a listener hears at most one result per share.
     * onActivityResult also routes SDK results here.
     */
    public IUiListener uiListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (shareListener != null) {
                // A cancel is reported as a failure with code -1.
                postShareResult(shareListener, false, -1, "已取消分享");
                shareListener = null;
            }

            if (qzoneShareListener != null) {
                postQZoneShareResult(qzoneShareListener, false, -1, "已取消分享");
                qzoneShareListener = null;
            }
        }

        @Override
        public void onComplete(Object response) {
            if (shareListener != null) {
                postShareResult(shareListener, true, 0, null);
                shareListener = null;
            }

            if (qzoneShareListener != null) {
                postQZoneShareResult(qzoneShareListener, true, 0, null);
                qzoneShareListener = null;
            }
        }

        @Override
        public void onError(UiError e) {
            if (shareListener != null) {
                postShareResult(shareListener, false, e.errorCode, e.errorMessage);
                shareListener = null;
            }
            if (qzoneShareListener != null) {
                postQZoneShareResult(qzoneShareListener, false, e.errorCode, e.errorMessage);
                qzoneShareListener = null;
            }
        }

        @Override
        public void onWarning(int warning) {

        }
    };

    public final void applyLoginJson(JSONObject jsonObject) {
        try {
            // getString throws JSONException when a key is missing, and the catch turns that into
            // failure code -2 with the exception message appended.
            loginInfo.openID = jsonObject.getString("openid");
            loginInfo.accessToken = jsonObject.getString("access_token");
            loginInfo.expireIn = jsonObject.getString("expires_in");

            // The token is applied to the Tencent instance only when all three values are
            // non-empty, but success is posted either way.
            if (!TextUtils.isEmpty(loginInfo.accessToken) && !TextUtils.isEmpty(loginInfo.expireIn) && !TextUtils.isEmpty(loginInfo.openID)) {
                tencent.setAccessToken(loginInfo.accessToken, loginInfo.expireIn);
                tencent.setOpenId(loginInfo.openID);
            }
            postLoginResult(true, 0, null);
        } catch (Exception e) {
            postLoginResult(false, -2, "登录失败，请重新登录 " + e.getMessage());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the SDK parse results returned to the hosting activity and dispatch them to
        // uiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }
}
