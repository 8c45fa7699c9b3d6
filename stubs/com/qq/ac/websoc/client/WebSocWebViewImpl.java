package com.qq.ac.websoc.client;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

// Stand-in for the web offline-cache library's cached web view: a plain web view (built on a
// MutableContextWrapper so it can change activity) that loads everything from the network.
public class WebSocWebViewImpl {
    public interface InterceptListener {
        boolean shouldIntercept(WebResourceRequest request);
    }

    private final WebView webView;
    private InterceptListener interceptListener;

    public WebSocWebViewImpl(Context context) {
        webView = new WebView(new MutableContextWrapper(context));
    }

    public void setActivity(Activity activity) {
        ((MutableContextWrapper) webView.getContext()).setBaseContext(activity);
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setInterceptListener(InterceptListener listener) {
        interceptListener = listener;
    }

    public WebView getWebView() {
        return webView;
    }

    public void destroy() {
        webView.destroy();
    }
}
