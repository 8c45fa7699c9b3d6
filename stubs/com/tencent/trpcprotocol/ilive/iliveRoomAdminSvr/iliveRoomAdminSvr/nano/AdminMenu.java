package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

// Stand-in for the live SDK's class AdminMenu (not in the first commit).
public class AdminMenu {
    public int menuId;
    public java.lang.String menuMsg;
}
