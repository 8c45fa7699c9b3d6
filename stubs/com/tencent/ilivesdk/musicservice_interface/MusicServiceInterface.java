package com.tencent.ilivesdk.musicservice_interface;

// Stand-in for the live SDK's interface MusicServiceInterface (not in the first commit).
public interface MusicServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface, com.tencent.falco.base.libapi.music.MusicDubInterface {
    void setMusicDubAdapter(com.tencent.ilivesdk.musicservice_interface.MusicDubAdapter musicDubAdapter);
}
