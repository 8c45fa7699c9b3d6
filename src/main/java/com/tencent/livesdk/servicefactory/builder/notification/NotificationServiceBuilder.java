/*
 * Builds the notification service and attaches, through setAdapter, an adapter that supplies the
 * logger from the accessor.
 */
package com.tencent.livesdk.servicefactory.builder.notification;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.notification.NotificationInterface;
import com.tencent.falco.base.libapi.notification.NotificationServiceAdapter;
import com.tencent.ilive.notification.NotificationService;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class NotificationServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor serviceManager) {
        NotificationInterface notificationInterface = new NotificationService();
        // The adapter is set before the instance is returned, so it is in place for any caller of
        // the built service.
        notificationInterface.setAdapter(new NotificationServiceAdapter() {
            @Override
            public LogInterface getLogger() {
                // Resolved from the accessor on each call, not at build time.
                return serviceManager.getService(LogInterface.class);
            }
        });
        return notificationInterface;
    }
}
