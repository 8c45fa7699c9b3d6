/*
 * Hosts a video playback surface, a danmaku layer and four controller views (small, landscape
 * large, portrait large, floating), and routes their user actions through one shared VodController
 * into abstract playback methods that subclasses supply and on to an optional PlayerViewCallback.
 * The constructors inflate and re-parent the views first, then let the subclass create its player.
 * mPlayMode is 1 for the embedded window, 2 for full screen and 3 for the floating window.
 * mCurrentPlayState is 1 while playing and 2 while paused. setVideoStyle picks the large
 * controller from the video's aspect ratio. ControllerHandler shows and hides controller overlays
 * on the main thread.
 */
package com.tencent.liteav.play.superplayer.playerview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.readengine.ui.activity.ComicFastReadActivity;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.tencent.liteav.play.superplayer.SuperPlayerModel;
import com.tencent.liteav.play.superplayer.bean.TCPlayInfoStream;
import com.tencent.liteav.play.superplayer.bean.TCVideoQuality;
import com.tencent.liteav.play.superplayer.bean.TCVideoSetInfo;
import com.tencent.liteav.play.superplayer.controller.TCVodControllerBase;
import com.tencent.liteav.play.superplayer.controller.TCVodControllerFloat;
import com.tencent.liteav.play.superplayer.controller.TCVodControllerLarge;
import com.tencent.liteav.play.superplayer.controller.TCVodControllerLargeBase;
import com.tencent.liteav.play.superplayer.controller.TCVodControllerPortraitLarge;
import com.tencent.liteav.play.superplayer.controller.TCVodControllerSmall;
import com.tencent.liteav.play.superplayer.danmu.TCDanmuView;
import com.tencent.liteav.play.superplayer.net.SuperVodInfoLoader;
import com.tencent.liteav.play.utils.PlayInfoResponseParser;
import com.tencent.liteav.play.utils.SuperPlayerUtil;
import com.tencent.liteav.play.utils.TCTimeUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;

import java.io.File;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 视频点播播放器视图,该播放器支持竖屏全屏播放
 */
