package com.tencent.ilivesdk.minicardservice.impl;

// Stand-in for the live SDK's class MiniCardService (not in the first commit).
public class MiniCardService implements com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface {
    @Override
    public Object init(com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceAdapter miniCardServiceAdapter) { return null; }
    @Override
    public void onDestroy() {}
    @Override
    public void clearEventOutput() {}
    @Override
    public void onCreate(android.content.Context context) {}
}
