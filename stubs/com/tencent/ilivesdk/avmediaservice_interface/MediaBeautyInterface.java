package com.tencent.ilivesdk.avmediaservice_interface;

// Stand-in for the live SDK's interface MediaBeautyInterface (not in the first commit).
public interface MediaBeautyInterface {
    void setBeauty(int i);
    void setWhiten(int i);
}
