package com.tencent.ilivesdk.avmediaservice.nano;

// Stand-in for the live SDK's class SdkData (not in the first commit).
public class SdkData {
}
