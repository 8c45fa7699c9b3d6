package com.tencent.okweb.webview.strategy;

import com.tencent.okweb.framework.loadstrategy.BaseStrategy;

// Stand-in for the web framework's plain loading strategy of a web view page.
public class NormalStrategy extends BaseStrategy {
    protected final String url;

    public NormalStrategy(Object owner, String url) {
        this.url = url;
    }
}
