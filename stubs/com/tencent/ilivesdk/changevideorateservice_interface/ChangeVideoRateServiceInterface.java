package com.tencent.ilivesdk.changevideorateservice_interface;

// Stand-in for the live SDK's interface ChangeVideoRateServiceInterface (not in the first commit).
public interface ChangeVideoRateServiceInterface {
}
