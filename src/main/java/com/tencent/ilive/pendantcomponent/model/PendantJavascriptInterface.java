/*
 * Serves as the native side of the page's "app" JS module. Each @NewJavascriptInterface method
 * takes the page's string map and performs one native action: login, opening a web activity or an
 * external scheme, resizing, showing or hiding the pendant web view, or opening a nested
 * PendantDialog. Several handlers reply through JSCallDispatcher to a callback name that the page
 * supplies. Collaborators are injected through setters after construction. mPendantComponentImpl,
 * mPendantViewController and mWebView must be set before the handlers that use them are called.
 * mJsCallbackValue is shared by openLoginPage, openSchema and the login observer. mLastOpenWebTime
 * throttles web opens to one per 300 ms.
 */
package com.tencent.ilive.pendantcomponent.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginObserver;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.web.WebInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pendantcomponent.PendantComponentImpl;
import com.tencent.ilive.pendantcomponent.PendantViewController;
import com.tencent.ilive.pendantcomponent.dialog.PendantDialog;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.ilivesdk.webcomponent.activity.WebActivity;
import com.tencent.ilivesdk.webcomponent.dialog.BaseWebDialogFragment;
import com.tencent.ilivesdk.webcomponent.js.AppJavascriptInterface;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;
import com.tencent.okweb.webview.BaseWebView;

import java.util.Map;

/**
 * js调用native
 */
public class PendantJavascriptInterface extends AppJavascriptInterface {
    private final String TAG = "PendantJavascriptInterface";
    private PendantDialog mHalfSizeWebviewDialog;
    private WebInterface mWebInterface;
    private ToastInterface mToastInterface;
    /**
     * Ensures that at most one login observer is registered for each instance.
     */
    private boolean mIsInitLoginListener = false;
    private LoginObserver mLoginObserver;
    /**
     * Holds the callback name from the latest openLoginPage or openSchema call. The login observer
     * reads it when the result arrives, so a later call changes which callback receives that
     * result.
     */
    private String mJsCallbackValue;
    private BaseWebView mWebView;
    private LoginServiceInterface mLoginServiceInterface;
    private PendantViewController mPendantViewController;
    private PendantComponentImpl mPendantComponentImpl;
    /**
     * Time in milliseconds of the last web open, shared by activitywebviewopenurl (set in
     * jumpWebActivity) and openPendantWebview.
     */
    private long mLastOpenWebTime;


    private final BaseWebClient mWebManager;
    private final LogInterface mLogger;
    public PendantJavascriptInterface(BaseWebClient webClient, LogInterface logInterface) {
        super(webClient);
        mLogger = logInterface;
        mWebManager = webClient;
    }
    /**
     * Used by PendantDialog, which passes itself so that closePendantWebview can dismiss it.
     */
    public PendantJavascriptInterface(BaseWebClient webClient, LogInterface logInterface, PendantDialog halfSizeWebviewDialog) {
        super(webClient);
        mLogger = logInterface;
        mWebManager = webClient;
        mHalfSizeWebviewDialog = halfSizeWebviewDialog;
    }


    @Override
    public String getName() {
        // Module name reported to the JS framework.
        return "app";
    }

    @Override
    public void onJsCreate() {

    }

    /**
     * Reports 0 on login success and -1 on failure to whatever callback mJsCallbackValue holds at
     * that moment. It needs mLoginServiceInterface to be non-null, which openLoginPage checks
     * before calling it.
     */
    private void initLoginListener() {
        mLoginObserver = new LoginObserver() {
            @Override
            public void onLoginSuccess() {
                if (mWebManager == null) {
                    return;
                }
                setJSCallResult(mJsCallbackValue, 0);
            }

            @Override
            public void onLoginFail() {
                if (mWebManager == null) {
                    return;
                }
                setJSCallResult(mJsCallbackValue, -1);
            }
        };
        mLoginServiceInterface.addRoomReLoginObserver(mLoginObserver);
        mIsInitLoginListener = true;
    }

