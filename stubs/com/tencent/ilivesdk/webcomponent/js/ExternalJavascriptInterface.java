package com.tencent.ilivesdk.webcomponent.js;

import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;

// Stand-in for the live SDK's "external" JS module of a page; its calls need the live server, so it offers none.
public class ExternalJavascriptInterface extends BaseJSModule {
    public ExternalJavascriptInterface(BaseWebClient webClient) {
        super(webClient);
    }

    @Override
    public String getName() {
        return "external";
    }

    private com.tencent.falco.base.libapi.hostproxy.SdkEventInterface sdkEventInterface;

    public void setSdkEventInterface(com.tencent.falco.base.libapi.hostproxy.SdkEventInterface sdkEventInterface) {
        this.sdkEventInterface = sdkEventInterface;
    }
}
