/*
 * Service builder that creates a new LiveUserExtInfoServiceImpl on each build call.
 */
package com.qq.ac.android.live.noble;

import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the service that keeps the user's noble (VIP) info.
 */
public final class LiveUserExtInfoServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor serviceAccessor) {
        // The toast service comes from the accessor passed in and is cast to ToastInterface. A
        // null lookup is passed on as null.
        return new LiveUserExtInfoServiceImpl((ToastInterface) serviceAccessor.getService(ToastInterface.class));
    }
}
