package com.tencent.okweb.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.okweb.webview.listeners.IReceivedError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for the web framework's web view: an Android WebView that tells its error listeners of failed loads.
public class BaseWebView extends WebView {
    private final List<IReceivedError> errorListeners = new CopyOnWriteArrayList<>();

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    for (IReceivedError l : errorListeners) {
                        l.onReceivedErr(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
                    }
                }
            }
        });
    }

    public void addIReceivedErrorListener(IReceivedError listener) {
        errorListeners.add(listener);
    }
}
