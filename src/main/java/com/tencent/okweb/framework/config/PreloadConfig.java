/*
 * Holds the flags that decide whether a web client is preloaded, cached or kept from destruction,
 * plus the webName under which PreloadWebClientPool stores it; PreloadWebClient reads
 * isNeedPreloadUrl before preloading.
 */
package com.tencent.okweb.framework.config;

public class PreloadConfig {
    public boolean isNeedPreloadUrl = false;
    public boolean isNeedCacheWebView = false;
    public boolean isNoDestroy  = false; // 是否防止被销毁
    public String webName;

    /**
     * Returns a fresh instance on each call, so every flag is false and webName is null.
     */
    public static PreloadConfig getDefaultConfig() {
        return new PreloadConfig();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{ ");
        sb.append("webName: ");
        sb.append(webName);
        sb.append("\n");
        sb.append("isNeedCacheWebView: ");
        sb.append(isNeedCacheWebView);
        sb.append("\n");
        sb.append("isNeedPreloadUrl: ");
        sb.append(isNeedPreloadUrl);
        sb.append("\n");
        sb.append("isNoDestroy: ");
        sb.append(isNoDestroy);
        sb.append("\n");
        sb.append("object is @");
        sb.append(Integer.toHexString(hashCode()));
        return sb.toString();
    }
}
