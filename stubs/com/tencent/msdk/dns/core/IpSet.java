// Stand-in for the HTTP DNS SDK's lookup result.
package com.tencent.msdk.dns.core;

public class IpSet {
    public static final IpSet EMPTY = new IpSet(new String[0], new String[0]);

    public final String[] v4Ips, v6Ips;

    public IpSet(String[] v4Ips, String[] v6Ips) { this.v4Ips = v4Ips; this.v6Ips = v6Ips; }
}
