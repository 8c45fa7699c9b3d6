package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's class LinkMicLocationInfoNative (not in the first commit).
public class LinkMicLocationInfoNative {
    public static class LocationItem {
        public Object width;
        public int height;
        public float x;
        public float y;
    }
    public Object borderWidth;
    public Object borderHeight;
    public java.util.Map userLocations;
}
