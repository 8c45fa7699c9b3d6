package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's class QueryAllGiftRsp (not in the first commit).
public class QueryAllGiftRsp {
    public java.util.List mTabList;
    public java.util.Map mGiftTypeMap;
}
