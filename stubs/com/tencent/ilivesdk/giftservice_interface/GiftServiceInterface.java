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
        void onFail(int errCode, String errMsg);
        void onGetAllGiftsInfo(java.util.Map<Integer, java.util.List<com.tencent.ilivesdk.giftservice_interface.model.GiftInfo>> giftMap, java.util.List<com.tencent.ilivesdk.giftservice_interface.model.TabInfo> items);
    }
    public interface OnPresentGiftCallback {
        void onFail(int errCode, String errMsg);
        void onPresentGift(com.tencent.ilivesdk.giftservice_interface.model.GiftMessage msg);
        void onPresentGiftFail(com.tencent.ilivesdk.giftservice_interface.model.GiftMessage msg);
    }
    public class SimpleOnPresentGiftCallback implements OnPresentGiftCallback {
        public void onFail(int errCode, String errMsg) {}
        public void onPresentGift(com.tencent.ilivesdk.giftservice_interface.model.GiftMessage msg) {}
        public void onPresentGiftFail(com.tencent.ilivesdk.giftservice_interface.model.GiftMessage msg) {}
    }
    default void delReceiveGiftMessageListener(com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface.ReceiveGiftMessageListener receiveGiftMessageListener) {}
    default com.tencent.ilivesdk.giftservice_interface.model.GiftInfo getGiftInfo(int i) { return null; }
    default void queryGiftInfo(int i, com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface.OnQueryGiftInfoCallback onQueryGiftInfoCallback) {}
    default void addReceiveGiftMessageListener(com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface.ReceiveGiftMessageListener receiveGiftMessageListener) {}
    default Object queryH264GiftInfo(java.util.ArrayList<String> arrayList, Object o) { return null; }
    default Object queryH264GiftRes(java.util.ArrayList<com.tencent.ilivesdk.giftservice_interface.model.GiftEffectResourceInfo> arrayList, Object o) { return null; }
    void presentGift(com.tencent.ilivesdk.giftservice_interface.model.GiftMessage giftMessage, OnPresentGiftCallback callback);
    void queryAllGiftsInfo(long l, int i, com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface.OnQueryAllGiftsInfoCallback onQueryAllGiftsInfoCallback);
}
