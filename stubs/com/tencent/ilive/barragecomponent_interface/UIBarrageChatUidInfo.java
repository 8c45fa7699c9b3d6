package com.tencent.ilive.barragecomponent_interface;

// Stand-in for the live SDK's class UIBarrageChatUidInfo (not in the first commit).
public class UIBarrageChatUidInfo {
}
