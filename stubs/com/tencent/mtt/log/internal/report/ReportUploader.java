// Stand-in for the log SDK's report uploader: there is no report server; batches are written to the log.
package com.tencent.mtt.log.internal.report;

import android.util.Log;

import java.util.List;

public class ReportUploader {
    public static final ReportUploader INSTANCE = new ReportUploader();

    public void upload(List<String> reports, String type) {
        if (reports != null) Log.i("ReportUploader", type + ": " + reports.size() + " reports not uploaded (no server)");
    }
}
