package com.tencent.ilive.notification;

// Stand-in for the live SDK's class NotificationService (not in the first commit).
public class NotificationService {
}
