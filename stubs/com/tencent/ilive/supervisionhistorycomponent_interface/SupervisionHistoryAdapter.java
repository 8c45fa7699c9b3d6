package com.tencent.ilive.supervisionhistorycomponent_interface;

// Stand-in for the live SDK's interface SupervisionHistoryAdapter (not in the first commit).
public interface SupervisionHistoryAdapter {
    com.tencent.falco.base.libapi.toast.ToastInterface getToast();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.datareport.DataReportInterface getReporter();
    com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface getImageLoader();
    void getBanedHistory(int pageIndex, int pageCnt, GetPunishHistoryCallback callback);
    void cancelBanChat(long uid, CancelPunishCallback callback);
    void getKickOutHistory(int pageIndex, int pageCnt, GetPunishHistoryCallback callback);
    void cancelKickOutUser(long uid, CancelPunishCallback callback);
    String getUserLogoUrl(String logoUrl, String headKey, int logoTimestamp);
    interface GetPunishHistoryCallback {
        void onSuccess(java.util.List<com.tencent.ilive.supervisionhistorycomponent_interface.model.PunishedPerson> persons, int totalCnt, boolean hasNextPage);
        void onFail(boolean token, int errCode, String errMsg);
    }
    interface CancelPunishCallback {
        void onSuccess(long uid);
        void onFail(boolean isTimeOut, int errCode, String errMsg);
    }
}
