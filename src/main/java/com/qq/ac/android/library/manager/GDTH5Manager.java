/*
 * Initializes the ad SDK's TangramAdManager with the application and an event listener that only
 * logs each event's type and parameters. checkAndInit skips the work when the static initialized
 * flag is true, but it never sets that flag itself. The flag changes only through setInitialized,
 * so each call repeats the init until some caller sets it. When TraceUtil is enabled, the init is
 * wrapped in a trace section and its time in milliseconds is logged.
 */
package com.qq.ac.android.library.manager;

import androidx.core.os.TraceCompat;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.TraceUtil;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADEventListener;
import com.qq.e.tg.tangram.TangramAdManager;

public final class GDTH5Manager {

    final public static GDTH5Manager INSTANCE = new GDTH5Manager();

    public static boolean initialized = false;

    private  GDTH5Manager() {
    }

    public final void checkAndInit() {
        // startTime stays 0 unless tracing is on, and it is read only under the same check.
        long startTime = 0L;
        if (!initialized) {
            if (TraceUtil.isEnabled()) {
                String sectionName = "TangramAdManager";
                TraceCompat.beginSection(sectionName);
                startTime = System.currentTimeMillis();
            }
            TangramAdManager.getInstance().init(ComicApplication.getInstance(), "YOUR_TANGRAM_APP_ID", (ADEventListener)(new ADEventListener() {
                public void onADEvent(ADEvent event) {
                    if (event != null) {
                        LogUtil.debugWithTag("GDTH5Manager", "onADEvent=" + event.getType() + " l=" + event.getParamArr());
                    } else {
                        LogUtil.debugWithTag("GDTH5Manager", "onADEvent event is null!");
                    }

                }
            }));
            if (TraceUtil.isEnabled()) {
                LogUtil.debugWithTag("TraceUtil", "TangramAdManager time " + (System.currentTimeMillis() - startTime) + " ms");
                TraceCompat.endSection();
            }
        }
    }


    public final boolean isInitialized() {
        return initialized;
    }

    public final void setInitialized(boolean initialized) {
        GDTH5Manager.initialized = initialized;
    }
}