public abstract class SuperPlayerView extends RelativeLayout implements ITXVodPlayListener, NetWorkManager.OnNetWorkChangeListener {
    public static final String TAG = "SuperPlayerView";
    public Context mContext;
    //--------------------//
    public int mPlayMode = 1;
    /**
     * The model now being played. showError sets it to null, and netWorkChange uses that null to
     * ask the callback for a retry instead of passing the change to the controllers.
     */
    public SuperPlayerModel mCurrentSuperPlayerModel;
    /**
     * It starts at 0, which means neither state, so isPausing is false until the first pause.
     */
    public int mCurrentPlayState = 0;// 当前播放状态 1播放中 2暂停
    //Player
    public View playerView;
    /**
     * Inflated only to supply the child views. initView detaches each child from it and adds it to
     * this layout instead.
     */
    public ViewGroup mRootView;
    // 布局参数
    public ViewGroup.LayoutParams mLayoutParamWindowMode;
    /**
     * Built by reflection in the Runnable posted from initView. It stays null until that Runnable
     * runs, and also if the reflective construction throws.
     */
    public ViewGroup.LayoutParams mLayoutParamFullScreenMode;
    //SmallWindow；
    public WindowManager mWindowManager;
    /**
     * Window position of the floating controller. onFloatUpdate writes x and y into it and then
     * re-applies it.
     */
    public WindowManager.LayoutParams mWindowParams;
    //view
    public TCDanmuView mDanmuView;
    //danmu
    public boolean isFullDanmu = false;
    //control
    public TCVodControllerLargeBase mVodControllerLargeBase;
    /**
     * The small controller is the one attached in window mode. Handler messages also update it
     * together with whichever large controller is current.
     */
    public TCVodControllerSmall mVodControllerSmall;
    public TCVodControllerLarge mVodControllerLarge;
    public TCVodControllerPortraitLarge mVodControllerPortraitLarge;
    public TCVodControllerFloat mVodControllerFloat;
    public RelativeLayout.LayoutParams mVodControllerSmallParams;
    public RelativeLayout.LayoutParams mVodControllerLargeParams;
    /**
     * A single callback instance shared by all four controllers. Each action either runs the
     * matching playback method on this view, notifies mPlayerViewCallback, or both.
     */
    public TCVodControllerBase.VodController mVodController = new TCVodControllerBase.VodController() {
        @Override
        public void onShare() {
            if (null != mPlayerViewCallback) {
                mPlayerViewCallback.onShare();
            }
        }

        @Override
        public void resume() {
            // Playback resumes first, then the external callback is told. After that both visible
            // controllers switch to the playing state, a watch-time span opens, and last of all
            // the current controller resumes its own UI.
            SuperPlayerView.this.resume();
            if (null != mPlayerViewCallback) {
                mPlayerViewCallback.onResume();
            }
            mCurrentPlayState = 1;
            mVodControllerSmall.updatePlayState(true);
            mVodControllerLargeBase.updatePlayState(true);
            SuperPlayerReport.onVideoTimeStart(mCurrentSuperPlayerModel);
            mCurrentController.resume();
        }

        @Override
        public void resumeLive() {
            // Passes play type 2 to both the small and the current large controller.
            mVodControllerSmall.updatePlayType(2);
            mVodControllerLargeBase.updatePlayType(2);
        }

        @Override
        public void pause() {
            // Mirrors resume in reverse. Playback pauses, the callback is notified, state becomes
            // 2, play and loading indicators are cleared on both controllers, and the watch-time
            // span opened in resume is closed.
            SuperPlayerView.this.pause();
            if (null != mPlayerViewCallback) {
                mPlayerViewCallback.onPause();
            }
            mCurrentPlayState = 2;
            LogUtil.debug("xyz", "pause mCurrentPlayState:" + mCurrentPlayState);
            mVodControllerSmall.updatePlayState(false);
            mVodControllerLargeBase.updatePlayState(false);
            mVodControllerSmall.updateLiveLoadingState(false);
            mVodControllerLargeBase.updateLiveLoadingState(false);
            // This call pairs with onVideoTimeStart in resume. The two must stay balanced so the
            // reported watch time covers only the periods of actual playback.
            SuperPlayerReport.onVideoTimeEnd(mCurrentSuperPlayerModel);
            mCurrentController.pause();
        }

        @Override
        public void seekTo(float pos) {
            SuperPlayerView.this.seekTo(pos);
            if (mPlayerViewCallback != null) {
                mPlayerViewCallback.seekTo(pos);
            }
        }

        @Override
        public void onQualitySelect(TCVideoQuality quality) {
            SuperPlayerView.this.onQualitySelect(quality);
        }

        @Override
        public void onSpeedChange(float speedLevel) {
            SuperPlayerView.this.onSpeedChange(speedLevel);
        }

        @Override
        public void onMirrorChange(boolean isMirror) {
            SuperPlayerView.this.onMirrorChange(isMirror);
        }

        @Override
        public void onHWAcceleration(boolean isAccelerate) {
            SuperPlayerView.this.onHWAcceleration(isAccelerate);
        }

        @Override
        public void onRequestPlayMode(int requestPlayMode) {
            // Mode changes requested by a controller go straight to the subclass through
            // playWithMode(int).
            SuperPlayerView.this.playWithMode(requestPlayMode);
        }

        @Override
        public void onSnapshot() {
            SuperPlayerView.this.onSnapshot();
        }

        @Override
        public void onBackPress(int currentPlayMode) {
            // Full screen (2) drops back to window mode (1). Window mode asks the callback to
            // quit, with 1. Floating mode (3) removes the floating controller from the
            // WindowManager and then asks the callback to quit, with 3.
            if (currentPlayMode == 2) {
                onRequestPlayMode(1);
            } else if (currentPlayMode == 1) {
                if (null != mPlayerViewCallback) {
                    mPlayerViewCallback.onQuit(1);
                }
            } else if (currentPlayMode == 3) {
                // The floating controller is hosted by the WindowManager, not by this layout, so
                // it has to be removed through the WindowManager.
                mWindowManager.removeView(mVodControllerFloat);
                if (null != mPlayerViewCallback) {
                    mPlayerViewCallback.onQuit(3);
                }
            }
            // Runs after every branch, including a mode that none of the branches match.
            pressBack();
        }

        @Override
        public float getCurrentPlaybackTime() {
            return SuperPlayerView.this.getCurrentPlaybackTime();
        }

        @Override
        public float getDuration() {
            return SuperPlayerView.this.getDuration();
        }

        @Override
        public boolean isPlaying() {
            return SuperPlayerView.this.isPlaying();
        }

        @Override
        public boolean isPausing() {
            return SuperPlayerView.this.isPausing();
        }

        @Override
        public void onFloatUpdate(int x, int y) {
            // Both coordinates are stored before updateViewLayout, so the window moves to the new
            // x and y in one step.
            mWindowParams.x = x;
            mWindowParams.y = y;
            mWindowManager.updateViewLayout(mVodControllerFloat, mWindowParams);
        }

        @Override
        public void onPlayVideo(String videoId, String cid) {
            if (mPlayerViewCallback != null) {
                mPlayerViewCallback.onPlayVideo(videoId, cid);
            }
        }

        @Override
        public void onReplay() {
            onReplayVideo();
        }

        @Override
        public void onDanmuku(boolean isDisplay) {
            if (mPlayerViewCallback != null) {
                mPlayerViewCallback.showDanmu(isDisplay);
            }
        }

        @Override
        public void onPlayNext() {
            if (null != mPlayerViewCallback) {
                mPlayerViewCallback.onPlayNext();
            }
        }

        @Override
        public void playRetry() {
            if (null != mPlayerViewCallback) {
                mPlayerViewCallback.playRetry();
            }
        }

        @Override
        public void playWithUnWifi() {
            SuperPlayerView.this.playWithUnWifi();
        }

        @Override
        public void onDanmuSend() {
            if (null != mPlayerViewCallback) {
                mPlayerViewCallback.onDanmuSendClick();
            }
        }

        @Override
        public void onFullDanmu(boolean isFillDanmu) {
            // Kept on the view so later code can read the current full-danmaku choice, and then
            // passed on to the callback.
            isFullDanmu = isFillDanmu;
            if (mPlayerViewCallback != null) {
                mPlayerViewCallback.onFullDanmu(isFullDanmu);
            }
        }
    };
    //call back
    public PlayerViewCallback mPlayerViewCallback;
    //--------------------//
    //播放设置
    public boolean mChangeHWAcceleration;

