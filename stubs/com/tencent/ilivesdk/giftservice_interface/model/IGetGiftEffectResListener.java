package com.tencent.ilivesdk.giftservice_interface.model;

// Stand-in for the live SDK's interface IGetGiftEffectResListener (not in the first commit).
public interface IGetGiftEffectResListener {
    void onCompleted(com.tencent.ilivesdk.giftservice_interface.model.GiftEffectResourceInfo giftEffectResourceInfo);
}
