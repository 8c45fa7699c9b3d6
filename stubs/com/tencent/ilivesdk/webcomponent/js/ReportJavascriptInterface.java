package com.tencent.ilivesdk.webcomponent.js;

// Stand-in for the live SDK's class ReportJavascriptInterface (not in the first commit).
public class ReportJavascriptInterface {
    public ReportJavascriptInterface(com.tencent.okweb.framework.core.client.BaseWebClient baseWebClient) {}
}
