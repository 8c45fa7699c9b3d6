package com.tencent.ilive.roomclosecomponent_interface;

// Stand-in for the live SDK's interface of the room's close button component.
public interface RoomCloseComponent {
    void setCloseListener(RoomCloseListener listener);
}
