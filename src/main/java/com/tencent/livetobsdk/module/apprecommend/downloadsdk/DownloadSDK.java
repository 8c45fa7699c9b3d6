/*
 * Exposes asynchronous download, pause, resume, cancel and query operations for app packages to a
 * JavaScript bridge and to a callback-based API, running each on a dedicated HandlerThread. Calls
 * arrive on the caller thread, and their parameters are read from a Uri's query string. The work
 * is then posted to mSDKHandler, which talks to a shared TMAssistantDownloadClient and the
 * DBManager record for the package. Results go back through JsBridge responses or state pushes via
 * JsBridgeDownloadSDKController. A package-change receiver closes the loop on install by sending
 * an install report, deleting the downloaded file and record, and pushing an INSTALLED state. init
 * must complete its posted setup before other operations use client or settingClient, which holds
 * because it is the first message queued.
 */
package com.tencent.livetobsdk.module.apprecommend.downloadsdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.tencent.livetobsdk.log.L;
import com.tencent.livetobsdk.module.apprecommend.jsbbrowser.JsBridge;
import com.tencent.livetobsdk.module.apprecommend.jsbbrowser.proxy.JsBridgeDownloadSDKController;
import com.tencent.livetobsdk.module.apprecommend.network.BaseResult;
import com.tencent.livetobsdk.module.apprecommend.network.BaseTask;
import com.tencent.livetobsdk.module.apprecommend.recommend_api.APPQueryDownloadCallBack;
import com.tencent.livetobsdk.module.apprecommend.recommend_api.StartDownloadInfo;
import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.tmassistantbase.util.MD5;
import com.tencent.tmdownloader.ITMAssistantDownloadClientListener;
import com.tencent.tmdownloader.TMAssistantDownloadClient;
import com.tencent.tmdownloader.TMAssistantDownloadConst;
import com.tencent.tmdownloader.TMAssistantDownloadManager;
import com.tencent.tmdownloader.TMAssistantDownloadSettingClient;
import com.tencent.tmdownloader.internal.downloadservice.DownloadInfo;
import com.tencent.tmdownloader.internal.storage.DBManager;
import com.tencent.tmdownloader.internal.storage.TMAssistantFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * DownloadSDK开放接口。 每个接口都属于异步执行，启动一个HandlerThread来执行Download对应的操作
 */
public class DownloadSDK {
    private static final String TAG = "DownloadSDK";

    /**
     * Resolves the on-disk path for the given url through TMAssistantFile and deletes that file if
     * it exists. Returns true only when a file was present and File.delete succeeded; a null url,
     * a missing file or any exception while resolving or deleting yields false.
     */
    private static boolean delDownloadFileExisted(String url) {
        if (url == null) {
            return false;
        }
        boolean delFlag = false;
        try {
            String fileName = TMAssistantFile.getSaveFilePath(url);
            File delFile = new File(fileName);
            if (delFile.exists()) {
                delFlag = delFile.delete();
            }
            return delFlag;
        } catch (Exception e) {
            Log.w(TAG, "exception: ", e);
            e.printStackTrace();
        }
        return delFlag;
    }

    /*
     * 删除安装后的APP下载信息和安装包
     */
    public static void delTargetTask(String packageName) {
        // Looks up the newest download record for the package; if there is none, nothing is
        // deleted.
        DBManager dbMgr = DBManager.getInstance();
        DownloadInfo info = dbMgr.queryNewlyDownloadInfoByPN(packageName);
        if (info != null) {
            Log.i(TAG, "Target AppInstall :" + packageName);
            boolean flag = delDownloadFileExisted(info.mFileName);
            Log.i(TAG, "Target Apk del :" + flag);
            // The record is removed when the file was just deleted, when the record has no file
            // name, or when no file exists at the resolved path. If deletion failed and the file
            // is still there, the record is kept so the file stays tracked.
            if (flag || info.mFileName == null || !new File(TMAssistantFile.getSaveFilePath(info.mFileName)).exists()) {
                DBManager.getInstance().deleteDownloadInfo(info.mURL);
                Log.i(TAG, "Target record del :" + info.mURL);
            }
        }
    }

