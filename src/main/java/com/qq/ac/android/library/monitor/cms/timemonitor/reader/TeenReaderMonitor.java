/*
 * Reader monitor whose beacon report is gated by the teen reader flag.
 */
package com.qq.ac.android.library.monitor.cms.timemonitor.reader;

public class TeenReaderMonitor extends ReaderMonitor {

    @Override
    public boolean shouldReportBeacon() {
        return ReaderMonitorHelper.isTeenReaderReportEnabled();
    }
}
