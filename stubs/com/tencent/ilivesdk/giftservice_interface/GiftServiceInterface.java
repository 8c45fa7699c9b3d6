package com.tencent.ilivesdk.giftservice_interface;

// Stand-in for the live SDK's interface GiftServiceInterface (not in the first commit).
public interface GiftServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    public interface OnQueryGiftInfoCallback {
        void onFail(int i, String s);
        void onGetGiftInfo(com.tencent.ilivesdk.giftservice_interface.model.GiftInfo giftInfo);
    }
    public interface ReceiveGiftMessageListener {
        void onGiftMessageReceive(com.tencent.ilivesdk.giftservice_interface.model.GiftMessage giftMessage);
    }
    public interface OnQueryAllGiftsInfoCallback {
        void onGetAllGiftsInfo(java.util.Map<Integer, java.util.List<com.tencent.ilivesdk.giftservice_interface.model.GiftInfo>> giftMap, java.util.List<com.tencent.ilivesdk.giftservice_interface.model.TabInfo> items);
    }
    public class SimpleOnPresentGiftCallback {
        public void onPresentGift(com.tencent.ilivesdk.giftservice_interface.model.GiftMessage msg) {}
        public void onPresentGiftFail(com.tencent.ilivesdk.giftservice_interface.model.GiftMessage msg) {}
    }
    void delReceiveGiftMessageListener(com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface.ReceiveGiftMessageListener receiveGiftMessageListener);
    default com.tencent.ilivesdk.giftservice_interface.model.GiftInfo getGiftInfo(int i) { return null; }
    default void queryGiftInfo(int i, com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface.OnQueryGiftInfoCallback onQueryGiftInfoCallback) {}
    default void addReceiveGiftMessageListener(com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface.ReceiveGiftMessageListener receiveGiftMessageListener) {}
    default java.lang.Object/*?*/ queryH264GiftInfo(java.util.ArrayList<java.lang.String> arrayList, java.lang.Object o) { return null; }
    default java.lang.Object/*?*/ queryH264GiftRes(java.util.ArrayList<com.tencent.ilivesdk.giftservice_interface.model.GiftEffectResourceInfo> arrayList, java.lang.Object o) { return null; }
    void presentGift(com.tencent.ilivesdk.giftservice_interface.model.GiftMessage giftMessage, com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface.SimpleOnPresentGiftCallback simpleOnPresentGiftCallback);
    void queryAllGiftsInfo(long l, int i, com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface.OnQueryAllGiftsInfoCallback onQueryAllGiftsInfoCallback);
}