    @Override
    public void onJsDestroy() {
        // Unregisters the observer so the login service stops calling into this module after the
        // page is destroyed.
        if (mLoginServiceInterface != null) {
            mLoginServiceInterface.removeRoomReLoginObserver(mLoginObserver);
        }
    }

    /**
     * 将dip或dp值转换为px值
     */
    private int dip2px(float dpValue) {
        return UIUtil.dp2px(mActivity, dpValue);
    }

    public int getScreenWidth() {
        return UIUtil.getScreenWidth(mActivity);
    }

    public int getScreenHeight() {
        return UIUtil.getScreenHeight(mActivity);
    }

    /**
     * 设置jscallback
     * @param callback       jscallback
     * @param returnValue    jscallback返回值
     */
    private void setJSCallResult(String callback, int returnValue) {
        // Without login info the reply still goes out, with uid 0, a2 null and tinyid 0.
        long uid = 0;
        byte[] a2 = null;
        long tinyId = 0;
        LoginInfo loginInfo = mPendantComponentImpl.getAdapter().getLoginService().getLoginInfo();
        if (loginInfo != null) {
            uid = mPendantComponentImpl.getAdapter().getLoginService().getLoginInfo().uid;
            a2 = mPendantComponentImpl.getAdapter().getLoginService().getLoginInfo().a2;
            tinyId = mPendantComponentImpl.getAdapter().getLoginService().getLoginInfo().tinyid;
        }


        // Replies in old-function style with errCode 0. The outcome goes in the "code" key,
        // alongside the current login identifiers.
        JSCallDispatcher.with(mWebManager.getJsSender())
                .callback(callback)
                .errCode(0)
                .useOldFunc(true)
                .addResultKV("code", returnValue)
                .addResultKV("uid", uid)
                .addResultKV("a2", a2)
                .addResultKV("tinyid", tinyId)
                .dispatcher();

    }

    @NewJavascriptInterface
    public void openLoginPage(Map<String, String> map) {
        if (mLoginServiceInterface == null) {
            return;
        }

        // The callback is stored before branching, because for guests the result arrives later
        // through the observer.
        mJsCallbackValue = map.get("callback");
        mLogger.i(TAG, "openLoginPage");

        boolean isGuest = mLoginServiceInterface.isGuest();
        // For a guest the no-login notice is sent and the answer comes asynchronously. A logged-in
        // user gets the cookies re-planted and an immediate code 0, but nothing is sent to the
        // page if mWebInterface is null.
        if (isGuest) {
            mLoginServiceInterface.notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
            // 加载过一次监听者后不再增加监听
            if (!mIsInitLoginListener) {
                initLoginListener();
            }
        } else {
            //直接把登录信息以及返回给JS
            mLogger.i(TAG, "登录成功，重新刷cookie");
            //重新刷新一遍
            if (mWebInterface != null) {
                mWebInterface.rePlantCookie();
                setJSCallResult(mJsCallbackValue, 0);
            } else {
                mLogger.e(TAG, "mWebInterface == null");
            }
        }
    }

    @NewJavascriptInterface
    public void activitywebviewopenurl(final Map<String, String> map)
    {
        mLogger.i(TAG,"activitywebviewopenurl");
        if (map == null) {
            return;
        }
        // Drops repeat calls that come within 300 ms. For example, a last open at 1000 ms and a
        // call at 1200 ms gives a 200 ms gap, so the call is ignored.
        if(System.currentTimeMillis()-mLastOpenWebTime<300){
            return;
        }
        //需要时先申请悬浮窗权限再跳转
        boolean needCheckHostFloat=mPendantComponentImpl.getAdapter().getHostProxyInterface().getSdkInfoInterface().isWebActivityShowFloatWindow();
        // The float window is enabled once and the jump runs only after the permission request
        // completes. The early return prevents a second, immediate jump.
        if(needCheckHostFloat){
            mPendantComponentImpl.getAdapter().getFloatWindowConfig().setFloatWindowEnabledOnce(true);
            mPendantComponentImpl.getAdapter().getFloatWindowPermission().requestPermissionAndDoJump(mActivity, new Runnable() {
                @Override
                public void run() {
                    jumpWebActivity(map);
                }
            });
            return;
        }
        jumpWebActivity(map);
    }

