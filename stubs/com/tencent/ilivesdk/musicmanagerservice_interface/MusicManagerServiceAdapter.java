package com.tencent.ilivesdk.musicmanagerservice_interface;

// Stand-in for the live SDK's interface MusicManagerServiceAdapter (not in the first commit).
public interface MusicManagerServiceAdapter {
    com.tencent.falco.base.libapi.downloader.DownLoaderInterface getDownloader();
    com.tencent.falco.base.libapi.music.MusicDubInterface getMusicService();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.http.HttpInterface getHttp();
    com.tencent.falco.base.libapi.login.LoginServiceInterface getLoginService();
    com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService getAppGeneralInfoService();
    com.tencent.falco.base.libapi.toast.ToastInterface getToast();
}
