package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's tab of the gift panel.
public class TabInfo {
    public int mTabId;
    public String mTabName;
}
