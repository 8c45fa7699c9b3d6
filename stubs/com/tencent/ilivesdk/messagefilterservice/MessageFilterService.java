package com.tencent.ilivesdk.messagefilterservice;

// Stand-in for the live SDK's class MessageFilterService (not in the first commit).
public class MessageFilterService {
    public void init(com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceAdapter messageFilterServiceAdapter) {}
}
