package com.tencent.livesdk.liveengine;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

// Stand-in for the live SDK's live engine: owns the live-scope services.
public class LiveEngine {
    private final ServiceAccessor accessor = new ServiceAccessor(null);

    public ServiceAccessor getAccessor() {
        return accessor;
    }

    public <T extends ServiceBaseInterface> T getService(Class<T> clazz) {
        return accessor.getService(clazz);
    }
}
