package com.tencent.okweb.framework.core.ui;

import com.tencent.okweb.framework.config.WebConfig;

// Stand-in for the web framework's loading and error views of a page: keeps which one is showing.
public class WebUiController {
    private final WebConfig config;
    private final String url;
    private boolean loading;
    private String errorText;

    public WebUiController(WebConfig config, String url) {
        this.config = config;
        this.url = url;
    }

    public void showLoading() { loading = config == null || config.getNeedLoading(); errorText = null; }
    public void hideLoading() { loading = false; }
    public void showErrorView(String text) { loading = false; errorText = text; }
    public void destroy() { loading = false; errorText = null; }
}
