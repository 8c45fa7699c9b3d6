package com.tencent.base;

// Stand-in for the live SDK's class Account (not in the first commit).
public class Account {
    public static Object getInstance() { return null; }
    public com.tencent.falco.base.libapi.login.LoginInfo getLoginInfo() { return null; }
}
