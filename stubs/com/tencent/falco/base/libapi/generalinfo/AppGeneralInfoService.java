package com.tencent.falco.base.libapi.generalinfo;

// Stand-in for the live SDK's service of the host app's general info: ids, client type, version and environment.
public interface AppGeneralInfoService extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    boolean isLiteSdk();
    void setSvrTestEnv(boolean isTestEnv);
    boolean isSvrTestEnv();
    String getTargetTestEnv();
    int getClientType();
    boolean isDebug();
    String getDeviceID();
    int getOpenSdkAppid();
    int getWnsAppid();
    int getVersionCode();
}
