/*
 * Resolves host names for OkHttp. Some API hosts are first rewritten to a proxy IP depending on
 * the network environment, then the system resolver is used. Successful non-empty results go to an
 * OKHttpIpRace. initIpRace creates that race from the default hosts plus any hosts saved in
 * preferences, and until it runs, lookups work without the race.
 */
package com.network;

import com.qq.ac.android.aclog.ACLogs;
import com.qq.ac.android.core.constant.UriConfig;
import com.qq.ac.android.library.manager.NetProxyManager;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * <p>Description: (api域名解析工具)</p>
 */
public final class ServerApiDns implements Dns {
    public OKHttpIpRace ipRace;

    public static final ArrayList<String> defaultHosts;

    static {
        new Companion();
        // Default race hosts: the new API host's name and one fixed host.
        defaultHosts = new ArrayList<>(Arrays.asList(UriConfig.hostName(UriConfig.getApiNewHost()), "m.ac.qq.com"));
    }

    /**
     * 根据当前网络环境类型替换 ac.qq.com 下的 API 域名
     */
    public final String resolveHost(String hostName) {
        NetProxyManager netProxyManager = NetProxyManager.INSTANCE;
        int envType = netProxyManager.getEnvType();
        // Only env types 0 and 1 rewrite: type 2 fails this test, and any other type returns the
        // name unchanged at the inner check. Matching is by substring, so a host containing the
        // API domain but none of the excluded substrings is replaced by getCurrentIp().
        if (envType != 2 && hostName.contains(".ac.qq.com") && !hostName.contains("contents.ac.qq.com")
                && !hostName.contains("ac.gtimg.com") && !hostName.contains("gtimg.ac.qq.com")
                && !hostName.contains("gtimgcdn.ac.qq.com")) {
            if (envType != 0 && envType != 1) {
                return hostName;
            }
            LogUtil.debugWithTag("ServerApiDns", "Current Net Environment is " + envType + ", changeHost HostName = " + hostName);
            hostName = netProxyManager.getCurrentIp();
        }
        return hostName;
    }


    public final void initIpRace(OkHttpClient client) {
        ArrayList<String> hosts = new ArrayList<>();
        hosts.addAll(defaultHosts);
        // Defaults stay first and saved hosts are appended in order, skipping duplicates. If the
        // saved JSON cannot be parsed, the error is logged and only the defaults are raced.
        String hostListJson = SharedPreferencesUtil.getIpRaceHostList();

        try {
            String[] savedHosts = GsonUtil.fromJson(hostListJson, String[].class);
            for (String host : savedHosts) {
                if (!hosts.contains(host)) {
                    hosts.add(host);
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }

        this.ipRace = new OKHttpIpRace(client, hosts);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        ACLogs.INSTANCE.debug("ServerApiDns", "lookUpIp " + hostname);
        String hostName = resolveHost(hostname);

        List<InetAddress> addresses;
        try {
            InetAddress[] all = InetAddress.getAllByName(hostName);
            addresses = Arrays.asList(all);
            ACLogs.INSTANCE.debug("ServerApiDns", "lookUp success " + addresses);
        } catch (Exception e) {
            ACLogs.INSTANCE.error("ServerApiDns", "lookUp failed: " + e.getMessage());
            // Any resolver failure is rethrown as UnknownHostException, the only checked type
            // Dns.lookup declares, with the original as its cause.
            UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + hostName);
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
        if (addresses.isEmpty()) {
            return addresses;
        } else {
            // The race is given the rewritten name, not the one OkHttp asked for, and the same
            // address list is returned to OkHttp.
            OKHttpIpRace race = this.ipRace;
            if (race != null) {
                race.raceIfDualStack(hostName, addresses);
            }

            return addresses;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
