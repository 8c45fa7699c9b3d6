// Stand-in for the live AV engine's value dictionary, kept in memory.
package com.tencent.data;

import java.util.HashMap;
import java.util.Map;

public class SystemDictionary {
    private static final SystemDictionary INSTANCE = new SystemDictionary();
    private final Map<String, Object> values = new HashMap<>();

    public static SystemDictionary instance() { return INSTANCE; }
    public synchronized void set(String key, Object value) { values.put(key, value); }

    public synchronized long loadLong(String key, long def) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }
}
