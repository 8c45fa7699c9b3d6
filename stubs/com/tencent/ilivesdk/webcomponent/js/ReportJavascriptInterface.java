package com.tencent.ilivesdk.webcomponent.js;

import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;

// Stand-in for the live SDK's "report" JS module of a page; its calls need the live server, so it offers none.
public class ReportJavascriptInterface extends BaseJSModule {
    public ReportJavascriptInterface(BaseWebClient webClient) {
        super(webClient);
    }

    @Override
    public String getName() {
        return "report";
    }
}
