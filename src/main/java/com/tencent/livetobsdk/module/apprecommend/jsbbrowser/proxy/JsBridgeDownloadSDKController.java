/*
 * Carries download state from the download SDK to a web page. Each state or progress callback
 * builds a DownloadStateToYYB snapshot from the downloader's DBManager record. The snapshot is
 * sent as JSON through JsBridge under "stateCallback", and also to an APPDownloadListener if one
 * is registered. Static helpers look up records by url or package name, start the APK installer
 * for a finished file and send a report request built from the record's extra data. When a task
 * reaches state 4, the report and the installer launch both happen before its state is pushed.
 */
package com.tencent.livetobsdk.module.apprecommend.jsbbrowser.proxy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tencent.livetobsdk.log.L;
import com.tencent.livetobsdk.module.apprecommend.ModuleAppRecommendAPI;
import com.tencent.livetobsdk.module.apprecommend.downloadsdk.DownloadSDK;
import com.tencent.livetobsdk.module.apprecommend.downloadsdk.DownloadStateToYYB;
import com.tencent.livetobsdk.module.apprecommend.jsbbrowser.JsBridge;
import com.tencent.livetobsdk.module.apprecommend.network.BaseResult;
import com.tencent.livetobsdk.module.apprecommend.network.BaseTask;
import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.tmdownloader.ITMAssistantDownloadClientListener;
import com.tencent.tmdownloader.TMAssistantDownloadClient;
import com.tencent.tmdownloader.internal.downloadservice.DownloadInfo;
import com.tencent.tmdownloader.internal.storage.DBManager;
import com.tencent.tmdownloader.internal.storage.TMAssistantFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DownloadSDK 控制器，处理DownloadSDK 回调 -> web回调
 */
public class JsBridgeDownloadSDKController implements ITMAssistantDownloadClientListener{

    /**
     * Bridge that receives every JSON state push made by responseDownloadState.
     */
    private final JsBridge jsb;
    // 用于控制下载sdk的对象
    public final DownloadSDK downloadSDK;
    private Context mContext;
    /**
     * Optional host listener; while it is null, only the web page hears about state changes, and
     * each registration replaces the previous one.
     */
    private ModuleAppRecommendAPI.APPDownloadListener downloadListener;

    public JsBridgeDownloadSDKController(JsBridge jsb, Context mContext) {
        this.jsb = jsb;
        this.mContext = mContext;
        // The DownloadSDK is created here with the context, and this controller is passed in for
        // two of its arguments, so the controller must be fully assigned first.
        this.downloadSDK = new DownloadSDK(mContext, this,this);
    }

    /**
     * Returns the downloader's stored records, or null when the query yields null or throws;
     * callers must handle null rather than an empty list.
     */
    public static ArrayList<DownloadInfo> getDownloadList() {
        try {
            ArrayList<DownloadInfo> downloadInfoList = DBManager.getInstance().queryDownloadInfoList();
            if (downloadInfoList != null) {
                return downloadInfoList;
            }
        } catch (Exception e) {
            L.e("getDownloadList", "No download record");
        }
        return null;
    }

