/*
 * Builds the reader monitors, which differ only in the flag that gates their beacon report; the
 * new-reader variant is returned typed as ReaderMonitor.
 */
package com.qq.ac.android.library.monitor.cms.timemonitor;

import com.qq.ac.android.library.monitor.cms.timemonitor.reader.NewReaderMonitor;
import com.qq.ac.android.library.monitor.cms.timemonitor.reader.ReaderMonitor;
import com.qq.ac.android.library.monitor.cms.timemonitor.reader.TeenReaderMonitor;

public class TimeMonitorFactory {

    public static ReaderMonitor createReaderMonitor() {
        return new ReaderMonitor();
    }

    public static ReaderMonitor createNewReaderMonitor() {
        return new NewReaderMonitor();
    }

    public static TeenReaderMonitor createTeenReaderMonitor() {
        return new TeenReaderMonitor();
    }
}
