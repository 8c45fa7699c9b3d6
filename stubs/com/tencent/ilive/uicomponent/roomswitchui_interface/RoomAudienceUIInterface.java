package com.tencent.ilive.uicomponent.roomswitchui_interface;

import android.view.View;

import com.tencent.ilive.uicomponent.UIBaseAdapter;

import java.util.List;

// Stand-in for the live SDK's interface of the room's audience component.
public interface RoomAudienceUIInterface {
    interface ListDataReceiver {
        void onReceive();
    }

    void setListDataReceiver(ListDataReceiver listDataReceiver);
    void showUserListPan(AudienceClickListener listener);
    default void setAudienceClickListener(AudienceClickListener listener) {}
    void initIModule(IModule iModule);
    void initListPanView(View view);
    void onEnterRoom(long roomId, long anchorId);
    RoomAudienceUIModelInterface getModel();
    void setAudienceAdapter(RoomAudienceAdapter adapter);
    void setUIBaseAdapter(UIBaseAdapter adapter);
    List<UserUI> getListPanData();
}
