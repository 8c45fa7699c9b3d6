package com.tencent.ilivesdk.roomservice_interface.model.streaminfo;

// Stand-in for the live SDK's class ServiceStreamInfo (not in the first commit).
public class ServiceStreamInfo {
    public java.util.ArrayList<com.tencent.ilivesdk.roomservice_interface.model.streaminfo.ServiceFrameInfo> frames;
    public String name;
}
