/*
 * Android Service that exists to watch network changes: while it is created it listens to
 * NetWorkManager, and on network type 5 it starts the next stored topic. getInstance hands out the
 * upload manager and starts this service the first time it is called.
 */
package com.qq.ac.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.library.db.facade.TopicBoxFacade;
import com.qq.ac.android.library.manager.NetWorkManager;

public class VideoUploadService extends Service implements NetWorkManager.OnNetWorkChangeListener{

    private static VideoUploadManager instance;

    /**
     * Starts the service only on the first call, when the cached manager is still null.
     */
    public static VideoUploadManager getInstance(Context context){
        if(instance == null){
            instance = VideoUploadManager.getInstance();
            ServiceUtil.startUploadService(context);
        }
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void netWorkChange(int netType) {
        // Only type 5 triggers a resume; an id of null means nothing is queued.
        if (netType== 5) {
            String nextTopic = TopicBoxFacade.getNextTopicId();
            if (nextTopic!=null) {
                if (instance == null) {
                    instance = getInstance(ComicApplication.getInstance());
                }
                instance.startUpload(nextTopic);
            }
        }
    }

    @Override
    public void onCreate() {
        NetWorkManager.getInstance().addListener(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        NetWorkManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
