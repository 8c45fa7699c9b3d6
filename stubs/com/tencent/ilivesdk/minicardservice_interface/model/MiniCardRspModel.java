package com.tencent.ilivesdk.minicardservice_interface.model;

// Stand-in for the live SDK's mini card data of a user.
public class MiniCardRspModel {
    public int isFollowed;
    public String userNick;
    public int totalFans;
    public int totalFollows;
    public String logoUrl;
}
