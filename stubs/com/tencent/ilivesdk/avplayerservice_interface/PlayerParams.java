package com.tencent.ilivesdk.avplayerservice_interface;

// Stand-in for the live SDK's class PlayerParams (not in the first commit).
public class PlayerParams {
    public java.lang.Object/*?*/ url;
    public java.lang.Object/*?*/ videoType;
    public java.lang.Object/*?*/ url_high;
    public java.lang.Object/*?*/ url_low;
    public java.lang.Object/*?*/ sig;
    public java.lang.Object/*?*/ anchorUin;
    public java.lang.Object/*?*/ roomId;
    public java.lang.Object/*?*/ roomType;
    public java.lang.Object/*?*/ getPlayUrl() { return null; }
    public java.lang.Object/*?*/ userId;
}
