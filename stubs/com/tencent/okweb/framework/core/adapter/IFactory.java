package com.tencent.okweb.framework.core.adapter;

// Stand-in for the web framework's factory of the web adapter for a URL.
public interface IFactory {
    IWebAdapter getWebAdapter(String url);
}
