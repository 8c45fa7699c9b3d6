/*
 * Builds the music dub service and gives it an adapter that exposes the downloader and the logger
 * from the accessor; the adapter is attached with the setter setMusicDubAdapter before the service
 * is returned.
 */
package com.tencent.livesdk.servicefactory.builder.music;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.musicservice.MusicDubService;
import com.tencent.ilivesdk.musicservice_interface.MusicDubAdapter;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class MusicDubServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor serviceManager) {
        MusicServiceInterface musicService = new MusicDubService();
        musicService.setMusicDubAdapter(new MusicDubAdapter() {
            @Override
            public DownLoaderInterface getDownLoader() {
                // Lookups run on each adapter call, so the downloader and logger are resolved
                // lazily rather than when build runs.
                return serviceManager.getService(DownLoaderInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return serviceManager.getService(LogInterface.class);
            }
        });

        // Returned through its MusicServiceInterface type, which the build signature accepts as a
        // ServiceBaseInterface.
        return musicService;
    }
}
