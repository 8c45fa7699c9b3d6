package com.tencent.okweb.framework.jsmodule;

// Stand-in for the live SDK's class BaseJSModule (not in the first commit).
public class BaseJSModule {
    public Object getName() { return null; }
    public BaseJSModule(com.tencent.okweb.framework.core.client.BaseWebClient baseWebClient) {}
    public void onJsCreate() {}
    public void onJsDestroy() {}
    public Object mWebAdapter;
    public android.content.Context mActivity;
    public Object mWebClient;
}
