package com.qq.ac.android.utils.report;

import com.qq.ac.android.library.monitor.cms.ReadingPMonitor;
import com.qq.ac.android.utils.LogUtil;

/**
 * Performance report of the reading session that is open: the time from opening the reader to
 * its first picture goes to the reading monitor; page turns are counted in the log.
 */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();
    private Report report = new Report();

    public static ReportManager getInstance() {
        return instance;
    }

    public Report createReport() {
        report = new Report();
        return report;
    }

    public Report getReport() {
        return report;
    }

    public static class Report {
        private long startTime;
        private boolean firstPictureShown;
        private int pageViews;

        public void start() {
            startTime = System.currentTimeMillis();
        }

        public void onPictureShow() {
            if (startTime > 0 && !firstPictureShown) {
                firstPictureShown = true;
                new ReadingPMonitor().reportReading(String.valueOf(System.currentTimeMillis() - startTime), "first_picture");
            }
        }

        public void reportPageView() {
            pageViews++;
            LogUtil.debugWithTag("ReportManager", "page view " + pageViews);
        }
    }
}
