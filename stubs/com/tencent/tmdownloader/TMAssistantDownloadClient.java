// Stand-in for the app-store downloader's client: downloads with the Halley stand-in into TMAssistantFile's folder and keeps each task's record in DBManager.
package com.tencent.tmdownloader;

import android.os.Bundle;

import com.tencent.halley.HalleyAgent;
import com.tencent.halley.common.HalleyException;
import com.tencent.halley.downloader.Downloader;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;
import com.tencent.tmassistantbase.util.MD5;
import com.tencent.tmdownloader.internal.downloadservice.DownloadInfo;
import com.tencent.tmdownloader.internal.storage.DBManager;
import com.tencent.tmdownloader.internal.storage.TMAssistantFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TMAssistantDownloadClient {
    private final String name;
    private final Map<String, DownloaderTask> tasks = new HashMap<>();
    private ITMAssistantDownloadClientListener listener;

    TMAssistantDownloadClient(String name) { this.name = name; }

    public void registerDownloadTaskListener(ITMAssistantDownloadClientListener l) { listener = l; }

    public synchronized int startDownloadTask(String url, String contentType, Bundle params) {
        DownloadInfo info = DBManager.getInstance().queryDownloadInfoByUrl(url);
        if (info == null) {
            info = new DownloadInfo();
            info.mURL = url;
            info.mFileName = MD5.toMD5(url) + (contentType != null && contentType.contains("android.package") ? ".apk" : "");
            info.mCreateTime = System.currentTimeMillis();
        }
        info.mContentType = contentType;
        if (params != null) {
            info.mTaskPackageName = params.getString(TMAssistantDownloadConst.PARAM_TASK_PACKNAME, info.mTaskPackageName);
            info.mExtraData = params.getString(TMAssistantDownloadConst.PARAM_EXTRA_DATA, info.mExtraData);
        }
        String path = TMAssistantFile.getSaveFilePath(info.mFileName);
        if (info.mStatus == TMAssistantDownloadConst.STATE_SUCCEED && path != null && new File(path).exists()) return TMAssistantDownloadConst.START_FILE_EXISTS;
        DownloaderTask task = tasks.get(url);
        if (task != null) {
            try { task.resume(); } catch (HalleyException e) { tasks.remove(url); task = null; }
        }
        if (task == null) {
            File f = new File(path);
            Downloader d = HalleyAgent.getDownloader(null);
            task = d.createNewTask(url, f.getParent(), f.getName(), new Listener(info));
            tasks.put(url, task);
            d.addNewTask(task);
        }
        update(info, TMAssistantDownloadConst.STATE_WAITING, 0, "");
        return TMAssistantDownloadConst.START_OK;
    }

    public synchronized TMAssistantDownloadTaskInfo getDownloadTaskState(String url) {
        DownloaderTask t = tasks.get(url);
        DownloadInfo info = DBManager.getInstance().queryDownloadInfoByUrl(url);
        if (t == null || info == null) return null;
        return new TMAssistantDownloadTaskInfo(url, t.getSavePath(), info.mStatus, t.getReceivedLength(), t.getTotalLength());
    }

    public synchronized void pauseDownloadTask(String url) {
        DownloaderTask t = tasks.get(url);
        if (t != null) t.pause();
    }

    public synchronized void cancelDownloadTask(String url) {
        DownloaderTask t = tasks.remove(url);
        if (t != null) HalleyAgent.getDownloader(null).deleteTask(t, true);
        DownloadInfo info = DBManager.getInstance().queryDownloadInfoByUrl(url);
        if (info != null) update(info, TMAssistantDownloadConst.STATE_DELETED, 0, "");
    }

    private void update(DownloadInfo info, int state, int errorCode, String msg) {
        info.mStatus = state;
        DBManager.getInstance().saveDownloadInfo(info);
        if (listener != null) listener.OnDownloadSDKTaskStateChanged(this, info.mURL, state, errorCode, msg);
    }

    private class Listener implements DownloaderTaskListener {
        private final DownloadInfo info;
        Listener(DownloadInfo info) { this.info = info; }

        public void onTaskPendingMainloop(DownloaderTask t) { }
        public void onTaskDetectedMainloop(DownloaderTask t) { }
        public void onTaskDetectedSubloop(DownloaderTask t) { }
        public void onTaskStartedMainloop(DownloaderTask t) { update(info, TMAssistantDownloadConst.STATE_DOWNLOADING, 0, ""); }
        public void onTaskStartedSubloop(DownloaderTask t) { }
        public void onTaskReceivedMainloop(DownloaderTask t) {
            info.mReceivedBytes = t.getReceivedLength();
            info.mTotalBytes = t.getTotalLength();
            DBManager.getInstance().saveDownloadInfo(info);
            if (listener != null) listener.OnDownloadSDKTaskProgressChanged(TMAssistantDownloadClient.this, info.mURL, info.mReceivedBytes, info.mTotalBytes);
        }
        public void onTaskReceivedSubloop(DownloaderTask t) { }
        public void onTaskPausedMainloop(DownloaderTask t) { update(info, TMAssistantDownloadConst.STATE_PAUSED, 0, ""); }
        public void onTaskPausedSubloop(DownloaderTask t) { }
        public void onTaskFailedMainloop(DownloaderTask t) { update(info, TMAssistantDownloadConst.STATE_FAILED, t.getFailCode(), "download failed"); }
        public void onTaskFailedSubloop(DownloaderTask t) { }
        public void onTaskCompletedMainloop(DownloaderTask t) {
            info.mReceivedBytes = info.mTotalBytes = t.getTotalLength();
            update(info, TMAssistantDownloadConst.STATE_SUCCEED, 0, "");
        }
        public void onTaskCompletedSubloop(DownloaderTask t) { }
    }
}
