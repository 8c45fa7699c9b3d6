package com.tencent.ilivesdk.supervisionservice_interface.model;

// Stand-in for the live SDK's class SpvSimpleUserInfo (not in the first commit).
public class SpvSimpleUserInfo {
    public long uid;
    public java.lang.Object/*?*/ gender;
    public java.lang.String nick;
    public java.lang.Object/*?*/ signature;
    public java.lang.String headUrl;
    public java.lang.String headKey;
    public static enum Gender {
        WOMAN, MAN
    }
}
