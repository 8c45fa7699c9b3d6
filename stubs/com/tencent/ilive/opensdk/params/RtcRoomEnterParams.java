package com.tencent.ilive.opensdk.params;

// Stand-in for the live SDK's class RtcRoomEnterParams (not in the first commit).
public class RtcRoomEnterParams {
    public void setAVCoreEventCallback(com.tencent.ilive.opensdk.callbacks.RtcCoreEventCallback rtcCoreEventCallback) {}
    public String controlRole;
    public void setOpenSdkParams(com.tencent.ilive.opensdk.params.OpenSdkParams openSdkParams) {}
    public RtcRoomEnterParams(int i, Object o) {}
}
