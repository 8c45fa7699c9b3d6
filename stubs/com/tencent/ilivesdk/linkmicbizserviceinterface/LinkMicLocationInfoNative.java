package com.tencent.ilivesdk.linkmicbizserviceinterface;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the live SDK's layout of a link mic: the reference frame and each user's box in it.
public class LinkMicLocationInfoNative {
    public static class LocationItem {
        public double width;
        public double height;
        public double x;
        public double y;
    }
    public double borderWidth;
    public double borderHeight;
    public Map<Long, LocationItem> userLocations = new HashMap<>();
}