    /**
     * Builds a fixed prefix followed by the current year, month, day of month, hour and minute (or
     * minute minus one when isYestoday is set), then the list's toString. It hashes that with MD5,
     * prepends the hash to the string and hashes again. Example: at hour 9, minute 30 with
     * isYestoday set, the time digits appended after year and month-day are "9" and "29".
     * Time.month is zero-based, hence the +1.
     */
    private String getLocalVerify(ArrayList<String> idKeyList, boolean isYestoday) {
        Time t = new Time();
        t.setToNow();
        StringBuilder sb = new StringBuilder();
        // 本地校验串
        sb.append("com.tencent.process.exit");
        sb.append(t.year);
        sb.append(t.month + 1);
        sb.append(t.monthDay);
        sb.append(t.hour);
        if (isYestoday) {
            sb.append(t.minute - 1);
        } else {
            sb.append(t.minute);
        }
        sb.append(idKeyList == null ? "null" : idKeyList.toString());

        String s = sb.toString();
        String midVerify = MD5.toMD5(s);
        String verify = midVerify + s;
        verify = MD5.toMD5(verify);
        return verify;
    }

    public boolean getWifiOnly() {
        return isWifiOnly;
    }

    /**
     * The flag is stored at once on the calling thread so getWifiOnly reflects it immediately,
     * while the setting client is updated on the SDK thread. Because that thread also ran init's
     * setup first, settingClient is already assigned there.
     */
    public void setWifiOnly(final boolean isChecked) {
        this.isWifiOnly = isChecked;
        mSDKHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    L.i("DownloadSDK", "设置WifiOnly" + isChecked);
                    settingClient.setDownloadSDKWifiOnly(isWifiOnly);
                    // Turning Wi-Fi-only off replays the last start that was deferred for lack of
                    // Wi-Fi, using the same bridge callback details. Any other change drops the
                    // deferred start. The replayed startDownload clears startDownloadInfo again
                    // and re-saves it only if the new attempt is deferred again.
                    if (!isChecked && startDownloadInfo != null) {
                        startDownload(startDownloadInfo.uri, startDownloadInfo.seqid, startDownloadInfo.method, startDownloadInfo.callbackFun, startDownloadInfo.jsb);
                    } else {
                        startDownloadInfo = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用于接收从APP安装广播的接收器
     */
    private AppReceiver installReceiver;

    /**
     * Handler on the looper of the thread that constructed this object; the listener posts its
     * toasts here instead of showing them on the download SDK's callback thread.
     */
    public Handler mhandler;

    /**
     * Handler on mHandlerThread's looper. Every operation is posted through it, so operations run
     * one at a time in the order they were posted.
     */
    public Handler mSDKHandler;

    /**
     * 下载生成的线程
     */
    public HandlerThread mHandlerThread = new HandlerThread("sdk_call_thread");

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 下载监听器
     */
    public ITMAssistantDownloadClientListener mClientListener = new ITMAssistantDownloadClientListener() {
        // Logs each state change, then posts a toast to mhandler when a client is given. States 1
        // to 5 map to the texts waiting, downloading, paused, succeeded with elapsed time, and
        // failed; any other state shows "finished".
        @Override
        public void OnDownloadSDKTaskStateChanged(final TMAssistantDownloadClient client, final String url, final int state, int errorCode,
                                                  String errorMsg) {
            L.i(TAG, "clientKey:" + client + ",state:" + state + ",url:" + url);
            try {
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (client != null) {
                            String status = null;
                            switch (state) {
                                case 1:
                                    status = "等待中";
                                    break;
                                case 2:
                                    status = "下载中";
                                    break;
                                case 3:
                                    status = "暂停中";
                                    break;
                                case 4:
                                    // Elapsed time is measured from mStartDownloadingTime, which
                                    // startDownload sets just after startDownloadTask returns. If
                                    // that was set at 1000 and success arrives at 6000, the toast
                                    // reads 5000 ms.
                                    status = "下载成功 花费时间: " + (System.currentTimeMillis() - mStartDownloadingTime) + " ms";
                                    break;
                                case 5:
                                    status = "下载失败";
                                    break;
                                default:
                                    status = "完成";
                                    break;
                            }
                            Toast.makeText(mContext.getApplicationContext(), status, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Progress updates are ignored here; percentages are computed on demand in the query
        // methods instead.
        @Override
        public void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadClient client, String url, final long receiveDataLen, final long totalDataLen) {
        }

        // Service-invalid notifications are ignored; no reconnection is attempted here.
        @Override
        public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadClient client) {
        }
    };

    /**
     * 下载客户端
     */
    private TMAssistantDownloadClient client;

    /**
     * 下载管理器
     */
    public TMAssistantDownloadManager downloadManager;

    /**
     * 下载配置对象
     */
    private TMAssistantDownloadSettingClient settingClient;
    /**
     * Wall-clock millis of the most recent startDownload attempt, written on the SDK thread and
     * read when a success toast is built.
     */
    private long mStartDownloadingTime;
    private JsBridgeDownloadSDKController jsBridgeDownloadSDKController;
    /**
     * Cached Wi-Fi-only flag; pushed to the setting client in init and in setWifiOnly.
     */
    private boolean isWifiOnly = false;

    /**
     * Fields must be assigned before init runs, since init captures mContext and registers
     * mClientListener. mHandlerThread is already constructed by its field initializer at this
     * point.
     */
    public DownloadSDK(Context mContext, ITMAssistantDownloadClientListener mClientListener, JsBridgeDownloadSDKController jsBridgeDownloadSDKController) {
        this.mContext = mContext;
        this.mClientListener = mClientListener;
        this.jsBridgeDownloadSDKController = jsBridgeDownloadSDKController;
        init();
    }

    /**
     * The package name is read on the caller thread, and the lookup and cancel run on the SDK
     * thread.
     */
    public void cancelDownload(Uri uri, final int seqid, final String method, final String callbackFun, final JsBridge jsb) {
        final String packageName = uri.getQueryParameter("packageName");
        L.i("URI", uri.toString());
        mSDKHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    DBManager dbMgr = DBManager.getInstance();
                    DownloadInfo info = dbMgr.queryNewlyDownloadInfoByPN(packageName);
                    String url = info.mURL;
                    // When the client knows no state for the url, or all bytes have been received,
                    // the download is treated as finished: the file and record are removed.
                    // Otherwise the live task is cancelled.
                    if (client.getDownloadTaskState(url) == null || info.mReceivedBytes == info.mTotalBytes) {
                        delTargetTask(packageName);
                    } else {
                        client.cancelDownloadTask(url);
                    }
                    // A CANCEL state is pushed in both branches before the success response. If
                    // any step throws, including when no record exists for the package so info is
                    // null, the bridge gets responseFail with -1 and the success response is
                    // skipped by the return.
                    DownloadStateToYYB downloadStateToYYB = new DownloadStateToYYB();
                    downloadStateToYYB.packageName = packageName;
                    downloadStateToYYB.appstat = DownloadStateToYYB.AppState.CANCEL;
                    jsBridgeDownloadSDKController.responseDownloadState(downloadStateToYYB);
                } catch (Exception e) {
                    jsb.responseFail(callbackFun, seqid, method, -1);
                    e.printStackTrace();
                    return;
                }
                jsb.response(callbackFun, seqid, method, null);
            }
        });
    }