    /**
     * The default shows the back button and leaves playWithUnWifi false. setUIConfig replaces it
     * and passes it on to the small and both large controllers.
     */
    public UIConfig mUIConfig = UIConfig.defaultConfig();
    /**
     * Created in initView and given to the small and both large controllers, so they can post
     * HANDLE_* messages back to this view.
     */
    public ControllerHandler mHandler;

    // 回看时间相关设置
    public float mSeekPos;
    /**
     * The position to resume from. showRePlayToast only shows its resume toast when this is
     * greater than zero.
     */
    public float mCurrentPosition;
    public boolean mSetSeek = false;
    /**
     * Makes sure the resume toast is shown at most once, because showRePlayToast sets it after the
     * first display.
     */
    public boolean mShowSeekToast = false;

    // 添加播放状态变化监听参数
    public ITXVodPlayListener mVodPlayListener;

    /**
     * mDefaultVideoQuality, mVideoQulities and mSelectQuality store quality choices for
     * subclasses. playWithFileId gives its qualities straight to the large controller instead.
     */
    public TCVideoQuality mDefaultVideoQuality;
    public ArrayList<TCVideoQuality> mVideoQulities;
    public String mSelectQuality;
    public ArrayList<TCVideoSetInfo> mVideoSetInfo;
    //--------------------//

    // 保存播放时间
    public float mCurrentPlaybackTime = 0;
    /**
     * Set to true when ControllerHandler receives HANDLE_SET_PLAY_UNWIFI_MGS.
     */
    public boolean mHavePlayWithUnWifi = false;

