package com.tencent.ilivesdk.messagefilterserviceinterface;

// Stand-in for the live SDK's interface MessageFilterServiceAdapter (not in the first commit).
public interface MessageFilterServiceAdapter {
    com.tencent.falco.base.libapi.log.LogInterface getLog();
}
