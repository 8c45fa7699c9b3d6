/*
 * Single instance that counts web-page calls blocked by the whitelist or its configuration.
 */
package com.qq.ac.android.library.monitor.cms;

/**
 * 网页调用接口被白名单拦截或白名单配置出错的统计
 */
public final class H5InterceptMonitor extends BaseMonitor {
    public static final H5InterceptMonitor instance = new H5InterceptMonitor();

    private H5InterceptMonitor() {
    }
}
