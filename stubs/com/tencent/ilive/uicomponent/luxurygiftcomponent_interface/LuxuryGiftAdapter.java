package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface;

// Stand-in for the live SDK's interface LuxuryGiftAdapter (not in the first commit).
public interface LuxuryGiftAdapter {
    void queryH264GiftInfo(java.util.ArrayList<String> paramArrayList);
    void queryH264GiftRes(java.util.List<com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftInfo> paramList);
    void fetchGiftResByGiftInfo(com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftInfo luxuryGiftInfo, com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnFetchH264ResListener listener);
    void fetchH264GiftInfo(java.util.ArrayList<String> paramArrayList, com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnFetchH264GiftInfoListener listener);
    void queryLuxuryGiftInfo(long giftId, com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnQueryLGInfoListener onQueryLGInfoListener);
    com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface createLottieAnimationView(android.content.Context context2);
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    long getAccountUin();
    org.json.JSONObject getGiftEffectJson();
    com.tencent.falco.base.libapi.datareport.DataReportInterface getDataReport();
    com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService getAppGeneralInfoService();
    com.tencent.falco.base.libapi.http.HttpInterface getHttp();
    com.tencent.falco.base.libapi.activitylife.ActivityLifeService getActivityLifeService();
    com.tencent.falco.base.libapi.lottie.LottieCompositionInterface getLottieComposition();
    org.json.JSONObject getWhiteListJson();
    com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface getImageLoaderInterface();
    long getAnchorUin();
    android.content.Context getContext();
    String getLuxuryGiftLogoUrl(String resouce, long timestamp);
    com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftInfo getLuxuryGiftInfo(int i, long l, boolean z);
    String getGiftLogoUrl(String resouce, long timestamp);
}
