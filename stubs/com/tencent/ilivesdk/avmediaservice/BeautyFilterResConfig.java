package com.tencent.ilivesdk.avmediaservice;

// Stand-in for the live SDK's class BeautyFilterResConfig (not in the first commit).
public class BeautyFilterResConfig {
    public Object lutPath;
    public Object modelPath;
    public Object soPath;
}
