/*
 * Queues download commands and delivers them over a binder interface to a download service,
 * starting or binding that service on demand. send2Service enqueues each DownLoadInfo. Once the
 * connection callback stores the remote interface, mSendTask drains the queue one item per run,
 * posted with postLogicTask. Replies come back through the mRsp stub attached to each outgoing
 * command and reach the listener on the main thread. mLaunching keeps launches from overlapping,
 * and a 5-second check retries the launch when no connection has come up.
 */
package com.tencent.falco.base.downloader.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.tencent.falco.base.downloader.service.DownLoadService;
import com.tencent.falco.base.downloader.service.LiteDownloadService;
import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadReq;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp;
import com.tencent.falco.base.downloader.utils.LogUtil;
import com.tencent.falco.base.downloader.utils.ThreadCenter;
import com.tencent.falco.base.downloader.utils.Utils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownLoadClientCenter implements ThreadCenter.HandlerKeyable {
    private static final String TAG = "txDownLoader";
    private static final String SEND_TASK = "SEND_TASK";
    private Context mContext = null;
    private IDownLoadReq mRep = null;
    /**
     * Commands waiting for delivery in arrival order; a failed send is put back at the tail.
     */
    private ConcurrentLinkedQueue<DownLoadInfo> mWaitToSend = new ConcurrentLinkedQueue<>();
    /**
     * Set by a launch attempt and cleared by connect, disconnect or the 5-second check.
     */
    private AtomicBoolean mLaunching = new AtomicBoolean(false);
    private IService2ClientListener mService2ClientListener;
    private boolean mIsLite;
    private Runnable mSendTask = new Runnable() {
        @Override
        public void run() {
            // Does nothing while disconnected; onServiceConnected posts this task again to drain
            // the queue.
            if (isServiceConnected()) {
                DownLoadInfo info = mWaitToSend.poll();
                if (info != null) {
                    doSend2Service(info);
                }
                LogUtil.i(TAG, "send  waiting task..." + "info=" + info);
                // Sends one command per run and reposts itself under SEND_TASK until the queue is
                // empty.
                if (!mWaitToSend.isEmpty()) {
                    ThreadCenter.postLogicTask(this, SEND_TASK);
                }
            }
        }
    };

    private IDownLoadRsp mRsp = new IDownLoadRsp.Stub() {
        @Override
        public void rsp2Client(final DownLoadInfo info) throws RemoteException {
            // Replies are handed over on the main thread: directly when already there, otherwise
            // posted as a UI task, so onResponse runs on the main looper.
            if (Looper.getMainLooper() == Looper.myLooper()) { //处于主ui线程
                if (mService2ClientListener != null) {
                    mService2ClientListener.onResponse(info);
                }
            } else {
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (mService2ClientListener != null) {
                            mService2ClientListener.onResponse(info);
                        }
                    }
                });
            }
        }
    };

    /**
     * 下载服务的连接回调：连接时保存远程接口并发送等待中的任务，断开时清空远程接口。
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LogUtil.i(TAG, "download service connected");
            synchronized (DownLoadClientCenter.this) {
                // mRep is guarded by this object's lock, which isServiceConnected and
                // doSend2Service also take.
                mRep = IDownLoadReq.Stub.asInterface(service);
            }
            // Flushes commands that were queued while the service was starting.
            ThreadCenter.postLogicTask(mSendTask, SEND_TASK);
            mLaunching.set(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            LogUtil.e(TAG, "download service disconnected");
            synchronized (DownLoadClientCenter.this) {
                mRep = null;
            }
            // Clearing the flag lets the next send2Service start the service again.
            mLaunching.set(false);
        }

        @Override
        public void onBindingDied(ComponentName name) {

        }
    };

    public void init(Context context, boolean isLite) {
        mContext = context;
        mIsLite = isLite;
    }


    public boolean isServiceConnected() {
        boolean bRet = false;
        synchronized (this) {
            bRet = (mRep != null);
        }
        return bRet;
    }

    public void send2Service(DownLoadInfo info) {
        // The command is queued first so it is kept while the service starts, and it is delivered
        // after connection.
        mWaitToSend.offer(info);
        if (isServiceConnected()) {
            ThreadCenter.postLogicTask(mSendTask, SEND_TASK);
        } else {
            LogUtil.e(TAG, "download service not ready, start it again!");
            startService();
        }
    }

    private void doSend2Service(DownLoadInfo info) {
        synchronized (this) {
            try {
                // Every outgoing command carries the mRsp binder, which the service's replies
                // arrive on, together with the result of Utils.getProcesses.
                info.rsp = mRsp.asBinder();
                info.pid = Utils.getProcesses(mContext);
                mRep.req2Service(info);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                LogUtil.e(TAG, "download service disconnected");
                // A failed send is re-queued but not resent here; it goes out on a later run of
                // mSendTask.
                mWaitToSend.offer(info);
            }
        }
    }

    private void doStartService() {
        try {
            boolean bRet = false;
            // Lite mode hands mConn to a LiteDownloadService instance instead of binding, and
            // counts that as success.
            if (mIsLite) {
                new LiteDownloadService(mContext, mConn);
                bRet = true;
            } else {
                Intent intent = new Intent(mContext, DownLoadService.class);
                bRet = mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
            }

            LogUtil.i(TAG, "bind service result " + bRet);
            if (bRet == false) {
                LogUtil.e(TAG, "启动download Service失败 " + "bind service false");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "启动download Service失败 " + e.getMessage());
        }
    }

    public void startService() {
        // Only one launch runs at a time. Calls made during a launch only log, and their commands
        // stay queued.
        if (mLaunching.compareAndSet(false, true)) {
            LogUtil.w(TAG, "start service...");
            doStartService();
            // After 5000 ms, if the launch is still pending and no connection exists, the flag is
            // cleared and startService retries. This repeats every 5 s until a connection arrives.
            ThreadCenter.postDelayedUITask(this, new Runnable() {
                @Override
                public void run() {
                    if (mLaunching.get()) {
                        mLaunching.set(false);
                        if (!isServiceConnected()) {
                            LogUtil.e(TAG, "start service fail");
                            startService();
                        }
                    }

                }
            }, 5000);
        } else {
            LogUtil.w(TAG, "service  in launching, please wait...");
        }
    }

    public void setService2ClientListener(IService2ClientListener service2ClientListener) {
        mService2ClientListener = service2ClientListener;
    }
}
