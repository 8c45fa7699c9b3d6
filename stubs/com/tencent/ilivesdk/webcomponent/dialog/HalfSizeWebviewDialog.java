package com.tencent.ilivesdk.webcomponent.dialog;

// Stand-in for the live SDK's half-height web dialog (a DialogFragment; the web page needs the live server).
public class HalfSizeWebviewDialog extends androidx.fragment.app.DialogFragment {
    public void initDialog(android.app.Dialog dialog) {}
    public android.app.Dialog mDialog;
    public float dimAmount;
    public boolean showTitleBar;
    public Object setDialogTitle() { return null; }
    public void initView(android.view.View root) {}
    public boolean initWebPage(boolean needAddArgs, String url) { return false; }
    public com.tencent.okweb.framework.core.client.BaseWebClient mWebClient;
    public void registerJSModuleExtra(Object pendantJavascriptInterface) {}
    public void registerJSModuleExtra() {}
}
