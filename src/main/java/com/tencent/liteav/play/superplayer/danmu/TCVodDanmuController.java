/*
 * Connects a video player view to a scrolling comment (danmaku) overlay. The player's callbacks
 * show, pause, seek and resize the overlay, while a handler on its own background thread polls the
 * presenter for the comment list every 10 seconds of playback. Fetched lists return through
 * showDanmuList and are added to the overlay on a background executor. Polling runs while
 * mStartDanmu is true; every stopping path clears that flag and drops the pending poll under the
 * controller's lock, the same lock a running poll holds before it reschedules. Typed comments are
 * added locally first and then reported through the presenter, and release stops the thread.
 */
package com.tencent.liteav.play.superplayer.danmu;

import android.app.Activity;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.PopupWindow;

import com.qq.ac.android.bean.httpresponse.DanmuListResponse;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.UgcUtil;
import com.qq.ac.android.view.SendDanmuPopupWindow;
import com.qq.ac.android.view.interfacev.ICloudDanmuView;
import com.tencent.liteav.play.superplayer.playerview.SuperPlayerView;

import java.lang.ref.WeakReference;

/**
 * Acts as the view the presenter calls back with fetched lists and with send-dialog events.
 */
public class TCVodDanmuController implements ICloudDanmuView {

    private static final String TAG = "TCVodDanmuController";

    private SuperPlayerView mSuperPlayerView;
    private TCDanmuView mDanmuView;
    private CloudDanmuPresenter mPresenter;
    private Context mContext;
    private SendDanmuPopupWindow mDanmuDialogView;
    private HandlerThread mHandlerThread;
    private DanmuHandler mDanmuHandler;
    /**
     * While true, each poll schedules the next one 10 s later. Show, seek, resume and dialog close
     * set it; hide, pause, end and the send click clear it.
     */
    private boolean mStartDanmu = false; //该标识只用做判断发送是否关闭
    /**
     * Playback position in ms at which the last list request was made. The resume paths use it to
     * wait for the next 10 s mark.
     */
    private long mLastGetDanmuTime;
    private boolean isCurrentFullScreen = false; //是否是全屏状态

    /**
     * Takes the overlay from the player view and starts a thread named Danmu whose looper runs the
     * handler, so list polling and send requests are dispatched off the main thread.
     */
    public TCVodDanmuController(SuperPlayerView playerView, Context context) {
        this.mSuperPlayerView = playerView;
        this.mContext = context;
        mDanmuView = mSuperPlayerView.getmDanmuView();
        mPresenter = new CloudDanmuPresenter(this);
        mHandlerThread = new HandlerThread("Danmu");
        mHandlerThread.start();
        mDanmuHandler = new DanmuHandler(mHandlerThread.getLooper(), this);
    }

    /**
     * Returns an empty id when there is no player view.
     */
    private String getVideoId() {
        return mSuperPlayerView != null ? mSuperPlayerView.getVideoId() : "";
    }

    private float getCurrentPosition() {
        return mSuperPlayerView != null ? mSuperPlayerView.getCurrentPlaybackTime() : 0;
    }

    /**
     * Converts the player's position from seconds to milliseconds, e.g. 12.5 s becomes 12500; it
     * returns 0 when there is no player view.
     */
    private long getCurrentTime() {
        return mSuperPlayerView != null ? (long) (getCurrentPosition() * 1000) : 0;
    }

    /**
     * Also in milliseconds but kept as a float; onStart truncates it to long.
     */
    private float getDuration() {
        return mSuperPlayerView != null ? mSuperPlayerView.getDuration() * 1000.0F : 0;
    }

