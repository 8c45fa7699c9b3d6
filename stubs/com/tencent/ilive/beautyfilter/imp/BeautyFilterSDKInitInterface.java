package com.tencent.ilive.beautyfilter.imp;

// Stand-in for the live SDK's interface BeautyFilterSDKInitInterface (not in the first commit).
public interface BeautyFilterSDKInitInterface {
}
