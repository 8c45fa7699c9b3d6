package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's class LinkMicLocationInfoNative (not in the first commit).
public class LinkMicLocationInfoNative {
    public static class LocationItem {
        public java.lang.Object width;
        public int height;
        public float x;
        public float y;
    }
    public java.lang.Object/*?*/ borderWidth;
    public java.lang.Object/*?*/ borderHeight;
    public java.util.Map userLocations;
}
