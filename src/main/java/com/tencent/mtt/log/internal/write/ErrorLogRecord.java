/*
 * Error-report event whose key combines business and error code, so repeats of the same pair merge
 * into one record that counts occurrences. ErrorInfo holds the data, truncates the message and
 * renders its own JSON. The record's toJson wraps that through ReportBuilder together with the
 * module and the current thread id.
 */
package com.tencent.mtt.log.internal.write;

import android.text.TextUtils;

import com.tencent.mtt.log.utils.Preconditions;
import com.tencent.mtt.log.internal.logging.Logger;

import org.json.JSONObject;

public class ErrorLogRecord extends EventLog {

    private static final String PREFIX = "ErrorLog_";

    private final String module;

    public ErrorLogRecord(String business, String module, int errorCode, String message) {
        super(new ErrorInfo(business, errorCode, message));
        this.module = module;
    }

    public static boolean isErrorLog(String errorType) {
        return !TextUtils.isEmpty(errorType) && errorType.startsWith(PREFIX);
    }

    @Override
    public String toJson() {
        // The thread id is taken when toJson runs, which in the recorder is the looper thread, not
        // the thread that reported the error.
        return new ReportBuilder(
                ((ErrorInfo) payload).timestamp,
                5,
                ((ErrorInfo) payload).business,
                module,
                Thread.currentThread().getId(),
                (ErrorInfo) payload,
                ((ErrorInfo) payload).repeatCount
        ).build();
    }

    @Override
    public void merge(EventLog eventLog) {
        // An event that is not an ErrorLogRecord is ignored without logging.
        if (eventLog instanceof ErrorLogRecord) {
            ((ErrorInfo) payload).merge((ErrorInfo) ((ErrorLogRecord) eventLog).payload);
        }
    }

    @Override
    public String getPrefix() {
        return PREFIX;
    }

    @Override
    public String getKey() {
        // For example, business "pay" with code 3 gives "ErrorLog_pay_3". Merging happens only for
        // events with an identical key.
        return PREFIX + ((ErrorInfo) payload).business + "_" + ((ErrorInfo) payload).errorCode;
    }

    public static class ErrorInfo implements LogEvent {
        public final String business;
        public final long timestamp;
        public final int errorCode;
        public final String message;

        /**
         * Starts at 1 for the first occurrence; lastTimestamp stays -1 until a merge sets it.
         */
        public int repeatCount = 1;
        public long lastTimestamp = -1;

        public ErrorInfo(String business, int errorCode, String message) {
            this.timestamp = System.currentTimeMillis();
            this.business = (String) Preconditions.requireNonNull(business);
            this.errorCode = errorCode;

            // Longer messages keep only their first 1000 characters.
            final int MAX_MSG_LENGTH = 1000;
            if (message != null && message.length() > MAX_MSG_LENGTH) {
                this.message = message.substring(0, MAX_MSG_LENGTH);
                Logger.warn("LOGSDK_ErrorInfo", "ErrorInfo, msg length exceeded! " + message.length());
            } else {
                this.message = message;
            }
        }

        @Override
        public String toJson() {
            // Returned unchanged if building the JSON throws.
            String jsonString = "BAD_JSON_CONTENT";
            try {
                final JSONObject json = new JSONObject();
                json.put("business", business);
                json.put("errorCode", errorCode);
                // The note appears only after a merge. It gives the span from the first occurrence
                // to the latest merged one, plus the count. For example, first at 1000 ms and
                // merged at 4000 ms gives 3000 and a count of 2.
                if (repeatCount > 1 && lastTimestamp > 0) {
                    json.put("ext", "最近" + (lastTimestamp - timestamp) + "毫秒共发生了" + repeatCount + "次该类异常，已将信息合并.");
                }
                json.put("errorMsg", message);
                jsonString = json.toString();
            } catch (Exception ignore) {
            }
            return jsonString;
        }

        /**
         * A null argument or a mismatched business or code is logged and leaves the counts
         * unchanged. Each accepted merge overwrites lastTimestamp, so only the latest occurrence
         * is kept.
         */
        public void merge(ErrorInfo errorInfo) {
            if (errorInfo == null) {
                Logger.error("LOGSDK_ErrorInfo", "reduce, errorInfo cant be null!");
                return;
            }

            if (!TextUtils.equals(business, errorInfo.business)) {
                Logger.error("LOGSDK_ErrorInfo", "reduce, business not match! " + business);
                return;
            }

            if (errorCode != errorInfo.errorCode) {
                Logger.error("LOGSDK_ErrorInfo", "reduce, errorCode not match! " + errorCode);
                return;
            }

            repeatCount++;
            lastTimestamp = errorInfo.timestamp;
        }
    }

}
