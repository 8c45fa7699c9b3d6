package com.tencent.ilivesdk.webcomponent.js;

// Stand-in for the live SDK's class ExternalJavascriptInterface (not in the first commit).
public class ExternalJavascriptInterface {
    public ExternalJavascriptInterface(com.tencent.okweb.framework.core.client.BaseWebClient baseWebClient) {}
}
