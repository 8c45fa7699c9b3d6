package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's interface UIOnQueryMiniCardInfoCallback (not in the first commit).
public interface UIOnQueryMiniCardInfoCallback {
    void onFetchMiniCardFail(String errMsg);
    void onFetchMiniCardSuccess(com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel respModel);
}
