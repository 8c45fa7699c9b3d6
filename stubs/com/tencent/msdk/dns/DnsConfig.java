// Stand-in for the HTTP DNS SDK's settings.
package com.tencent.msdk.dns;

public class DnsConfig {
    public int timeoutMills = 1000;

    public static class Builder {
        private final DnsConfig config = new DnsConfig();
        /**
         * Setters other than timeoutMills drop their argument here; the SDK keeps them.
         */
        public Builder logLevel(int v) { return this; }
        public Builder dnsId(String v) { return this; }
        public Builder dnsKey(String v) { return this; }
        public Builder notInitBuiltInReporters() { return this; }
        public Builder asyncLookupDomains(String... v) { return this; }
        public Builder preLookupDomains(String... v) { return this; }
        public Builder protectedDomains(String... v) { return this; }
        public Builder timeoutMills(int v) { config.timeoutMills = v; return this; }
        public DnsConfig build() { return config; }
    }
}
