// Stand-in for a user of the live media engine: keeps its descriptions and observers; no engine runs it, so no events come.
package com.tencent.pe.core;

import com.tencent.ilive.opensdk.callbacks.RtcCoreEventObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaUser {
    private final String name;
    private final Map<String, Object> descriptions = new HashMap<>();
    private final Map<RtcCoreEventObserver, List<Integer>> observers = new HashMap<>();

    public MediaUser(String name) { this.name = name; }

    public String getName() { return name; }
    public void setDescription(String key, Object value) { descriptions.put(key, value); }

    /** The value set under key when it is of the given type, else null. */
    public Object getDescription(String key, Class<?> type) {
        Object v = descriptions.get(key);
        return type.isInstance(v) ? v : null;
    }

    public void addObserver(RtcCoreEventObserver observer, List<Integer> events) { observers.put(observer, events); }
    public void start() { }
    public void stop() { }
    public void destroy() { observers.clear(); }
}
