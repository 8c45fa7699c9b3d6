/*
 * Used as a Looper message-logging Printer. It logs every line with its hash code, opens a trace
 * section named after that hash when a line starts with the dispatch marker, and closes the
 * innermost section when a line starts with the finish marker.
 */
package com.qq.ac.android.reader.comic.util;

import android.util.Printer;

import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.TraceUtil;

import kotlin.text.StringsKt;

/**
 * MessageLooper打点辅助类
 */
public final class LooperTrace implements Printer {

    public final String dispatchStartMarker = ">>>>> Dispatching";
    public final String finishMarker = "<<<<< Finished";
    public final String tag = "LooperTrace";

    @Override
    public void println(String s) {
        LogUtil.infoWithTag(tag, "println: " + s + " " + (s != null ? s.hashCode() : 0));
        if (s != null && StringsKt.startsWith(s, dispatchStartMarker, false)) {
            TraceUtil.beginTrace("Message-" + s.hashCode());

        } else if (s != null && StringsKt.startsWith(s, finishMarker, false)) {
            TraceUtil.endTrace();
        }
    }

}
