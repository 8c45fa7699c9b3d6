package com.tencent.ilivesdk.roomservice_interface.model.streaminfo;

// Stand-in for the live SDK's address of one stream level: its URL and bitrate.
public class ServiceAddressInfo {
    public String url;
    public int bitrate;
}
