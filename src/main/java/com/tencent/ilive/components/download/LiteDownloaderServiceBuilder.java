/*
 * Builds the downloader service. It creates a DownLoaderComponent and initializes it with an
 * adapter that takes its log service from the given service accessor, reports the fixed app id
 * 3128 and marks the downloader as lite. The initialized component is then returned as the
 * service.
 */
package com.tencent.ilive.components.download;

import com.tencent.falco.base.downloader.DownLoaderComponent;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class LiteDownloaderServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor serviceManager) {

        DownLoaderComponent downLoaderComponent = new DownLoaderComponent();
        downLoaderComponent.init(new DownLoaderInterface.DownLoaderComponentAdapter() {
            @Override
            public LogInterface getLog() {
                // The log service is looked up on each call, not cached when the service is built.
                return serviceManager.getService(LogInterface.class);
            }


            @Override
            public int getAppId() {
                return 3128;
            }

            @Override
            public boolean isLite() {
                return true;
            }

        });
        return downLoaderComponent;

    }
}