    /**
     * 退出下载所有
     */
    public void destroy() {
        try {
            TMAssistantDownloadManager.getInstance(mContext.getApplicationContext()).releaseDownloadSDKClient("client");
            if (installReceiver != null) {
                mContext.unregisterReceiver(installReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandlerThread.quit();
    }

    /**
     * Posted rather than run directly, so it executes after any operations already queued on the
     * SDK thread.
     */
    public void killSdkProcess() {
        mSDKHandler.post(new Runnable() {
            @Override
            public void run() {
                TMAssistantDownloadManager.closeAllService(mContext.getApplicationContext());
            }
        });

    }

    /**
     * 暂停下载
     *
     * @param uri
     * @param seqid
     * @param method
     * @param callbackFun
     * @param jsb
     */
    public void pauseDownload(Uri uri, final int seqid, final String method, final String callbackFun, final JsBridge jsb) {
        final String packageName = uri.getQueryParameter("packageName");
        L.i("URI", uri.toString());
        mSDKHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    DBManager dbMgr = DBManager.getInstance();
                    DownloadInfo info = dbMgr.queryNewlyDownloadInfoByPN(packageName);
                    String url = info.mURL;
                    if (client.getDownloadTaskState(url) != null) {
                        client.pauseDownloadTask(url);
                        jsb.response(callbackFun, seqid, method, null);
                    } else {
                        jsb.responseFail(callbackFun, seqid, method, -1);
                    }
                } catch (Exception e) {
                    jsb.responseFail(callbackFun, seqid, method, -1);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询任务状态
     *
     * @param uri
     * @param seqid
     * @param method
     * @param callbackFun
     * @param jsb
     */
    public void queryDownload(Uri uri, final int seqid, final String method, final String callbackFun, final JsBridge jsb) {
        final String packageName = uri.getQueryParameter("packageName");

        L.i("URI", uri.toString());
        // 在HandlerThread上执行查询
        mSDKHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 查询数据库
                    DownloadInfo info = DBManager.getInstance().queryNewlyDownloadInfoByPN(packageName);
                    JSONObject returnObj = new JSONObject();
                    if (info == null) {
                        returnObj.put("fileSize", 0);
                        returnObj.put("down_percent", 0);
                        returnObj.put("downloadedFileSize", 0);
                        returnObj.put("appstate", DownloadStateToYYB.AppState.DOWNLOAD.name());
                    } else {
                        // Total size comes from the stored record. Percent, downloaded bytes and
                        // app state come from getDownloadStateToYYB for the url, called with -1L.
                        DownloadStateToYYB downloadStateToYYB = JsBridgeDownloadSDKController.getDownloadStateToYYB(info.mURL, -1L);
                        returnObj.put("fileSize", info.mTotalBytes);
                        returnObj.put("down_percent", downloadStateToYYB.downPercent);
                        returnObj.put("downloadedFileSize", downloadStateToYYB.downloadedFileSize);
                        returnObj.put("appstate", downloadStateToYYB.appstat.name());
                    }

                    jsb.response(callbackFun, seqid, method, returnObj.toString());
                } catch (Exception e) {
                    jsb.responseFail(callbackFun, seqid, method, -1);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询任务状态
     *
     * @param callBack
     * @param packageName
     */
    public void queryDownloadForAPI(final APPQueryDownloadCallBack callBack, final String packageName) {
        L.i("DownloadSDK API packageName", packageName);
        // 在HandlerThread上执行查询
        mSDKHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 查询数据库
                    DownloadInfo info = DBManager.getInstance().queryNewlyDownloadInfoByPN(packageName);
                    if (info == null) {
                        callBack.onSuccess(0L, 0, packageName, 0L, DownloadStateToYYB.AppState.DOWNLOAD);
                    } else {
                        DownloadStateToYYB downloadStateToYYB = JsBridgeDownloadSDKController.getDownloadStateToYYB(info.mURL, -1L);
                        callBack.onSuccess(info.mTotalBytes, downloadStateToYYB.downPercent, packageName, downloadStateToYYB.downloadedFileSize, downloadStateToYYB.appstat);
                    }
                } catch (Exception e) {
                    callBack.onFail(-1, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 恢复下载
     *
     * @param uri
     * @param seqid
     * @param method
     * @param callbackFun
     * @param jsb
     */
    public void resumeDownload(Uri uri, final int seqid, final String method, final String callbackFun, final JsBridge jsb) {
        final String packageName = uri.getQueryParameter("packageName");
        L.i("URI", uri.toString());
        mSDKHandler.post(new Runnable() {

            @Override
            public void run() {
                int result = 0;
                try {
                    DBManager dbMgr = DBManager.getInstance();
                    DownloadInfo info = dbMgr.queryNewlyDownloadInfoByPN(packageName);
                    String url = info.mURL;
                    Bundle bundle = new Bundle();
                    result = client.startDownloadTask(url, "application/vnd.android.package-archive", bundle);
                    jsb.response(callbackFun, seqid, method, "" + result);
                } catch (Exception e) {
                    // result is still 0 if the exception came before startDownloadTask returned,
                    // for example when no record exists; otherwise it is the code that was
                    // returned.
                    jsb.responseFail(callbackFun, seqid, method, result);
                    e.printStackTrace();
                }
                L.i(TAG, "resumeDownloadTask Result :" + result);
            }
        });
    }

    /**
     * 开始下载
     * @param uri
     * @param seqid
     * @param method
     * @param callbackFun
     * @param jsb
     */
    public void startDownload(final Uri uri, final int seqid, final String method, final String callbackFun, final JsBridge jsb) {

        try {
            startDownloadInfo = null;
            final String packageName = uri.getQueryParameter("packageName");

            final String downloadReportAct = uri.getQueryParameter("download_report_act");
            final String installReportAct = uri.getQueryParameter("install_report_act");
            // This JSON is stored with the task as extra data, and reportForInstall reads
            // install_report_act back from it. If a parameter is absent, org.json's put with a
            // null value leaves that key out of the object.
            JSONObject obj = new JSONObject();
            obj.put("download_report_act", downloadReportAct);
            obj.put("install_report_act", installReportAct);
            final String extraData = obj.toString();
            L.i("ReportInfo download_report_act", downloadReportAct);
            L.i("ReportInfo install_report_act", installReportAct);
            L.i("URI", uri.toString());
            final String url = uri.getQueryParameter("url");

            // 在HandlerThread上执行下载
            mSDKHandler.post(new Runnable() {
                @Override
                public void run() {
                    int result = 0;
                    try {
                        Bundle taskParams = new Bundle();
                        taskParams.putString(TMAssistantDownloadConst.PARAM_TASK_PACKNAME, packageName);
                        taskParams.putByte(TMAssistantDownloadConst.PARAM_DOWNLOADTYPE, (byte) 2);
                        taskParams.putString(TMAssistantDownloadConst.PARAM_EXTRA_DATA, extraData);
                        result = client.startDownloadTask(url, "application/vnd.android.package-archive", taskParams);
                        L.i(TAG, "startDownloadTask Result :" + result);
                        mStartDownloadingTime = System.currentTimeMillis();
                        // The log messages mark result 4 as an APK that already exists and result
                        // 1 as a broken connection where the APK may be complete; both try to open
                        // the file for installation.
                        if (result == 4) {
                            L.i(TAG, "下载的APK已经存在，唤起安装");
                            JsBridgeDownloadSDKController.openFile(url);
                        } else if (result == 1) {
                            L.i(TAG, "网络断链，但下载的APK可能已经完成，尝试唤起安装");
                            JsBridgeDownloadSDKController.openFile(url);
                        }
                        // Result 2 is logged as needing Wi-Fi. The start is reported as
                        // START_FAIL_NOWiFi, and the full request is saved so setWifiOnly(false)
                        // can repeat it.
                        if (result == 2) {//没有wifi
                            L.i(TAG, "无法开始下载，需要等待WiFi");
                            DownloadStateToYYB downloadStateToYYB = JsBridgeDownloadSDKController.getDownloadStateToYYB(url, -1L);
                            downloadStateToYYB.packageName = packageName;
                            downloadStateToYYB.appstat = DownloadStateToYYB.AppState.START_FAIL_NOWiFi;
                            jsBridgeDownloadSDKController.responseDownloadState(downloadStateToYYB);
                            startDownloadInfo = new StartDownloadInfo(uri, seqid, method, callbackFun, jsb);

                        }
                        // Result 0 means the download started; a START state is pushed for the
                        // url.
                        if (result == 0) {//开始下载
                            L.i(TAG, "开始下载");
                            DownloadStateToYYB downloadStateToYYB = JsBridgeDownloadSDKController.getDownloadStateToYYB(url, -1L);
                            downloadStateToYYB.appstat = DownloadStateToYYB.AppState.START;
                            jsBridgeDownloadSDKController.responseDownloadState(downloadStateToYYB);
                        }
                        // Every result that gets this far, including 1, 2 and 4, is answered as
                        // success. Only an exception sends responseFail, carrying whatever result
                        // was last assigned.
                        jsb.response(callbackFun, seqid, method, null);
                    } catch (Exception e) {
                        jsb.responseFail(callbackFun, seqid, method, result);
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Request saved when a start was deferred for lack of Wi-Fi; replayed or cleared by
     * setWifiOnly.
     */
    private StartDownloadInfo startDownloadInfo;

    /**
     * 初始化
     */
    private void init() {
        GlobalUtil.getInstance().setContext(mContext);

        mhandler = new Handler(Looper.myLooper());
        // 启动带Looper的线程
        mHandlerThread.start();
        // 初步生成Handler，有lopper和queue
        mSDKHandler = new Handler(mHandlerThread.getLooper());
        mSDKHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadManager = TMAssistantDownloadManager.getInstance(mContext.getApplicationContext());
                // The "client" key must match the one passed to releaseDownloadSDKClient in
                // destroy.
                client = downloadManager.getDownloadSDKClient("client");
                client.registerDownloadTaskListener(mClientListener);
                settingClient = downloadManager.getDownloadSDKSettingClient();
                try {
                    settingClient.setDownloadSDKMaxTaskNum(6);// 设置最大下载数为6
                    // On a fresh instance isWifiOnly is false, so downloads may use any network
                    // until setWifiOnly changes it.
                    settingClient.setDownloadSDKWifiOnly(isWifiOnly);// 设置是否仅在WiFi下下载
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.initInstallReceiver();
    }

    /**
     * 应用安装监听器初始化
     */
    private void initInstallReceiver() {
        installReceiver = new AppReceiver();
        IntentFilter filter = new IntentFilter();// 创建IntentFilter对象
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        mContext.registerReceiver(installReceiver, filter);// 注册Broadcast Receiver
        installReceiver.regOnPackageChangedListener(new AppReceiver.OnPackageChangedListener() {
            @Override
            public void onPackageChange(AppReceiver.APPChangeType type, String apkName) {
                // Only install events are handled. The report is sent before delTargetTask because
                // it reads extra data from the record that delTargetTask may delete. After that,
                // an INSTALLED state is pushed for the package.
                if (type == AppReceiver.APPChangeType.INSTALL) {
                    // 上报安装的PackageName
                    reportForInstall(apkName);
                    delTargetTask(apkName);
                    DownloadStateToYYB downloadStateToYYB = new DownloadStateToYYB();
                    downloadStateToYYB.packageName = apkName;
                    downloadStateToYYB.appstat = DownloadStateToYYB.AppState.INSTALLED;
                    jsBridgeDownloadSDKController.responseDownloadState(downloadStateToYYB);
                }
            }
        });
    }

    /**
     * Install的时候上报
     *
     * @param packageName
     */
    private void reportForInstall(String packageName) {

        DBManager dbMgr = DBManager.getInstance();
        DownloadInfo info = dbMgr.queryNewlyDownloadInfoByPN(packageName);
        String installReportAct = "";
        if (info != null) {
            Log.i(TAG, "Target AppInstall :" + packageName);
            try {
                JSONObject obj = new JSONObject(info.mExtraData);
                obj.optString("download_report_act");//下载原始数据上报，暂不处理.
                installReportAct = obj.getString("install_report_act");
                BaseTask installTask = new BaseTask(installReportAct, new BaseTask.OnTaskResultListener() {
                    @Override
                    public void callBack(BaseResult baseResult) {
                    }
                }) {
                    @Override
                    public Map<String, String> buildParams() {
                        return null;
                    }
                };
                installTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
