package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's interface MiniCardAdapter (not in the first commit).
public interface MiniCardAdapter {
    com.tencent.falco.base.libapi.login.LoginServiceInterface getLoginService();
    java.lang.Object/*?*/ getAppInfo();
    java.lang.Object/*?*/ getLogger();
    void queryMiniCardInfo(com.tencent.ilive.uicomponent.minicardcomponent_interface.UIMiniCardReqModel uIMiniCardReqModel, com.tencent.ilive.uicomponent.minicardcomponent_interface.UIOnQueryMiniCardInfoCallback uIOnQueryMiniCardInfoCallback);
    com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface getRoomService();
    java.lang.Object/*?*/ getDataReporter();
    com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface getSupervisionService();
    java.lang.Object/*?*/ getToastUtil();
}
