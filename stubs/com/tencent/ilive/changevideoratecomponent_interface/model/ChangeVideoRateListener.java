package com.tencent.ilive.changevideoratecomponent_interface.model;

// Stand-in for the live SDK's interface ChangeVideoRateListener (not in the first commit).
public interface ChangeVideoRateListener {
    void onClickDataItem(com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData data, int position);
    void onClickCancel();
    void onDialogDismiss();
}
