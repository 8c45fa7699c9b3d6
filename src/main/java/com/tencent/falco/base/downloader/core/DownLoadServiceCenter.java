/*
 * Routes download commands from client processes to one DownLoaderImp per URL, and sends each
 * download's state and progress reports back to every client pid that asked for that URL. handle
 * stores a pid's response binder in mRspMap and adds the pid to the URL's set in mUrl4PidMap, then
 * starts, cancels, pauses or resumes the URL's downloader. The downloader calls back into
 * onDownloadStateChanged and onProgress, which build one DownLoadInfo per pid and deliver it
 * through send2Client over the IDownLoadRsp binder. States 0, 1 and 5 end a task and clear the URL
 * from both URL-keyed maps. A network receiver drives a cycle that pauses all tasks, re-checks the
 * network, then resumes or cancels them. init must run before handle, since new downloaders take
 * mContext, and uninit undoes what init registers.
 */
package com.tencent.falco.base.downloader.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp;
import com.tencent.falco.base.downloader.utils.LogUtil;
import com.tencent.falco.base.downloader.utils.NetworkUtil;
import com.tencent.falco.base.downloader.utils.ThreadCenter;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Acts as the listener for every DownLoaderImp it creates and for its NetworkReceiver, and passes
 * itself as the key for its delayed posts.
 */
