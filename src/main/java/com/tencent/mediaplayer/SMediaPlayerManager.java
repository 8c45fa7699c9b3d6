/*
 * Adapts a SuperPlayerView to the CMIMediaPlayer contract: control and query calls are forwarded
 * to the view, with fallback results of 0, false, an empty string or play mode 1 when no view is
 * held. The constructor registers an anonymous PlayerViewCallback on the view and builds a
 * TCVodDanmuController over the same view, so every view event enters through that callback. The
 * callback relays each event to the caller's listeners and to the danmu controller's own callback,
 * in an order that differs per event. Listeners may be set at any time; an event that arrives
 * while a listener is null just skips it.
 */
package com.tencent.mediaplayer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.LogUtil;
import com.tencent.liteav.play.superplayer.SuperPlayerModel;
import com.tencent.liteav.play.superplayer.bean.TCVideoSetInfo;
import com.tencent.liteav.play.superplayer.danmu.TCVodDanmuController;
import com.tencent.liteav.play.superplayer.playerview.SuperPlayerView;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 功能作用：超级播放器
 */

public class SMediaPlayerManager implements CMIMediaPlayer {

    /**
     * Shared log tag for every debug line in this class, not only the danmu ones.
     */
    private static final String TAG = "danmu";
    private Context mContext;
    /**
     * Assigned only in the constructor, which throws instead of leaving it null, so the null
     * checks below are fallbacks.
     */
    private SuperPlayerView mSuperPlayerView;

    private OnControllerClickListener mControllerClickListener;

    /**
     * Built in the constructor; the callback methods call getPlayerViewCallback on it without a
     * null check, so it must exist before the view can fire events.
     */
    private TCVodDanmuController mTCVodDanmuController;

    private OnVideoPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;

    @Override
    public void attachControllerView() throws IllegalStateException, IllegalAccessException {

    }

    @Override
    public void attachControllerView(Properties properties) throws IllegalStateException, IllegalAccessException {

    }

    @Override
    public void attachDanmuView() throws IllegalStateException, IllegalAccessException {

    }

    @Override
    public void showInterceptView(int errorcode, String str) {
        if (mSuperPlayerView != null) {
            mSuperPlayerView.showInterceptView(errorcode, str);
        }
    }

    /**
     * Throws a plain Exception when the view is not a SuperPlayerView; CMediaPlayerFactory catches
     * it and returns null.
     */
    public SMediaPlayerManager(Context paramContext, View paramView) throws Exception {
        this.mContext = paramContext;
        if (!(paramView instanceof SuperPlayerView)) {
            throw new Exception("playerView isn't SuperPlayerView");
        }
        this.mSuperPlayerView = (SuperPlayerView) paramView;
        // The callback field initializer has already run by this point in the constructor, so a
        // non-null callback is registered here.
        this.mSuperPlayerView.setPlayerViewCallback(this.playerViewCallback);
        // Created after the cast so the danmu controller wraps the same view instance the callback
        // listens to.
        this.mTCVodDanmuController = new TCVodDanmuController(this.mSuperPlayerView, this.mContext);
    }

    @Override
    public void pause() {
        if (mSuperPlayerView != null) {
            mSuperPlayerView.onPause();
        }
    }

    @Override
    public void resume() {
        if (mSuperPlayerView != null) {
            mSuperPlayerView.onResume();
        }
    }

    @Override
    public void start(SuperPlayerModel paramSuperPlayerModel) {
        // The model is logged before anything else, so it must be non-null or this throws.
        LogUtil.debugWithTag(TAG, "start " + paramSuperPlayerModel.getString());
        if (mSuperPlayerView != null) {
            mSuperPlayerView.playWithMode(paramSuperPlayerModel);
        }
    }

    @Override
    public void stop() {
        if (mSuperPlayerView != null) {
            mSuperPlayerView.stop();
        }
    }

    /**
     * Resets the view, then releases the danmu controller; the registered listeners are kept.
     */
    @Override
    public void release() {
        if (mSuperPlayerView != null) {
            mSuperPlayerView.resetPlayer();
        }
        if (mTCVodDanmuController != null) {
            mTCVodDanmuController.release();
        }
    }

    @Override
    public void reset() {
        if (mSuperPlayerView != null) {
            mSuperPlayerView.reset();
        }
    }

    @Override
    public void setMute(boolean paramBoolean) {
        if (mSuperPlayerView != null) {
            this.mSuperPlayerView.setMute(paramBoolean);
        }
    }

    @Override
    public void requestPlayMode(int paramInt) {
        if (mSuperPlayerView != null) {
            this.mSuperPlayerView.requestPlayMode(paramInt);
        }
    }

