package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's adapter that feeds the audience component from the audience service.
public interface RoomAudienceAdapter {
    interface ISeverUIBack {
        void onError(int errCode, String errMsg);
        void onSuccess(java.util.List<UserUI> list, boolean hasMore, int totalNum);
    }
    interface IUserUIEvent {
        void userEnter(long uid, UserUI userUI, int count);
        void userExit(long uid, UserUI userUI, int count);
        void userRankChanged(java.util.List<UserUI> list);
    }
    void onEnterRoom();
    void onExitRoom();
    void queryUserList(long roomid, int nextIndex, ISeverUIBack callback);
    void queryRankUserList(long roomid, long index, ISeverUIBack callback);
    void registerUserChangeEvent(IUserUIEvent userEvent);
    com.tencent.ilive.uicomponent.roomswitchui_interface.PanConfig getPanConfig();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.datareport.DataReportInterface getDataReporter();
}
