package com.tencent.ilivesdk.minicardservice_interface.model;

import com.tencent.ilive.pages.room.datamodel.UidInfo;

// Stand-in for the live SDK's request of the mini card service: the user it is about.
public class MiniCardReqModel {
    public UidInfo toUid;
}
