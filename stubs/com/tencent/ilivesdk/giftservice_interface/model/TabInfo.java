package com.tencent.ilivesdk.giftservice_interface.model;

// Stand-in for the live SDK's class TabInfo (not in the first commit).
public class TabInfo {
    public int type;
    public String name;
}
