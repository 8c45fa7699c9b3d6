package com.tencent.base;

import com.tencent.falco.base.libapi.login.LoginInfo;

// Stand-in for the live SDK's account of the signed-in user: login info and the ids the media engine uses.
public class Account {
    private static final Account INSTANCE = new Account();
    private LoginInfo loginInfo;
    private long selfUin;
    private long tinyId;
    private long yunTinyId;

    public static Account getInstance() { return INSTANCE; }

    public LoginInfo getLoginInfo() { return loginInfo; }
    public void setLoginInfo(LoginInfo info) { loginInfo = info; }
    public long getSelfUin() { return selfUin; }
    public void setSelfUin(long uin) { selfUin = uin; }
    public long getTinyId() { return tinyId; }
    public void setTinyId(long id) { tinyId = id; }
    public long getYunTinyId() { return yunTinyId; }
    public void setYunTinyId(long id) { yunTinyId = id; }
}
