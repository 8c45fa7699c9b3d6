package com.tencent.ilivesdk.avplayerservice_interface;

// Stand-in for the live SDK's class PlayerParams (not in the first commit).
public class PlayerParams {
    public String url;
    public Object videoType;
    public Object url_high;
    public Object url_low;
    public byte[] sig;
    public long anchorUin;
    public long roomId;
    public int roomType;
    public String getPlayUrl() { return null; }
    public String userId;
}
