package com.tencent.ilivesdk.musicservice_interface;

// Stand-in for the live SDK's interface MusicDubAdapter (not in the first commit).
public interface MusicDubAdapter {
    com.tencent.falco.base.libapi.downloader.DownLoaderInterface getDownLoader();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
}
