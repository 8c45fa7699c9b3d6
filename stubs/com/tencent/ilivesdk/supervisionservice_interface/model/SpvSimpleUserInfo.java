package com.tencent.ilivesdk.supervisionservice_interface.model;

// Stand-in for the live SDK's class SpvSimpleUserInfo (not in the first commit).
public class SpvSimpleUserInfo {
    public long uid;
    public Object gender;
    public String nick;
    public Object signature;
    public String headUrl;
    public String headKey;
    public static enum Gender {
        WOMAN, MAN
    }
}
