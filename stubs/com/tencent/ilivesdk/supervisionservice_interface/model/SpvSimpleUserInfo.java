package com.tencent.ilivesdk.supervisionservice_interface.model;

// Stand-in for the live SDK's class SpvSimpleUserInfo (not in the first commit).
public class SpvSimpleUserInfo {
    public long uid;
    public Gender gender;
    public String nick;
    public String signature;
    public String headUrl;
    public String headKey;
    public static enum Gender {
        WOMAN, MAN
    }
}
