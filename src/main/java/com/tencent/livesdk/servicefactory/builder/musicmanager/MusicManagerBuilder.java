/*
 * Builds the music manager service and initializes it with an adapter that exposes seven services
 * from the accessor: downloader, music dub service, logger, HTTP, login, app general info and
 * toast. Each getter performs its lookup when called, so none of these services are touched while
 * build runs.
 */
package com.tencent.livesdk.servicefactory.builder.musicmanager;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.music.MusicDubInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilivesdk.musicmanagerservice.MusicManagerService;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceAdapter;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class MusicManagerBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor serviceManager) {
        MusicManagerService musicManagerService = new MusicManagerService();
        // The anonymous adapter keeps a reference to serviceManager for as long as the service
        // holds the adapter, since every getter calls back into it.
        musicManagerService.init(new MusicManagerServiceAdapter() {
            @Override
            public DownLoaderInterface getDownloader() {
                return serviceManager.getService(DownLoaderInterface.class);
            }

            @Override
            public MusicDubInterface getMusicService() {
                // The return type is MusicDubInterface but the lookup key is
                // MusicServiceInterface, so the manager receives whatever service the accessor
                // holds under that key, such as the MusicDubService made by MusicDubServiceBuilder
                // if that is what was registered.
                return serviceManager.getService(MusicServiceInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return serviceManager.getService(LogInterface.class);
            }

            @Override
            public HttpInterface getHttp() {
                return serviceManager.getService(HttpInterface.class);
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return serviceManager.getService(LoginServiceInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppGeneralInfoService() {
                return serviceManager.getService(AppGeneralInfoService.class);
            }

            @Override
            public ToastInterface getToast() {
                return serviceManager.getService(ToastInterface.class);
            }
        });
        return musicManagerService;
    }
}
