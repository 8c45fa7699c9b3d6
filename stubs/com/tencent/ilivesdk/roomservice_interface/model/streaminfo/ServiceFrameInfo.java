package com.tencent.ilivesdk.roomservice_interface.model.streaminfo;

// Stand-in for the live SDK's class ServiceFrameInfo (not in the first commit).
public class ServiceFrameInfo {
    public int level;
    public java.util.List<ServiceAddressInfo> addresses;
    public String word;
}
