/*
 * Ignores the accessor it is given and returns a new AirTicketServiceImpl on every build call, so
 * nothing is injected into that service here.
 */
package com.qq.ac.android.live.notice;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the service that queues air ticket notices.
 */
public final class AirTicketServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor serviceAccessor) {
        return new AirTicketServiceImpl();
    }
}
