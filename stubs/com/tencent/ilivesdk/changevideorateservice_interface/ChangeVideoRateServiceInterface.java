package com.tencent.ilivesdk.changevideorateservice_interface;

// Stand-in for the live SDK's interface ChangeVideoRateServiceInterface (not in the first commit).
public interface ChangeVideoRateServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    void doAudNetWorkDetection(int[] intArray, com.tencent.ilivesdk.changevideorateservice_interface.model.AudNetworkDetectListener audNetworkDetectListener);
    Object stopAudNetWordDetection();
    void setVideoRateServiceListener(com.tencent.ilivesdk.changevideorateservice_interface.model.VideoRateServiceListener videoRateServiceListener);
}
