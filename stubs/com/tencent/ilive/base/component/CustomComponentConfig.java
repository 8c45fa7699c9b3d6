package com.tencent.ilive.base.component;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the live SDK's map of component interfaces to the builder classes that make them.
public class CustomComponentConfig {
    private final Map<Class<?>, Class<? extends BaseComponentBuilder>> builders = new HashMap<>();

    public void add(Class<?> component, Class<? extends BaseComponentBuilder> builder) {
        builders.put(component, builder);
    }

    public Class<? extends BaseComponentBuilder> get(Class<?> component) {
        return builders.get(component);
    }
}
