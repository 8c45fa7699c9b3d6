package com.tencent.ilivesdk.supervisionservice_interface.model;

// Stand-in for the live SDK's class SpvSimpleUserInfo (not in the first commit).
public class SpvSimpleUserInfo {
    public java.lang.Object/*?*/ uid;
    public java.lang.Object/*?*/ gender;
    public static java.lang.Object/*?*/ Gender;
    public java.lang.Object/*?*/ nick;
    public java.lang.Object/*?*/ signature;
    public java.lang.Object/*?*/ headUrl;
    public java.lang.Object/*?*/ headKey;
}
