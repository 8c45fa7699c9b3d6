package com.tencent.falco.base.libapi.log;

// Stand-in for the live SDK's interface LogSdkServiceInterface (not in the first commit).
public interface LogSdkServiceInterface {
    void clearEventOutput();
    com.tencent.falco.base.libapi.log.LogInterface getLog();
    void flush();
    java.lang.Object/*?*/ Logs = null;
    void setUUID(String s);
    void onCreate(android.content.Context context);
    void init(android.content.Context context);
    void onDestroy();
    void onAppStart();
    void onAppStop();
    void setUid(String uid);
    void upload(String uid);
}
