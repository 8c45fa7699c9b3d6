/*
 * Hosts a pendant web page in a half-size web dialog and keeps the base setup from running twice.
 * The first initDialog call defers to the base class. Later calls only re-apply window animation,
 * dim amount and, if enabled, the title. initWebPage builds on the base page setup and registers
 * two extra JS modules wired from the injected logger, login service and pendant component. The
 * three setters must run before initDialog and initWebPage, because those methods use the injected
 * objects without null checks.
 */
package com.tencent.ilive.pendantcomponent.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.pendantcomponent.PendantComponentImpl;
import com.tencent.ilive.pendantcomponent.model.PendantJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.dialog.HalfSizeWebviewDialog;
import com.tencent.ilivesdk.webcomponent.js.ExternalJavascriptInterface;

public class PendantDialog extends HalfSizeWebviewDialog {
    private final String TAG = "PendantDialog";
    private PendantComponentImpl mPendantComponent;
    /**
     * Cleared on the first initDialog call, so super.initDialog runs at most once for each
     * instance.
     */
    private boolean isFistInit = true;
    private LogInterface mLogInterface;
    private LoginServiceInterface mLoginServiceInterface;

    /**
     * 初始化Dialog
     * @param dialog
     */
    @Override
    public void initDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        if (isFistInit) {
            isFistInit = false;
            mLogInterface.i(TAG, "isFistInit");
            super.initDialog(dialog);
        } else {
            mLogInterface.i(TAG, "is not isFistInit");
            // On repeat calls the window of the dialog the base class already built is reused
            // instead of being rebuilt.
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (getActivity() != null) {
                    // The no-animation style is applied only while the fragment is attached to an
                    // activity.
                    window.setWindowAnimations(R.style.NoAnimationDialog);
                }
                // The attributes are written back unchanged, together with the dimAmount value
                // held by the base class.
                window.setAttributes(attributes);
                window.setDimAmount(dimAmount);
            }
            // showTitleBar comes from the base class, so the title is restored only when the base
            // setup enabled it.
            if (showTitleBar) {
                super.setDialogTitle();
            }
        }
    }

    /**
     * 设置白色背景
     * @param root
     */
    @Override
    public void initView(View root) {
        super.initView(root);
        if (root != null) {
            // The white background is set after the base view setup, so it replaces any background
            // the base class set.
            root.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 初始化页面
     * @param needAddArgs
     * @param url
     */
    @Override
    public boolean initWebPage(boolean needAddArgs, String url) {
        // The base setup runs first because the modules below need mWebClient, and its return
        // value is passed back unchanged.
        boolean ret = super.initWebPage(needAddArgs, url);
        // The dialog passes itself in so the module can dismiss it later through
        // closePendantWebview.
        PendantJavascriptInterface pendantJavascriptInterface = new PendantJavascriptInterface(mWebClient, mLogInterface, this);
        pendantJavascriptInterface.setLoginServiceInterface(mLoginServiceInterface);
        pendantJavascriptInterface.setWebInterface(mPendantComponent.getAdapter().getWebInterface());
        pendantJavascriptInterface.setPendantComponentImpl(mPendantComponent);
        pendantJavascriptInterface.setToastInterface(mPendantComponent.getAdapter().getToast());
        registerJSModuleExtra(pendantJavascriptInterface);

        ExternalJavascriptInterface externalJSInterface = new ExternalJavascriptInterface(mWebClient);
        // This second module forwards page events to the SDK event service from the component's
        // adapter.
        externalJSInterface.setSdkEventInterface(mPendantComponent.getAdapter().getSdkEventService());
        registerJSModuleExtra(externalJSInterface);
        return ret;
    }

    /**
     * Must be set before initDialog, which logs through this interface on every call.
     */
    public void setLogInterface(LogInterface logInterface) {
        mLogInterface = logInterface;
    }

    public void setLoginInterface(LoginServiceInterface loginInterface) {
        mLoginServiceInterface = loginInterface;
    }

    /**
     * Must be set before initWebPage, which reads the adapter from this component.
     */
    public void setPendantComponentImpl(PendantComponentImpl pendantComponentImpl) {
        mPendantComponent = pendantComponentImpl;
    }
}
