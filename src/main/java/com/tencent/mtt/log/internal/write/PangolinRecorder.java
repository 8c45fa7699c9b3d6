/*
 * Recorder that passes each batch of JSON strings to the shared ReportUploader under the
 * "PangolinErrorReport" name, with batching inherited from the base class.
 */
package com.tencent.mtt.log.internal.write;

import android.os.Looper;

import com.tencent.mtt.log.internal.report.ReportUploader;

import java.util.List;

public class PangolinRecorder extends AbstractEventLogRecorder {
    public PangolinRecorder(Looper looper) {
        super(looper);
    }

    @Override
    public void upload(List<String> list) {
        ReportUploader.INSTANCE.upload(list, "PangolinErrorReport");
    }
}
