/*
 * Gathers app-wide helpers that otherwise share little. They read cached settings such as the
 * comic white list and user star level, check declared permissions and proxy settings, handle the
 * clipboard and camera lookup, find the current process name, and estimate server time from values
 * stored by PublicRequestUtil. They also handle page-view and video-view reporting. Each single
 * report is throttled by its own static timestamp and sent encoded through PublicReportUtil, while
 * reportPendingData sends the queued eids from the two cache tables as pipe-joined batches.
 */
package com.qq.ac.android.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.db.facade.PGVCacheFacade;
import com.qq.ac.android.library.db.tables.VideoPvCacheDao;
import com.qq.ac.android.utils.report.PublicReportUtil;

import java.io.FileReader;
import java.util.Arrays;
import java.util.List;

public class PublicUtil {

    /**
     * Local time in milliseconds of the last accepted reportPv call; calls within 200 ms of it are
     * dropped. This is shared static state without synchronization.
     */
    public static long lastReportTime = 0;
    /**
     * The same throttle for reportVideoPv, kept separate so page reports and video reports don't
     * suppress each other.
     */
    public static long lastVideoReportTime = 0;

    /**
     * @return true:在白名单 false:不在白名单
     */
    public static boolean isInComicWhiteList(String id) {
        //白名单
        String COMIC_WHITE_LIST = CacheFacade.getCacheValue("COMIC_WHITE_LIST");
        // The cached value is a comma-separated id list compared by exact string equality. With
        // "12,34" the id "34" matches, but " 34" and "3" do not. A missing or empty value means no
        // id is listed.
        if (COMIC_WHITE_LIST != null && !COMIC_WHITE_LIST.equals("")) {
            List<String> comicWhiteList = Arrays.asList(COMIC_WHITE_LIST.split(","));
            if (comicWhiteList.contains(id)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks at the permissions the app's manifest requests, not at whether they were granted. If
     * the package requests none, requestedPermissions is null; the loop then throws, the exception
     * is caught, and the result is false.
     */
    public static boolean hasPermission(String permission) {
        try {
            PackageInfo info = (ComicApplication.getInstance().getPackageManager().
                    getPackageInfo(ComicApplication.getInstance().getPackageName(), PackageManager.GET_PERMISSIONS));
            String[] permissions = info.requestedPermissions;//获取到所有的权限
            for (String temp : permissions) {
                if (permission.equals(temp)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Always returns true. From Android P on, the text is set as a plain-text ClipData with a
     * fixed label; older versions use the legacy setText call.
     */
    public static boolean copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager)
                ComicApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ClipData.Item item = new ClipData.Item(text);
            ClipDescription description = new ClipDescription("动漫评论", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN});
            ClipData clipData = new ClipData(description, item);
            clipboard.setPrimaryClip(clipData);
        } else {
            clipboard.setText(text);
        }
        return true;
    }

    /**
     * Returns the first activity the package manager lists for ACTION_IMAGE_CAPTURE, or null when
     * there is none or the lookup throws.
     */
    public static ComponentName getImageCaptureComponent(Context context) {
        ComponentName componentName = null;
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, 0);
            if (resolveInfo != null && resolveInfo.size() > 0) {
                ResolveInfo firstActivity = resolveInfo.get(0);
                if (firstActivity != null) {
                    componentName = new ComponentName(firstActivity.activityInfo.packageName, firstActivity.activityInfo.name);
                    return componentName;
                }
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up this pid among the running app processes and falls back to reading /proc. It
     * returns the package name when both give nothing or an exception occurs.
     */
    public static String getProcessName(Context context) {
        try {
            Object activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) activityManager).getRunningAppProcesses();

            String processName = "";

            if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                    if (android.os.Process.myPid() == info.pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(processName)) {
                processName = getProcessNameFromCmdline();
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "com.qq.ac.android";
    }

    /**
     * /proc/<pid>/cmdline holds NUL-separated arguments, and read() returns 0 at that NUL and -1
     * at the end. The loop therefore stops after the first argument, which is the process name.
     * Any read failure gives "".
     */
    public static String getProcessNameFromCmdline() {
        FileReader in = null;
        StringBuilder cmdline = new StringBuilder();
        try {
            in = new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline");
            int ch;
            while ((ch = in.read()) > 0) {
                cmdline.append((char) ch);
            }
            return cmdline.toString();
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Moves the stored server time forward by the local time elapsed since it was stored. Example:
     * a stored stamp of 1000 s becomes 1,000,000 ms; with a cached local time of 5,000,000 and now
     * at 5,003,000, the result is 1,003,000. With neither value stored, both fall back to now and
     * the result is just the local clock.
     */
    public static long getCurrentServerTimeMillis() {
        long time = System.currentTimeMillis();
        long serverTimeStamp = SharedPreferencesUtil.getServiceTimeStamp() * 1000L;
        if (serverTimeStamp == 0) {
            serverTimeStamp = time;
        }
        long cacheTimeStamp = SharedPreferencesUtil.getServiceTimeCache();
        if (cacheTimeStamp == 0) {
            cacheTimeStamp = time;
        }
        time = serverTimeStamp + (time - cacheTimeStamp);
        return time;
    }

    /**
     * Returns 0 for a missing, empty or non-digit cached value.
     */
    public static Integer getUserStarLevel() {
        String starLevel = CacheFacade.getCacheValue("USER_STAR_LEVEL");
        if (!TextUtils.isEmpty(starLevel) && StringUtil.isDigits(starLevel)) {
            return Integer.valueOf(starLevel);
        }
        return 0;
    }

    /**
     * Compares against the package name, which is also getProcessName's fallback, so a process
     * whose name can't be found counts as the main one.
     */
    public static boolean isMainProcess(Context context) {
        String process = PublicUtil.getProcessName(context);
        Log.d("PublicUtil", "processName = " + process);
        return "com.qq.ac.android".equals(process);
    }

    /**
     * True only when both the http.proxyHost and http.proxyPort system properties are set; the
     * https properties are not checked.
     */
    public static boolean isProxySet() {
        final String httpProxyHost = System.getProperty("http.proxyHost");
        final String httpProxyPort = System.getProperty("http.proxyPort");
        if (null != httpProxyHost && null != httpProxyPort) {
            return true;
        }
        return false;
    }

    /**
     * Sends both queued batches; each helper returns early when its table is empty.
     */
    public static void reportPendingData() {
        reportPgvCache();
        reportVideoPvCache();
    }

    //点击量统计
    public static void reportPv(String type, String key, int count, long time) {
        // Drops calls with a null type or key or a zero count or time, then drops any call within
        // 200 ms of the last accepted one. The timestamp is updated before encoding, so a call
        // that fails later still starts a new 200 ms window.
        if (type == null || key == null || count == 0 || time == 0) {
            return;
        }

        if (System.currentTimeMillis() - lastReportTime < 200) {
            return;
        }

        lastReportTime = System.currentTimeMillis();

        // The eid joins the four values with underscores: type "a", key "b", count 3 and time 42
        // give "a_b_3_42". It is then encoded by CryptUtils before reporting.
        String eid = type + "_" + key + "_" + count + "_" + time;
        try {
            eid = new CryptUtils().encodeHttpRespone(eid.getBytes(), eid.getBytes("UTF-8").length);
            PublicReportUtil.reportPgvCount(eid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The table is read a second time to get the list actually sent, and that list is passed along
     * with the joined string.
     */
    public static void reportPgvCache() {
        PGVCacheFacade pgvCacheFacade = PGVCacheFacade.instance;
        List<String> tmpList = pgvCacheFacade.getAllEids();
        if (tmpList.size() == 0) {
            return;
        }
        //去数据库获取数据
        List<String> eidList = pgvCacheFacade.getAllEids();
        if (eidList == null || eidList.size() == 0) {
            return;
        }
        // Each eid is followed by "|" and the final one is cut off, so ["x","y"] becomes "x|y".
        StringBuilder sb = new StringBuilder();
        for (String eid : eidList) {
            sb.append(eid);
            sb.append("|");
        }

        String joinedEids = "";
        if (sb.length() > 0) {
            joinedEids = sb.substring(0, sb.length() - 1);
        }
        if (joinedEids == null || joinedEids.equals("")) {
            return;
        }
        PublicReportUtil.reportPgvCountBatch(joinedEids, eidList);
    }

    /**
     * Same flow as reportPv, but with its own throttle and PublicReportUtil.reportVvCount; both
     * the plain and encoded eids are logged.
     */
    public static void reportVideoPv(String type, String key, int count, long time) {
        if (type == null || key == null || count == 0 || time == 0) {
            return;
        }

        if (System.currentTimeMillis() - lastVideoReportTime < 200) {
            return;
        }

        lastVideoReportTime = System.currentTimeMillis();

        String eid = type + "_" + key + "_" + count + "_" + time;
        try {
            LogUtil.debugWithTag("PublicUtil", "reportVideoPvCount eid = " + eid);
            eid = new CryptUtils().encodeHttpRespone(eid.getBytes(), eid.getBytes("UTF-8").length);
            PublicReportUtil.reportVvCount(eid);
            LogUtil.debugWithTag("PublicUtil", "reportVideoPvCount encode eid = " + eid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same batching as reportPgvCache, but over the video cache table and sent with
     * reportVvCountBatch.
     */
    public static void reportVideoPvCache() {
        List<String> tmpList = VideoPvCacheDao.getInstance().getAllEids();
        if (tmpList.size() == 0) {
            return;
        }
        //去数据库获取数据
        List<String> eidList = VideoPvCacheDao.getInstance().getAllEids();
        if (eidList == null || eidList.size() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String eid : eidList) {
            sb.append(eid);
            sb.append("|");
        }

        String joinedEids = "";
        if (sb.length() > 0) {
            joinedEids = sb.substring(0, sb.length() - 1);
        }
        if (joinedEids == null || joinedEids.equals("")) {
            return;
        }
        PublicReportUtil.reportVvCountBatch(joinedEids, eidList);
    }

}
