package com.tencent.falco.base.libapi.login;

// Stand-in for the live SDK's interface LoginServiceInterface (not in the first commit).
public interface LoginServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    com.tencent.falco.base.libapi.login.LoginInfo getLoginInfo();
    boolean isGuest();
    void addRoomReLoginObserver(com.tencent.falco.base.libapi.login.LoginObserver loginObserver);
    void removeRoomReLoginObserver(com.tencent.falco.base.libapi.login.LoginObserver loginObserver);
    String getBusinessUid();
    void notifyNoLogin(com.tencent.falco.base.libapi.login.NoLoginObserver.NoLoginReason reason);
}
