package com.qq.ac.websoc.client;

import android.app.Activity;

// Stand-in for the web offline-cache library's engine: hands out a fresh web view for the url.
public final class WebSocEngineImpl {
    private WebSocEngineImpl() {
    }

    public static WebSocWebViewImpl obtainWebView(Activity activity, String url) {
        return new WebSocWebViewImpl(activity);
    }
}
