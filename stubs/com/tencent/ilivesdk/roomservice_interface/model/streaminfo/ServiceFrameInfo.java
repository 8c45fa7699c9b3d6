package com.tencent.ilivesdk.roomservice_interface.model.streaminfo;

// Stand-in for the live SDK's frame of a stream: its level and the addresses it is served at.
public class ServiceFrameInfo {
    public int level;
    public java.util.List<ServiceAddressInfo> addresses = new java.util.ArrayList<>();
    public String word;
}
