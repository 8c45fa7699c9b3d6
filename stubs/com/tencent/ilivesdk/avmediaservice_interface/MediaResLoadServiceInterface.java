package com.tencent.ilivesdk.avmediaservice_interface;

// Stand-in for the live SDK's interface MediaResLoadServiceInterface (not in the first commit).
public interface MediaResLoadServiceInterface {
    com.tencent.ilivesdk.avmediaservice.BeautyFilterInitType BeautyFilterInitType = null;
    com.tencent.ilivesdk.avmediaservice.BeautyFilterInitType getBeautyFilterInitType();
    com.tencent.ilivesdk.avmediaservice.BeautyFilterResConfig getBeautyFilterResConfig();
    void setBeautyFilterInitType(com.tencent.ilivesdk.avmediaservice.BeautyFilterInitType type);
    void setBeautyFilterResConfig(com.tencent.ilivesdk.avmediaservice.BeautyFilterResConfig config);
}