public class DownLoadServiceCenter implements IDownLoaderListener, INetworkListener,
        ThreadCenter.HandlerKeyable {

    private static final String TAG = "txDownLoader";
    private Context mContext;

    private NetworkReceiver mNetworkReceiver = new NetworkReceiver();

    /**
     * Counts failed connectivity checks since the last network change and picks the next delay: 0
     * gives 3 s, 1 gives 5 s, 2 gives 8 s, and 3 ends the checks.
     */
    private int mNetWorkRetyTime = 0;

    /**
     * Maps a client pid to its response binder. A later handle call with the same pid replaces the
     * binder, and a pid is removed only when delivery to it throws RemoteException, or on uninit.
     */
    private ConcurrentHashMap<String, IBinder> mRspMap = new ConcurrentHashMap();
    /**
     * Maps a URL to its single downloader. The entry exists from the start command until a
     * terminal state, a failure notification or uninit. Its presence turns a repeated start into a
     * no-op and is what makes cancel, pause and resume valid.
     */
    private ConcurrentHashMap<String, DownLoaderImp> mDownLoaderMap = new ConcurrentHashMap();
    // key set pid
    private ConcurrentHashMap<String, Set<String>> mUrl4PidMap = new ConcurrentHashMap();

    public DownLoadServiceCenter() {
    }

    /**
     * Runs after the last failed connectivity check. Each cancel reports state 5 back through
     * onDownloadStateChanged, which removes the entry while this loop runs; ConcurrentHashMap
     * iteration tolerates that.
     */
    private void cancelAllDownLoadTask() {
        for (Map.Entry<String, DownLoaderImp> downLoaderMap : mDownLoaderMap.entrySet()) {
            if (downLoaderMap == null || downLoaderMap.getKey() == null || downLoaderMap.getValue() == null) {
                continue;
            }
            downLoaderMap.getValue().cancel(downLoaderMap.getKey());
        }
    }

    /**
     * Left empty: the shown DownLoaderImp never calls onSuccess or onFail, so results reach
     * clients only through onDownloadStateChanged.
     */
    @Override
    public void onSuccess(String pid, String url) {

    }

    @Override
    public void onFail(int errcode, String pid, String url) {

    }

    @Override
    public void onDownloadStateChanged(final int state, final String url, final String filepath, final int errorCode) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "onDownloadStateChanged url is null");
            return;
        }
        final DownLoaderImp downLoaderImp = mDownLoaderMap.get(url);
        // A missing downloader means the URL was already cleared, for example after a terminal
        // state. The leftover pid set is dropped as well, and nothing is sent.
        if (downLoaderImp == null) {
            mDownLoaderMap.remove(url);
            mUrl4PidMap.remove(url);
            LogUtil.e(TAG, "onDownloadStateChanged downloader is null state:" + state + " url:" + url);
            return;
        }

        Set<String> pids = mUrl4PidMap.get(url);
        if (pids == null) {
            LogUtil.e(TAG, "onDownloadStateChanged pids can not happen!!!!!");
        } else {
            //在这里推出去
            CopyOnWriteArraySet<String> cowPids = new CopyOnWriteArraySet<String>(pids);
            // Iterates a copy, so send2Client removing a dead pid from the live set does not
            // change this loop.
            for (String pid : cowPids) {
                if (TextUtils.isEmpty(pid)) {
                    continue;
                }
                // A pid without a binder is skipped instead of being sent a DownLoadInfo with a
                // null rsp.
                IBinder rsp = mRspMap.get(pid);
                if (rsp == null) {
                    LogUtil.e(TAG, "onDownloadStateChanged rsp is null pid:" + pid);
                    continue;
                }
                final DownLoadInfo info = new DownLoadInfo();
                info.pid = pid;
                info.url = url;
                info.filepath = filepath;
                info.state = state;
                info.errorCode = errorCode;
                info.rsp = mRspMap.get(pid);
                send2Client(info);
            }
        }

        // 完成、失败、取消 时清理任务
        if (state == 0 || state == 1 || state == 5) {
            // Detaches first so later callbacks from the Halley task no longer reach this center,
            // then drops both URL entries and deletes the task. A later start for the same URL
            // therefore creates a fresh downloader.
            downLoaderImp.removeListener(this);
            mDownLoaderMap.remove(url);
            mUrl4PidMap.remove(url);
            downLoaderImp.removeDownLoadTask(url);

            LogUtil.e(TAG, "download finished need remove url");
        }

    }

    /**
     * Reports state 1 with error -5003 to every pid registered for the URL, then drops the URL's
     * entries without touching any downloader. handle registers the caller's pid just before
     * calling this, so the caller is included.
     */
    private void notifyClientFailed(String url) {
        Set<String> pids = mUrl4PidMap.get(url);
        if (pids == null) {
            LogUtil.e(TAG, "notifyClientFailed pids can not happen!!!!!");
        } else {
            for (String pid : pids) {
                final DownLoadInfo info = new DownLoadInfo();
                info.pid = pid;
                info.url = url;
                info.state = 1;
                info.errorCode = -5003;
                info.rsp = mRspMap.get(pid);
                send2Client(info);
            }
        }
        //失败 清空所有的缓存
        mDownLoaderMap.remove(url);
        mUrl4PidMap.remove(url);
    }

    @Override
    public void onNetWorkStateChanged(int status) {
        // Every network change restarts the retry sequence from its first step.
        mNetWorkRetyTime = 0;
        //判断网络是否是可达状态
        if (status == 100) {
            //暂停所有的任务
            pauseAllDownLoadTask();
            LogUtil.e(TAG, "network close, first pause all download task, and ready to test network 4 times");
            LogUtil.e(TAG, "DetectNetWork  1  time wait 1s to detect");

            // Example with no connection coming back: checks run 1 s after the drop, then 3, 5 and
            // 8 s after each failure, that is at about 1, 4, 9 and 17 s. The fourth failure
            // cancels every task.
            ThreadCenter.postDelayedUITask(this, mDetectNetWorkRunnable, 1000);
        } else {
            LogUtil.e(TAG, "network restore !!");
            // Any status other than 100 resumes every task at once, without the Wi-Fi test the
            // runnable applies, and drops any pending check.
            ThreadCenter.removeDefaultUITask(mDetectNetWorkRunnable);
            resumeAllDownLoadTask();
        }

    }

    private Runnable mDetectNetWorkRunnable = new Runnable() {
        @Override
        public void run() {
            if (NetworkUtil.isNetworkConnected(mContext)) {
                // A connection that is not Wi-Fi leaves the tasks paused and schedules no further
                // check, so they wait for the next network change.
                if (NetworkUtil.isWiFi()) {
                    //恢复所有任务
                    resumeAllDownLoadTask();
                    LogUtil.e(TAG, "DetectNetWork network restore ,and is wifi resume donwnload!!");
                }
            } else {
                int delayTime = 3000;
                if (mNetWorkRetyTime == 0) {
                    delayTime = 3000;
                    LogUtil.e(TAG, "DetectNetWork 2 time wait 3s to detect");
                } else if (mNetWorkRetyTime == 1) {
                    delayTime = 5000;
                    LogUtil.e(TAG, "DetectNetWork 3 time wait 5s to detect");
                } else if (mNetWorkRetyTime == 2) {
                    delayTime = 8000;
                    LogUtil.e(TAG, "DetectNetWork 4 time wait 8s to detect");
                } else {
                    // Reached on the fourth failed check, when the counter is 3. It resets the
                    // counter, cancels every task and removes any queued check.
                    mNetWorkRetyTime = 0;
                    //删除所有的任务
                    cancelAllDownLoadTask();
                    LogUtil.e(TAG, "DetectNetWork retry time over 4!!!!!");
                    ThreadCenter.removeDefaultUITask(mDetectNetWorkRunnable);
                    return;
                }
                mNetWorkRetyTime++;
                // Posted with this center as the key, which uninit later passes to
                // ThreadCenter.clear.
                ThreadCenter.postDelayedUITask(DownLoadServiceCenter.this, mDetectNetWorkRunnable, delayTime);
            }
        }
    };

    /**
     * Called when the network drops. The entries stay in the map so that the resume or cancel path
     * can act on them later.
     */
    private void pauseAllDownLoadTask() {
        for (Map.Entry<String, DownLoaderImp> downLoaderMap : mDownLoaderMap.entrySet()) {
            if (downLoaderMap == null || downLoaderMap.getKey() == null || downLoaderMap.getValue() == null) {
                continue;
            }
            downLoaderMap.getValue().pause(downLoaderMap.getKey());
        }
    }

    private void resumeAllDownLoadTask() {
        for (Map.Entry<String, DownLoaderImp> downLoaderMap : mDownLoaderMap.entrySet()) {
            if (downLoaderMap == null || downLoaderMap.getKey() == null || downLoaderMap.getValue() == null) {
                continue;
            }
            downLoaderMap.getValue().resume(downLoaderMap.getKey());
        }
    }

    @Override
    public void onProgress(String url, long fileLength, int filePercentage, int filedownloadspeed) {
        // Progress for a URL with no downloader is dropped. Only the downloader entry is removed
        // here; the pid set stays.
        DownLoaderImp downLoaderImp = mDownLoaderMap.get(url);
        if (downLoaderImp == null) {
            mDownLoaderMap.remove(url);
            LogUtil.e(TAG, "onProgress downloader is null");
            return;
        }

        Set<String> pids = mUrl4PidMap.get(url);
        if (pids == null) {
            LogUtil.e(TAG, "onProgress pids can not happen!!!!!");
        } else {
            //在这里推出去
            for (String pid : pids) {
                final DownLoadInfo info = new DownLoadInfo();
                info.pid = pid;
                info.url = url;
                info.fileLength = fileLength;
                info.filePercentage = filePercentage;
                info.filedownloadspeed = filedownloadspeed;
                // Progress goes out as state 2 with error code 0, together with length, percentage
                // and speed.
                info.state = 2;
                info.errorCode = 0;
                info.rsp = mRspMap.get(pid);
                send2Client(info);
            }
        }
    }

    /**
     * Client command entry point: cmd 1 starts, 2 cancels, 3 resumes and 4 pauses. Any other value
     * sends -5003 to the URL's pids.
     */
    public void handle(DownLoadInfo info) {
        LogUtil.i(TAG, "handle() called with: info = [" + info + "]");
        // An empty pid is not registered, so that caller receives no reports for the URL.
        if (!TextUtils.isEmpty(info.pid)) {
            mRspMap.put(info.pid, info.rsp);
            // The URL's pid set works as a reference count. For example, two clients starting the
            // same URL get one download: the second start only logs a duplicate, and both pids
            // receive every later report.
            Set<String> pids = mUrl4PidMap.get(info.url);
            if (pids == null) {
                pids = new CopyOnWriteArraySet<>();
            }
            pids.add(info.pid);
            mUrl4PidMap.put(info.url, pids);
        }
        switch (info.cmd) {
            // 下载
            case 1:
                if (mDownLoaderMap.containsKey(info.url)) {
                    LogUtil.e(TAG, "has same download task");
                } else {
                    DownLoaderImp downLoaderImp = new DownLoaderImp();
                    downLoaderImp.onCreate(mContext);
                    downLoaderImp.init(null);
                    //插入任务到watcher中
                    downLoaderImp.addListener(this);
                    // The entry is put before start, so a synchronous terminal report from start
                    // (bad parameters, file already present) finds the downloader and cleans it
                    // up.
                    mDownLoaderMap.put(info.url, downLoaderImp);
                    downLoaderImp.start(info.url, info.filepath, info.priority, info.maxSpeedLimit, null);
                }
                break;
            // 取消
            case 2:
                // Cancel reports state 5 synchronously, and that report clears the URL through
                // onDownloadStateChanged.
                if (!mDownLoaderMap.containsKey(info.url)) {
                    notifyClientFailed(info.url);
                    LogUtil.e(TAG, "has not download task 2 cancel");
                } else {
                    final DownLoaderImp downLoaderImp = mDownLoaderMap.get(info.url);
                    downLoaderImp.cancel(info.url);
                }
                break;
            // 暂停
            case 4:
                if (!mDownLoaderMap.containsKey(info.url)) {
                    notifyClientFailed(info.url);
                    LogUtil.e(TAG, "has not download task 2 pause");
                } else {
                    final DownLoaderImp downLoaderImp = mDownLoaderMap.get(info.url);
                    downLoaderImp.pause(info.url);
                }
                break;
            // 恢复
            case 3:
                if (!mDownLoaderMap.containsKey(info.url)) {
                    notifyClientFailed(info.url);
                    LogUtil.e(TAG, "has not download task 2 resume");
                } else {
                    final DownLoaderImp downLoaderImp = mDownLoaderMap.get(info.url);
                    downLoaderImp.resume(info.url);
                }
                break;
            default:
                notifyClientFailed(info.url);
                LogUtil.e(TAG, "your download cmd:" + info.cmd);
        }
    }

    /**
     * Must precede handle and uninit. It stores the context used by new downloaders and by the
     * detection runnable, and registers for CONNECTIVITY_ACTION broadcasts.
     */
    public void init(Context context) {
        this.mContext = context;
        // 网络变化监听注册
        IntentFilter mConnectivityFilter = new IntentFilter();
        mConnectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mNetworkReceiver, mConnectivityFilter);
        mNetworkReceiver.setListener(this);
    }

    /**
     * Delivers one DownLoadInfo over the client's binder; an info with a null rsp is skipped
     * without logging an error.
     */
    public void send2Client(DownLoadInfo info) {
        IBinder rsp = info.rsp;
        LogUtil.debugWithTag(TAG, "ServiceCenter send2Client pid:" + info.pid);
        if (rsp != null) {
            try {
                IDownLoadRsp.Stub.asInterface(rsp).rsp2Client(info);
            } catch (RemoteException e) {
                LogUtil.printStackTrace(e);
                // A dead client leaves the URL's pid set. When no pid remains, the downloader is
                // cancelled and its state 5 report clears the URL.
                mRspMap.remove(info.pid);
                Set<String> pids = mUrl4PidMap.get(info.url);
                if (pids != null) {
                    //等同于减引用计数
                    pids.remove(info.pid);
                    DownLoaderImp downLoaderImp = mDownLoaderMap.get(info.url);
                    // The terminal-state check avoids a cancel when the failed delivery was itself
                    // a final report, which onDownloadStateChanged is about to clean up.
                    if (pids.isEmpty() && downLoaderImp != null
                            && info.state != 0 && info.state != 1 && info.state != 5) {
                        downLoaderImp.cancel(info.url);
                    }
                }
                LogUtil.e(TAG, "ServiceCenter send2Client error pid:" + info.pid);
            }
        }
    }

    /**
     * Needs a prior init, because it unregisters the receiver through mContext.
     */
    public void uninit() {
        LogUtil.e(TAG, "DownLoadServiceCenter destroy!!!");
        mRspMap.clear();
        mDownLoaderMap.clear();
        mUrl4PidMap.clear();
        mNetworkReceiver.removeListener();
        mContext.unregisterReceiver(mNetworkReceiver);
        ThreadCenter.clear(this);
    }
}
