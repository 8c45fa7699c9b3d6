/*
 * Builds the quality report service and initializes it with an adapter that exposes the data
 * reporter and the HTTP interface from the accessor. Both lookups happen when the service calls
 * the getters, not while build runs.
 */
package com.tencent.livesdk.servicefactory.builder.qualityreport;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.ilivesdk.qualityreportservice.QualityReportService;
import com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceAdapter;
import com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class QualityReportServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor serviceManager) {
        QualityReportServiceInterface qualityReportService = new QualityReportService();
        // init is finished before the instance is returned, so the service has its adapter from
        // the first call a caller makes.
        qualityReportService.init(new QualityReportServiceAdapter() {
            @Override
            public DataReportInterface getDataReporter() {
                return serviceManager.getService(DataReportInterface.class);
            }

            @Override
            public HttpInterface getHttpInterface() {
                // The accessor is queried again on each call; nothing is cached in the adapter.
                return serviceManager.getService(HttpInterface.class);
            }
        });

        return qualityReportService;
    }
}
