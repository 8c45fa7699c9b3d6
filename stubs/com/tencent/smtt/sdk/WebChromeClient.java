// Stand-in for the X5 chrome client; WebView hands the system chrome client's calls on to it.
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) { }
    public void onReceivedTitle(WebView view, String title) { }
    public void onReceivedIcon(WebView view, Bitmap icon) { }
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) { }
    public void onHideCustomView() { }
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) { return false; }
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) { return false; }
    /**
     * Like the other defaults here, this returns false, so the system web view handles the request
     * itself.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) { return false; }

    public static class FileChooserParams {
        private final android.webkit.WebChromeClient.FileChooserParams p;
        /**
         * Only WebView builds this, over the system params that each getter then reads.
         */
        FileChooserParams(android.webkit.WebChromeClient.FileChooserParams p) { this.p = p; }
        public Intent createIntent() { return p.createIntent(); }
        public String[] getAcceptTypes() { return p.getAcceptTypes(); }
        public int getMode() { return p.getMode(); }
    }
}
