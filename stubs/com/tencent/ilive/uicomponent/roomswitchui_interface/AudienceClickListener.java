package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's listener of taps on the room's audience strip and list.
public interface AudienceClickListener {
    void onClick(int clickType, android.view.View view);
    void onUserClick(UserUI userUI, android.view.View view, boolean callbackToast, boolean isList);
}
