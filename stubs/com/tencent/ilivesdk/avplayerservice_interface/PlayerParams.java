package com.tencent.ilivesdk.avplayerservice_interface;

// Stand-in for the live SDK's class PlayerParams (not in the first commit).
public class PlayerParams {
    public String url;
    public java.lang.Object/*?*/ videoType;
    public java.lang.Object/*?*/ url_high;
    public java.lang.Object/*?*/ url_low;
    public java.util.List sig;
    public long anchorUin;
    public long roomId;
    public int roomType;
    public java.lang.String getPlayUrl() { return null; }
    public java.lang.Object/*?*/ userId;
}
