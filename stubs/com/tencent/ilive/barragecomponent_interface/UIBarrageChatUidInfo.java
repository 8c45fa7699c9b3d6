package com.tencent.ilive.barragecomponent_interface;

// Stand-in for the live SDK's id of a barrage speaker: uid, business uid and client type.
public class UIBarrageChatUidInfo {
    public long uid;
    public String businessUid;
    public int clientType;

    public UIBarrageChatUidInfo(long uid, String businessUid, int clientType) {
        this.uid = uid;
        this.businessUid = businessUid;
        this.clientType = clientType;
    }
}
