package com.tencent.ilivesdk.avmediaservice_interface;

// Stand-in for the live SDK's interface MediaBeautyStatusInterface (not in the first commit).
public interface MediaBeautyStatusInterface {
    void init();
    void uninit();
    java.util.List<com.tencent.ilive.beautyfilter.PTFilterItemInfo> getBeautyData();
    java.util.List<com.tencent.ilive.beautyfilter.PTFilterItemInfo> getFilterData();
    void setBeautyData(java.util.List<com.tencent.ilive.beautyfilter.PTFilterItemInfo> data);
    void setFilterData(java.util.List<com.tencent.ilive.beautyfilter.PTFilterItemInfo> data);
    void save();
    void clearBeautyData();
    void clearFilterData();
}
