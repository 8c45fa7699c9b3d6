package com.tencent.falco.base.libapi.log;

// Stand-in for the live SDK's interface LogSdkServiceInterface (not in the first commit).
public interface LogSdkServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    com.tencent.falco.base.libapi.log.LogInterface getLog();
    void flush();
    void setUUID(String s);
    void init(android.content.Context context);
    void onAppStart();
    void onAppStop();
    void setUid(String uid);
    void upload(String uid);
}
