package com.qq.ac.websoc.client;

import android.app.Activity;

// Stand-in for the web offline-cache library's engine: hands out a fresh web view that loads the url.
public final class WebSocEngineImpl {
    private WebSocEngineImpl() {
    }

    public static WebSocWebViewImpl obtainWebView(Activity activity, String url) {
        WebSocWebViewImpl view = new WebSocWebViewImpl(activity);
        if (url != null) view.getWebView().loadUrl(url);
        return view;
    }
}
