package com.tencent.ilivesdk.avmediaservice;

// Stand-in for the live SDK's class BeautyFilterResConfig (not in the first commit).
public class BeautyFilterResConfig {
    public java.lang.Object/*?*/ lutPath;
    public java.lang.Object/*?*/ modelPath;
    public java.lang.Object/*?*/ soPath;
}