    /**
     * All three constructors use the same order: initView, then initVodPlayer. Both initPlayerView
     * and initVodPlayer run inside the superclass constructor, before any field initializers of a
     * subclass have run.
     */
    public SuperPlayerView(Context context) {
        super(context);
        initView(context);
        initVodPlayer(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initVodPlayer(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initVodPlayer(context);
    }

    /**
     * Builds the view tree once. It inflates the layout, takes the controllers and the danmaku
     * view out of it, wires each controller to mVodController, re-parents the views into this
     * layout in window-mode order, and schedules the full-screen layout params to be captured
     * later.
     */
    private void initView(Context context) {
        LogUtil.info(TAG, "initView hashcode = " + SuperPlayerView.this.getClass().hashCode() + " getClass = " + SuperPlayerView.this.getClass());
        mContext = context;
        // Inflated with no parent, so no layout params come from a container. Every view is added
        // later with explicit params or defaults.
        mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.super_vod_player_view1, null);
        //init player
        playerView = initPlayerView(context);
        //init controller
        mVodControllerLarge = mRootView.findViewById(R.id.controller_large);
        mVodControllerPortraitLarge = mRootView.findViewById(R.id.controller_large_vertical);
        mVodControllerSmall = mRootView.findViewById(R.id.controller_small);
        mVodControllerFloat = mRootView.findViewById(R.id.controller_float);
        //init danmu view
        mDanmuView = mRootView.findViewById(R.id.danmaku_view);
        //----------
        mVodControllerSmallParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVodControllerLargeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVodControllerLarge.setVodController(mVodController);
        mVodControllerPortraitLarge.setVodController(mVodController);
        mVodControllerSmall.setVodController(mVodController);
        mVodControllerFloat.setVodController(mVodController);
        mHandler = new ControllerHandler(this);
        mVodControllerLarge.setHandler(mHandler);
        mVodControllerPortraitLarge.setHandler(mHandler);
        mVodControllerSmall.setHandler(mHandler);
        //----------
        removeAllViews();
        // A view can only have one parent, so each child has to leave mRootView before addView.
        // Otherwise addView would throw IllegalStateException.
        mRootView.removeView(mDanmuView);
        mRootView.removeView(playerView);
        mRootView.removeView(mVodControllerSmall);
        mRootView.removeView(mVodControllerLarge);
        mRootView.removeView(mVodControllerPortraitLarge);
        mRootView.removeView(mVodControllerFloat);
        // The player surface fills this layout and is centered. It is added first, so it sits
        // below the controllers and the danmaku layer.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(playerView, params);
        addView(mVodControllerSmall);
        // The small controller's tool bar is shown right away, and a delayed hide is scheduled so
        // it fades out when the user does nothing.
        mVodControllerSmall.toolControllerShow();
        mVodControllerSmall.onHideMsgDelay();
        //----------
        mVodControllerLargeBase = mVodControllerLarge;
        mCurrentController = mVodControllerSmall;
        //----------
        addView(mDanmuView);

        // Posted so that getLayoutParams returns the params given by the parent this view is added
        // to. A constructor of the same params class is then called reflectively with MATCH_PARENT
        // twice, so the full-screen params have the type that parent expects.
        post(new Runnable() {
            @Override
            public void run() {
                mLayoutParamWindowMode = getLayoutParams();
                try {
                    Constructor constructor = getLayoutParams().getClass().getDeclaredConstructor(int.class, int.class);
                    mLayoutParamFullScreenMode = (ViewGroup.LayoutParams) constructor.newInstance(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    // When reflection fails, mLayoutParamFullScreenMode stays null, and
                    // setActivityOrientation would then apply null params.
                    e.printStackTrace();
                }
            }
        });

        //----------
        SharedPreferencesUtil.setCloudDanmuFullscreen(false);
    }

    /**
     * @brief 初始化播放器
     */
    public abstract void initVodPlayer(Context context);

    /**
     * @brief 初始化播放器显示视图
     */
    public abstract View initPlayerView(Context context);

    /**
     * @brief 处理播放事件
     */
    public abstract void onPlayEvent(int event, Bundle param);

    /**
     * @brief 切换播放模式
     */
    public abstract void playWithMode(int playMode);

    /**
     * @brief 播放指定视频
     * @param model 准备播放的视频model
     */
    public abstract void playWithMode(SuperPlayerModel model);

    /**
     * @brief 恢复播放
     */
    public abstract void resume();

    /**
     * Subclass hook that puts the player back into its initial state.
     */
    public abstract void reset();

    /**
     * @brief 获取播放时视频流的总时间
     */
    public abstract float getDuration();

    /**
     * @brief 获取播放的当前时间
     */
    public abstract float getCurrentPlaybackTime();

    /**
     * @brief 设置回看时间
     */
    public abstract void seekTo(float position);

    /**
     * @brief 是否正在播放
     */
    public abstract boolean isPlaying();

    public abstract void onSpeedChange(float speedLevel);

    public abstract void onMirrorChange(boolean isMirror);

    public abstract void onHWAcceleration(boolean isHWAcceleration);

    public abstract void onSnapshot();

    public abstract void playWithURL(SuperPlayerModel model);

    public abstract void playWithUnWifi();

    public abstract void setMute(boolean isChecked);

    public abstract void stopPlay();

    /**
     * Called through mVodController.onReplay. It does nothing here, so a replay only has an effect
     * when a subclass overrides it.
     */
    public void onReplayVideo() {
    }

    /**
     * 切换清晰度
     */
    public abstract void onQualitySelect(TCVideoQuality quality);

    /**
     * @brief 返回键回调，默认空实现
     */
    public void pressBack() {
    }

    /**
     * @brief 检查网络状态
     */
    public abstract void checkNetWorkState();
//-------------------------------------------------------------------------------------------------------------


    private void setActivityOrientation() {
        // Full screen is entered only in mode 2. Other modes return before any orientation change
        // or re-parenting.
        if (mPlayMode != 2) {
            return;
        }
        // Casting mContext to Activity assumes the view was built with an Activity context. The
        // same holds in rotateScreenOrientation.
        int requestedOrientation = ((Activity) mContext).getRequestedOrientation();
        // A portrait video in a landscape activity is rotated to portrait (mode 2), and a
        // landscape video in a portrait activity is rotated to landscape (mode 1). Any other
        // orientation value is left alone.
        if (isPortraitVideo) {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                rotateScreenOrientation(2);
            }

        } else {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                rotateScreenOrientation(1);
            }
        }

        // All three candidate controllers are removed first, so the chosen large controller is
        // attached exactly once and the small controller is no longer shown while in full screen.
        removeView(mVodControllerSmall);
        removeView(mVodControllerLarge);
        removeView(mVodControllerPortraitLarge);
        addView(mVodControllerLargeBase, mVodControllerLargeParams);
        // Applies the reflectively built MATCH_PARENT params so this view fills its parent.
        this.setLayoutParams(mLayoutParamFullScreenMode);
        if (null != mPlayerViewCallback)
            mPlayerViewCallback.onFullScreenClick();
        fullScreen();
    }

