package com.tencent.falco.base.libapi.generalinfo;

// Stand-in for the live SDK's interface AppGeneralInfoService (not in the first commit).
public interface AppGeneralInfoService extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    boolean isLiteSdk();
    void setSvrTestEnv(boolean b);
    int getClientType();
    void isDebug();
    Object getDeviceID();
}
