// Stand-in for the X5 web view: a frame that hands everything on to an android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

public class WebView extends FrameLayout {
    private final android.webkit.WebView sys;
    private final WebSettings settings;
    private WebViewClient client;
    private WebChromeClient chromeClient;

    public WebView(Context context) { this(context, null); }

    public WebView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sys = new android.webkit.WebView(context);
        // The system view fills the frame; getView and the calls below reach it.
        addView(sys, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(sys.getSettings());
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) { android.webkit.WebView.setWebContentsDebuggingEnabled(enabled); }

    public View getView() { return sys; }
    public WebSettings getSettings() { return settings; }
    /** No X5 core here: the system web view has no extension. */
    public IX5WebViewExtension getX5WebViewExtension() { return null; }
    /**
     * Null as well, so any call on the result throws.
     */
    public IX5WebSettingsExtension getSettingsExtension() { return null; }
    public void loadUrl(String url) { sys.loadUrl(url); }
    public void loadUrl(String url, Map<String, String> headers) { sys.loadUrl(url, headers); }
    public void loadDataWithBaseURL(String base, String data, String mime, String enc, String history) { sys.loadDataWithBaseURL(base, data, mime, enc, history); }
    /**
     * A null callback stays null; otherwise the system callback hands each result on.
     */
    public void evaluateJavascript(String script, ValueCallback<String> cb) { sys.evaluateJavascript(script, cb == null ? null : cb::onReceiveValue); }
    public void addJavascriptInterface(Object obj, String name) { sys.addJavascriptInterface(obj, name); }
    public void removeJavascriptInterface(String name) { sys.removeJavascriptInterface(name); }
    public String getUrl() { return sys.getUrl(); }
    public String getTitle() { return sys.getTitle(); }
    public boolean canGoBack() { return sys.canGoBack(); }
    public void goBack() { sys.goBack(); }
    public void reload() { sys.reload(); }
    public void stopLoading() { sys.stopLoading(); }
    public void clearHistory() { sys.clearHistory(); }
    public void clearCache(boolean includeDiskFiles) { sys.clearCache(includeDiskFiles); }
    public void onPause() { sys.onPause(); }
    public void onResume() { sys.onResume(); }
    /**
     * Removes the system view before destroying it; later calls still reach that destroyed view.
     */
    public void destroy() { removeView(sys); sys.destroy(); }
    /**
     * Scroll is read from the system view, since the frame itself does not scroll.
     */
    public int getWebScrollY() { return sys.getScrollY(); }
    public WebViewClient getWebViewClient() { return client; }
    public WebChromeClient getWebChromeClient() { return chromeClient; }

    public void setWebViewClient(WebViewClient c) {
        client = c;
        final WebView self = this;
        // Callbacks receive this frame, not the system view; null clears the system client.
        sys.setWebViewClient(c == null ? null : new android.webkit.WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) { return c.shouldOverrideUrlLoading(self, url); }
            @Override public void onPageStarted(android.webkit.WebView v, String url, Bitmap icon) { c.onPageStarted(self, url, icon); }
            @Override public void onPageFinished(android.webkit.WebView v, String url) { c.onPageFinished(self, url); }
            @Override public void onReceivedError(android.webkit.WebView v, int code, String desc, String url) { c.onReceivedError(self, code, desc, url); }
            @Override public void onReceivedError(android.webkit.WebView v, android.webkit.WebResourceRequest r, android.webkit.WebResourceError e) {
                c.onReceivedError(self, new WebResourceRequest(r), new WebResourceError(e.getErrorCode(), String.valueOf(e.getDescription())));
            }
            @Override public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView v, android.webkit.WebResourceRequest r) {
                WebResourceResponse res = c.shouldInterceptRequest(self, new WebResourceRequest(r));
                // The URL overload is asked only when the request one returns null; null from both
                // lets the system load it.
                if (res == null) res = c.shouldInterceptRequest(self, r.getUrl().toString());
                return res == null ? null : res.toSystem();
            }
        });
    }

    public void setWebChromeClient(WebChromeClient c) {
        chromeClient = c;
        final WebView self = this;
        sys.setWebChromeClient(c == null ? null : new android.webkit.WebChromeClient() {
            @Override public void onProgressChanged(android.webkit.WebView v, int p) { c.onProgressChanged(self, p); }
            @Override public void onReceivedTitle(android.webkit.WebView v, String t) { c.onReceivedTitle(self, t); }
            @Override public void onReceivedIcon(android.webkit.WebView v, Bitmap icon) { c.onReceivedIcon(self, icon); }
            @Override public void onShowCustomView(View view, CustomViewCallback cb) { c.onShowCustomView(view, cb::onCustomViewHidden); }
            @Override public void onHideCustomView() { c.onHideCustomView(); }
            @Override public boolean onJsAlert(android.webkit.WebView v, String url, String msg, android.webkit.JsResult r) { return c.onJsAlert(self, url, msg, new JsResult(r)); }
            @Override public boolean onJsPrompt(android.webkit.WebView v, String url, String msg, String def, android.webkit.JsPromptResult r) { return c.onJsPrompt(self, url, msg, def, new JsPromptResult(r)); }
            @Override public boolean onShowFileChooser(android.webkit.WebView v, android.webkit.ValueCallback<Uri[]> cb, FileChooserParams p) {
                return c.onShowFileChooser(self, cb::onReceiveValue, new WebChromeClient.FileChooserParams(p));
            }
        });
    }
}
