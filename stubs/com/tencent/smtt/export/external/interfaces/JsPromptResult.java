// Stand-in for the X5 JS prompt result: hands on to android.webkit.JsPromptResult.
package com.tencent.smtt.export.external.interfaces;

public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult r;
    public JsPromptResult(android.webkit.JsPromptResult r) { super(r); this.r = r; }
    public void confirm(String result) { r.confirm(result); }
}
