package com.tencent.ilivesdk.changevideorateservice_interface.model;

// Stand-in for the live SDK's interface VideoRateServiceListener (not in the first commit).
public interface VideoRateServiceListener {
    void onGetVideoRatePush(com.tencent.ilivesdk.changevideorateservice_interface.model.VideoRatePushData data);
}
