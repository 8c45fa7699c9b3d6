package com.tencent.livesdk.servicefactory;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the live SDK's service registry: builds a registered service once and hands it back.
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
            }
        }
        if (service == null && parent != null && builder == null) {
            return parent.getService(clazz);
        }
        return (T) service;
    }
}
