package com.tencent.falco.base.libapi.channel.helper;

// Stand-in for the live SDK's class MsgExtInfo (not in the first commit).
public class MsgExtInfo {
    public int msgSpeed;
}