    /**
     * Builds a state snapshot for one url from its stored record. If the lookup yields null,
     * reading its fields throws inside the try, so a state with only its constructor defaults is
     * returned. A receivedBytes of -1 means "use the stored count".
     */
    public static DownloadStateToYYB getDownloadStateToYYB(String url, long receivedBytes) {
        DownloadStateToYYB state = new DownloadStateToYYB();
        DBManager dbManager = DBManager.getInstance();
        DownloadInfo downloadInfo = dbManager.queryDownloadInfoByUrl(url);
        try {
            state.downloadedFileSize = downloadInfo.mReceivedBytes;
            // Progress callbacks pass the live byte count, which overrides the possibly older
            // count in the database.
            if (receivedBytes != -1) {
                state.downloadedFileSize = receivedBytes;
            }
            state.fileSize = downloadInfo.mTotalBytes;
            state.packageName = downloadInfo.mTaskPackageName;
            // No speed is measured, so these two fields are always given fixed values.
            state.sllFileSize = 0;
            state.speed = "0KB/S";
            // The guard avoids dividing by zero for unknown sizes. Example: 512 of 2048 bytes
            // gives 512 / 2048 * 100 = 25, and the cast truncates, so 2047 of 2048 gives 99, not
            // 100.
            if (state.fileSize > 1) {
                state.downPercent = (int) ((double) (state.downloadedFileSize) / (double) state.fileSize * 100.0D);
            }

            // Stored status codes 1 to 5 map to queuing, downloading, paused, downloaded and
            // failed; any other code is reported as ILLEGAL.
            switch (downloadInfo.mStatus) {
                case 1:
                    state.appstat = DownloadStateToYYB.AppState.QUEUING;
                    break;

                case 2:
                    state.appstat = DownloadStateToYYB.AppState.DOWNLOADING;
                    break;

                case 3:
                    state.appstat = DownloadStateToYYB.AppState.PAUSED;
                    break;

                case 4:
                    state.appstat = DownloadStateToYYB.AppState.DOWNLOADED;
                    break;

                case 5:
                    state.appstat = DownloadStateToYYB.AppState.FAIL;
                    break;

                default:
                    state.appstat = DownloadStateToYYB.AppState.ILLEGAL;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return state;

    }

    /**
     * 打开文件安装
     */
    public static void openFile(String taskUrl) {
        DBManager dbManager = DBManager.getInstance();
        DownloadInfo downloadInfo = dbManager.queryDownloadInfoByUrl(taskUrl);
        if (downloadInfo != null && downloadInfo.mFileName != null) {
            // The installer starts only when the received byte count equals the total; a partial
            // file is silently ignored.
            if (downloadInfo.mTotalBytes == downloadInfo.mReceivedBytes) {
                File apkFile = new File(TMAssistantFile.getSaveFilePath(downloadInfo.mFileName));
                L.i("Install APK ", apkFile.toString());
                Intent installIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android O and later need the unknown-sources install permission. Without it
                    // only a toast is shown, and the intent is still built and started.
                    boolean flag = GlobalUtil.getInstance().getContext().getPackageManager().canRequestPackageInstalls();
                    if (!flag) {
                        Toast.makeText(GlobalUtil.getInstance().getContext(), "应用未授权", Toast.LENGTH_LONG).show();
                    }
                }
                installIntent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri apkUri = FileProvider.getUriForFile(GlobalUtil.getInstance().getContext(), "com.tencent.tmdownloader.fileprovider", apkFile);
                    installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The context comes from GlobalUtil rather than mContext, which is why NEW_TASK is
                // set in both branches.
                GlobalUtil.getInstance().getContext().startActivity(installIntent);
            }
        }
    }

    /**
     * Opens the installer for the newest record of a package. Unlike openFile, it requires status
     * 4 (downloaded) rather than comparing byte counts; otherwise it only logs an error.
     */
    public static void openFileByPackageName(String pn) {
        DBManager dbManager = DBManager.getInstance();
        DownloadInfo downloadInfo = dbManager.queryNewlyDownloadInfoByPN(pn);
        if (downloadInfo != null && downloadInfo.mFileName != null && downloadInfo.mStatus == 4) {
            File apkFile = new File(TMAssistantFile.getSaveFilePath(downloadInfo.mFileName));
            L.i("OpenFile", apkFile.toString());
            Intent installIntent = new Intent();
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(GlobalUtil.getInstance().getContext(), "com.tencent.tmdownloader.fileprovider", apkFile);
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            GlobalUtil.getInstance().getContext().startActivity(installIntent);
        } else {
            L.e("OpenFile", "Apk not downloaded");
        }
    }

    /**
     * Sends a report for a finished download to the url stored under "download_report_act" in the
     * record's extra data.
     */
    public static void reportForDownloaded(final String taskUrl) {
        DBManager dbManager = DBManager.getInstance();
        DownloadInfo downloadInfo = dbManager.queryDownloadInfoByUrl(taskUrl);
        if (downloadInfo != null && downloadInfo.mFileName != null) {
            try {
                // mExtraData must be a JSON object; if it is not, or a key is missing, the
                // exception is caught and no request is sent.
                JSONObject obj = new JSONObject(downloadInfo.mExtraData);
                String downloadReportAct = obj.getString("download_report_act");
                // Only checked for presence; a missing key aborts the report
                obj.getString("install_report_act");

                // buildParams returns null, so the request goes to the stored url with no query
                // string, and the empty callback ignores the result.
                BaseTask baseTask = new BaseTask(downloadReportAct, new BaseTask.OnTaskResultListener() {
                    @Override
                    public void callBack(BaseResult result) {
                    }
                }) {
                    @Override
                    public Map<String, String> buildParams() {
                        return null;
                    }
                };
                // The request runs on an AsyncTask worker, so this method returns before the
                // report is sent.
                baseTask.execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forces DOWNLOADING for every progress tick whatever status the database holds, so the page
     * sees live progress even if the stored status is older.
     */
    public void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadClient downloadClient,
                                                 String taskUrl, long receiveSize, long totalSize) {
        DownloadStateToYYB state = getDownloadStateToYYB(taskUrl, receiveSize);
        state.appstat = DownloadStateToYYB.AppState.DOWNLOADING;
        responseDownloadState(state);
    }

    public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadClient downloadClient) {
    }

    /**
     * 当任务状态发生变化时，通过该函数回调给调用者，包括任务创建、任务开始、任务出错，任务完成，任务被删除。
     *
     * @param client        客户端
     * @param downloadUrl 任务下载地址
     * @param taskState   任务状态
     * @param errorCode   错误代码，如无错误时为0
     * @param errorMsg    错误信息
     */
    public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadClient client, String downloadUrl, int taskState, int errorCode, String errorMsg) {
        // Passing -1 keeps the stored byte count; the SDK's taskState then replaces the status
        // read from the database, using the same 1 to 5 codes.
        DownloadStateToYYB state = getDownloadStateToYYB(downloadUrl, -1);
        switch (taskState) {
            case 1:
                state.appstat = DownloadStateToYYB.AppState.QUEUING;
                break;

            case 2:
                state.appstat = DownloadStateToYYB.AppState.DOWNLOADING;
                break;

            case 3:
                state.appstat = DownloadStateToYYB.AppState.PAUSED;
                break;

            case 4:
                state.appstat = DownloadStateToYYB.AppState.DOWNLOADED;
                // On completion the report is sent and the installer opened before the page
                // receives DOWNLOADED.
                reportForDownloaded(downloadUrl);
                openFile(downloadUrl);
                break;

            case 5:
                state.appstat = DownloadStateToYYB.AppState.FAIL;
                break;

            default:
                state.appstat = DownloadStateToYYB.AppState.ILLEGAL;
                break;
        }
        responseDownloadState(state);
    }

    /**
     * Registering null removes the listener.
     */
    public void registerAppDownloadListener(ModuleAppRecommendAPI.APPDownloadListener listener) {
        downloadListener = listener;
    }


    /**
     * Sends one state to the page and, if set, to the host listener. The JSON keys, including
     * "down_percent" and "appstate", are what the page reads.
     */
    public void responseDownloadState(DownloadStateToYYB state) {

        JSONObject param = new JSONObject();
        try {
            param.put("fileSize", state.fileSize);
            param.put("down_percent", state.downPercent);
            param.put("packageName", state.packageName);
            param.put("downloadedFileSize", state.downloadedFileSize);
            // name() requires appstat to be set, which both callbacks in this class always do.
            param.put("appstate", state.appstat.name());

            // The host listener is called inside the try, so a JSONException from put skips it.
            // The page still gets whatever fields were added before the failure.
            if (downloadListener != null) {
                downloadListener.onStateChange(state.fileSize, state.downPercent, state.packageName, state.downloadedFileSize, state.appstat);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent with code 0 and a null second argument under the fixed "stateCallback" name, even
        // if building the JSON failed part-way.
        jsb.response("stateCallback", 0, null, param.toString());
    }


}
