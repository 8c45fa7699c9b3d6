package com.tencent.ilive.uicomponent.combogiftcomponent_interface;

// Stand-in for the live SDK's interface ComboGIftAdapter (not in the first commit).
public interface ComboGIftAdapter {
    public interface OnGetConsumerUserInfoListener {
        void onGetConsumerUserInfo(com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ConsumerUserInfo consumerUserInfo);
    }
    com.tencent.ilive.uicomponent.combogiftcomponent_interface.customize.ComboGiftResProvider getResProvider();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    String getComboGiftLogoUrl(String s, long l);
    com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface getImageLoaderInterface();
    long getAnchorUin();
    com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo getComboGiftInfo(int i, long l, boolean b);
    String getUserLogoUrl(String s, int i);
    void getConsumerUserInfo(long l, com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter.OnGetConsumerUserInfoListener onGetConsumerUserInfoListener);
    com.tencent.falco.base.libapi.activitylife.ActivityLifeService getActivityLifeService();
    void queryComboGiftInfo(long l, com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnQueryCGInfoListener onQueryCGInfoListener);
    long getAccountUin();
}
