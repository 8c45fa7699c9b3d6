package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's interface QueryAllGiftRsp (not in the first commit).
public interface QueryAllGiftRsp {
    java.lang.Object/*?*/ mTabList = null;
    java.lang.Object/*?*/ mGiftTypeMap = null;
}
