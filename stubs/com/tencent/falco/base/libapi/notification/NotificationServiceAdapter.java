package com.tencent.falco.base.libapi.notification;

// Stand-in for the live SDK's interface NotificationServiceAdapter (not in the first commit).
public interface NotificationServiceAdapter {
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
}
