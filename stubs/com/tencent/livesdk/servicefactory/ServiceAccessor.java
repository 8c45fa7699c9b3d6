package com.tencent.livesdk.servicefactory;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the live SDK's service registry: builds a registered service once, creates it (onCreate with
// the application) and hands it back.
// A service that neither the SDK stand-in nor the host app registers talks to the live server in
// the SDK, which is not here: the root registry hands out one that has nothing to report (queries
// answer empty, zero or false, actions do nothing, callbacks are never called).
public class ServiceAccessor {
    private final Map<Class<?>, BaseServiceBuilder> builders = new HashMap<>();
    private final Map<Class<?>, ServiceBaseInterface> services = new HashMap<>();
    private final ServiceAccessor parent;

    public ServiceAccessor(ServiceAccessor parent) {
        this.parent = parent;
    }

    public void register(Class<?> clazz, BaseServiceBuilder builder) {
        builders.put(clazz, builder);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends ServiceBaseInterface> T getService(Class<T> clazz) {
        ServiceBaseInterface service = services.get(clazz);
        BaseServiceBuilder builder = builders.get(clazz);
        if (service == null && builder != null) {
            service = builder.build(this);
            if (service != null) {
                services.put(clazz, service);
                service.onCreate(com.tencent.ilive.LiveSDK.INSTANCE.getApplication());
            }
        }
        if (service == null && parent != null && builder == null) {
            return parent.getService(clazz);
        }
        if (service == null && parent == null && builder == null && clazz.isInterface()) {
            service = (ServiceBaseInterface) serverless(clazz);
            services.put(clazz, service);
        }
        return (T) service;
    }

    /** An object of the interface with no server behind it; interfaces it hands out are the same kind. */
    static Object serverless(final Class<?> type) {
        final Map<String, Object> parts = new HashMap<>();
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getName() + " (no live server)";
                }
            }
            Class<?> r = m.getReturnType();
            if (r == void.class) return null;
            if (r == boolean.class) return false;
            if (r == char.class) return '\0';
            if (r.isPrimitive()) return r == long.class ? (Object) 0L : r == float.class ? (Object) 0f : r == double.class ? (Object) 0d
                    : r == int.class ? (Object) 0 : r == short.class ? (Object) (short) 0 : (Object) (byte) 0;
            if (r == String.class) return "";
            if (r.isArray()) return Array.newInstance(r.getComponentType(), 0);
            if (r == List.class || r == java.util.Collection.class) return new ArrayList<>();
            if (r == Map.class) return new HashMap<>();
            if (r.isInterface()) {
                synchronized (parts) {
                    Object part = parts.get(m.getName());
                    if (part == null) parts.put(m.getName(), part = serverless(r));
                    return part;
                }
            }
            return null;
        });
    }
}
