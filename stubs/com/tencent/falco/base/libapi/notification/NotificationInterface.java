package com.tencent.falco.base.libapi.notification;

// Stand-in for the live SDK's interface NotificationInterface (not in the first commit).
public interface NotificationInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    void setAdapter(com.tencent.falco.base.libapi.notification.NotificationServiceAdapter notificationServiceAdapter);
}
