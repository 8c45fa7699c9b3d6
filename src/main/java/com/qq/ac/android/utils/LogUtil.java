/*
 * Builds log lines tagged with the caller's file, method and line, echoes them to logcat, and
 * appends them to per-day text files. Each call to logWithStackTrace reads the stack and formats
 * the text, then hands a NewLog to the log executor. On that executor the NewLog is put into
 * pendingLogs and flushed at once through writeLogToFile, which opens, writes and closes the day
 * file and clears the map. deleteOldLogs prunes old files on the file executor whenever a new day
 * file is created. Crash traces and logcat dumps go to the same directory, and the public wrappers
 * only emit anything while debugEnabled is true.
 */
package com.qq.ac.android.utils;

import android.text.TextUtils;
import android.util.Log;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.bean.ExceptionLog;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.library.manager.ThreadManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class LogUtil {
    public static String crashLogFileName = "ac.qq.com.android.crash.log";
    /**
     * Copied once from ComicApplication.initialized when LogUtil is initialised; later changes
     * reach it only through setDebugEnabled.
     */
    public static boolean debugEnabled = ComicApplication.initialized;
    /**
     * Stripped from the caller's file name so a tag shows Foo rather than Foo.java.
     */
    public static String javaFileSuffix = ".java";
    /**
     * Shared static writer that writeLogToFile reassigns on each call and closes before returning.
     */
    public static FileWriter logFileWriter = null;
    public static String logDirectory;
    /**
     * Volatile so that stopLogcat on another thread ends the read loop in dumpLogcat.
     */
    public static volatile boolean logcatRunning;
    /**
     * Keyed by NewLog.fileName, which is also the file prefix, so a second entry for the same name
     * replaces the first until a flush.
     */
    public static final Map<String, NewLog> pendingLogs = new ConcurrentHashMap();
    /**
     * SimpleDateFormat holds mutable state, so each thread gets its own instance instead of
     * sharing one.
     */
    public static ThreadLocal<SimpleDateFormat> threadDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return LogUtil.initialDateFormat();
        }
    };
    public static ThreadLocal<SimpleDateFormat> threadTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return LogUtil.initialTimeFormat();
        }
    };

    public static class NewLog {
        public String fileName;
        public String level;
        public String message;
        public int processId;
        public String tag;
        public Throwable throwable;
        public long threadId;

        private NewLog() {
        }

        /**
         * Null tag, message and level become empty strings so the record builder never prints null
         * for them; throwable and fileName are stored unchanged.
         */
        public static NewLog create(String tag, String message, String level, long logTime, Throwable particular, long threadId, int processId, String fileName) {
            NewLog newLog = new NewLog();
            if (tag == null) {
                tag = "";
            }
            newLog.tag = tag;
            if (message == null) {
                message = "";
            }
            newLog.message = message;
            if (level == null) {
                level = "";
            }
            newLog.level = level;
            newLog.throwable = particular;
            newLog.processId = processId;
            newLog.threadId = threadId;
            newLog.fileName = fileName;
            return newLog;
        }
    }

    public static class MyFileFilter implements FileFilter {
        public boolean accept(File pathname) {
            // Pattern.matches must match the whole name, so this accepts any name containing
            // comic, such as comic_2020.01.01.txt, and skips files like the logcat dumps.
            return Pattern.matches(".*comic.*", pathname.getName());
        }
    }

    public enum LogLevel {
        DEBUG,
        ERROR,
        INFO,
        VERBOSE,
        WARN
    }

    public static String getLogDirectory() {
        return PathManager.getLogDir();
    }

    /**
     * Only the single PathManager directory is a candidate, so the result is empty when that
     * directory is missing and holds one entry otherwise.
     */
    public static List<String> getExistingLogDirectories() {
        List<String> directories = new ArrayList();
        for (String directory : new String[]{PathManager.getLogDir()}) {
            if (new File(directory).exists()) {
                directories.add(directory);
            }
        }
        return directories;
    }

    public static void deleteOldLogs(final int stayCount, final String logDirectory) {
        // Runs on the file executor, so the caller never waits on disk listing or deletion.
        ThreadManager.getFileExecutor().execute(new Runnable() {
            public void run() {
                try {
                    File file = new File(logDirectory);
                    if (file.exists() && !file.isFile()) {
                        File[] filesInDir = file.listFiles(new MyFileFilter());
                        if (filesInDir != null && filesInDir.length > stayCount) {
                            // Sorts oldest first by modification time. The long difference is
                            // reduced to its sign rather than cast to int, which could overflow
                            // and flip the order.
                            Arrays.sort(filesInDir, new Comparator<File>() {
                                public boolean equals(Object obj) {
                                    return true;
                                }

                                public int compare(File file1, File file2) {
                                    long diff = file1.lastModified() - file2.lastModified();
                                    if (diff > 0) {
                                        return 1;
                                    }
                                    if (diff == 0) {
                                        return 0;
                                    }
                                    return -1;
                                }
                            });
                            // With 9 matching files and stayCount 6, extra is 3, so the three
                            // oldest are deleted and the newest six stay. With 6 or fewer files,
                            // nothing is sorted or deleted.
                            int extra = filesInDir.length - stayCount;
                            for (File temp : filesInDir) {
                                if (extra <= 0) {
                                    break;
                                }
                                extra--;
                                try {
                                    temp.delete();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    public static void flushIfPending() {
        try {
            // Locks the same map object as the enqueue task, so a flush never interleaves with a
            // put made under that lock.
            synchronized (pendingLogs) {
                if (pendingLogs.size() == 0) {
                    return;
                }
                flushPendingLogs();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builds the path as directory/prefix_yyyy.MM.dd.txt, so each prefix gets one file per day,
     * appended to on later calls.
     */
    public static void writeLogToFile(String prefix, NewLog log) {
        Date currentTime;
        StringBuilder builder = new StringBuilder(4096);
        try {
            currentTime = new Date(System.currentTimeMillis());
            String currentTimeStr = getThreadDateFormat().format(currentTime);
            String logFile = getLogDirectory() + File.separator + prefix + "_" + currentTimeStr + ".txt";
            if (!TextUtils.isEmpty(getLogDirectory())) {
                FileUtil.makeDirs(getLogDirectory());
            }
            File f = new File(logFile);
            if (f.exists()) {
                logFileWriter = new FileWriter(f, true);
            } else {
                logFileWriter = null;
                // Creating a new day file is the only point that triggers pruning, which keeps the
                // six most recent matching files.
                f.createNewFile();
                logFileWriter = new FileWriter(f);
                deleteOldLogs(6, getLogDirectory());
            }
            // Record layout: HH:mm:ss:SSS [P]-[pid-tid]-[version]-[level]-[tag]message, then the
            // stack trace if any, then a blank line; lines end in CRLF.
            builder.append(getThreadTimeFormat().format(currentTime));
            builder.append(" [");
            builder.append("P");
            builder.append("]-[");
            builder.append(log.processId);
            builder.append("-");
            builder.append(log.threadId);
            builder.append("]-[");
            builder.append(DeviceManager.getInstance().getVersionName());
            builder.append("]-[");
            builder.append(log.level);
            builder.append("]-[");
            builder.append(log.tag);
            builder.append("]");
            builder.append(log.message);
            builder.append("\r\n");
            if (log.throwable != null) {
                builder.append(getStackTraceString(log.throwable));
                builder.append("\r\n");
            }
            builder.append("\r\n");
            logFileWriter.write(builder.toString());
            logFileWriter.flush();
            Map map = pendingLogs;
            if (map != null) {
                // The whole pending map is cleared after any one write, including entries under
                // other file names that have not been written yet.
                map.clear();
            }
            if (logFileWriter != null) {
                try {
                    logFileWriter.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (logFileWriter != null) {
                try {
                    logFileWriter.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            if (logFileWriter != null) {
                try {
                    logFileWriter.flush();
                } catch (Exception e22) {
                    e22.printStackTrace();
                }
            }
            if (logFileWriter != null) {
                try {
                    logFileWriter.close();
                } catch (IOException e222) {
                    e222.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (logFileWriter != null) {
                try {
                    logFileWriter.flush();
                } catch (Exception e2222) {
                    e2222.printStackTrace();
                }
            }
            if (logFileWriter != null) {
                try {
                    logFileWriter.close();
                } catch (IOException e22222) {
                    e22222.printStackTrace();
                }
            }
            throw th;
        }
    }

    public static void flushPendingLogs() {
        for (Map.Entry<String, NewLog> entry : pendingLogs.entrySet()) {
            writeLogToFile(entry.getKey(), entry.getValue());
        }
    }

    public static Map getPendingLogs() {
        return pendingLogs;
    }

    /**
     * The flush argument is not read; every enqueued log is written straight away on the log
     * executor while the map lock is held.
     */
    public static void enqueueLog(final NewLog log, boolean flush) {
        ThreadManager.getLogExecutor().execute(new Runnable() {
            public void run() {
                synchronized (LogUtil.getPendingLogs()) {
                    LogUtil.getPendingLogs().put(log.fileName, log);
                    if (LogUtil.getPendingLogs().size() > 0) {
                        LogUtil.flushIfPending();
                    }
                }
            }
        });
    }

    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US);
    }

    public static SimpleDateFormat createTimeFormat() {
        return new SimpleDateFormat("HH:mm:ss:SSS", Locale.US);
    }

    public static SimpleDateFormat getThreadDateFormat() {
        SimpleDateFormat dateFormat = (SimpleDateFormat) threadDateFormat.get();
        // initialValue always builds a format, so the fallback only matters if the ThreadLocal is
        // cleared or set to null elsewhere.
        return dateFormat == null ? createDateFormat() : dateFormat;
    }

    public static SimpleDateFormat getThreadTimeFormat() {
        SimpleDateFormat dateFormat = (SimpleDateFormat) threadTimeFormat.get();
        return dateFormat == null ? createTimeFormat() : dateFormat;
    }

    public static SimpleDateFormat initialTimeFormat() {
        return createTimeFormat();
    }

    public static SimpleDateFormat initialDateFormat() {
        return createDateFormat();
    }

    public static void logWithLevel(String tag, LogLevel level, String log, int stackTraceOffset, boolean printTag, Throwable tr) {
        // The extra 1 accounts for this method's own stack frame. For example, info passes 2,
        // which becomes index 3: logWithStackTrace, logWithLevel, info, then info's caller.
        logWithStackTrace(tag, level, log, stackTraceOffset + 1, printTag, tr, "comic");
    }

    public static void saveCrashLog(Throwable ex) {
        try {
            String path = getLogDirectory();
            // The crash file name is fixed and PrintStream truncates it, so each crash overwrites
            // the previous one. This method does not create the directory; if it is absent, the
            // open fails and that exception is printed.
            String date = new SimpleDateFormat("yy_MM_dd HH:mm:ss").format(new Date());
            PrintStream printStream = new PrintStream(new File(path + File.separator + crashLogFileName));
            ex.printStackTrace(printStream);
            printStream.append("error catch at :" + date);
            printStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoSuchMethodError notFound) {
            notFound.printStackTrace();
        }
    }

    public static void logWithStackTrace(String logTag, LogLevel level, String log, int stackTraceOffset, boolean printTag, Throwable tr, String fileName) {
        Throwable error;
        try {
            String callerFileName;
            String callerMethodName;
            StackTraceElement[] stacks = new Throwable().getStackTrace();
            int lineNum = 0;
            // An offset past the stack's end throws, and the outer catch swallows it, so nothing
            // is logged.
            StackTraceElement stackTrace = stacks[stackTraceOffset];
            if (stackTrace != null) {
                callerFileName = stackTrace.getFileName();
                callerMethodName = stackTrace.getMethodName();
                lineNum = stackTrace.getLineNumber();
                if (callerFileName != null && callerFileName.contains(javaFileSuffix)) {
                    callerFileName = callerFileName.replace(javaFileSuffix, "");
                }
            } else {
                callerMethodName = "null";
                callerFileName = "null";
            }
            String tag = getThreadPrefix() + logTag;
            if (printTag) {
                tag = tag + String.format("[%s: %s: %d]%s", new Object[]{callerFileName, callerMethodName, Integer.valueOf(lineNum), log});
            } else {
                tag = tag + String.format("[%s: %d]%s", new Object[]{callerFileName, Integer.valueOf(lineNum), log});
            }
            int processId = 0;
            // The file record always uses tag comic and level E, whatever level was passed; the
            // built message carries the caller details.
            enqueueLog(NewLog.create("comic", tag, "E", System.currentTimeMillis(), tr, (long) Thread.currentThread().getId(), processId, fileName), false);
            switch (level) {
                case VERBOSE:
                    try {
                        if (tr == null) {
                            Log.v("comic", tag);
                            return;
                        } else {
                            Log.v("comic", tag, tr);
                            return;
                        }
                    } catch (Throwable e2) {
                        error = e2;
                        error.printStackTrace();
                        return;
                    }
                // DEBUG and INFO both go to Log.i; only VERBOSE, WARN and ERROR use their own
                // logcat level.
                case DEBUG:
                    try {
                        if (tr == null) {
                            Log.i("comic", tag);
                            return;
                        } else {
                            Log.i("comic", tag, tr);
                            return;
                        }
                    } catch (Throwable e3) {
                        error = e3;
                        error.printStackTrace();
                        return;
                    }
                case INFO:
                    try {
                        if (tr == null) {
                            Log.i("comic", tag);
                            return;
                        } else {
                            Log.i("comic", tag, tr);
                            return;
                        }
                    } catch (Throwable e32) {
                        error = e32;
                        error.printStackTrace();
                        return;
                    }
                case WARN:
                    try {
                        if (tr == null) {
                            Log.w("comic", tag);
                            return;
                        } else {
                            Log.w("comic", tag, tr);
                            return;
                        }
                    } catch (Throwable e322) {
                        error = e322;
                        error.printStackTrace();
                        return;
                    }
                case ERROR:
                    try {
                        if (tr == null) {
                            Log.e("comic", tag);
                            return;
                        } else {
                            Log.e("comic", tag, tr);
                            return;
                        }
                    } catch (Throwable e3222) {
                        error = e3222;
                        error.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
        } catch (Throwable e32222) {
            error = e32222;
            error.printStackTrace();
            return;
        }
    }

    public static String getThreadPrefix() {
        return new StringBuffer().append("{").append(Thread.currentThread().getName()).append("}").toString();
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Each wrapper passes offset 2 so the recorded caller is the code that called the wrapper, and
     * each emits nothing while debugEnabled is false.
     */
    public static void info(String log) {
        if (debugEnabled) {
            logWithLevel("comic", LogLevel.INFO, log, 2, true, null);
        }
    }

    public static void infoWithTag(String tag, String log) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.INFO, log, 2, true, null);
        }
    }

    public static void debug(String log) {
        if (debugEnabled) {
            logWithLevel("comic", LogLevel.DEBUG, log, 2, true, null);
        }
    }

    public static void debugWithTag(String tag, String log) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.DEBUG, log, 2, true, null);
        }
    }

    public static void error(String log) {
        if (debugEnabled) {
            logWithLevel("comic", LogLevel.ERROR, log, 2, true, null);
        }
    }

    public static void errorWithThrowable(String log, Throwable tr) {
        if (debugEnabled) {
            logWithLevel("comic", LogLevel.ERROR, log, 2, true, tr);
        }
    }

    public static void errorWithTag(String tag, String log) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.ERROR, log, 2, true, null);
        }
    }

    public static void errorWithTagAndThrowable(String tag, String log, Throwable tr) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.ERROR, log, 2, true, tr);
        }
    }

    public static void errorWithCustomTag(String tag, String log, String fileName) {
        // Unlike the other wrappers, this does not check debugEnabled and lets the caller choose
        // the file prefix instead of comic.
        logWithStackTrace(tag, LogLevel.ERROR, log, 2, true, null, fileName);
    }

    public static void warn(String tag, String log) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.WARN, log, 2, true, null);
        }
    }

    public static void warnWithThrowable(String tag, String log, Throwable tr) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.WARN, log, 2, true, tr);
        }
    }

    /**
     * The short names d, i, w and e behave exactly like the longer wrappers with the same level
     * and tag.
     */
    public static void d(String tag, String log) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.DEBUG, log, 2, true, null);
        }
    }

    public static void debug(String tag, String log) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.DEBUG, log, 2, true, null);
        }
    }

    public static void i(String tag, String log) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.INFO, log, 2, true, null);
        }
    }

    public static void info(String tag, String log) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.INFO, log, 2, true, null);
        }
    }

    public static void log(String tag, String log) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.INFO, log, 2, true, null);
        }
    }

    public static void logWithTag(String tag, String log) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.INFO, log, 2, true, null);
        }
    }

    public static void logInfo(String tag, String log) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.INFO, log, 2, true, null);
        }
    }

    public static void w(String tag, String log) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.WARN, log, 2, true, null);
        }
    }

    public static void e(String tag, String log) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.ERROR, log, 2, true, null);
        }
    }

    public static void e(String log) {
        if (debugEnabled) {
            logWithLevel("comic", LogLevel.ERROR, log, 2, true, null);
        }
    }

    public static void error(String tag, String log) {
        if (debugEnabled) {
            logWithLevel(tag, LogLevel.ERROR, log, 2, true, null);
        }
    }

    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        tr.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static void logException(Throwable particular) {
        if (particular != null) {
            // Because this adds one more frame before debug, the recorded caller is logException
            // itself, not the code that called it.
            debug(new ExceptionLog(particular).toString());
        }
    }

    public static void stopLogcat() {
        logcatRunning = false;
    }

    /**
     * Dumps at most lineCount lines of logcat -v time output into logcat_yyyy.MM.dd.txt, replacing
     * that file's previous contents. A dump already running makes a second call return at once.
     */
    public static void dumpLogcat(int lineCount) {
        if (logcatRunning) {
            return;
        }
        // The flag is never reset when the dump ends, so a later dump needs stopLogcat first.
        logcatRunning = true;
        BufferedReader publishLogcatBufferedReader = null;
        Process logcatProcess = null;
        FileOutputStream fileOutputStream = null;
        try {
            List<String> command = new ArrayList<>();
            command.add("logcat");
            command.add("-v");
            command.add("time");
            logcatProcess = Runtime.getRuntime().exec((String[]) command.toArray(new String[command.size()]));
            publishLogcatBufferedReader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
            Date date = new Date(System.currentTimeMillis());
            String currentTimeStr = getThreadDateFormat().format(date);
            String logFile = getLogDirectory() + File.separator + "logcat_" + currentTimeStr + ".txt";
            FileUtil.makeDirs(getLogDirectory());
            File f = new File(logFile);
            if (!f.exists()) {
                f.createNewFile();
            }
            int i = 0;
            fileOutputStream = new FileOutputStream(f, false);
            String line = System.getProperty("line.separator");
            System.out.println("**********************************logcat begin***********************************");
            // The loop ends when stopLogcat clears the flag, when logcat closes its output, or
            // when lineCount lines are written. readLine blocks, so a stop request takes effect
            // only after the next line arrives.
            while (logcatRunning) {
                String readLine = publishLogcatBufferedReader.readLine();
                String log = readLine;
                if (readLine == null || i >= lineCount) {
                    break;
                }
                // The time format of logcat output carries no year, so the current year and a dash
                // are put in front of each line.
                fileOutputStream.write((new SimpleDateFormat("yyyy-").format(date) + log).getBytes());
                fileOutputStream.write(line.getBytes());
                i++;
            }
            System.out.println("**********************************logcat end***********************************");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (publishLogcatBufferedReader != null) {
                    publishLogcatBufferedReader.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                // Closes all three process streams before destroying the logcat process; a close
                // that throws in the reader or file stream skips these steps.
                if (logcatProcess != null) {
                    FileUtil.closeQuietly(logcatProcess.getInputStream());
                    FileUtil.closeQuietly(logcatProcess.getOutputStream());
                    FileUtil.closeQuietly(logcatProcess.getErrorStream());
                    logcatProcess.destroy();
                }
            } catch (IOException e) {
            }
        }
    }
}
