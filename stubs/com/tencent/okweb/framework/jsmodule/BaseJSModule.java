package com.tencent.okweb.framework.jsmodule;

import android.app.Activity;

import com.tencent.okweb.framework.core.adapter.IWebAdapter;
import com.tencent.okweb.framework.core.client.BaseWebClient;

// Stand-in for the web framework's base of a JS module: the client, adapter and activity it acts for.
public abstract class BaseJSModule {
    public BaseWebClient mWebClient;
    public IWebAdapter mWebAdapter;
    public Activity mActivity;

    public BaseJSModule(BaseWebClient webClient) {
        mWebClient = webClient;
        mWebAdapter = webClient == null ? null : webClient.getWebAdapter();
    }

    public abstract String getName();

    public void onJsCreate() {}
    public void onJsDestroy() {}
}
