/*
 * Receives callbacks from the WeChat SDK for login and share results. onCreate creates and
 * registers the API, then passes the launching intent to handleIntent, which calls onReq or
 * onResp. onNewIntent does the same for later intents. Login responses are checked against the
 * expected state and reported to WXLoginManager. Share responses go to every listener in
 * ShareUtil.listeners and end with a toast. Both callbacks close the activity.
 */
package com.qq.ac.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qq.ac.android.R;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.manager.login.WXLoginManager;
import com.qq.ac.android.utils.ShareUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
        wxApi.registerApp(WECHAT_APP_ID);
        // If the SDK throws while reading the intent, the activity closes instead of staying open
        // empty.
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the SDK reads the latest one.
        setIntent(intent);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not acted on; the activity just closes.
        baseReq.getType();
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            String state = authResp.state;
            // A null state counts as a mismatch. The toast only warns; the response is still
            // handled, and only the success case checks the state.
            boolean stateMatches = state != null && state.equals(WXLoginManager.instance.getEncodedVersion());
            if (!stateMatches) {
                ToastHelper.showAlertToast(this, "非法调用");
            }

            // Codes -4 and -2 are the SDK's auth-denied and user-cancel codes; any other code
            // besides 0 gives the login manager no callback.
            switch(authResp.errCode) {
                case -4:
                    WXLoginManager.instance.onError("-1", "wxOnErr:" + authResp.errCode + "," + authResp.errStr);
                    ToastHelper.showWarningToast(this, "用户拒绝授权");
                    break;
                case -2:
                    ToastHelper.showAlertToast(this, "用户取消");
                    WXLoginManager.instance.onCancel();
                    break;
                case 0:
                    if (stateMatches) {
                        // The authorization code from WeChat is passed to the login manager only
                        // when the state matched.
                        WXLoginManager.instance.onSuccess(authResp.code);
                    } else {
                        WXLoginManager.instance.onError("-1", "wxOnErr:" + authResp.errCode + ",state");
                    }
                    break;
            }
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            // Each case picks a message and notifies every non-null listener; unknown codes are
            // reported to listeners as a cancel.
            int stringId = R.string.errcode_unknown;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    stringId = R.string.errcode_success;
                    for (ShareUtil.OnSharedCallBackListener listener : ShareUtil.listeners) {
                        if (listener != null) {
                            listener.onSuccess(this.getString(stringId));
                        }
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    stringId = R.string.errcode_cancel;
                    for (ShareUtil.OnSharedCallBackListener listener : ShareUtil.listeners) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    stringId = R.string.errcode_deny;
                    for (ShareUtil.OnSharedCallBackListener listener : ShareUtil.listeners) {
                        if (listener != null) {
                            listener.onError(this.getString(stringId));
                        }
                    }
                    break;
                default:
                    stringId = R.string.errcode_unknown;
                    for (ShareUtil.OnSharedCallBackListener listener : ShareUtil.listeners) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                    break;
            }
            // One toast is shown after the listeners run, using the message picked for the code.
            ToastHelper.showAlertRes(this, stringId);
        }
        // Runs for every response type, including ones neither branch handles.
        finish();
    }
}
