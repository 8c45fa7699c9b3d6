package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's interface RoomAudienceUIInterface (not in the first commit).
public interface RoomAudienceUIInterface {
    public interface ListDataReceiver {
        void onReceive();
    }
    void setListDataReceiver(com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIInterface.ListDataReceiver listDataReceiver);
    java.lang.Object/*?*/ showUserListPan(com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickAdapter audienceClickAdapter);
    void setAudienceClickListener(com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickAdapter audienceClickAdapter);
    void initIModule(com.tencent.ilive.uicomponent.roomswitchui_interface.IModule iModule);
    void initListPanView(android.view.View view);
    void onEnterRoom(long l, long l2);
}
