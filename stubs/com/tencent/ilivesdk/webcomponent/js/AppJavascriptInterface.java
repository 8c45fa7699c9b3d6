package com.tencent.ilivesdk.webcomponent.js;

import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;

// Stand-in for the live SDK's "app" JS module: the base of page modules that may lock the page's scrolling.
public abstract class AppJavascriptInterface extends BaseJSModule {
    public interface WebScrollControl {
        void onScroll(boolean isEnable);
    }

    protected WebScrollControl mWebScrollControl;

    public AppJavascriptInterface(BaseWebClient webClient) {
        super(webClient);
    }

    public void setWebScrollControlListener(WebScrollControl listener) {
        mWebScrollControl = listener;
    }
}
