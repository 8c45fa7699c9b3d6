/*
 * Bridges download requests from callers to a download service and fans the service's replies back
 * out to listeners grouped by URL. Callers must call init with an adapter, then onCreate, before
 * start, pause, resume or cancel. Each of those commands becomes a DownLoadInfo sent through
 * DownLoadClientCenter. Replies arrive in onResponse, which records the latest state for the URL,
 * notifies that URL's listener set and drops the set on success or failure. Three maps keyed by
 * URL are shared: listeners, last state, and a progress watchdog that fails and cancels a download
 * when its progress replies stop.
 */
package com.tencent.falco.base.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.falco.base.downloader.core.DownLoadClientCenter;
import com.tencent.falco.base.downloader.core.HalleyHelper;
import com.tencent.falco.base.downloader.core.IService2ClientListener;
import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;
import com.tencent.falco.base.downloader.utils.LogUtil;
import com.tencent.falco.base.downloader.utils.ThreadCenter;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownLoaderComponent implements DownLoaderInterface, IService2ClientListener, ThreadCenter.HandlerKeyable {

    private static final String TAG = "txDownLoader";

    private Context mContext;

    private DownLoaderComponentAdapter adapter;

    private DownLoadClientCenter mDownLoadClientCenter;

    /**
     * Listeners per URL. start adds to the set, so several callers downloading the same URL share
     * one set and each gets every callback. The set is removed on state 0 or 1 and by the
     * watchdog.
     */
    private Map<String, Set<IDownLoaderListener>> mDownLoaderListenerMap;

    /**
     * Last state reported by the service for each URL, read by getDownloaderState. Entries are
     * dropped on states 0, 1 and 5 and by the watchdog.
     */
    private Map<String, Integer> mDownLoadStateMap;

    /**
     * Watchdog delay in milliseconds, here 30000.
     */
    private static final int MONITOR_PROCESS_TIME = 30 * 1000;
    /**
     * One watchdog runnable per URL, created on the first progress reply and reused so it can be
     * removed and reposted by identity.
     */
    private Map<String, MonitorDownLoadingProcessRunnable> mMonitorMap;


    /**
     * Watchdog posted as a default UI task. It runs only when a progress reply for its URL is
     * followed by no further progress reply or final state within MONITOR_PROCESS_TIME.
     */
    public class MonitorDownLoadingProcessRunnable implements Runnable{
        public String url = "";

        @Override
        public void run() {
            LogUtil.e(TAG, "downloading 15s not process callback!, url:" + url);
            if (mDownLoaderListenerMap != null && mDownLoaderListenerMap.containsKey(url)) {
                final Set<IDownLoaderListener> downLoaderListenerSet = mDownLoaderListenerMap.get(url);
                if (downLoaderListenerSet != null) {
                    for (IDownLoaderListener downLoaderListener : downLoaderListenerSet) {
                        if (downLoaderListener != null) {
                            // Each listener gets -5020 as its error code and an empty file path.
                            downLoaderListener.onFail(-5020, url, "");
                        }
                    }
                }
            }
            // Cancel is sent to the service as command 2 before local bookkeeping is cleared, so
            // later replies for this URL find no listeners to notify.
            cancel(url);
            mMonitorMap.remove(url);
            mDownLoadStateMap.remove(url);
            mDownLoaderListenerMap.remove(url);
        }
    }


    @Override
    public void clearEventOutput() {

    }

    @Override
    public void onCreate(Context context) {
        mContext = context;
        mDownLoadClientCenter = new DownLoadClientCenter();
        // Concurrent maps are used because the command methods and the UI-thread reply and
        // watchdog paths all read and write these maps.
        mDownLoaderListenerMap = new ConcurrentHashMap<>();
        mDownLoadStateMap = new ConcurrentHashMap<>();
        mMonitorMap = new ConcurrentHashMap<>();
        // adapter comes from init, so init must run before onCreate or this call throws a
        // NullPointerException.
        mDownLoadClientCenter.init(mContext, adapter.isLite());
        // Registers this component to receive every service reply through onResponse.
        mDownLoadClientCenter.setService2ClientListener(this);
        LogUtil.logImpl = adapter.getLog();
        HalleyHelper.init(mContext.getApplicationContext(), adapter.getAppId());
    }

    @Override
    public void onDestroy() {
        ThreadCenter.clear(this);
        // Pending watchdogs are removed one by one so none fires after teardown and calls cancel
        // through the nulled client center.
        for (MonitorDownLoadingProcessRunnable monitor : mMonitorMap.values()) {
            ThreadCenter.removeDefaultUITask(monitor);
        }
        mMonitorMap.clear();
        mDownLoadClientCenter.setService2ClientListener(null);
        // onCreate must run again before any further command, since every command goes through
        // this field.
        mDownLoadClientCenter = null;
        LogUtil.logImpl = null;
        mContext = null;
    }

    @Override
    public void init(DownLoaderComponentAdapter adapter) {
        ThreadCenter.init();
        this.adapter = adapter;
    }

    @Override
    public void start(String url, String filePath, int priority, int maxSpeedLimit, IDownLoaderListener downLoaderListener) {
        LogUtil.i(TAG, "start() called with: url = [" + url + "], filePath = [" + filePath + "], priority = [" + priority + "], maxSpeedLimit = [" + maxSpeedLimit + "]");
        // An empty URL fails at once with -5000, reported only to the given listener, which is not
        // registered.
        if (TextUtils.isEmpty(url)) {
            if(downLoaderListener != null) {
                downLoaderListener.onFail(-5000, url, filePath);
            }
            return;
        }

        // The listener is added even when it is null, and every callback loop skips null entries.
        // A second start for the same URL adds to the existing set and still sends another
        // command.
        if (mDownLoaderListenerMap != null) {
            Set<IDownLoaderListener> downLoaderListenerSet = mDownLoaderListenerMap.get(url);
            if (!mDownLoaderListenerMap.containsKey(url) || downLoaderListenerSet == null) {
                downLoaderListenerSet = new HashSet<>();
            }
            downLoaderListenerSet.add(downLoaderListener);
            mDownLoaderListenerMap.put(url, downLoaderListenerSet);
        }

        // url is non-empty by this point, so this branch fires when filePath is empty. The
        // listener was just registered, so it and any earlier listeners for the URL receive -5000.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            if (mDownLoaderListenerMap != null && mDownLoaderListenerMap.containsKey(url)) {
                final Set<IDownLoaderListener> downLoaderListenerSet = mDownLoaderListenerMap.get(url);
                if (downLoaderListenerSet != null) {
                    for (IDownLoaderListener registeredListener : downLoaderListenerSet) {
                        if (registeredListener != null) {
                            registeredListener.onFail(-5000, url, filePath);
                        }
                    }
                }
            }
        } else {
            DownLoadInfo downLoadInfo = new DownLoadInfo();
            // Command 1 asks the service to start; pause, resume and cancel use 4, 3 and 2.
            downLoadInfo.cmd = 1;
            downLoadInfo.url = url;
            downLoadInfo.filepath = filePath;
            downLoadInfo.priority = priority;
            downLoadInfo.maxSpeedLimit = maxSpeedLimit;
            mDownLoadClientCenter.send2Service(downLoadInfo);
        }
    }

    @Override
    public void resume(String url) {

        // Resume, pause and cancel share this shape: an empty URL only notifies listeners
        // registered under that key with -5000; otherwise the command is queued to the service.
        if (TextUtils.isEmpty(url)) {
            if (mDownLoaderListenerMap != null && mDownLoaderListenerMap.containsKey(url)) {
                final Set<IDownLoaderListener> downLoaderListenerSet = mDownLoaderListenerMap.get(url);
                if (downLoaderListenerSet != null) {
                    for (IDownLoaderListener registeredListener : downLoaderListenerSet) {
                        if (registeredListener != null) {
                            registeredListener.onFail(-5000, url, "");
                        }
                    }
                }
            }
        } else {
            DownLoadInfo downLoadInfo = new DownLoadInfo();
            downLoadInfo.cmd = 3;
            downLoadInfo.url = url;
            mDownLoadClientCenter.send2Service(downLoadInfo);
        }
    }

    @Override
    public void pause(String url) {
        if (TextUtils.isEmpty(url)) {
            if (mDownLoaderListenerMap != null && mDownLoaderListenerMap.containsKey(url)) {
                final Set<IDownLoaderListener> downLoaderListenerSet = mDownLoaderListenerMap.get(url);
                if (downLoaderListenerSet != null) {
                    for (IDownLoaderListener registeredListener : downLoaderListenerSet) {
                        if (registeredListener != null) {
                            registeredListener.onFail(-5000, url, "");
                        }
                    }
                }
            }
        } else {
            DownLoadInfo downLoadInfo = new DownLoadInfo();
            downLoadInfo.cmd = 4;
            downLoadInfo.url = url;
            mDownLoadClientCenter.send2Service(downLoadInfo);
        }
    }

    @Override
    public void cancel(String url) {
        if (TextUtils.isEmpty(url)) {
            if (mDownLoaderListenerMap != null && mDownLoaderListenerMap.containsKey(url)) {
                final Set<IDownLoaderListener> downLoaderListenerSet = mDownLoaderListenerMap.get(url);
                if (downLoaderListenerSet != null) {
                    for (IDownLoaderListener registeredListener : downLoaderListenerSet) {
                        if (registeredListener != null) {
                            registeredListener.onFail(-5000, url, "");
                        }
                    }
                }
            }
        } else {
            DownLoadInfo downLoadInfo = new DownLoadInfo();
            downLoadInfo.cmd = 2;
            downLoadInfo.url = url;
            mDownLoadClientCenter.send2Service(downLoadInfo);
        }
    }

    @Override
    public int getDownloaderState(String downLoadUrl) {
        // Returns -1 for URLs with no recorded state, including those cleared after state 0, 1 or
        // 5.
        int state = -1;
        if (mDownLoadStateMap != null && mDownLoadStateMap.containsKey(downLoadUrl)) {
            state = mDownLoadStateMap.get(downLoadUrl);
        }
        return state;
    }

    @Override
    public void onResponse(DownLoadInfo downLoadInfo) {
        if (downLoadInfo == null) {
            LogUtil.e(TAG, "onResponse download info is null");
            return;
        }
        // When no URL has any listeners, the reply is dropped before its state is recorded.
        if (mDownLoaderListenerMap.isEmpty()) {
            LogUtil.e(TAG, "onResponse download listener is null");
            return;
        }

        // State is recorded before dispatch, so getDownloaderState reflects the reply even when
        // the URL itself has no listener.
        mDownLoadStateMap.put(downLoadInfo.url, downLoadInfo.state);
        switch (downLoadInfo.state) {
            // State 0 removes the listener set before calling onSuccess. Each listener therefore
            // hears success at most once, and later replies for the URL reach nobody.
            case 0:
                if (mDownLoaderListenerMap != null && mDownLoaderListenerMap.containsKey(downLoadInfo.url)) {
                    final Set<IDownLoaderListener> downLoaderListenerSet = mDownLoaderListenerMap.remove(downLoadInfo.url);
                    if (downLoaderListenerSet != null) {
                        for (IDownLoaderListener downLoaderListener : downLoaderListenerSet) {
                            if (downLoaderListener != null) {
                                downLoaderListener.onSuccess(downLoadInfo.url, downLoadInfo.filepath);
                            }
                        }
                    }
                }

                break;
            // State 1 likewise removes the set and passes the service's errorCode to onFail.
            case 1:
                if (mDownLoaderListenerMap != null && mDownLoaderListenerMap.containsKey(downLoadInfo.url)) {
                    final Set<IDownLoaderListener> downLoaderListenerSet = mDownLoaderListenerMap.remove(downLoadInfo.url);
                    if (downLoaderListenerSet != null) {
                        for (IDownLoaderListener downLoaderListener : downLoaderListenerSet) {
                            if (downLoaderListener != null) {
                                downLoaderListener.onFail(downLoadInfo.errorCode, downLoadInfo.url, downLoadInfo.filepath);
                            }
                        }
                    }
                }
                break;
            // State 2 keeps the set, since progress replies repeat.
            case 2:
                if (mDownLoaderListenerMap != null && mDownLoaderListenerMap.containsKey(downLoadInfo.url)) {
                    final Set<IDownLoaderListener> downLoaderListenerSet = mDownLoaderListenerMap.get(downLoadInfo.url);
                    if (downLoaderListenerSet != null) {
                        for (IDownLoaderListener downLoaderListener : downLoaderListenerSet) {
                            if (downLoaderListener != null) {
                                downLoaderListener.onProgress(downLoadInfo.url, downLoadInfo.fileLength, downLoadInfo.filePercentage, downLoadInfo.filedownloadspeed);
                            }
                        }
                    }
                }

                //在30s内如果没有任何进度回调，认为下载出现异常
                MonitorDownLoadingProcessRunnable monitorDownLoadingProcessRunnable = null;
                if (mMonitorMap.containsKey(downLoadInfo.url)) {
                    monitorDownLoadingProcessRunnable = mMonitorMap.get(downLoadInfo.url);
                } else {
                    monitorDownLoadingProcessRunnable = new MonitorDownLoadingProcessRunnable();
                    monitorDownLoadingProcessRunnable.url = downLoadInfo.url;
                    mMonitorMap.put(monitorDownLoadingProcessRunnable.url, monitorDownLoadingProcessRunnable);
                }
                // Removing then reposting restarts the 30000 ms countdown on each progress reply.
                // For example, a reply at 40% moves the deadline to 30 s after that reply. At 100%
                // the countdown is removed and not reposted, and the runnable waits in mMonitorMap
                // for a final state.
                ThreadCenter.removeDefaultUITask(monitorDownLoadingProcessRunnable);
                if (downLoadInfo.filePercentage != 100) {
                    ThreadCenter.postDefaultUITask(monitorDownLoadingProcessRunnable, MONITOR_PROCESS_TIME);
                }

                break;
            // Any other state, such as 5, keeps the listeners and is forwarded through
            // onDownloadStateChanged.
            default:
                if (mDownLoaderListenerMap != null && mDownLoaderListenerMap.containsKey(downLoadInfo.url)) {
                    final Set<IDownLoaderListener> downLoaderListenerSet = mDownLoaderListenerMap.get(downLoadInfo.url);
                    if (downLoaderListenerSet != null) {
                        for (IDownLoaderListener downLoaderListener : downLoaderListenerSet) {
                            if (downLoaderListener != null) {
                                downLoaderListener.onDownloadStateChanged(downLoadInfo.state, downLoadInfo.url, downLoadInfo.filepath, downLoadInfo.errorCode);
                            }
                        }
                    }
                }
                break;
        }
        // States 0, 1 and 5 end the watchdog and clear the recorded state. For state 5 the
        // listener set is kept.
        if (downLoadInfo.state == 0 || downLoadInfo.state == 1
                || downLoadInfo.state == 5) {
            ThreadCenter.removeDefaultUITask(mMonitorMap.get(downLoadInfo.url));
            mMonitorMap.remove(downLoadInfo.url);
            mDownLoadStateMap.remove(downLoadInfo.url);
        }
    }
}
