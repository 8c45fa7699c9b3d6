package com.tencent.falco.base.libapi;

// Stand-in for the live SDK's base interface of every service.
public interface ServiceBaseInterface {
    void onCreate(android.content.Context context);
    void clearEventOutput();
    void onDestroy();
}
