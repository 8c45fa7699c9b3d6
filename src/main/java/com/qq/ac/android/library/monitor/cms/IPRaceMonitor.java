/*
 * Sends one beacon user action per IP race result, carrying the host, the duration and an
 * address-family marker. It skips CMS and all network, config or sampling checks.
 */
package com.qq.ac.android.library.monitor.cms;

import com.qq.ac.android.report.beacon.ComicBeaconConfig;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public final class IPRaceMonitor {
    public static final IPRaceMonitor INSTANCE = new IPRaceMonitor();

    private IPRaceMonitor() {
    }

    /**
     * 上报Ip竞速报表~
     *
     * @param host 域名
     * @param du 域名耗时
     * @param ip ip地址
     */
    public final void reportIpRace(String host, long du, InetAddress ip) {
        Map<String, String> params = new HashMap<>();
        params.put("host", host);
        params.put("dur", String.valueOf(du));
        // res becomes "4" for IPv4 and "6" for IPv6. It stays "0" when ip is null or another
        // InetAddress kind, since instanceof is false for null.
        String res = "0";
        if (ip instanceof Inet4Address) {
            res = "4";
        } else if (ip instanceof Inet6Address) {
            res = "6";
        }

        params.put("res", res);
        ComicBeaconConfig.reportUserAction("DevIPRace", params);
    }
}
