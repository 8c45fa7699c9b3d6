/*
 * Chooses between a new and an old API host from a shared count of consecutive failures on the new
 * host. Callers report each API result through onApiSuccess or onApiFailure, and getApiHost reads
 * the count on its next call.
 */
package com.network;

import com.qq.ac.android.core.constant.UriConfig;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.monitor.cms.conf.MonitorConf;

/**
 * <p>Description: (ipv6灰度管理工具)</p>
 */
public final class IPV6Gray {
    public static final IPV6Gray INSTANCE = new IPV6Gray();

    /**
     * 统计高性能网络域名连续失败次数
     */
    public static volatile int failureCount = 0;

    private IPV6Gray() {

    }

    /**
     * 获得调用Api用的Host
     */
    public static String getApiHost() {
        String host;
        MonitorConf monitorConf = MonitorConf.instance;
        // Example: with isEvent40002Enabled true and a default sample rate of 3, counts 0 to 2
        // select the new host. After the third counted failure the old host is returned until
        // onApiSuccess resets the count.
        if (monitorConf.isEvent40002Enabled() && failureCount < monitorConf.getDefaultSampleRate()) {     //满足高性能网络使用条件
            host = UriConfig.getApiNewHost();
        } else {
            host = UriConfig.getApiOldHost();
        }
        return host;
    }

    /**
     * 调用API成功了, 参数的域名
     * @param hostName 调用API所用的host
     */
    public static void onApiSuccess(String hostName) {
        //判定是否为高性能网络，有访问，如果有访问清零错误信息。
        if (hostName != null && hostName.equals(UriConfig.hostName(UriConfig.getApiNewHost()))) {
            failureCount = 0;
        }
    }

    /**
     * 调用API失败了, 参数的域名
     * @param hostName 调用API所用的host
     */
    public static void onApiFailure(String hostName) {
        //判定是否为高性能域名，有访问，如果有访问累加错误信息。
        if (hostName != null && hostName.equals(UriConfig.hostName(UriConfig.getApiNewHost()))
                && NetWorkManager.getInstance().isNetworkAvailable()) {
            // failureCount++ is a read-modify-write that volatile alone does not make atomic, so
            // increments are serialized on the class lock. Failures while the network is
            // unavailable are never counted.
            synchronized (IPV6Gray.class) {
                failureCount ++;
            }
        }
    }
}
