package com.qq.ac.android.live.hostproxy;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the host proxy, the live SDK's way back into the app.
 */
public final class HostProxyServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor serviceAccessor) {
        return new HostProxyServiceImpl(serviceAccessor);
    }
}
