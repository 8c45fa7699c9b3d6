package com.tencent.ilive.base.component;

import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorConfig;

// Stand-in for the live SDK's base of component builders: builds a component with the accessors it is given.
public abstract class BaseComponentBuilder {
    public ServiceAccessorConfig mAccessorConfig;

    public void setAccessorConfig(ServiceAccessorConfig config) {
        mAccessorConfig = config;
    }

    public abstract Object build();

    public ServiceAccessor getLiveAccessor() {
        return mAccessorConfig == null ? null : mAccessorConfig.getLiveAccessor();
    }

    public ServiceAccessor getRoomAccessor() {
        return mAccessorConfig == null ? null : mAccessorConfig.getRoomAccessor();
    }

    public ServiceAccessor getUserAccessor() {
        return mAccessorConfig == null ? null : mAccessorConfig.getUserAccessor();
    }
}
