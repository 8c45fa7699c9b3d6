// Stand-in for the X5 JS dialog result: hands on to android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
    private final android.webkit.JsResult r;
    public JsResult(android.webkit.JsResult r) { this.r = r; }
    public void confirm() { r.confirm(); }
    public void cancel() { r.cancel(); }
}
