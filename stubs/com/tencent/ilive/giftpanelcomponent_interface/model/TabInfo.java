package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's class TabInfo (not in the first commit).
public class TabInfo {
    public Object mTabId;
    public Object mTabName;
}
