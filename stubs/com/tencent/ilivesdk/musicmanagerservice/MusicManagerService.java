package com.tencent.ilivesdk.musicmanagerservice;

// Stand-in for the live SDK's class MusicManagerService (not in the first commit).
public class MusicManagerService implements com.tencent.falco.base.libapi.ServiceBaseInterface {
    public void init(com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceAdapter musicManagerServiceAdapter) {}
    @Override
    public void onDestroy() {}
    @Override
    public void clearEventOutput() {}
    @Override
    public void onCreate(android.content.Context context) {}
}
