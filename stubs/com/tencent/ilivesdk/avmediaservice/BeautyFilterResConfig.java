package com.tencent.ilivesdk.avmediaservice;

// Stand-in for the live SDK's class BeautyFilterResConfig (not in the first commit).
public class BeautyFilterResConfig {
    public String lutPath;
    public String modelPath;
    public String soPath;
}
