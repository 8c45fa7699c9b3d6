/*
 * Maps the live SDK's logging service onto the Logs library. Each level call formats its message
 * and forwards it to the matching Logs method. Exceptions are written at error level as a header
 * line plus a stack trace, and flush and upload hand off to Logs. init must run before upload,
 * because upload writes its throttle timestamp through the static prefs that init loads. Uploads
 * are limited to one per hour, tracked in a static field and saved in preferences so the limit
 * survives restarts.
 */
package com.qq.ac.android.live.logsdk;

import android.content.Context;
import android.util.Log;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.log.LogSdkServiceInterface;
import com.tencent.falco.utils.SPUtil;
import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.access.UploadCallback;
import com.tencent.mtt.log.access.UploadSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LogSdkImpl implements LogSdkServiceInterface {

    /**
     * The lifecycle and init hooks here are empty, so the outer onCreate and onDestroy that
     * delegate to them do nothing more.
     */
    public LogInterface logInterface = new LogInterface() {
        @Override
        public void i(String s, String s1, Object... objects) {
            String finalMsg = formatMessage(s1, objects);
            Logs.i(s, finalMsg);
        }

        @Override
        public void d(String s, String s1, Object... objects) {
            String finalMsg = formatMessage(s1, objects);
            Logs.d(s, finalMsg);
        }

        @Override
        public void clearEventOutput() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onCreate(Context context) {

        }

        @Override
        public void init(LogAdapter logAdapter) {

        }

        @Override
        public void v(String s, String s1, Object... objects) {
            String finalMsg = formatMessage(s1, objects);
            Logs.v(s, finalMsg);
        }

        @Override
        public void w(String s, String s1, Object... objects) {
            String finalMsg = formatMessage(s1, objects);
            Logs.w(s, finalMsg);
        }

        @Override
        public void e(String s, String s1, Object... objects) {
            String finalMsg = formatMessage(s1, objects);
            Logs.e(s, finalMsg);
        }

        // With arguments it uses String.format, which throws IllegalFormatException when the
        // specifiers don't fit the arguments, for example "%d" given a String.
        public final String formatMessage(String formatString, Object... args) {
            // 没有格式化参数时，直接返回格式化字符串
            if (args == null || args.length == 0) {
                return formatString;
            }
            return String.format(formatString, args);
        }

        @Override
        public void printException(Throwable throwable) {
            printException("", throwable, "");
        }

        @Override
        public void printStackTrace(Throwable throwable) {
            printException("", throwable, "");
        }

        @Override
        public void printException(String s, Throwable throwable) {
            printException(s, throwable, "");
        }

        // The third argument becomes the header prefix, not part of the message.
        // printException("Tag", new RuntimeException("boom"), "") logs ": boom" and then one line
        // per stack frame, under tag Tag.
        @Override
        public void printException(String s, Throwable throwable, String s1) {
            String finalMsg = throwableToString(throwable, s1);
            Logs.e(s, finalMsg);
        }

        // A null array throws inside the try and comes back as the fixed error string instead of
        // propagating.
        public String stackTraceToString(StackTraceElement[] elms, String indentStr) {
            String resultStr = null;

            try {
                StringBuilder buffer = new StringBuilder();
                for (final StackTraceElement s : elms) {
                    buffer.append(indentStr);
                    buffer.append(s);
                    buffer.append("\n");
                }
                resultStr = buffer.toString();

            } catch (Exception e) {
                resultStr = "generateStackTraceString err";
                Logs.e("LogSdkImpl", e.getMessage());
            }

            return resultStr;
        }

        public final String throwableToString(Throwable throwable, String indentStr) {
            String resultStr = null;

            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                resultStr = formatHeader(throwable, indentStr);

                resultStr += stackTraceToString(throwable.getStackTrace(), "");  //堆栈不加缩进

            } catch (IOException e) {
                resultStr = "generateThrowableString err";
                Logs.e("LogSdkImpl", e.getMessage());

            }

            return resultStr;
        }

        public final String formatHeader(Throwable throwable, String indentStr) throws IOException {

            String header;
            // A throwable with no message yields the text null here, through string concatenation.
            header = indentStr + ": " + throwable.getMessage() + "\n";


            return header;
        }
    };

    /**
     * Static, so init on any instance sets it for all; prefs stays null until init runs.
     */
    public static SPUtil prefs;
    /**
     * Epoch milliseconds of the last accepted upload; the starting value 0 lets the first upload
     * through.
     */
    public static long lastUploadTime = 0L;   // 上次上报时间


    @Override
    public void clearEventOutput() {

    }

    @Override
    public LogInterface getLog() {
        return logInterface;
    }

    @Override
    public void flush() {
        // Flushing runs asynchronously, and the callback only logs completion to Logcat, not
        // through Logs.
        Logs.flush(new Runnable() {
            @Override
            public void run() {
                Log.i("LogSdkImpl", "flush finished");
            }
        });
    }

    @Override
    public void setUUID(String s) {

    }

    @Override
    public void onCreate(Context context) {
        logInterface.onCreate(context);
    }

    @Override
    public void init(Context context) {
        prefs = SPUtil.get(context, "log_upload_time");
        lastUploadTime = prefs.getLong("latest_upload_time", 0L);
    }

    @Override
    public void onDestroy() {
        logInterface.onDestroy();
    }

    @Override
    public void onAppStart() {

    }

    @Override
    public void onAppStop() {

    }

    @Override
    public void setUid(String uid) {

    }

    @Override
    public void upload(String uid) {
        Logs.i("LogSdkImpl", "LogMgr.upload uid=" + uid);
        // Allows one upload per hour (3,600,000 ms). The timestamp is saved before the upload
        // starts, so a failed upload still blocks retries for an hour.
        if (System.currentTimeMillis() - lastUploadTime >= 1000 * 60 * 60) {
            lastUploadTime = System.currentTimeMillis();
            prefs.putLong("latest_upload_time",  lastUploadTime);

        } else {
            Logs.e("LogSdkImpl", "upload is not 1 hour");
            return;
        }
        UploadSetting setting = new UploadSetting();
        setting.setUploadLogTime(24f);
        setting.setUploadIgnoreNetwork(true);
        setting.setSearchTag("LiveSdk_Android_" + uid);
        Logs.upload(setting, new UploadCallback() {
            @Override
            public void onResult(int code, String msg) {
                Logs.i("LogSdkImpl", "LogMgr.upload code=" + code + ";msg=" + msg);
            }
        });
    }
}