    /**
     * Stores the config and passes it on to the small and both large controllers. The floating
     * controller is not given it.
     */
    public void setUIConfig(UIConfig config) {
        mUIConfig = config;
        mVodControllerSmall.setUIConfig(config);
        mVodControllerLarge.setUIConfig(config);
        mVodControllerPortraitLarge.setUIConfig(config);
    }

    /**
     * Options read by the controllers. defaultConfig returns a new instance on each call, so
     * callers can change it without side effects.
     */
    public static class UIConfig {
        public boolean showBack;
        public boolean playWithUnWifi;

        public static final UIConfig defaultConfig() {
            UIConfig config = new UIConfig();
            config.showBack = true;
            config.playWithUnWifi = false;
            return config;
        }
    }

    /**
     * Host-side hooks for playback and UI events. onQuit receives the mode being left (1 or 3)
     * from onBackPress, and receives 1 from requestPlayMode(3).
     */
    public interface PlayerViewCallback {
        void onStart();

        void onEnd();

        void onShowFirstFrame();

        void onDanmuSendClick();

        void seekTo(float position);

        void onFullDanmu(boolean isFullDanmu);

        void showDanmu(boolean isDisplay);

        void onPlayNext();

        void playRetry();

        void onFullScreenClick();

        void onBackOnFullScreenClick();

        void onPause();

        void onResume();

        void onPrepared();

        void onShare();

        void onPlayVideo(String videoId, String cid);

        void onQuit(int quitTo);
    }

    public final static int OP_SYSTEM_ALERT_WINDOW = 24;

    /**
     * Message codes handled by ControllerHandler. Each code except HANDLE_SET_PLAY_UNWIFI_MGS
     * applies the same call to the current large controller and to the small controller.
     */
    public final static int HANDLE_HIDE_MGS = 1001;
    public final static int HANDLE_SHOW_MGS = 1002;
    public final static int HANDLE_HIDE_PLAYER_MGS = 1003;
    public final static int HANDLE_HIDE_VIDEO_STATE_MGS = 1004;
    public final static int HANDLE_SHOW_VIDEO_STATE_MGS = 1005;
    public final static int HANDLE_SET_PLAY_UNWIFI_MGS = 1006;
    /**
     * Bound to the main Looper, so controller views are only touched on the UI thread. The view is
     * held weakly, so queued delayed messages do not keep it alive.
     */
    public static class ControllerHandler extends Handler {
        private WeakReference<SuperPlayerView> mVideoController;

        public ControllerHandler(SuperPlayerView controller) {
            super(Looper.getMainLooper());
            mVideoController = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference itself is always set by the constructor. Its target can be cleared,
            // though, so every branch checks controller for null.
            if (mVideoController == null) {
                return;
            }
            SuperPlayerView controller = mVideoController.get();
            if (msg.what == HANDLE_HIDE_MGS) {
                if (controller != null) {
                    controller.mVodControllerLargeBase.toolControllerHide();
                    controller.mVodControllerSmall.toolControllerHide();
                }
            } else if (msg.what == HANDLE_SHOW_MGS) {
                if (controller != null) {
                    controller.mVodControllerLargeBase.toolControllerShow();
                    controller.mVodControllerSmall.toolControllerShow();
                }
            } else if (msg.what == HANDLE_HIDE_PLAYER_MGS) {
                if (controller != null) {
                    controller.mVodControllerLargeBase.hidePlayerState();
                    controller.mVodControllerSmall.hidePlayerState();
                }
            } else if (msg.what == HANDLE_HIDE_VIDEO_STATE_MGS) {
                if (controller != null) {
                    controller.mVodControllerLargeBase.hideVideoStateView();
                    controller.mVodControllerSmall.hideVideoStateView();
                }
            } else if (msg.what == HANDLE_SHOW_VIDEO_STATE_MGS) {
                if (controller != null) {
                    controller.mVodControllerLargeBase.showVideoStateView();
                    controller.mVodControllerSmall.showVideoStateView();
                }
            } else if (msg.what == HANDLE_SET_PLAY_UNWIFI_MGS) {
                if (controller != null) {
                    controller.mHavePlayWithUnWifi = true;
                }
            }
        }

    }

