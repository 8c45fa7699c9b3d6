package com.tencent.ilivesdk.roomservice_interface.model.streaminfo;

// Stand-in for the live SDK's class ServiceAddressInfo (not in the first commit).
public class ServiceAddressInfo {
    public String url;
}
