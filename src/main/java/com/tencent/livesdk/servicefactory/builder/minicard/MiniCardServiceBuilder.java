/*
 * Builds the mini card service and wires it, through an adapter, to three services held by the
 * accessor: the channel, the data reporter and the logger. The adapter resolves each one from the
 * accessor when its getter is called, so build itself looks up none of them.
 */
package com.tencent.livesdk.servicefactory.builder.minicard;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.minicardservice.impl.MiniCardService;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceAdapter;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class MiniCardServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor serviceAccessor) {
        MiniCardServiceInterface miniCardServiceInterface = new MiniCardService();
        // init is called on the interface type before returning, so the returned object already
        // holds its adapter.
        miniCardServiceInterface.init(new MiniCardServiceAdapter() {
            @Override
            public ChannelInterface getChannel() {
                // Each getter returns whatever the accessor yields for that interface key, with
                // nothing cached in the adapter.
                return serviceAccessor.getService(ChannelInterface.class);
            }

            @Override
            public DataReportInterface getDataReporter() {
                return serviceAccessor.getService(DataReportInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return serviceAccessor.getService(LogInterface.class);
            }
        });
        return miniCardServiceInterface;
    }
}
