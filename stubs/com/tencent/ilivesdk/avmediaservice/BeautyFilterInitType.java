package com.tencent.ilivesdk.avmediaservice;

// Stand-in for the live SDK's class BeautyFilterInitType (not in the first commit).
public class BeautyFilterInitType {
    public static final BeautyFilterInitType SYNC = null;
    public com.tencent.ilivesdk.avmediaservice.BeautyFilterInitType ASYNC;
}
