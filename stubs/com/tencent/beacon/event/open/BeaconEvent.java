// Stand-in for the analytics SDK's event.
package com.tencent.beacon.event.open;

import java.util.HashMap;
import java.util.Map;

public class BeaconEvent {
    public final String code;
    public final Map<String, String> params;

    private BeaconEvent(String code, Map<String, String> params) { this.code = code; this.params = params; }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private String code;
        private final Map<String, String> params = new HashMap<>();
        public Builder withCode(String v) { code = v; return this; }
        public Builder withParams(Map<String, String> v) { if (v != null) params.putAll(v); return this; }
        public BeaconEvent build() { return new BeaconEvent(code, params); }
    }
}