    /**
     * Same effect as resume(): it calls the view's onResume.
     */
    @Override
    public void start() {
        if (mSuperPlayerView != null) {
            mSuperPlayerView.onResume();
        }
    }

    /**
     * The view's duration is narrowed to float; 0 is returned without a view.
     */
    @Override
    public float getDuration() {
        if (mSuperPlayerView != null) {
            return (float) mSuperPlayerView.getDuration();
        }
        return 0;
    }

    @Override
    public float getCurrentPostion() {
        if (mSuperPlayerView != null) {
            return (float) mSuperPlayerView.getCurrentPlaybackTime();
        }
        return 0;
    }

    /**
     * Returns 0 when no view is held.
     */
    @Override
    public int getPlayState() {
        if (mSuperPlayerView != null) {
            return mSuperPlayerView.getPlayState();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mSuperPlayerView != null) {
            return mSuperPlayerView.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPausing() {
        if (mSuperPlayerView != null) {
            return mSuperPlayerView.isPausing();
        }
        return false;
    }

    @Override
    public void addDanmuContentForLocal(String type) {
        if (mTCVodDanmuController != null) {
            mTCVodDanmuController.addDanmuContentForLocal(type);
        }
    }

    @Override
    public void addDanmuContent(String vid, String json) {
    }

    /**
     * Returns an empty string rather than null when there is no view.
     */
    @Override
    public String getVideoId() {
        if (null != mSuperPlayerView) {
            return mSuperPlayerView.getVideoId();
        } else {
            return "";
        }
    }

    @Override
    public void showError() {
        if (null != mSuperPlayerView) {
            mSuperPlayerView.showError();
        }
    }

    @Override
    public void showReplay() {
        if (null != mSuperPlayerView) {
            mSuperPlayerView.showReplay();
        }
    }

    @Override
    public void setVideoSetInfo(ArrayList<TCVideoSetInfo> artMap) {
        if (null != mSuperPlayerView) {
            mSuperPlayerView.setVideoSetInfo(artMap);
        }
    }

    @Override
    public void setOnControllerClickListener(OnControllerClickListener onControllerClickListener) {
        this.mControllerClickListener = onControllerClickListener;
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener mPreparedListener) {
        this.mPreparedListener = mPreparedListener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener mCompletionListener) {
        this.mCompletionListener = mCompletionListener;
    }

    /**
     * Never consumes touch events, so the caller's own handling always continues.
     */
    @Override
    public boolean onTouchEvent(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Single bridge from view events to the caller's listeners and the danmu controller. Most
     * handlers first check whether the danmu controller exposes a callback, since it may return
     * null.
     */
    private SuperPlayerView.PlayerViewCallback playerViewCallback = new SuperPlayerView.PlayerViewCallback() {
        @Override
        public void playRetry() {
            LogUtil.debugWithTag(TAG, "play retry");
            if (mControllerClickListener != null) {
                mControllerClickListener.onPlayRetry(SMediaPlayerManager.this);
            }
        }

        @Override
        public void onQuit(int playMode) {
            LogUtil.debugWithTag(TAG, "onQuit playMode = " + playMode);
            if (mControllerClickListener != null) {
                mControllerClickListener.onBackClick(SMediaPlayerManager.this);
            }
            if (mTCVodDanmuController.getPlayerViewCallback() != null) {
                mTCVodDanmuController.getPlayerViewCallback().onQuit(playMode);
            }
        }

        @Override
        public void onFullScreenClick() {
            if (mControllerClickListener != null) {
                mControllerClickListener.onFullScreenClick(SMediaPlayerManager.this);
            }
            if (mTCVodDanmuController.getPlayerViewCallback() != null) {
                mTCVodDanmuController.getPlayerViewCallback().onFullScreenClick();
            }
        }

        @Override
        public void onBackOnFullScreenClick() {
            LogUtil.debugWithTag(TAG, "fullScreenToWindow");
            if (mControllerClickListener != null) {
                mControllerClickListener.onBackOnFullScreenClick(SMediaPlayerManager.this);
            }
            if (mTCVodDanmuController.getPlayerViewCallback() != null) {
                mTCVodDanmuController.getPlayerViewCallback().onBackOnFullScreenClick();
            }
        }

        @Override
        public void seekTo(float p) {
            if (mControllerClickListener != null) {
                mControllerClickListener.seekTo(p, SMediaPlayerManager.this);
            }
            if (mTCVodDanmuController.getPlayerViewCallback() != null) {
                mTCVodDanmuController.getPlayerViewCallback().seekTo(p);
            }
        }


        // Unlike onQuit, the danmu side is told first here, then the controller listener.
        @Override
        public void onStart() {
            LogUtil.debugWithTag(TAG, "onStart");
            if (null != mTCVodDanmuController.getPlayerViewCallback()) {
                mTCVodDanmuController.getPlayerViewCallback().onStart();
            }
            if (null != mControllerClickListener) {
                mControllerClickListener.onStart(SMediaPlayerManager.this);
            }
        }

        @Override
        public void onPause() {
            LogUtil.debugWithTag(TAG, "onPause");
            if (null != mTCVodDanmuController.getPlayerViewCallback()) {
                mTCVodDanmuController.getPlayerViewCallback().onPause();
            }
            if (null != mControllerClickListener) {
                mControllerClickListener.onPause(SMediaPlayerManager.this);
            }
        }

        // Same order as onStart and onPause: danmu callback first, then the listener's onResume.
        @Override
        public void onResume() {
            LogUtil.debugWithTag(TAG, "onResume");
            if (null != mTCVodDanmuController.getPlayerViewCallback()) {
                mTCVodDanmuController.getPlayerViewCallback().onResume();
            }
            if (null != mControllerClickListener) {
                mControllerClickListener.onResume(SMediaPlayerManager.this);
            }
        }

        // The completion listener runs before the danmu callback, so it sees the end before danmu
        // state changes.
        @Override
        public void onEnd() {
            LogUtil.debugWithTag(TAG, "onEnd");
            if (null != mCompletionListener) {
                mCompletionListener.onCompletion(SMediaPlayerManager.this);
            }
            if (null != mTCVodDanmuController.getPlayerViewCallback()) {
                mTCVodDanmuController.getPlayerViewCallback().onEnd();
            }
        }

        // Only the controller listener hears this; the view's url becomes the listener's videoType
        // argument.
        @Override
        public void onPlayVideo(String vid, String url) {
            if (null != mControllerClickListener) {
                mControllerClickListener.onPlayVideo(SMediaPlayerManager.this, vid, url);
            }
        }

        // A user who is not logged in is sent to login, and the return means neither the listener
        // nor the danmu side sees the click.
        @Override
        public void onDanmuSendClick() {
            LogUtil.debugWithTag(TAG, "sendDanmu click");
            if (!LoginManager.INSTANCE.isLoggedIn()) {
                UIHelper.openLogin(mContext);
                return;
            }
            if (null != mControllerClickListener) {
                mControllerClickListener.onDanmuSendClick(SMediaPlayerManager.this);
            }
            if (null != mTCVodDanmuController.getPlayerViewCallback()) {
                mTCVodDanmuController.getPlayerViewCallback().onDanmuSendClick();
            }
        }

        // Share and play-next, the handler below, reach only the controller listener, never the
        // danmu controller.
        @Override
        public void onShare() {
            LogUtil.debugWithTag(TAG, "onShare");
            if (null != mControllerClickListener) {
                mControllerClickListener.onShareClick(SMediaPlayerManager.this);
            }
        }

        @Override
        public void onPlayNext() {
            if (null != mControllerClickListener) {
                mControllerClickListener.onPlayNext(SMediaPlayerManager.this);
            }
        }

        // Danmu visibility toggles go only to the danmu controller; no caller listener hears of
        // them.
        @Override
        public void showDanmu(boolean show) {
            LogUtil.debugWithTag(TAG, "showOrhideDanmu show = " + show);
            if (null != mTCVodDanmuController.getPlayerViewCallback()) {
                mTCVodDanmuController.getPlayerViewCallback().showDanmu(show);
            }

        }

        // Only the danmu controller hears the full-screen danmu toggle.
        @Override
        public void onFullDanmu(boolean b) {
            LogUtil.debugWithTag(TAG, "菜单全屏弹幕 showDanmuku");

            if (null != mTCVodDanmuController.getPlayerViewCallback()) {
                mTCVodDanmuController.getPlayerViewCallback().onFullDanmu(b);
            }
        }

        // First-frame events go only to the danmu controller.
        @Override
        public void onShowFirstFrame() {
            if (null != mTCVodDanmuController.getPlayerViewCallback()) {
                mTCVodDanmuController.getPlayerViewCallback().onShowFirstFrame();
            }
        }

        // The danmu callback is told first, then the prepared listener.
        @Override
        public void onPrepared() {
            if (null != mTCVodDanmuController.getPlayerViewCallback()) {
                mTCVodDanmuController.getPlayerViewCallback().onPrepared();
            }
            if (null != mPreparedListener) {
                mPreparedListener.onVideoPrepared(SMediaPlayerManager.this);
            }
        }

    };

    /**
     * Falls back to 1 when no view is held.
     */
    @Override
    public int getPlayMode() {
        if (mSuperPlayerView != null) {
            return mSuperPlayerView.getPlayMode();
        }
        return 1;
    }
}
