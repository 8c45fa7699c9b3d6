package com.tencent.ilivesdk.liveconfigservice_interface;

// Stand-in for the live SDK's interface LiveConfigServiceAdapter (not in the first commit).
public interface LiveConfigServiceAdapter {
}
