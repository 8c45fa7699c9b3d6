package com.tencent.protobuf.newRoomsvrPushmsg.nano;

// Stand-in for the live SDK's class UserInfo (not in the first commit).
public class UserInfo {
}
