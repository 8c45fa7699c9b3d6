/*
 * Reacts to connectivity changes for a live media player. The listener registered by
 * initNetworkNotify compares each event against the connected flag held by NetworkStateAdapter. On
 * loss it schedules delayed UI tasks: a stop timer and a reconnect check, which in turn schedules
 * a break check. On recovery it cancels those tasks, notifies the player and asks the adapter to
 * fetch a fresh sig and re-enter the room. Every task is posted with this instance as its handler
 * key, so unInit must run to detach the listener and drop whatever is still pending.
 */
package com.tencent.ilivesdk.avmediaservice.logic;

import android.content.Context;

import com.tencent.falco.base.libapi.network.OnNetworkListener;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;

/**
 * Implements HandlerKeyable so this instance can key its ThreadCenter tasks, which lets
 * removeUITask cancel exactly the tasks posted here.
 */
public class NetworkStateMgr implements ThreadCenter.HandlerKeyable {

    private final String TAG = "NetworkStateMgr";
    private Context mContext;
    private AVMediaServiceAdapter mAdapter;
    /**
     * Holds the connected flag; the listener acts on loss or recovery only when the event differs
     * from this flag, so repeated events of the same kind do not reschedule the reconnect chain.
     */
    private NetworkStateAdapter mNetworkStateAdapter;
    private MediaBaseInterface.IPlayerStatusNotify mPlayerCallback;
    private MediaDataReporter mMediaDataReporter;


    public NetworkStateMgr(Context context, AVMediaServiceAdapter adapter,
                           MediaBaseInterface.IPlayerStatusNotify callback,
                           NetworkStateAdapter networkStateAdapter, MediaDataReporter reporter) {
        mContext = context;
        mAdapter = adapter;
        mNetworkStateAdapter = networkStateAdapter;
        mPlayerCallback = callback;
        mMediaDataReporter = reporter;
    }

    /**
     * Must be paired with unInit, otherwise the listener stays registered on the adapter's network
     * state.
     */
    public void initNetworkNotify(){
        mAdapter.getNetWorkState().addListener(onNetworkListener);
    }

    /**
     * Removes the listener first so no new event can post a task, then cancels all four runnables
     * so none fires after teardown.
     */
    public void unInit(){
        mAdapter.getNetWorkState().removeListener(onNetworkListener);
        ThreadCenter.removeUITask(NetworkStateMgr.this, mBackgroundTimeoutRunnable);
        ThreadCenter.removeUITask(NetworkStateMgr.this, mNetReconnectRunnable);
        ThreadCenter.removeUITask(NetworkStateMgr.this, mNetReconnectRunnableOnly);
        ThreadCenter.removeUITask(NetworkStateMgr.this, mNetBreakRunnable);
    }

