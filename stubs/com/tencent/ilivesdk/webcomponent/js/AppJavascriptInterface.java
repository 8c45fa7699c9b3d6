package com.tencent.ilivesdk.webcomponent.js;

// Stand-in for the live SDK's class AppJavascriptInterface (not in the first commit).
public class AppJavascriptInterface {
    public static class WebScrollControl {
        public void onScroll(boolean isEnable) {}
    }
    public AppJavascriptInterface(com.tencent.okweb.framework.core.client.BaseWebClient baseWebClient) {}
    public String getName() { return null; }
    public void onJsCreate() {}
    public void onJsDestroy() {}
    public android.content.Context mActivity;
    public com.tencent.okweb.framework.core.client.BaseWebClient mWebClient;
}
