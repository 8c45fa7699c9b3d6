// Stand-in for the X5 resource request: hands on to android.webkit.WebResourceRequest.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

/**
 * Each getter reads the wrapped system request, which must not be null.
 */
public class WebResourceRequest {
    private final android.webkit.WebResourceRequest r;
    public WebResourceRequest(android.webkit.WebResourceRequest r) { this.r = r; }
    public Uri getUrl() { return r.getUrl(); }
    public boolean isForMainFrame() { return r.isForMainFrame(); }
    public String getMethod() { return r.getMethod(); }
    public Map<String, String> getRequestHeaders() { return r.getRequestHeaders(); }
}