    public OnNetworkListener onNetworkListener = new OnNetworkListener() {
        @Override
        public void onNetWorkChange(boolean closed, boolean isWifi) {
            mAdapter.getLogger().i(TAG,
                    "onNetWorkChange.closed:" + closed + ",isWifi=" + isWifi);
            // The getNetwork check lets only the first loss event after a connected state act. For
            // a loss at t=0 the reconnect check runs at 200 ms, the break check at 700 ms and the
            // stop at 120 s.
            if (closed) {
                mAdapter.getLogger().i(TAG,
                        "onRecv,if:" + mNetworkStateAdapter.getNetwork());
                if (mNetworkStateAdapter.getNetwork()) {
                    mNetworkStateAdapter.updateNetwork(false);
                    // Removing before posting restarts the timer instead of queuing a second copy.
                    ThreadCenter.removeUITask(NetworkStateMgr.this,
                            mBackgroundTimeoutRunnable);
                    // 两分钟后停止播放
                    ThreadCenter.postDelayedUITask(NetworkStateMgr.this,
                            mBackgroundTimeoutRunnable, 120 * 1000);
                    ThreadCenter.removeUITask(NetworkStateMgr.this,
                            mNetReconnectRunnable);
                    // 200毫秒重连
                    ThreadCenter.postDelayedUITask(NetworkStateMgr.this,
                            mNetReconnectRunnable, 200);
                }
            } else { // 网络恢复
                mAdapter.getLogger().i(TAG,
                        "onRecv,else:" + mPlayerCallback);
                // Runs on every recovery event that is on an available non-Wi-Fi network, even
                // when the flag was already true.
                if (!NetworkUtil.isWiFi(mContext)
                        && NetworkUtil.isNetworkAvailable(mContext)) {
                    if (mPlayerCallback != null) {
                        mAdapter.getLogger().i(TAG,
                                "onIsNotWifi:" + mPlayerCallback);
                        mPlayerCallback.onIsNotWifi();
                    }
                }
                // Only the disconnected-to-connected transition cancels the reconnect and break
                // checks and reports success with code 0.
                if (!mNetworkStateAdapter.getNetwork()) {
                    mNetworkStateAdapter.updateNetwork(true);
                    ThreadCenter.removeUITask(NetworkStateMgr.this,
                            mNetReconnectRunnable);
                    ThreadCenter.removeUITask(NetworkStateMgr.this,
                            mNetReconnectRunnableOnly);
                    ThreadCenter.removeUITask(NetworkStateMgr.this,
                            mNetBreakRunnable);
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onPlayFailed(0, "", "网络连接成功", "network OK!", false);
                    }
                }
                // The stop timer is cancelled and the room re-entered with delay 0 on every
                // recovery event, including repeated ones.
                ThreadCenter.removeUITask(NetworkStateMgr.this,
                        mBackgroundTimeoutRunnable);
                // 重新获取sig并进房
                mNetworkStateAdapter.getNewestSigAndAVEnterRoom(0);
            }
        }
    };

    // 断网超时后停止播放
    private Runnable mBackgroundTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Reached only if no recovery event arrived within 120 s of the loss; media is stopped
            // before the player is told playback is over.
            mNetworkStateAdapter.stopVideoAndAudio();
            if (mPlayerCallback != null) {
                mAdapter.getLogger().i(TAG,
                        "RecordPlayer,mBackgroundTimeoutRunnable,onPlayOver:");
                mPlayerCallback.onPlayOver();
            }
            ThreadCenter.removeUITask(NetworkStateMgr.this, mBackgroundTimeoutRunnable);
        }
    };

    /**
     * Posted 200 ms after a loss. It reports the reconnect error only if the device is still
     * offline by then, so a quick recovery stays silent.
     */
    private Runnable mNetReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayerCallback != null && !NetworkUtil.isNetworkAvailable(mContext)) {
                mPlayerCallback.onPlayFailed(1000002, "", "网络异常，直播重连中...", "network break reconnect", false);
                mMediaDataReporter.reportRTR("ERROR_CODE_NO_NETWORK", "网络异常，直播重连中...");
            }
            // Posted unconditionally, so the break check runs 500 ms later even if the network
            // came back meanwhile; in that case it only resets the first-frame flag.
            ThreadCenter.removeUITask(NetworkStateMgr.this, mNetBreakRunnable);
            ThreadCenter.postDelayedUITask(NetworkStateMgr.this, mNetBreakRunnable,
                    500L);
        }
    };

    /**
     * The failure and its report are sent only while the device is still offline, and the
     * first-frame flag is always reset.
     */
    private Runnable mNetBreakRunnable = new Runnable() {
        @Override
        public void run() {
            // 重连失败处理
            if (mPlayerCallback != null) {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    mPlayerCallback.onPlayFailed(1000002, "", "重连失败", "network break reconnect fail", false);
                    mMediaDataReporter.reportRTR("ERROR_CODE_NO_NETWORK", "重连失败，点击重新连接");
                }
            }
            mNetworkStateAdapter.updateFirstFrame(false);
        }
    };

    private Runnable mNetReconnectRunnableOnly = new Runnable() {
        @Override
        public void run() {
            if (mPlayerCallback != null && NetworkUtil.isNetworkAvailable(mContext)) {
                mPlayerCallback.onPlayFailed(1000002, "", "网络异常，直播重连中...", "network break reconnect", false);
                mMediaDataReporter.reportRTR("ERROR_CODE_NO_NETWORK", "网络异常，直播重连中..network break reconnect");
            }
        }
    };

    /**
     * Implemented by the host player. getNetwork and updateNetwork form the flag the listener
     * compares against, and the other methods are the actions the timers trigger.
     */
    public interface NetworkStateAdapter {
        /**
         * 更新网络状态-true 有网，false 无网
         */
        void updateNetwork(boolean network);

        /**
         * 获取网络状态-true 有网，false 无网
         */
        boolean getNetwork();

        /**
         * 更新首帧
         */
        void updateFirstFrame(boolean isFirstFrame);

        /**
         * stop video and audio
         */
        void stopVideoAndAudio();

        /**
         * 获取最新的sig key and avEnter room
         */
        void getNewestSigAndAVEnterRoom(int delayTime);

    }
}
