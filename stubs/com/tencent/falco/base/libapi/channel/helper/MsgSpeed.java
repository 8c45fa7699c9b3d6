package com.tencent.falco.base.libapi.channel.helper;

// Stand-in for the live SDK's class MsgSpeed (not in the first commit).
public class MsgSpeed {
    public static final int NON_CONST = 401;
}
