package com.tencent.ilivesdk.giftservice_interface.model;

// Stand-in for the live SDK's interface IGetGiftEffectResInfoListener (not in the first commit).
public interface IGetGiftEffectResInfoListener {
    void onCompleted(java.util.List<com.tencent.ilivesdk.giftservice_interface.model.GiftEffectResourceInfo> paramList);
}
