/*
 * A debug screen that turns verbose logging on and off and starts or stops a background logcat
 * capture that ends on its own after five minutes. It also zips the existing log directories into
 * one archive and shares it to WeChat or QQ. initViews calls resolveLogPath, which fills the
 * static logFilePath that both share paths read. Zipping runs on the ThreadManager executor and
 * reports back through messageHandler on the main looper: 1000 means the zip failed, 2000 means
 * share to WeChat, 3000 means there are no logs, and 4000 stops logcat.
 */
package com.qq.ac.android.view.activity.debug;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.utils.FileUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ShareUtil;
import com.qq.ac.android.view.fragment.dialog.SystemMenuDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SurpriseDebugActivity extends Activity implements View.OnClickListener {

    public LinearLayout backButton;
    public DebugItemView logRecordItem;
    public DebugItemView localLogItem;
    public DebugItemView sendLogItem;
    public DebugItemView localMockItem;

    /**
     * Static, so it is shared by every instance and read by messageHandler. It is set only when
     * PathManager returns a non-empty log dir; otherwise it keeps its previous value, which is
     * null before the first success.
     */
    public static String logFilePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_surprise_debug);
        initViews();
    }

    public final void initViews() {
        backButton = (LinearLayout)findViewById(R.id.btn_actionbar_back);
        backButton.setOnClickListener(this);
        logRecordItem = (DebugItemView)findViewById(R.id.log_record);
        localLogItem = (DebugItemView)findViewById(R.id.local_log);
        sendLogItem = (DebugItemView)findViewById(R.id.send_log);
        // The send row is always shown and the mock row always hidden. Tapping the mock row only
        // shows a toast.
        sendLogItem.setVisibility(View.VISIBLE);
        localMockItem = (DebugItemView)findViewById(R.id.local_mock);
        localMockItem.setVisibility(View.GONE);
        // Must run before any share action, since both sendLogToQq and zipLogInBackground read
        // logFilePath.
        resolveLogPath();
        logRecordItem.setOnClickListener(this);
        localLogItem.setOnClickListener(this);
        sendLogItem.setOnClickListener(this);
        localMockItem.setOnClickListener(this);

        // When the app is initialized, the record checkbox is flipped once at startup.
        // LogUtil.setDebugEnabled is not called here, so only the checkbox state changes.
        if (ComicApplication.initialized) {
            logRecordItem.toggleCheckBox();
        }
    }

    public final void startLocalLogging() {
        startRecordLogcat();
    }

    /**
     * Entry 0 is a title row. Position 1 shares to WeChat and position 2 to QQ; any other position
     * does nothing.
     */
    public final void showSendLogMenu() {
        List<String> ls = new ArrayList<>();
        ls.add("发送日志:");
        ls.add("发送日志到微信");
        ls.add("发送日志到QQ");

        DialogHelper.showSystemMenuDialog(this, ls, new SystemMenuDialog.DialogHandler() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 1: {
                        startZipAndShareLog();
                        break;
                    }
                    case 2: {
                        sendLogToQq();
                        break;
                    }
                }

            }
        });
    }

    /**
     * On the executor, it returns silently when no log directories exist. Otherwise it zips them
     * to logFilePath and wraps the file in a FileProvider content URI. It sends an explicit
     * ACTION_SEND to QQ's jump activity and then stops logcat. Exceptions are only printed, so the
     * user sees just the earlier toast.
     */
    public final void sendLogToQq() {

        ToastHelper.showAlertToast(SurpriseDebugActivity.this, "正在上传日志，请稍候...");

        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> logs = LogUtil.getExistingLogDirectories();
                    if (logs.size() <= 0) {
                        return;
                    }

                    String logPath = logFilePath;
                    FileUtil.zipFiles(logs, logPath);
                    File file = new File(logPath);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                    Uri furi = FileProvider.getUriForFile(SurpriseDebugActivity.this, "com.qq.ac.android.fileprovider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, furi);
                    // A wildcard MIME type is used because the stream is a zip, not a specific
                    // media type.
                    intent.setType("*/*");
                    startActivity(intent);

                    LogUtil.stopLogcat();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void startZipAndShareLog() {
        zipLogInBackground();
    }

    /**
     * The outcome is posted to messageHandler as 2000 (share), 3000 (no logs) or 1000 (exception),
     * so the WeChat share itself runs on the main thread.
     */
    public final void zipLogInBackground() {
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> logs = LogUtil.getExistingLogDirectories();
                    if (logs.size() > 0) {
                        String logPath = logFilePath;
                        FileUtil.zipFiles(logs, logPath);

                        File file = new File(logPath);
                        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes, and the archive is
                        // still shared, with a warning only. For example, 15,728,640 bytes gives
                        // formatSizeMb "15MB".
                        if (file.length() > (10*1024*1024)) {
                            String sizeDesc = formatSizeMb(file.length(), 0);
                            ToastHelper.showAlertToast(SurpriseDebugActivity.this, "日志大小：" + sizeDesc + ", 日志大小超过10M");
                        }

                        messageHandler.sendEmptyMessage(2000);
                    } else {
                        messageHandler.sendEmptyMessage(3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(1000);
                }
            }
        });
    }

    /**
     * Puts the archive beside the log dir rather than inside it. For example, a log dir of /a/log
     * gives /a/logzip/compressLog.zip, and the logzip folder is created first.
     */
    public final void resolveLogPath() {
        String logDir = PathManager.getLogDir();
        if (!TextUtils.isEmpty(logDir)) {
            File logDirFile = new File(logDir);
            String path = logDirFile.getParent() + File.separator + "logzip";
            FileUtil.makeDirs(path);
            logFilePath = path + File.separator + "compressLog.zip";
        }
    }

    /**
     * Each call queues its own delayed 4000 message after 5 × 60 × 1000 = 300,000 ms. Unchecking
     * the row does not remove a pending message, so an earlier one can still fire.
     */
    public final void startRecordLogcat() {
        ThreadManager.getExecutor().execute(new StartRecordLogcat());
        messageHandler.sendEmptyMessageDelayed(4000, 5*60*1000);
    }

    @Override
    public void onClick(View v) {
        // Every toggle flips the checkbox first and then acts on its new state.
        if (v.getId() == R.id.log_record) {
            logRecordItem.toggleCheckBox();
            LogUtil.setDebugEnabled(logRecordItem.getCheckBoxSelect());
        } else if (v.getId() == R.id.local_log) {
            localLogItem.toggleCheckBox();
            if (localLogItem.getCheckBoxSelect()) {
                startLocalLogging();
            } else {
                LogUtil.stopLogcat();
            }
        } else if (v.getId() == R.id.send_log) {
            showSendLogMenu();
        } else if (v.getId() == R.id.btn_actionbar_back) {
            finish();
        } else if (v.getId() == R.id.local_mock){
            ToastHelper.showAlertToast(this, "release 版本不开放");
        }
    }

    /**
     * Bound to the main looper, so messages posted from executor threads run their toasts and the
     * share on the UI thread.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    ToastHelper.showAlertToast(SurpriseDebugActivity.this, "log文件压缩失败");
                    break;
                case 2000:
                    ShareUtil.shareFileToWx(SurpriseDebugActivity.this, SurpriseDebugActivity.logFilePath);
                    break;
                case 3000:
                    ToastHelper.showAlertToast(SurpriseDebugActivity.this, "无日志可共享");
                    break;
                case 4000:
                    // 5分钟后停止记录日志
                    LogUtil.stopLogcat();
                    break;
            }
        }
    };

    /**
     * A static nested class, so the runnable holds no reference to the activity while dumpLogcat
     * runs on the executor.
     */
    public static class StartRecordLogcat implements Runnable {
        @Override
        public void run() {
            LogUtil.dumpLogcat(Integer.MAX_VALUE);
        }
    }


    /**
     * Divides bytes by 1,048,576, rounds half up to the given scale, and then intValue drops any
     * fraction, so only the whole-MB part is printed. For example, 1,572,864 bytes (1.5 MB) at
     * scale 0 gives "2MB". If BigDecimal throws, the result stays "0MB".
     */
    public static String formatSizeMb(long size, int scale) {
        float sizeMb = size/(1024.0f*1024.0f);
        String result = "0MB";
        try {
            result = new BigDecimal(sizeMb).setScale(scale, BigDecimal.ROUND_HALF_UP).intValue() + "MB" ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
