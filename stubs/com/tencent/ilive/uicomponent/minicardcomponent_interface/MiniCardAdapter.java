package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's interface MiniCardAdapter (not in the first commit).
public interface MiniCardAdapter {
    com.tencent.falco.base.libapi.login.LoginServiceInterface getLoginService();
    com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService getAppInfo();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    void queryMiniCardInfo(com.tencent.ilive.uicomponent.minicardcomponent_interface.UIMiniCardReqModel uIMiniCardReqModel, com.tencent.ilive.uicomponent.minicardcomponent_interface.UIOnQueryMiniCardInfoCallback uIOnQueryMiniCardInfoCallback);
    com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface getRoomService();
    com.tencent.falco.base.libapi.datareport.DataReportInterface getDataReporter();
    com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface getSupervisionService();
    com.tencent.falco.base.libapi.toast.ToastInterface getToastUtil();
    void queryFollowStatus(MiniCardUidInfo clickedUid, MiniCardUidInfo myUid, com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnQueryFollowCallback uIOnQueryFollowCallback);
    void performFollowUser(boolean b, com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo miniCardUidInfo, com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnFollowUserCallback uIOnFollowUserCallback);
}