    private void jumpWebActivity(Map<String, String> map){
        // The timestamp is taken at the actual jump, so time spent waiting for permission does not
        // count toward the throttle.
        mLastOpenWebTime=System.currentTimeMillis();
        String url = map.get("url");
        Intent intent = new Intent(mActivity, WebActivity.class);
        intent.putExtra("needskey", true);
        intent.putExtra("url", getFormatUrl(url));
        StartWebViewHelper.startInnerWebView(mActivity,intent);
    }


    private String getFormatUrl(String url) {
        String suffix = "unknown";

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StringBuilder builder = new StringBuilder(url);
        builder.append(url.contains("?") ? "&fromid=" : "?fromid=").append(suffix);
        return builder.toString();
    }



    @NewJavascriptInterface
    public void closeActivityWebView(Map<String, String> map) {
        mLogger.i(TAG,"closeActivityWebView");
        // Passes true here, while hideWebPendant passes false to the same controller method.
        mPendantViewController.hideWebContainerView(true);
    }

    @NewJavascriptInterface
    public void setPendantSize(Map<String, String> map) {
        if (map == null) {
            return;
        }
        int width = 0;
        int height = 0;
        try {
            // Width and height arrive in dp and are converted to px. A missing or non-numeric
            // value throws, and the catch keeps whatever was computed before the failure, leaving
            // the rest at 0.
            width = dip2px(Integer.valueOf(map.get("width")));
            height = dip2px(Integer.valueOf(map.get("height")));
            // When both sizes are 0, percentages of the screen are used instead. For example,
            // width_ratio 50 on a 1080 px screen gives 540, and a ratio of 0 leaves that side at
            // 0.
            if (width == 0 && height == 0) {
                int screenWidth = getScreenWidth();
                int screenHeight = getScreenHeight();

                int width_ratio = Integer.valueOf(map.get("width_ratio"));
                int height_ratio = Integer.valueOf(map.get("height_ratio"));

                if (width_ratio != 0) {
                    width = screenWidth * width_ratio / 100;
                }
                if (height_ratio != 0) {
                    height = screenHeight * height_ratio / 100;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The size is applied even after a parse failure, so mWebView must already be set.
        ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mWebView.setLayoutParams(layoutParams);

        String jscallback = map.get("callback");

        // Answers with errCode 1 in new-function style and no result keys.
        JSCallDispatcher.with(mWebClient.getJsSender())
                .callback(jscallback)
                .errCode(1)
                .useOldFunc(false)
                .dispatcher();
    }

    @NewJavascriptInterface
    public void openSchema(Map<String, String> map) {
        int returnCode = 0;
        mLogger.i(TAG, "openschema");
        if (map == null) {
            return;
        }
        String schema = map.get("schema");
        if (schema == null) {
            return;
        }
        // Overwrites the shared callback, which a pending login result would also use.
        mJsCallbackValue = map.get("callback");
        Uri uri = Uri.parse(schema);
        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the intent start from any context. resolveActivity checks that some app
        // handles the scheme before starting it, and reports -1 otherwise.
        intentBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intentBrowser.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(intentBrowser);
        } else {
            returnCode = -1;
            mLogger.i(TAG, "未找到scheme指定应用");
        }
        setJSCallResult(mJsCallbackValue, returnCode);
    }

    @NewJavascriptInterface
    public void openPendantWebview(Map<String, String> map) {
        // The throttle is checked and updated before the map is validated, so even a call with a
        // null map resets the 300 ms window.
        if(System.currentTimeMillis()-mLastOpenWebTime<300){
            return;
        }
        mLastOpenWebTime=System.currentTimeMillis();
        mLogger.i(TAG, "openPendantWebview");
        if (map == null) {
            return;
        }
        String url = map.get("url");
        int height = 0;
        try {
            // Height is a percentage of the screen, and a missing or invalid value stays 0.
            height = Integer.valueOf(map.get("height"));
        } catch (Exception e) {

        }

        Bundle extraBundle = new Bundle();
        extraBundle.putString("url", url);
        // A height of 0 means 60% of the screen. For example, a 2000 px screen gives 1200 with
        // height 0, and 800 with height 40.
        extraBundle.putInt("height", height == 0 ? (int)(0.6f * getScreenHeight()) : (height * getScreenHeight()) / 100);
        extraBundle.putInt("width", getScreenWidth());
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        extraBundle.putFloat("dimAmount", 0);

        // Any dialog this module opened or was given is dismissed first, so it tracks only one
        // dialog at a time.
        if (mHalfSizeWebviewDialog != null) {
            mHalfSizeWebviewDialog.dismiss();
        }
        mHalfSizeWebviewDialog = new PendantDialog();
        mHalfSizeWebviewDialog.setArguments(extraBundle);
        mHalfSizeWebviewDialog.setLogInterface(mPendantComponentImpl.getAdapter().getLogger());
        mHalfSizeWebviewDialog.setPendantComponentImpl(mPendantComponentImpl);
        mHalfSizeWebviewDialog.setLoginInterface(mPendantComponentImpl.getAdapter().getLoginService());

        try {
            // The cast requires mActivity to be a FragmentActivity. A failed cast or failed show
            // is caught and logged rather than thrown.
            mHalfSizeWebviewDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "fromWebHalfWeb");
        } catch (Exception e) {
            mPendantComponentImpl.getLog().e(TAG, "openPendantWebview error e =" + e.getMessage());
        }
    }

    @NewJavascriptInterface
    public void closePendantWebview(Map<String, String> map) {
        mLogger.i(TAG, "closePendantWebview");
        if (mHalfSizeWebviewDialog != null) {
            mHalfSizeWebviewDialog.dismiss();
        }
    }

    //隐藏halfwebviewdialog
    public void hideHalfWebViewDialog() {
        if (mHalfSizeWebviewDialog != null) {
            mHalfSizeWebviewDialog.dismiss();
        }
    }

    public void setLoginServiceInterface(LoginServiceInterface loginServiceInterface) {
        mLoginServiceInterface = loginServiceInterface;
    }

    public void setPendantComponentImpl(PendantComponentImpl pendantComponentImpl) {
        mPendantComponentImpl = pendantComponentImpl;
    }

    public void setWebInterface(WebInterface webInterface) {
        mWebInterface = webInterface;
    }

    public void setToastInterface(ToastInterface toastInterface) {
        mToastInterface = toastInterface;
    }

    public void setWebView(BaseWebView webView) {
        mWebView = webView;
    }

    public void setPendantViewController(PendantViewController pendantViewController) {
        mPendantViewController = pendantViewController;
    }

    @NewJavascriptInterface
    public void showWebPendant(Map<String, String> map) {
        mLogger.i(TAG, "showWebPendant");
        // A missing or non-numeric view_id leaves id at 0, which is still passed to the
        // controller.
        String viewId = map.get("view_id");
        long id = 0;
        mLogger.i(TAG, "showWebPendant viewId " + viewId);
        try {
            id = Long.parseLong(viewId);
        } catch (Exception e) {
            mLogger.e(TAG, "showWebPendant e" + e.toString());
        }
        mPendantViewController.showWebContainerView(id);
    }

    @NewJavascriptInterface
    public void hideWebPendant(Map<String, String> map) {
        mLogger.i(TAG, "hideWebPendant");
        // Unlike showWebPendant and closeActivityWebView, this handler tolerates a missing
        // controller and only logs it.
        if (mPendantViewController != null) {
            mPendantViewController.hideWebContainerView(false);
        } else {
            mLogger.i(TAG, "hideWebPendant mPendantViewController = null");
        }
    }
}
