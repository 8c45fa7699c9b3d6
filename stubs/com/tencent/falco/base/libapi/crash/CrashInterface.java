package com.tencent.falco.base.libapi.crash;

// Stand-in for the live SDK's interface CrashInterface (not in the first commit).
public interface CrashInterface {
    void onCreate(android.content.Context context);
    void onDestroy();
    void clearEventOutput();
}
