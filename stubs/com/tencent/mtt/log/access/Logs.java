// Stand-in for the log SDK's facade: lines go to logcat (when enabled) and are appended, in order, to files/logsdk/log.txt; there is no log server to upload to.
package com.tencent.mtt.log.access;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Logs {
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();
    private static LogSdkProfile profile = new LogSdkProfile();
    private static File file;
    private static boolean console;
    private static String userId = "";

    public static void configure(LogSdkProfile p) { profile = p; }

    public static void init(Context context, String pkg, String appVersion, String userType) {
        File dir = new File(context.getFilesDir(), "logsdk");
        dir.mkdirs();
        file = new File(dir, "log.txt");
        if (file.length() > profile.logDirCapacity) file.delete();
    }

    public static void postInit() { }
    public static void setUserId(String id) { userId = id; }
    public static void enableConsoleLog(boolean enable) { console = enable; }

    public static void v(String tag, String msg) { write(Log.VERBOSE, "V", tag, msg); }
    public static void d(String tag, String msg) { write(Log.DEBUG, "D", tag, msg); }
    public static void i(String tag, String msg) { write(Log.INFO, "I", tag, msg); }
    public static void w(String tag, String msg) { write(Log.WARN, "W", tag, msg); }
    public static void e(String tag, String msg) { write(Log.ERROR, "E", tag, msg); }

    private static void write(int priority, String level, String tag, String msg) {
        if (console) Log.println(priority, tag, String.valueOf(msg));
        final File f = file;
        if (f == null) return;
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + level + "/" + tag + ": " + msg + "\n";
        writer.execute(() -> {
            try (FileWriter out = new FileWriter(f, true)) { out.write(line); } catch (IOException ignored) { }
        });
    }

    /** Runs the callback once every line logged before it is written. */
    public static void flush(Runnable done) { writer.execute(done); }

    public static void upload(UploadSetting setting, UploadCallback callback) {
        if (callback != null) callback.onResult(-1, "no log server");
    }
}
