package com.tencent.ilive.roomclosecomponent;

// Stand-in for the live SDK's class RoomCloseComponentImpl (not in the first commit).
public class RoomCloseComponentImpl {
}