    /**
     * Resolves a file ID through SuperVodInfoLoader and then plays the resolved URL. A master
     * playlist is preferred. Failing that, the transcode entry for the default classification is
     * used. Failing that, the source stream is used. If none of these exist, nothing plays. A
     * failed load shows the error state.
     */
    public void playWithFileId(final SuperPlayerModel model) {
        SuperVodInfoLoader loader = new SuperVodInfoLoader();
        loader.setOnVodInfoLoadListener(new SuperVodInfoLoader.OnVodInfoLoadListener() {
            @Override
            public void onSuccess(PlayInfoResponseParser parser) {
                // A new model shadows the parameter. Only the sprite info, the key-frame
                // descriptions and the playlist URL reach playWithURL.
                SuperPlayerModel model = new SuperPlayerModel();
                TCPlayInfoStream masterInfo = parser.getMasterPlayList();
                model.imageInfo = parser.getImageSpriteInfo();
                model.keyFrameDescInfos = parser.getKeyFrameDescInfos();
                if (masterInfo != null) {
                    model.hlsPlaylist = masterInfo.getUrl();
                    playWithURL(model);
                } else {
                    LinkedHashMap<String, TCPlayInfoStream> transcodeInfo = parser.getTranscodePlayList();
                    if (transcodeInfo != null && transcodeInfo.size() != 0) {
                        // The default classification is used as the key into the transcode map.
                        // Its stream supplies the URL and the entry marked as current in the
                        // quality menu.
                        TCPlayInfoStream videoInfo = transcodeInfo.get(parser.getDefaultVideoClassification());
                        model.hlsPlaylist = videoInfo.getUrl();
                        playWithURL(model);
                        TCVideoQuality defaultQuality = SuperPlayerUtil.convertToVideoQuality(videoInfo);
                        // Qualities go only to the current large controller, since the small
                        // controller shows no quality menu here.
                        mVodControllerLargeBase.updateVideoQulity(defaultQuality);
                        ArrayList<TCVideoQuality> qualityList = SuperPlayerUtil.convertToVideoQualityList(transcodeInfo);
                        mVodControllerLargeBase.setVideoQualityList(qualityList);
                    } else {
                        TCPlayInfoStream rawVideoInfo = parser.getSource();
                        if (rawVideoInfo != null) {
                            model.hlsPlaylist = rawVideoInfo.getUrl();
                            playWithURL(model);
                            String rawVideoClassification = parser.getDefaultVideoClassification();
                            if (rawVideoClassification != null) {
                                TCVideoQuality defaultQuality = SuperPlayerUtil.convertToVideoQuality(rawVideoInfo, rawVideoClassification);
                                mVodControllerLargeBase.updateVideoQulity(defaultQuality);
                                // With only a source stream there is one quality, so the menu list
                                // has a single entry. It is only built when a default
                                // classification exists.
                                ArrayList<TCVideoQuality> qualityList = new ArrayList<>();
                                qualityList.add(defaultQuality);
                                mVodControllerLargeBase.setVideoQualityList(qualityList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int reason) {
                // showError also clears mCurrentSuperPlayerModel, so the next network change asks
                // the callback for a retry.
                showError();
            }
        });
        loader.getVodByFileId(model);
    }

    /**
     * Set to the small controller in initView. resume, pause and onResume act on it.
     */
    public TCVodControllerBase mCurrentController;

    /**
     * 将播放数据传递给外部监听.
     */
    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
        // Network statistics are passed on unchanged to the listener set with setVodListener, if
        // there is one.
        if (mVodPlayListener != null) {
            mVodPlayListener.onNetStatus(player, status);
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Passes player events to the subclass's two-argument onPlayEvent, dropping the player
        // reference.
        onPlayEvent(event, param);
    }

    public void showRePlayToast() {
        // Shows the resume toast once, and only when a saved position greater than zero exists.
        if (!mShowSeekToast && mCurrentPosition > 0) {
            mVodControllerSmall.showToast("上次观看至" + TCTimeUtils.formattedTime((long) mCurrentPosition) + ", 正在为您续播");
            mShowSeekToast = true;
        }
    }

    public void showReplay() {
        mVodControllerSmall.updateReplay(true);
        mVodControllerLargeBase.updateReplay(true);
    }

    public void hideStateView() {
        mVodControllerLargeBase.hideVideoStateView();
        mVodControllerSmall.hideVideoStateView();
    }

    public void showError() {
        LogUtil.info(TAG, "showError");
        mVodControllerLargeBase.showError();
        mVodControllerSmall.showError();
        // After an error there is no current model. getVideoId then returns an empty string, and
        // netWorkChange asks for a retry.
        mCurrentSuperPlayerModel = null;
    }

    public boolean showVideoLogo(SuperPlayerModel model) {
        // True only for a non-null model whose flag equals 2.
        return !(model == null || model.flag != 2);
    }

    public void showInterceptView(int result, String message) {
        switch (result) {
            // Only result -124 is handled. It marks the intercept view as showing, which makes
            // netWorkChange ignore later changes. The large controller gets true as its last
            // argument and the small one gets false.
            case -124: {
                isShowingRp = true;
                mVodControllerLargeBase.showRpInterceptView(message, true);
                mVodControllerSmall.showRpInterceptView(message, false);
                break;
            }
            default:
                break;
        }
    }

    private boolean checkShowingRp() {
        return isShowingRp;
    }

    @Override
    public void netWorkChange(int netType) {
        // While the intercept view is showing, network changes are dropped entirely.
        if (checkShowingRp()) {
            return;
        }
        // With a model loaded, both controllers react to the new network type. Without one, the
        // callback is asked to retry.
        if (mCurrentSuperPlayerModel != null) {
            mVodControllerLargeBase.netWorkChange(netType);
            mVodControllerSmall.netWorkChange(netType);
        } else {
            if (null != mPlayerViewCallback) {
                mPlayerViewCallback.playRetry();
            }
        }
    }

    /**
     * Switches both the current large controller and the small controller into their full-screen
     * state. exitFullScreen below reverses this.
     */
    public void fullScreen() {
        mVodControllerLargeBase.switchFullScreen();
        mVodControllerSmall.switchFullScreen();
    }

    public void exitFullScreen() {
        mVodControllerLargeBase.exitFullScreen();
        mVodControllerSmall.exitFullScreen();
    }

    // 切换屏幕方向
    public void rotateScreenOrientation(int mode) {
        // 8.0 机型下快读页不设置屏幕方向
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ((Activity)mContext) instanceof ComicFastReadActivity) {
            return;
        }
        // Mode 1 requests landscape and mode 2 requests portrait. Any other value leaves the
        // orientation unchanged.
        switch (mode) {
            case 1:
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }


    /**
     * Returns the same shared callback that the four controllers use.
     */
    public TCVodControllerBase.VodController getVodController() {
        return mVodController;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mVodPlayListener = listener;
    }

    /**
     * The value is 1 while playing, 2 while paused, and 0 before either has happened.
     */
    public int getPlayState() {
        LogUtil.info(TAG, "getPlayState mCurrentPlayState = " + mCurrentPlayState);
        return mCurrentPlayState;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    /**
     * Episode lists go to both large controllers, so they stay correct whichever one setVideoStyle
     * picks.
     */
    public void setVideoSetInfo(ArrayList<TCVideoSetInfo> videoSetInfo) {
        mVideoSetInfo = videoSetInfo;
        mVodControllerLarge.setVideoSetList(mVideoSetInfo);
        mVodControllerPortraitLarge.setVideoSetList(mVideoSetInfo);
    }

    /**
     * Zero and negative times are ignored, so a previously saved time is kept. For example, 42.5
     * is stored, but a later 0 leaves 42.5 in place.
     */
    public void savePlayTime(float time) {
        if (time > 0) {
            this.mCurrentPlaybackTime = time;
        }
    }

    /**
     * Does everything stop does, and also releases both current controllers and unregisters the
     * network listener.
     */
    public void resetPlayer() {
        stopDanmu();
        stopPlay();
        release();
    }

    public void stop() {
        stopDanmu();
        stopPlay();
    }

    /**
     * Releases the small controller and the current large controller, then stops receiving network
     * changes.
     */
    public void release() {
        LogUtil.info(TAG, "release");
        if (mVodControllerSmall != null) {
            mVodControllerSmall.release();
        }

        if (mVodControllerLargeBase != null) {
            mVodControllerLargeBase.release();
        }
        NetWorkManager.getInstance().removeNetWorkChangeListener(this);

    }

    /**
     * 1 returns to window mode. 3 first reports quitting with 1, then requests floating mode.
     * Other values do nothing.
     */
    public void requestPlayMode(int requestPlayMode) {
        if (requestPlayMode == 1) {
            if (mVodController != null) {
                mVodController.onRequestPlayMode(1);
            }
        } else if (requestPlayMode == 3) {
            if (null != mPlayerViewCallback) {
                mPlayerViewCallback.onQuit(1);
            }
            if (mVodController != null) {
                mVodController.onRequestPlayMode(3);
            }
        }
    }

    /**
     * pause() here only updates the play-state UI, unless a subclass overrides it. The state is
     * then forced to 2 and the watch-time span is closed.
     */
    public void onPause() {
        pause();
        LogUtil.info(TAG, "pause mCurrentPlayState = " + mCurrentPlayState);
        mCurrentPlayState = 2;
        SuperPlayerReport.onVideoTimeEnd(mCurrentSuperPlayerModel);
    }

    /**
     * Resume is skipped while the current controller shows the non-Wi-Fi prompt, so coming back to
     * the foreground does not bypass that prompt. No watch-time span is opened here.
     */
    public void onResume() {
        if (!mCurrentController.getShowPlayWithUnWifi()) {
            SuperPlayerView.this.resume();
            LogUtil.info(TAG, "onPlayEvent  mCurrentPlayState = " + mCurrentPlayState);
            mCurrentPlayState = 1;
        }
    }


    public boolean isPortraitVideo = false;
    public boolean isShowingRp = false;

    /**
     * respect is the video's width-to-height ratio. A ratio of at least 1, such as 16/9 ≈ 1.78,
     * selects the landscape controller. A ratio below 1, such as 9/16 = 0.5625, selects the
     * portrait one, and on the first such call it also forces mode 2, so setActivityOrientation
     * enters full screen.
     */
    public void setVideoStyle() {
        if (mCurrentSuperPlayerModel == null) {
            LogUtil.debug(TAG, "setVideoStyle return mCurrentSuperPlayerModel is null");
            return;
        }

        float ratio = mCurrentSuperPlayerModel.respect;
        // A zero ratio returns here before isFirstSetFullVideo is cleared, so the first real ratio
        // can still force full screen.
        if (ratio == 0) {
            return;
        }

        if (ratio >= 1) {
            isPortraitVideo = false;
            mVodControllerLargeBase = mVodControllerLarge;
        } else {
            isPortraitVideo = true;
            if (isFirstSetFullVideo) {
                mPlayMode = 2;
            }
            mVodControllerLargeBase = mVodControllerPortraitLarge;
        }

        // Cleared after the first non-zero ratio. Later portrait videos keep the current mode
        // instead of forcing full screen.
        isFirstSetFullVideo = false;
        setActivityOrientation();
    }

    public boolean isFirstSetFullVideo = true;

    public boolean isPausing() {
        LogUtil.info(TAG, "isPausing  mCurrentPlayState = " + mCurrentPlayState);
        return mCurrentPlayState == 2;
    }

    /**
     * Updates only the play-state icons of the two visible controllers. Subclasses can override it
     * to add playback control.
     */
    public void pause() {
        if (mVodControllerLargeBase != null) {
            mVodControllerLargeBase.updatePlayState(false);
        }
        if (mVodControllerSmall != null) {
            mVodControllerSmall.updatePlayState(false);
        }
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        mPlayerViewCallback = callback;
    }

    /**
     * Returns an empty string rather than null when no model is loaded.
     */
    public String getVideoId() {
        if (null != mCurrentSuperPlayerModel) {
            return mCurrentSuperPlayerModel.videoId;
        }
        return "";
    }


    /**
     * 显示截图窗口并保存截图
     *
     * @param bmp 截图画面
     */
    public void showSnapshotWindow(final Bitmap bmp) {
        // Shows the snapshot in a focusable popup that closes on an outside touch. It is placed at
        // offset (1800, 300) from the top of mRootView. Saving is handed to a background thread so
        // the UI thread does not block on the JPEG encode and the disk write.
        PopupWindow mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.layout_new_vod_snap, null);
        ImageView mImageView = (ImageView) popupView.findViewById(R.id.iv_snap);
        mImageView.setImageBitmap(bmp);
        mPopupWindow.setContentView(popupView);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(mRootView, Gravity.TOP, 1800, 300);
        // 保存截图到媒体库
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                save2MediaStore(bmp);
            }
        });

    }

    /**
     * Inserts a MediaStore row for a file named after the current millisecond in a "superplayer"
     * folder on external storage. It then writes the JPEG through the resolver's stream and
     * finally updates the row's size. Any exception is printed and swallowed, so a failed save
     * leaves no visible error.
     */
    @SuppressLint("WrongThread")
    private void save2MediaStore(Bitmap bmp) {
        try {
            File DCIM = new File(Environment.getExternalStorageDirectory(), "superplayer");
            if (!DCIM.exists()) {
                DCIM.mkdir();
            }

            long dateTaken = System.currentTimeMillis();
            // MediaStore's DATE_ADDED and DATE_MODIFIED are in seconds, so the millisecond time is
            // divided by 1000.
            long timestamp = dateTaken / 1000;
            String title = System.currentTimeMillis() + ".jpg";
            File snapshot = new File(DCIM, title);
            String path = snapshot.getAbsolutePath();

            // 存储snapshot
            ContentValues values = new ContentValues();
            ContentResolver resolver = mContext.getContentResolver();
            //设置文件参数到ContentValues中
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.TITLE, title);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
            values.put(MediaStore.Images.Media.DATE_ADDED, timestamp);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, timestamp);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.WIDTH, bmp.getWidth());
            values.put(MediaStore.Images.Media.HEIGHT, bmp.getHeight());
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream out = resolver.openOutputStream(uri);
            try {

            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                out.close();
            }
            values.clear();
            // The size is read from the file at the stored path only after the stream is closed,
            // so it includes all written bytes.
            values.put(MediaStore.Images.ImageColumns.SIZE, new File(path).length());
            resolver.update(uri, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the non-Wi-Fi prompt on both the current large controller and the small controller.
     * onResume checks for this prompt before resuming.
     */
    public void showUnWifiView() {
        mVodControllerLargeBase.showUnWifiView();
        mVodControllerSmall.showUnWifiView();
    }

    public TCDanmuView getmDanmuView() {
        return mDanmuView;
    }

    /**
     * After this, mDanmuView is null, so getmDanmuView returns null and a second stop or
     * resetPlayer skips the danmaku step.
     */
    private void stopDanmu() {
        if (mDanmuView != null) {
            mDanmuView.stop();
            mDanmuView.release();
            mDanmuView = null;
        }
    }
}
