package com.tencent.ilivesdk.avmediaservice;

// Stand-in for the live SDK's interface CatonListener (not in the first commit).
public interface CatonListener {
}
