package com.tencent.falco.base.libapi.generalinfo;

// Stand-in for the live SDK's interface AppGeneralInfoService (not in the first commit).
public interface AppGeneralInfoService {
    boolean isLiteSdk();
    void setSvrTestEnv(boolean b);
    java.lang.Object/*?*/ getClientType();
}
