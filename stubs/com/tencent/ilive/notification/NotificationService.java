package com.tencent.ilive.notification;

// Stand-in for the live SDK's class NotificationService (not in the first commit).
public class NotificationService implements com.tencent.falco.base.libapi.notification.NotificationInterface {
    @Override
    public void setAdapter(com.tencent.falco.base.libapi.notification.NotificationServiceAdapter notificationServiceAdapter) {}
    @Override
    public void onDestroy() {}
    @Override
    public void clearEventOutput() {}
    @Override
    public void onCreate(android.content.Context context) {}
}
