package com.tencent.ilivesdk.roomservice_interface.model;

// Stand-in for the live SDK's anchor info of a live room (and whether the user follows the anchor).
public class LiveAnchorInfo {
    public long uid;
    public String businessUid;
    public int initialClientType;
    public String nickName;
    public String headUrl;
    public long explicitId;
    public boolean followed;
    public String getNickName() { return nickName; }
}
