package com.tencent.ilive.roomclosecomponent_interface;

// Stand-in for the live SDK's listener of the room's close button.
public interface RoomCloseListener {
    void onCloseClick();
}
