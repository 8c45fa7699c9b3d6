/*
 * Base for proxies that handle JsBridge requests on the bridge's behalf; each one holds the bridge
 * it serves and must implement recycle().
 */
package com.tencent.livetobsdk.module.apprecommend.jsbbrowser.proxy;

import com.tencent.livetobsdk.module.apprecommend.jsbbrowser.JsBridge;

/**
 * 用于对外处理JsBridge中的request
 */
public abstract class BaseJsBridgeProxy {
    /**
     * 用于调用JsBridge对外提供的一些功能
     */
    public JsBridge mJsBridge = null;

    public BaseJsBridgeProxy(JsBridge mJsBridge) {
        this.mJsBridge = mJsBridge;
    }

    /**
     * 在JsBridgeProxy使用结束时被调用，可编写资源回收工作
     */
    public abstract void recycle() ;
}
