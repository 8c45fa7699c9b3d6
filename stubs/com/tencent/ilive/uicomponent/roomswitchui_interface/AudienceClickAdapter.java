package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's empty audience tap listener, to override in part.
public class AudienceClickAdapter implements AudienceClickListener {
    public void onClick(int clickType, android.view.View view) {}
    public void onUserClick(UserUI userUI, android.view.View view, boolean callbackToast, boolean isList) {}
}
