package com.tencent.falco.base.libapi.login;

// Stand-in for the live SDK's kinds of sign-in to the live server.
public enum LoginType {
    GUEST, QQ, WX
}
