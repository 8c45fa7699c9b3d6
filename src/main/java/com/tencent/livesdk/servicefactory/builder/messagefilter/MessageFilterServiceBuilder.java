/*
 * Builds a MessageFilterService and initializes it with an adapter whose only dependency, the log,
 * is looked up through the accessor.
 */
package com.tencent.livesdk.servicefactory.builder.messagefilter;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.messagefilterservice.MessageFilterService;
import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceAdapter;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class MessageFilterServiceBuilder implements BaseServiceBuilder{

    @Override
    public ServiceBaseInterface build(final ServiceAccessor serviceManager) {
        MessageFilterService messageFilterService = new MessageFilterService();
        messageFilterService.init(new MessageFilterServiceAdapter() {
            @Override
            public LogInterface getLog() {
                // The accessor is queried on every call rather than at build time, so the log
                // service need only exist when the filter first asks for it.
                return serviceManager.getService(LogInterface.class);
            }
        });
        return messageFilterService;
    }
}
