// Stand-in for the crash report SDK's ANR monitor: no monitor runs.
package com.tencent.feedback.anr;

import android.content.Context;

public class ANRReport {
    public static void startANRMonitor(Context context) { }
}
