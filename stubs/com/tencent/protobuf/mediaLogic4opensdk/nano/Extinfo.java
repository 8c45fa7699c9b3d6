package com.tencent.protobuf.mediaLogic4opensdk.nano;

// Stand-in for the live SDK's class Extinfo (not in the first commit).
public class Extinfo {
    public java.lang.Object/*?*/ phoneType;
    public java.lang.Object/*?*/ clientVersion;
    public java.lang.Object/*?*/ resolution;
    public java.lang.Object/*?*/ contentType;
}
