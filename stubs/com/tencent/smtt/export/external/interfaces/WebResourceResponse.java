// Stand-in for the X5 resource response: turned into an android.webkit.WebResourceResponse.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse {
    private final String mimeType, encoding;
    private final InputStream data;
    public WebResourceResponse(String mimeType, String encoding, InputStream data) { this.mimeType = mimeType; this.encoding = encoding; this.data = data; }
    /**
     * Builds a new system response on each call around the same stream.
     */
    public android.webkit.WebResourceResponse toSystem() { return new android.webkit.WebResourceResponse(mimeType, encoding, data); }
}
