/*
 * Wraps the Logs SDK behind a single instance whose static enabled flag gates all output. init
 * configures the SDK profile, starts the command-fetch polling plugin and only then sets enabled.
 * After that, debug, error and upload reach the SDK; before it they return without doing anything.
 * upload builds an UploadSetting and hands it to Logs.upload with an UploadResultLogCallback.
 */
package com.qq.ac.android.aclog;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mtt.log.access.LogSdkExt;
import com.tencent.mtt.log.access.LogSdkProfile;
import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.access.UploadSetting;
import com.tencent.mtt.log.plugin.cmdfetch.CmdFetchPlugin;
import com.tencent.mtt.log.plugin.cmdfetch.POLLING_FREQUENCY;

public final class ACLogs {

    private ACLogs() {
    }

    public static final ACLogs INSTANCE = new ACLogs();

    /**
     * Static and shared by every caller; init sets it true, and setEnabled can turn it off to
     * silence debug, error and upload.
     */
    public static boolean enabled = false;

    public final void setEnabled(boolean enabled) {
        ACLogs.enabled = enabled;
    }

    /**
     * 初始化SDK
     *
     * @param context    上下文
     * @param appVersion 业务app版本
     * @param userType   用户类型
     * @param userId     用户id
     */
    public final void init(Context context, String appVersion, String userType,
                     String userId, boolean isDebug) {
        LogSdkExt.enableSdkLog(isDebug);

        LogSdkProfile profile = new LogSdkProfile();
        profile.reserveUploadedLogs(true);
        // 500 * 1024 * 1024 = 524,288,000 bytes, so the log directory may hold up to 500 MB.
        profile.setLogDirCapacity(500 * 1024 * 1024L);
        Logs.configure(profile);
        Logs.init(context, context.getPackageName(), appVersion, userType);
        Logs.setUserId(userId);
        Logs.enableConsoleLog(isDebug);

        //轮询支持
        CmdFetchPlugin plugin = CmdFetchPlugin.INSTANCE;
        // Starts command polling, at the fastest frequency that is set on the next line.
        plugin.start(context);
        plugin.setPollingFrequency(POLLING_FREQUENCY.FASTEST);
        // Set last, so logging calls stay no-ops until the profile, the SDK init and the plugin
        // start have all run.
        enabled = true;
    }

    public final void debug(String tag, String message) {
        if (!enabled) {
            return;
        }
        Logs.d(tag, message);
    }


    public final void error(String tag, String message) {
        if (!enabled) {
            return;
        }
        Logs.e(tag, message);
    }

    public final void postInit() {
        Logs.postInit();
    }

    /**
     * 调用upload接口上传日志
     *
     * @param searchTag 后台检索tag，可以为空
     */
    public static void uploadDefault(ACLogs acLogs,
                                                     String searchTag, int defaultMask, Object marker) {
        // If bit 0 of defaultMask is set, the caller left searchTag out, so it becomes null and
        // upload uses the default tag.
        if ((defaultMask & 1) != 0) {
            searchTag = null;
        }

        acLogs.upload(searchTag);
    }

    public final void upload(String searchTag) {
        if (!enabled) {
            return;
        }
        UploadSetting setting = new UploadSetting();
        setting.setUploadLogTime(6);
        setting.setUploadIgnoreNetwork(true);
        // 10 * 1024 * 1024 = 10,485,760 bytes, a 10 MB cap on the total log file size of one
        // upload.
        setting.setTotalLogFileSize(10 * 1024 * 1024);
        // Default tag, replaced below only when searchTag is non-null and non-empty, so
        // uploadDefault with bit 0 set ends up tagged FeedBackUpload.
        setting.setSearchTag("FeedBackUpload");

        if (!TextUtils.isEmpty(searchTag)) {
            setting.setSearchTag(searchTag);
        }

        Logs.upload(setting, new UploadResultLogCallback());
    }
}
