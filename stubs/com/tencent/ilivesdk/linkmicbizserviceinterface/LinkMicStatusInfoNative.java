package com.tencent.ilivesdk.linkmicbizserviceinterface;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the live SDK's state of each linked user, by uid.
public class LinkMicStatusInfoNative {
    public Map<Long, LinkMicUserStatus> userStatusMap = new HashMap<>();
}
