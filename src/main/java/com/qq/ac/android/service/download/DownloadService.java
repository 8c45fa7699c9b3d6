/*
 * Keeps one shared DownloadManager reachable from anywhere and, while this service is running,
 * resumes a download when the network changes. getDownloadManager fills the static field lazily
 * and starts the service the first time it does so. The service registers itself for network
 * changes in onCreate and unregisters in onDestroy. On network type 5 it asks DownloadFacade for
 * the latest comic id and resumes that download, if there is one.
 */
package com.qq.ac.android.service.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.service.ServiceUtil;

public class DownloadService extends Service implements NetWorkManager.OnNetWorkChangeListener {

    public static DownloadManager downloadManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    /**
     * 创建异步下载类
     */
    public static DownloadManager getDownloadManager(Context context) {
        // Only the call that finds the field null starts the service; later calls return the
        // cached manager without starting it again.
        if (downloadManager == null) {
            downloadManager = DownloadManager.getInstance();
            ServiceUtil.startDownloadService(context);
        }
        return downloadManager;
    }

    /**
     * 网络环境监听
     *
     * @param netWorkType 网络类型
     */
    @Override
    public void netWorkChange(int netWorkType) {
        switch (netWorkType) {
            case 5:
                String lastestComicId = DownloadFacade.getLatestComicId();
                if (lastestComicId != null) {
                    // getDownloadManager both fills the static field and starts the service, so
                    // the assignment here only repeats what that call already did.
                    if (downloadManager == null) {
                        downloadManager = getDownloadManager(ComicApplication.getInstance());
                    }
                    downloadManager.resumeDownload(lastestComicId);
                }
                break;
            default:
        }
    }

    @Override
    public void onCreate() {
        NetWorkManager.getInstance().addNetWorkChangeListener(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        NetWorkManager.getInstance().removeNetWorkChangeListener(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
