package com.tencent.ilivesdk.musicservice;

// Stand-in for the live SDK's class MusicDubService (not in the first commit).
public class MusicDubService implements com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface {
    @Override
    public void setMusicDubAdapter(com.tencent.ilivesdk.musicservice_interface.MusicDubAdapter musicDubAdapter) {}
    @Override
    public void onDestroy() {}
    @Override
    public void clearEventOutput() {}
    @Override
    public void onCreate(android.content.Context context) {}
}
