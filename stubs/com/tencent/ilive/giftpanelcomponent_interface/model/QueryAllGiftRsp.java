package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's interface QueryAllGiftRsp (not in the first commit).
public interface QueryAllGiftRsp {
    java.util.List mTabList = null;
    java.util.Map mGiftTypeMap = null;
}
