package com.tencent.ilivesdk.webcomponent.dialog;

// Stand-in for the live SDK's class HalfSizeWebviewDialog (not in the first commit).
public class HalfSizeWebviewDialog {
    public void initDialog(android.app.Dialog dialog) {}
    public Object mDialog;
    public boolean getActivity() { return false; }
    public float dimAmount;
    public boolean showTitleBar;
    public Object setDialogTitle() { return null; }
    public void initView(android.view.View root) {}
    public boolean initWebPage(boolean needAddArgs, String url) { return false; }
    public com.tencent.okweb.framework.core.client.BaseWebClient mWebClient;
    public void registerJSModuleExtra(Object pendantJavascriptInterface) {}
    public void onCreate(android.os.Bundle savedInstanceState) {}
    public void registerJSModuleExtra() {}
    public void setArguments(android.os.Bundle bundle) {}
    public void show(androidx.fragment.app.FragmentManager fragmentManager, String s) {}
    public Object setStyle(int i, int i2) { return null; }
}
