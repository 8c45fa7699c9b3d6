/*
 * Runs a single Halley download task for one URL and reports its lifecycle to one
 * IDownLoaderListener as numbered states: 6 started, 3 pending, 4 paused, 1 failed, 0 completed
 * and 5 cancelled; progress goes through onProgress. start checks its inputs and reports
 * completion at once if the target file already exists. Otherwise it downloads into a temp file
 * under the root dir's tmp/ folder, after deleting any leftover temp file and any existing Halley
 * task for the same URL. When Halley finishes, the temp file is moved to the save path on the
 * logic thread and the result is posted back to the UI thread. addListener must be called before
 * start, because start ignores its listener argument and reports only through mListener.
 */
package com.tencent.falco.base.downloader.core;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.falco.base.downloader.utils.LogUtil;
import com.tencent.falco.base.downloader.utils.ThreadCenter;
import com.tencent.falco.base.downloader.utils.Utils;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;
import com.tencent.halley.HalleyAgent;
import com.tencent.halley.common.HalleyException;
import com.tencent.halley.downloader.Downloader;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;
import com.tencent.halley.downloader.DownloaderTaskPriority;

import java.io.File;
import java.util.List;

public class DownLoaderImp implements DownLoaderInterface {
    private static final String TAG = "txDownLoader";
    private static final String TEMP_SUFFIX = ".tmp";
    /**
     * Set only once start creates a Halley task. It stays null if start returned early, and
     * cancel, pause, resume and removeDownLoadTask then only log.
     */
    private DownloaderTask mCurrentDownLoadTask;
    private Downloader mDownloader;
    private IDownLoaderListener mListener;
    private Context mContext;
    /**
     * Absolute final path, set by start before the existence check; the completion handler moves
     * the temp file here.
     */
    private String mSaveFilePath;
    /**
     * Temp path built as root + tmp/ + save file name + .tmp; for example, save path /x/y/a.apk
     * gives <root>tmp/a.apk.tmp.
     */
    private String mTempSaveFilePath;

    /**
     * Returns null when the root dir is empty or tmp/ cannot be created, which start reports as
     * -5008. 'tmp/' is appended directly to the root, so the result ends in a separator and start
     * appends the file name straight onto it.
     */
    private String getTempSaveDir() {
        String filePath = Utils.getRootDir(mContext);

        if (TextUtils.isEmpty(filePath)) {
            LogUtil.e(TAG, "root download file not exist");
            return null;
        }

        filePath = filePath + "tmp/";
        File f = new File(filePath);

        if (!f.exists()) {
            boolean result = f.mkdirs();

            if (!result) {
                LogUtil.e(TAG, " tmp dir mk failed");
                return null;
            }
        }

        return filePath;
    }

