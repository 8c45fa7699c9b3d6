/*
 * Keeps one service object per class key in a static map: register(Api.class, impl) followed by
 * getService(Api.class) returns impl, registering the same key again replaces the earlier object,
 * and an unregistered key yields null.
 */
package com.ac.router;

import java.util.HashMap;

public final class ProxyContainer {
    public static final ProxyContainer instance = new ProxyContainer();
    public static HashMap<Class<?>, Object> services;

    static {
        services = new HashMap<>();
    }

    private ProxyContainer() {
    }

    @SuppressWarnings("unchecked")
    public final synchronized <T> T getService(Class<T> clz) {
        return (T) services.get(clz);
    }

    public final synchronized void register(Class<?> clz,
                                            Object service) {
        services.put(clz, service);
    }
}
