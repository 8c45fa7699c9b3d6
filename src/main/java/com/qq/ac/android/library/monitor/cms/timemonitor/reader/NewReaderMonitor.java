/*
 * Reader monitor whose beacon report is gated by the new-reader report flag.
 */
package com.qq.ac.android.library.monitor.cms.timemonitor.reader;

public final class NewReaderMonitor extends ReaderMonitor {

    @Override
    public boolean shouldReportBeacon() {
        return ReaderMonitorHelper.isNewReaderReportEnabled();
    }

}
