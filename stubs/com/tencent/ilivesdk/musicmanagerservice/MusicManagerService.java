package com.tencent.ilivesdk.musicmanagerservice;

// Stand-in for the live SDK's class MusicManagerService (not in the first commit).
public class MusicManagerService {
    public void init(com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceAdapter musicManagerServiceAdapter) {}
}