    /**
     * Tears down in reverse order of setup: it clears queued polls and sends, drops the handler so
     * the null checks elsewhere skip scheduling, then quits the looper thread.
     */
    public void release() {
        if (mDanmuView != null) {
            mDanmuView.release();
        }

        if (mDanmuHandler != null) {
            mDanmuHandler.removeCallbacksAndMessages(null);
            mDanmuHandler = null;
        }

        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    /**
     * Exposed through getPlayerViewCallback; each player event here maps to an overlay change or a
     * polling change.
     */
    private SuperPlayerView.PlayerViewCallback playerViewCallback = new SuperPlayerView.PlayerViewCallback() {
        @Override
        public void onPlayNext() {

        }

        @Override
        public void showDanmu(boolean isShow) {
            LogUtil.debugWithTag("TCVodDanmuController", "showDanmu show = " + isShow);
            // Saves the switch as well, because the other callbacks test isCloudDanmuSwitch to
            // decide whether to act.
            if (isShow) {
                showDanmuKu();
                SharedPreferencesUtil.setCloudDanmuSwitch(true);
            } else {
                hideDanmuKu();
                SharedPreferencesUtil.setCloudDanmuSwitch(false);
            }
        }

        @Override
        public void onPlayVideo(String coverUrl, String videoUrl) {

        }

        @Override
        public void onFullDanmu(boolean isFull) {
            LogUtil.debugWithTag("TCVodDanmuController", "onFullDanmu full = " + isFull);
            // Acts only in play mode 2 with the switch on: up to 10 lines in full screen, 4
            // otherwise.
            if (mDanmuView != null && mSuperPlayerView.getPlayMode() == 2 && SharedPreferencesUtil.isCloudDanmuSwitch()) {
                mDanmuView.setMaxLineSize(isFull ? 10 : 4);
            }
        }

        @Override
        public void onFullScreenClick() {
            LogUtil.debugWithTag("TCVodDanmuController", "onFullScreenClick");
            if (SharedPreferencesUtil.isCloudDanmuSwitch() && mDanmuView != null) {
                LogUtil.debugWithTag("TCVodDanmuController", "windowToFullScreen showDanmuku");
                // The recorded state is passed to startDanmu later, so a restart keeps the current
                // layout.
                mDanmuView.changeFullScreen(true);
                isCurrentFullScreen = true;
            }
        }

        @Override
        public void onDanmuSendClick() {
            LogUtil.debugWithTag("TCVodDanmuController", "onDanmuSendClick");
            // Playback and the overlay pause while the send dialog is open, and polling stops so
            // no list arrives meanwhile; hideSendDanmuView undoes all three.
            if (mSuperPlayerView != null) {
                mSuperPlayerView.onPause();
            }

            if (mDanmuView != null) {
                mDanmuView.pause();
            }

            if (SharedPreferencesUtil.isCloudDanmuSwitch()) {
                synchronized (TCVodDanmuController.this) {
                    mStartDanmu = false;
                    if (mDanmuHandler != null) {
                        mDanmuHandler.removeMessages(DanmuHandler.MSG_SEND_DANMU);
                    }
                }
            }

            // mContext must be an Activity here because it is cast. When the score check fails,
            // the permission flow is shown and the method returns with playback still paused.
            if (!SharedPreferencesUtil.isNeedVerifyPhone() && DialogHelper.isActivityAlive((Activity) mContext)) {
                if (!PublishPermissionManager.instance.isScoreAllowed()) {
                    PublishPermissionManager.instance.postDanmakuPermission((Activity) mContext);
                    return;
                }
                mDanmuDialogView = new SendDanmuPopupWindow(mContext, false, null, true, TCVodDanmuController.this);
                mDanmuDialogView.showAtBottom(mSuperPlayerView);
                // Any dismissal, including the one in clickSendDanmu, resumes playback and
                // polling.
                mDanmuDialogView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        hideSendDanmuView();
                    }
                });
            }
        }

        @Override
        public void onBackOnFullScreenClick() {
            LogUtil.debugWithTag("TCVodDanmuController", "onBackOnFullScreenClick");
            if (SharedPreferencesUtil.isCloudDanmuSwitch() && mDanmuView != null) {
                LogUtil.debugWithTag("TCVodDanmuController", "windowToFullScreen showDanmuku");
                mDanmuView.changeFullScreen(false);
                isCurrentFullScreen = false;

            }
        }

        @Override
        public void onShare() {

        }

        @Override
        public void onStart() {
            LogUtil.debugWithTag("TCVodDanmuController", "onStart");
            if (mDanmuView != null) {
                // Starts the overlay at the player's position in ms with the full-screen state and
                // total length, e.g. position 5 s and length 60 s give 5000 and 60000.
                mDanmuView.startDanmu(getCurrentTime(), isCurrentFullScreen, (long) getDuration());
                LogUtil.debugWithTag("TCVodDanmuController", "播放器起始时间：" + getCurrentTime() + "弹幕起始时间："
                        + mDanmuView.getCurrentTime() + " 总时间：" + getDuration());
            }

        }

        @Override
        public void seekTo(float duration) {
            LogUtil.debugWithTag("TCVodDanmuController", "seekTo position = " + duration);

            // Does nothing when offline. The position arrives in seconds. Old comments are cleared
            // and the overlay jumps to the new position in ms, then a poll runs at once so
            // comments for that point are fetched without waiting for the 10 s timer.
            if (NetWorkManager.getInstance().isNetworkAvailable()) {
                if (mDanmuView != null) {
                    LogUtil.debugWithTag("TCVodDanmuController", "seekTo position = " + duration + "danmu time:" + mDanmuView.getCurrentTime());
                    mDanmuView.removeAllDanmakus(true);
                    mDanmuView.seekTo((long) (duration * 1000));
                }
                if (SharedPreferencesUtil.isCloudDanmuSwitch()) {
                    mStartDanmu = true;
                    LogUtil.debugWithTag("TCVodDanmuController", "seekTo position sendDanmuMsgDelayed");
                    sendDanmuMsgDelayed(DanmuHandler.MSG_SEND_DANMU, 0);
                }
            }
        }

        @Override
        public void onPrepared() {
            LogUtil.debugWithTag("TCVodDanmuController", "onPrepared");
        }

        @Override
        public void onResume() {
            LogUtil.debugWithTag("TCVodDanmuController", "onResume");
            if (mDanmuView != null) {
                mDanmuView.resume();
            }
            // Example: last request at 30000 ms and resume at 34000 ms give a 6000 ms delay, so
            // the next fetch lands at 40000. A negative result, such as after moving past that
            // mark, is treated by Handler as no delay.
            if (SharedPreferencesUtil.isCloudDanmuSwitch() && mDanmuHandler != null) {
                mStartDanmu = true;
                long resumeTime = mLastGetDanmuTime + 10 * 1000 - getCurrentTime(); //继续播放需要在请求的下一个10s点
                sendDanmuMsgDelayed(DanmuHandler.MSG_SEND_DANMU, resumeTime);
            }
        }

        @Override
        public void onPause() {
            LogUtil.debugWithTag("TCVodDanmuController", "onPause");
            if (mDanmuView != null) {
                mDanmuView.pause();
            }
            if (SharedPreferencesUtil.isCloudDanmuSwitch()) {
                // The flag and the pending poll change together under the lock the handler holds
                // when deciding to reschedule, so a poll already running cannot post a new one
                // after this.
                synchronized (TCVodDanmuController.this) {
                    if (mDanmuHandler != null) {
                        mDanmuHandler.removeMessages(DanmuHandler.MSG_SEND_DANMU);
                    }
                    mStartDanmu = false;
                }
            }
        }

        @Override
        public void onEnd() {
            LogUtil.debugWithTag("TCVodDanmuController", "onEnd");
            if (mDanmuView != null) {
                mDanmuView.pause();
            }
            // Stops the overlay and polling in the same way as onPause.
            if (SharedPreferencesUtil.isCloudDanmuSwitch()) {
                synchronized (TCVodDanmuController.this) {
                    mStartDanmu = false;
                    if (mDanmuHandler != null) {
                        mDanmuHandler.removeMessages(DanmuHandler.MSG_SEND_DANMU);
                    }
                }
            }
        }

        @Override
        public void onQuit(int playMode) {

        }

        @Override
        public void playRetry() {

        }

        @Override
        public void onShowFirstFrame() {
            LogUtil.debugWithTag("TCVodDanmuController", "onShowFirstFrame");
            // The overlay first appears only once a frame is on screen, and only when the switch
            // is on.
            if (SharedPreferencesUtil.isCloudDanmuSwitch() && mSuperPlayerView != null && mDanmuView != null) {
                showDanmuKu();
            }

        }
    };

    public SuperPlayerView.PlayerViewCallback getPlayerViewCallback() {
        return playerViewCallback;
    }

    /**
     * Reverses onDanmuSendClick. It closes and forgets the dialog, resumes the player controller
     * and the overlay, and in play mode 2 with the switch on restarts polling timed to the next 10
     * s mark, as onResume does.
     */
    public void hideSendDanmuView() {
        if (mDanmuDialogView != null) {
            mDanmuDialogView.dismiss();
            mDanmuDialogView = null;
        }
        if (mSuperPlayerView != null) {
            mSuperPlayerView.getVodController().resume();
            if (mDanmuView != null) {
                mDanmuView.resume();
            }
            if (mSuperPlayerView.getPlayMode() == 2 && SharedPreferencesUtil.isCloudDanmuSwitch() && mDanmuHandler != null) {
                mStartDanmu = true;
                long resumeTime = mLastGetDanmuTime + 10 * 1000 - getCurrentTime(); //继续播放需要在请求的下一个10s点
                sendDanmuMsgDelayed(DanmuHandler.MSG_SEND_DANMU, resumeTime);
            }
        }
    }

    @Override
    public void sendDanmuGone() {
        hideSendDanmuView();
    }

    @Override
    public void showDanmuList(final DanmuListResponse data) {
        //加到异步线程
        LogUtil.debugWithTag("TCVodDanmuController", "showDanmuList ");
        // Failed or missing responses are ignored. Adding runs on the background executor and is
        // skipped if the overlay is not prepared.
        if (data == null || !data.isSuccess()) {
            return;
        }
        ThreadManager.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mDanmuView != null && mDanmuView.isPrepared()) {
                    // A null list counts as zero entries.
                    int maxPageSize = data.getAnimationList() != null ? data.getAnimationList().size() : 0;
                    for (int i = 0; i < maxPageSize; i++) {
                        // The logged-in user's uin is parsed for each entry. Entries whose hostQq
                        // matches it are marked true as the user's own, others false, each placed
                        // at its timePoint in ms.
                        Long uin = StringUtil.parseLongSafely(LoginManager.INSTANCE.getEncodedUin());
                        if (StringUtil.parseLongSafely(data.getAnimationList().get(i).hostQq) == uin) {
                            mDanmuView.addDanmaku(data.getAnimationList().get(i).content,
                                    StringUtil.parseLongSafely(data.getAnimationList().get(i).timePoint), true);
                        } else {
                            mDanmuView.addDanmaku(data.getAnimationList().get(i).content,
                                    StringUtil.parseLongSafely(data.getAnimationList().get(i).timePoint), false);
                        }
                    }
                }
            }
        });//开启异步执行
    }

    /**
     * Hands the content to the handler thread for a local add and an upload. Dismissing the dialog
     * then fires its dismiss listener, which resumes playback.
     */
    @Override
    public void clickSendDanmu(String content) {
        if (mDanmuHandler != null) {
            Message message = new Message();
            message.what = DanmuHandler.MSG_SEND_ONE_DANMU;
            message.obj = content;
            mDanmuHandler.sendMessage(message);
        }
        mDanmuDialogView.dismiss();
    }

    /**
     * Places the comment at the overlay's own current time, marked as the user's, so it shows
     * right away without waiting for the next fetch.
     */
    public void addDanmuContentForLocal(String content) {
        if (mDanmuView != null && mDanmuView.isPrepared()) {
            LogUtil.debugWithTag("TCVodDanmuController", "add danmu for local");
            mDanmuView.addDanmaku(content, mDanmuView.getCurrentTime(), true);
        }
    }

    /**
     * When UGC danmaku display is disabled this hides the overlay instead; otherwise it turns
     * polling on with an immediate fetch and shows the overlay.
     */
    private void showDanmuKu() {
        if (!UgcUtil.INSTANCE.isDisplayEnabled(UgcUtil.UgcType.UGC_DANMU)) {
            hideDanmuKu();
            return;
        }
        mStartDanmu = true;
        if (mDanmuHandler != null) {
            sendDanmuMsgDelayed(DanmuHandler.MSG_SEND_DANMU, 0);
        }
        if (mDanmuView != null) {
            mDanmuView.show();
        }

    }

    private void hideDanmuKu() {
        // Uses the same lock as the handler's reschedule check, so polling cannot restart after
        // the flag is cleared.
        synchronized (this) {
            mStartDanmu = false;
            if (mDanmuHandler != null) {
                mDanmuHandler.removeMessages(DanmuHandler.MSG_SEND_DANMU);
            }
        }
        if (mDanmuView != null) {
            mDanmuView.hide();
        }
    }

    /**
     * Removing first keeps at most one poll queued, so repeated show, seek or resume calls do not
     * stack timers. It posts MSG_SEND_DANMU with the given delay in ms.
     */
    private void sendDanmuMsgDelayed(int what, long time) {
        mDanmuHandler.removeMessages(DanmuHandler.MSG_SEND_DANMU);
        mDanmuHandler.sendEmptyMessageDelayed(DanmuHandler.MSG_SEND_DANMU, time);
    }

    /**
     * The looper passed by the constructor is the Danmu thread's, so both messages are handled
     * there. The controller is held weakly, so a queued message does not keep it alive;
     * getController returns null once it is collected.
     */
    public static class DanmuHandler extends android.os.Handler {
        public static final int MSG_SEND_DANMU = 1001;
        public static final int MSG_SEND_ONE_DANMU = 1002;

        private WeakReference<TCVodDanmuController> mTCVodDanmuControllerWeak;

        public DanmuHandler(Looper mainLooper, TCVodDanmuController controller) {
            super(mainLooper);
            mTCVodDanmuControllerWeak = new WeakReference<>(controller);
        }

        private TCVodDanmuController getController() {
            TCVodDanmuController controller;
            controller = mTCVodDanmuControllerWeak.get();
            return controller;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Requests the list for the current playback ms and records that time. While
                // mStartDanmu holds, it schedules itself 10000 ms later; e.g. a fetch at 20000 ms
                // queues the next one, which reads the position again when it runs.
                case MSG_SEND_DANMU:
                    if (getController() != null) {
                        long time = getController().getCurrentTime();
                        LogUtil.debugWithTag("TCVodDanmuController", "handleMessage getDanmuListMsg time = " + time);
                        getController().mPresenter.getDanmuListMsg(getController().getVideoId(), String.valueOf(time));
                        getController().mLastGetDanmuTime = time;
                        TCVodDanmuController controller = getController();
                        if (controller != null) {
                            synchronized (controller) {
                                if (controller.mStartDanmu && controller.mDanmuHandler != null) {
                                    controller.sendDanmuMsgDelayed(MSG_SEND_DANMU, 10000);
                                }
                            }
                        }
                    }

                    break;
                // Null content is dropped. The local add goes to the background executor, while
                // the upload is sent from this thread using the overlay's current time as the time
                // point.
                case MSG_SEND_ONE_DANMU:
                    final String content = (String) msg.obj;
                    if (content == null) {
                        return;
                    }

                    if (getController() != null) {
                        ThreadManager.getBackgroundExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (getController() != null) {
                                    getController().addDanmuContentForLocal(content); //先本地添加弹幕
                                }
                            }
                        });
                        getController().mPresenter.sendDanmuMsg(getController().getVideoId(), String.valueOf(getController().mDanmuView.getCurrentTime()), content); //上报
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
