package com.tencent.impl;

// Stand-in for the live SDK's interface AVSdkCoreCallback (not in the first commit).
public interface AVSdkCoreCallback {
}
