package com.tencent.ilivesdk.linkmicavservice_interface;

// Stand-in for the live SDK's interface LinkMicAvServiceAdapter (not in the first commit).
public interface LinkMicAvServiceAdapter {
}
