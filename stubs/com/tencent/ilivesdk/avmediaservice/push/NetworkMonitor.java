package com.tencent.ilivesdk.avmediaservice.push;

// Stand-in for the live SDK's class NetworkMonitor (not in the first commit).
public class NetworkMonitor {
    public void stopMonitoringNetwork() {}
    public void startMonitoringNetwork() {}
    public NetworkMonitor(android.content.Context context, com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter aVMediaServiceAdapter) {}
}
