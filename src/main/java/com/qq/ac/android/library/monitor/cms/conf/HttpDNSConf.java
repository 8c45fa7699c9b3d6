package com.qq.ac.android.library.monitor.cms.conf;

import com.qq.ac.android.utils.SharedPreferencesUtil;

/**
 * HttpDNS switch state. A failed HttpDNS lookup disables it (HTTP_DNS_FAILED); leaving the app
 * clears that, so the next start tries HttpDNS again.
 */
public final class HttpDNSConf {
    public static final HttpDNSConf INSTANCE = new HttpDNSConf();

    private HttpDNSConf() {
    }

    public void resetErrorCounts() {
        SharedPreferencesUtil.putBoolean("HTTP_DNS_FAILED", false);
    }
}
