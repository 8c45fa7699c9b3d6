// Stand-in for the HTTP DNS SDK: names are looked up with the system resolver; no HTTP DNS server reports the client IP.
package com.tencent.msdk.dns;

import android.content.Context;

import com.tencent.msdk.dns.core.IpSet;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class DnsService {
    public static void init(Context context, DnsConfig config) { }

    public static IpSet getAddrsByName(String host) {
        List<String> v4 = new ArrayList<>(), v6 = new ArrayList<>();
        try {
            for (InetAddress a : InetAddress.getAllByName(host)) (a instanceof Inet4Address ? v4 : v6).add(a.getHostAddress());
        } catch (Exception e) {
            return IpSet.EMPTY;
        }
        if (v4.isEmpty() && v6.isEmpty()) return IpSet.EMPTY;
        return new IpSet(v4.toArray(new String[0]), v6.toArray(new String[0]));
    }

    public static String getDnsDetail(String host) { return "{\"v4_client_ip\":\"0\",\"v6_client_ip\":\"0\"}"; }
}