    /**
     * Only the Mainloop callbacks report to mListener; every Subloop callback just logs.
     */
    private DownloaderTaskListener mInternalDownLoaderTaskListener = new DownloaderTaskListener() {
        @Override
        public void onTaskDetectedMainloop(DownloaderTask of) {
            // Reports the total length with 0 percent and 0 speed.
            if (mListener != null) {
                mListener.onProgress(of.getUrl(), of.getTotalLength(), 0, 0);
            }
        }

        @Override
        public void onTaskDetectedSubloop(DownloaderTask of) {
            LogUtil.i(TAG, "DownLoaderImp onTaskDetectedSubloop url:" + of.getUrl());
        }

        @Override
        public void onTaskStartedMainloop(DownloaderTask of) {
            if (mListener != null) {
                mListener.onDownloadStateChanged(6, of.getUrl(), mCurrentDownLoadTask.getSavePath(), of.getFailCode());
            }
        }

        @Override
        public void onTaskStartedSubloop(DownloaderTask of) {
            LogUtil.i(TAG, "DownLoaderImp onTaskStartedSubloop url:" + of.getUrl());
        }

        @Override
        public void onTaskPausedMainloop(DownloaderTask of) {
            if (mListener != null) {
                mListener.onDownloadStateChanged(4, of.getUrl(), of.getSavePath(), of.getFailCode());
            }
        }

        @Override
        public void onTaskPausedSubloop(DownloaderTask of) {
            LogUtil.i(TAG, "DownLoaderImp onTaskPausedSubloop url:" + of.getUrl());
        }

        @Override
        public void onTaskFailedMainloop(DownloaderTask of) {
            if (mListener != null) {
                mListener.onDownloadStateChanged(1, of.getUrl(), of.getSavePath(), of.getFailCode());
            }
        }

        @Override
        public void onTaskFailedSubloop(DownloaderTask of) {
            LogUtil.i(TAG, "DownLoaderImp onTaskFailedSubloop url:" + of.getUrl());
        }

        // Halley completing is not yet reported as success: the file work runs through
        // postLogicTask, and only its outcome reaches the listener.
        @Override
        public void onTaskCompletedMainloop(final DownloaderTask dt) {
            //提交一个task 到逻辑工作线程中
            ThreadCenter.postLogicTask(new Runnable() {
                @Override
                public void run() {
                    // Any failed step sets -5006: the temp file is missing, the save path has no
                    // parent, the parent dir cannot be created, or the move fails. Once an earlier
                    // step fails, the move is skipped.
                    int errorCode = 0;
                    File f = new File(mTempSaveFilePath);

                    if (!f.exists()) {
                        errorCode = -5006;
                    } else {
                        String saveDir = new File(mSaveFilePath).getParent();

                        if (!TextUtils.isEmpty(saveDir)) {
                            File file = new File(saveDir);

                            if (!file.exists()) {
                                boolean isOK = file.mkdirs();

                                if (!isOK) {
                                    errorCode = -5006;
                                }
                            }
                        } else {
                            errorCode = -5006;
                        }
                    }

                    if (errorCode == 0) {
                        boolean result = Utils.moveFile(mTempSaveFilePath, mSaveFilePath);

                        if (!result) {
                            errorCode = -5006;
                        }
                    }

                    // 把结果通知到主循环中
                    final int resultCode = errorCode;
                    // The result is posted to the UI thread and mListener is read there, so if
                    // removeListener ran in between, nothing is reported.
                    ThreadCenter.postDefaultUITask(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                // Success reports state 0 with Halley's fail code, and failure
                                // reports state 1 with -5006. Either way the reported path is the
                                // final save path, not the temp one.
                                int state = (resultCode == 0) ? 0 : 1;
                                int errorCode = (resultCode == 0) ? dt.getFailCode() : resultCode;
                                mListener.onDownloadStateChanged(state, dt.getUrl(), mSaveFilePath, errorCode);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onTaskCompletedSubloop(DownloaderTask of) {
            LogUtil.i(TAG, "DownLoaderImp onTaskCompletedSubloop url:" + of.getUrl());
        }

        @Override
        public void onTaskPendingMainloop(DownloaderTask of) {
            if (mListener != null) {
                mListener.onDownloadStateChanged(3, of.getUrl(), mCurrentDownLoadTask.getSavePath(), of.getFailCode());
            }
        }

        @Override
        public void onTaskReceivedMainloop(DownloaderTask of) {
            if (mListener != null) {
                mListener.onProgress(of.getUrl(), of.getTotalLength(), of.getPercentage(), of.getRealTimeSpeed());
            }
        }

        @Override
        public void onTaskReceivedSubloop(DownloaderTask of) {
            LogUtil.i(TAG, "DownLoaderImp onTaskReceivedSubloop url:" + of.getUrl() + " length:"
                    + of.getTotalLength() + " percent:" + of.getPercentage() + " speed:" + of.getRealTimeSpeed());
        }
    };

    /**
     * Maps 1 to 4 onto LOW, NORMAL, HIGH and URGENT; any other value, for example 0 or 5, falls
     * back to NORMAL.
     */
    private DownloaderTaskPriority priorityTransfer(int priority) {
        switch (priority) {
            case 1:
                return DownloaderTaskPriority.LOW;
            case 2:
                return DownloaderTaskPriority.NORMAL;
            case 3:
                return DownloaderTaskPriority.HIGH;
            case 4:
                return DownloaderTaskPriority.URGENT;
            default:
                return DownloaderTaskPriority.NORMAL;
        }
    }

    public DownLoaderImp() {
        // Each instance gets its own downloader reference from HalleyAgent, using HalleyHelper's
        // parameters.
        mDownloader = HalleyAgent.getDownloader(HalleyHelper.getParam());
    }

    /**
     * Holds one listener: a second call replaces the first, and null throws
     * IllegalArgumentException.
     */
    public void addListener(IDownLoaderListener listener) {
        if (listener != null) {
            mListener = listener;
        } else {
            throw new IllegalArgumentException("IDownLoaderListener listener is null");
        }
    }

    @Override
    public void onCreate(Context context) {
        mContext = context;
    }

    /**
     * The adapter is ignored; DownLoadServiceCenter passes null.
     */
    @Override
    public void init(DownLoaderComponentAdapter adapter) {

    }

    /**
     * Every early exit reports synchronously before returning: state 1 with -5000 for an empty url
     * or path, state 0 with error 0 when the file already exists, and state 1 with -5008 when
     * there is no temp dir.
     */
    @Override
    public void start(String url, String savePath, int priority, int maxSpeedLimit, IDownLoaderListener listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            if (mListener != null) {
                mListener.onDownloadStateChanged(1, url, savePath, -5000);
            }
            LogUtil.e(TAG, "DownLoaderImp param is null");
            return;
        }
        File saveFile = new File(savePath);
        mSaveFilePath = saveFile.getAbsolutePath();
        // An existing regular file counts as finished and nothing is downloaded; a directory at
        // that path does not count.
        if (saveFile.exists() && saveFile.isFile()) {
            if (mListener != null) {
                mListener.onDownloadStateChanged(0, url, savePath, 0);
            }
            LogUtil.e(TAG, "DownLoaderImp file is exist!");
            return;
        }
        String tempDir = getTempSaveDir();
        if (TextUtils.isEmpty(tempDir)) {
            if (mListener != null) {
                mListener.onDownloadStateChanged(1, url, savePath, -5008);
            }
            LogUtil.e(TAG, "DownLoaderImp temp dir can not create ");
            return;
        }
        String tempSaveFilePath = tempDir + saveFile.getName() + TEMP_SUFFIX;
        mTempSaveFilePath = tempDir + saveFile.getName() + TEMP_SUFFIX;
        File tmpFile = new File(tempSaveFilePath);
        // A leftover temp file from an earlier run is deleted before the new task is created.
        if (tmpFile.exists() && tmpFile.isFile()) {
            tmpFile.delete();
        }

        // Any exception while querying, deleting, creating or adding the task reports state 1 with
        // -5001.
        try {
            mDownloader.setProgressInterval(1000);
            //这里去查询是否已经有url 相对应的下载任务 如果有直接删除
            List<DownloaderTask> downloaderTaskList = mDownloader.getAllTasks();
            DownloaderTask task = null;
            // The URL match ignores case, and only the first matching task is deleted.
            for (DownloaderTask taskInfo : downloaderTaskList) {
                if (taskInfo == null || !url.equalsIgnoreCase(taskInfo.getUrl())) {
                    continue;
                }
                task = taskInfo;
                break;
            }
            if (task != null) {
                mDownloader.deleteTask(task, false);
            }
            // The task writes into the temp dir under the temp name; the final path is reached
            // only through the move on completion.
            mCurrentDownLoadTask = mDownloader.createNewTask(url, tmpFile.getParent(), tmpFile.getName(),
                    mInternalDownLoaderTaskListener);
            mCurrentDownLoadTask.setPriority(priorityTransfer(priority));
            // With false the task keeps running on a mobile network; pausing on network loss is
            // done by DownLoadServiceCenter.
            mCurrentDownLoadTask.setPauseTaskOnMobile(false);
            // A zero or negative value leaves the task's speed limit unset; the log labels the
            // value as kb/s.
            if (maxSpeedLimit > 0) {
                mCurrentDownLoadTask.setTaskSpeedLimit(maxSpeedLimit);
                LogUtil.i(TAG, "DownLoaderImp download url:" + url + " max speed limit(kb/s):" + maxSpeedLimit);
            }
            mDownloader.addNewTask(mCurrentDownLoadTask);
            LogUtil.i(TAG, "DownLoaderImp start download url:" + url + " save path:" + savePath);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            if (mListener != null) {
                mListener.onDownloadStateChanged(1, url, savePath, -5001);
            }
        }
    }

    @Override
    public void cancel(String url) {
        // Deletes the task and then reports state 5 with -5009 synchronously;
        // DownLoadServiceCenter relies on that report to clear the URL. With no task, nothing is
        // reported.
        if (mCurrentDownLoadTask != null) {
            mDownloader.deleteTask(mCurrentDownLoadTask, false);
            if (mListener != null) {
                mListener.onDownloadStateChanged(5, url,
                        mCurrentDownLoadTask.getSavePath(), -5009);
            }
            LogUtil.i(TAG, "DownLoaderImp cancel url:" + url);
        } else {
            LogUtil.e(TAG, "DownLoaderImp task is null cancel url:" + url);
        }
    }

    @Override
    public void pause(String url) {
        // State 4 is not reported here; it arrives later through onTaskPausedMainloop.
        if (mCurrentDownLoadTask != null) {
            mCurrentDownLoadTask.pause();
            LogUtil.i(TAG, "DownLoaderImp pause url:" + url);
        } else {
            LogUtil.e(TAG, "DownLoaderImp pause is null cancel url:" + url);
        }
    }

    @Override
    public void resume(String url) {
        if (mCurrentDownLoadTask != null) {
            // A HalleyException from resume becomes state 1 with -5002, which the center treats as
            // terminal.
            try {
                mCurrentDownLoadTask.resume();
                LogUtil.i(TAG, "DownLoaderImp start resume url:" + url);
            } catch (HalleyException e) {
                LogUtil.printStackTrace(e);
                if (mListener != null) {
                    mListener.onDownloadStateChanged(1, url,
                            mCurrentDownLoadTask.getSavePath(), -5002);
                }
            }
        } else {
            LogUtil.e(TAG, "DownLoaderImp resume is null cancel url:" + url);
        }
    }

    /**
     * Always -1; state is only pushed out through the listener.
     */
    @Override
    public int getDownloaderState(String downloadURL) {
        return -1;
    }

    /**
     * Deletes the Halley task without reporting anything. The center calls it after a terminal
     * state, once the listener has already been removed.
     */
    public void removeDownLoadTask(String url) {
        if(mCurrentDownLoadTask != null) {
            mDownloader.deleteTask(mCurrentDownLoadTask, false);
            LogUtil.i(TAG, "DownLoaderImp remove download task url:" + url);
        }else{
            LogUtil.e(TAG, "DownLoaderImp remove download task, task is null  url:" + url);
        }
    }

    /**
     * Clears the listener whatever argument is passed.
     */
    public void removeListener(IDownLoaderListener listener){
        mListener = null;
    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void onDestroy() {
    }
}
