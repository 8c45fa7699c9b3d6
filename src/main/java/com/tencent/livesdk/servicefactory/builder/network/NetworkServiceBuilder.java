/*
 * Builds the network state service and initializes it with an adapter whose single dependency, the
 * logger, is resolved from the accessor.
 */
package com.tencent.livesdk.servicefactory.builder.network;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.network.NetworkStateAdapter;
import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.ilivesdk.network.NetworkService;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class NetworkServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor serviceManager) {
        NetworkStateInterface networkService = new NetworkService();
        networkService.init(new NetworkStateAdapter() {
            @Override
            public LogInterface getLogger() {
                // The logger is looked up on every call, so it is not needed until the network
                // service first asks for it.
                return serviceManager.getService(LogInterface.class);
            }
        });

        return networkService;
    }
}
