package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's interface RoomAudienceAdapter (not in the first commit).
public interface RoomAudienceAdapter {
    public class ISeverUIBack {
        public void onError(int i, String s) {}
        public void onSuccess(java.util.List<com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI> list, boolean b, int i) {}
    }
    public class IUserUIEvent {
        public void userEnter(long l, com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI userUI, int i) {}
        public void userExit(long l, com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI userUI, int i) {}
        public void userRankChanged(java.util.List<com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI> list) {}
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
