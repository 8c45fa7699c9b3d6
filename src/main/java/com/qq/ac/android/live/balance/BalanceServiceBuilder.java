/*
 * Builds the balance service for the SDK service factory and wires it to the channel, logger and
 * data report services. The adapter looks each service up from the accessor on every call, not at
 * build time, so it returns whatever the accessor holds when a query runs.
 */
package com.qq.ac.android.live.balance;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.balanceservice_interface.BalanceServiceAdapter;
import com.tencent.ilivesdk.balanceservice_interface.BalanceServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * @Description:    余额服务构造器
 */
public final class BalanceServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor serviceManager) {
        BalanceServiceInterface bsi = new BalanceService();
        // init has to run before any query, because queryTBalance sends nothing while the adapter
        // is null.
        bsi.init(new BalanceServiceAdapter() {
            @Override
            public ChannelInterface getChannel() {
                Object service = serviceManager.getService(ChannelInterface.class);
                return (ChannelInterface) service;
            }

            @Override
            public LogInterface getLogger() {
                Object service = serviceManager.getService(LogInterface.class);
                return (LogInterface) service;
            }

            @Override
            public DataReportInterface getDataReport() {
                Object service = serviceManager.getService(DataReportInterface.class);
                return (DataReportInterface) service;
            }
        });
        return (ServiceBaseInterface) bsi;
    }
}
