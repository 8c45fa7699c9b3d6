/*
 * Adapts the open SDK's report interface to a reporter fetched from AVReportManager. The reporter
 * is chosen once in the constructor from the given report type, and every later call is forwarded
 * to it.
 */
package com.tencent.ilivesdk.avmediaservice.bridge;

import com.tencent.av.report.AVReportInterface;
import com.tencent.av.report.AVReportManager;
import com.tencent.base.AVReporterManager;
import com.tencent.ilive.opensdk.loginterface.IAVReportInterface;

import java.util.Map;

public class SimpleAVReportImpl implements IAVReportInterface {
    public AVReportInterface reporter;

    public SimpleAVReportImpl(AVReporterManager.ReportType reportType){
        // CATON, MONITOR and LINKMIC each map to their own reporter; any other type leaves
        // reporter null.
        switch (reportType){
            case CATON:
                reporter = AVReportManager.get(AVReportManager.ReportType.Caton_Report);
                break;
            case MONITOR:
                reporter = AVReportManager.get(AVReportManager.ReportType.Monitor_Report);
                break;
            case LINKMIC:
                reporter = AVReportManager.get(AVReportManager.ReportType.LINK_MIC_Report);
                break;
            default:break;
        }
    }


    @Override
    public IAVReportInterface addAll(Map<String, String> data) {
        // With no reporter the data is dropped, but this is still returned so chained add calls
        // keep working.
        if(reporter != null){
            reporter.addAll(data);
        }
        return this;
    }

    @Override
    public IAVReportInterface addKeyValue(String key, String value) {
        if(reporter != null){
            reporter.addKeyValue(key,value);
        }
        return this;
    }

    @Override
    public void send() {
        if(reporter != null){
            reporter.send();
        }
    }
}
