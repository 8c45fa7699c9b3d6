package com.tencent.ilive.interfaces;

// Stand-in for the live SDK's interface RoomPageActionInterface (not in the first commit).
public interface RoomPageActionInterface {
    void setRequestedOrientation(boolean b);
}
