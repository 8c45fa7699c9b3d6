/*
 * Wraps a TXVodPlayer in a player view and keeps its small, large and floating controllers in step
 * with the player's events. initPlayerView creates the embedded render surface and initVodPlayer
 * creates and configures the player. playWithMode(SuperPlayerModel) resets per-video state and
 * plays the model's HLS playlist when it has one. onPlayEvent then updates the controllers, seeks
 * once to the saved start position and checks the network on first frame. playWithMode(int) moves
 * the controllers and the video surface between window, full-screen and floating-overlay layouts,
 * and fields such as mCurrentPosition, mSetSeek and mSeekPos carry seek targets across restarts
 * and callbacks.
 */
package com.tencent.liteav.play.superplayer.playerview;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.PublicUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.tencent.liteav.play.superplayer.SuperPlayerGlobalConfig;
import com.tencent.liteav.play.superplayer.SuperPlayerModel;
import com.tencent.liteav.play.superplayer.bean.TCPlayImageSpriteInfo;
import com.tencent.liteav.play.superplayer.bean.TCVideoQuality;
import com.tencent.liteav.play.utils.SuperPlayerUtil;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;

public class TYSuperPlayerView extends SuperPlayerView {
    /**
     * Embedded render surface created in initPlayerView; playWithMode(SuperPlayerModel) and
     * leaving float mode re-bind the player to it.
     */
    public TXCloudVideoView    mTXCloudVideoView;
    /**
     * Created in initVodPlayer. getDuration, getCurrentPlaybackTime and the mode switches call it
     * without a null check, so initVodPlayer must run before them.
     */
    public TXVodPlayer         mVodPlayer;
    public TXVodPlayConfig     mVodPlayConfig;

    public TYSuperPlayerView(Context context) {
        super(context);
    }
    public TYSuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public TYSuperPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void reset() {

    }

    /**
     * 通过反射检查悬浮窗等 AppOps 权限
     */
    private boolean checkOp(Context context, int op) {
        // On API 19 and later the AppOpsManager.checkOp(int, int, String) method is invoked
        // through reflection with the calling uid and this package, and the op counts as allowed
        // only when the result equals MODE_ALLOWED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                return (Integer) AppOpsManager.class
                        .getDeclaredMethod("checkOp", int.class, int.class, String.class)
                        .invoke(manager, op, Binder.getCallingUid(), context.getPackageName())
                        == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                // Any reflection failure is logged and then reported as allowed, the same result
                // as on releases below KITKAT.
                Log.e("SuperPlayerView", Log.getStackTraceString(e));
                return true;
            }
        }
        return true;
    }

    /******************************播放器状态控制相关接口开始******************************************************************************************************************************************************/

    @Override
    public void playWithMode(int playMode) {
        // A request for the current mode does nothing, and mPlayMode is only assigned at the end,
        // so every early return leaves the mode unchanged.
        if (mPlayMode == playMode) {
            return;
        }

        // These hides run before any branch, so they take effect even when a branch later returns
        // early.
        mVodControllerSmall.toolControllerHide();
        mVodControllerLargeBase.toolControllerHide();
        mVodControllerLargeBase.hideSuspendAd();

        if (playMode == 2) {
            LogUtil.infoWithTag("SuperPlayerView", "requestPlayMode FullScreen");
            // Without full-screen layout params the method returns after the toolbars are already
            // hidden, and mPlayMode keeps its old value.
            if (mLayoutParamFullScreenMode == null) {
                return;
            }

            // Only one of the small and large controllers is attached to this view at a time; the
            // window branch reverses this swap.
            removeView(mVodControllerSmall);
            addView(mVodControllerLargeBase, mVodControllerLargeParams);

            setLayoutParams(mLayoutParamFullScreenMode);

            // Portrait videos rotate with argument 2 and others with 1; the return to window mode
            // also passes 2.
            if (isPortraitVideo) {
                rotateScreenOrientation(2);
            } else {
                rotateScreenOrientation(1);
            }
            mCurrentController = mVodControllerLargeBase;
            mVodControllerLargeBase.toolControllerShow();
            mVodControllerLargeBase.onHideMsgDelay();
            if (mPlayerViewCallback != null) {
                mPlayerViewCallback.onFullScreenClick();
            }
            fullScreen();
        } else if (playMode == 1) {
            LogUtil.infoWithTag("SuperPlayerView", "requestPlayMode Window");

            // Leaving float mode: pause, take the overlay out of the WindowManager, re-bind the
            // player to the embedded surface, then resume.
            if (mPlayMode == 3) {
                pause();
                if (mLayoutParamWindowMode == null) {
                    return;
                }
                mWindowManager.removeView(mVodControllerFloat);
                mVodPlayer.setPlayerView(mTXCloudVideoView);
                resume();
            } else if (mPlayMode == 2) {
                if (mLayoutParamWindowMode == null) {
                    return;
                }
                removeView(mVodControllerLargeBase);
                addView(mVodControllerSmall, mVodControllerSmallParams);
                setLayoutParams(mLayoutParamWindowMode);
                rotateScreenOrientation(2);
                mVodControllerLargeBase.toolControllerHide();
                mCurrentController = mVodControllerSmall;
                if (mPlayerViewCallback != null) {
                    mPlayerViewCallback.onBackOnFullScreenClick();
                }
            }
            // Runs for every window request that got this far, including one that comes from float
            // mode.
            exitFullScreen();
        } else if (playMode == 3) {
            LogUtil.infoWithTag("SuperPlayerView", "requestPlayMode Float :" + Build.MANUFACTURER);

            SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
            // With floating disabled in the global config the request is silently ignored.
            if (!prefs.enableFloatWindow) {
                return;
            }

            // On M and later, without overlay permission the system overlay settings page for this
            // package opens and the method returns, so the caller must ask for float mode again
            // after permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(mContext)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                    mContext.startActivity(intent);
                    return;
                }
            } else {
                // 24: AppOpsManager.OP_SYSTEM_ALERT_WINDOW
                if (!checkOp(mContext, 24)) {
                    Toast.makeText(mContext, "进入设置页面失败,请手动开启悬浮窗权限", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Playback is paused before the surface moves and is resumed only once the player is
            // bound to the float view.
            pause();
            mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

            mWindowParams = new WindowManager.LayoutParams();
            // 类型
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Apps on Android O and later must use TYPE_APPLICATION_OVERLAY for overlays, and
                // older releases use TYPE_SYSTEM_ALERT.
                mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // FLAG
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // 透明
            mWindowParams.format = PixelFormat.TRANSLUCENT;
            // 对齐方式
            mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
            // 坐标
            SuperPlayerGlobalConfig.TXRect rect = prefs.floatViewRect;
            // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner, taken
            // from the configured float rectangle together with its size.
            mWindowParams.x = rect.x;    // 初始位置
            mWindowParams.y = rect.y;
            // 宽高
            mWindowParams.width = rect.width;
            mWindowParams.height = rect.height;

            mWindowManager.addView(mVodControllerFloat, mWindowParams);

            TXCloudVideoView videoView = mVodControllerFloat.getFloatVideoView();
            // If the float controller has no video view, the player is neither re-bound nor
            // resumed, yet mPlayMode still becomes 3 below.
            if (videoView != null) {
                mVodPlayer.setPlayerView(videoView);
                resume();
            }
        }
        mPlayMode = playMode;
    }

    private void setHSLConfig() {
        // For HLS, quality is switched by bitrate index within the same stream, so the chosen
        // default is applied straight to the player. The quality lists reach both controllers even
        // when no default is found.
        mDefaultVideoQuality = SuperPlayerUtil.getDefaultQuality(mVideoQulities, mSelectQuality);
        if (mDefaultVideoQuality != null) {
            mVodPlayer.setBitrateIndex(mDefaultVideoQuality.index);
            mVodControllerLargeBase.updateVideoQulity(mDefaultVideoQuality);
            mVodControllerSmall.setDefaultQulity(mDefaultVideoQuality);
            mVodControllerLargeBase.setDefaultQulity(mDefaultVideoQuality);
        }
        mVodControllerLargeBase.setVideoQualityList(mVideoQulities);
        mVodControllerSmall.setVideoQualityList(mVideoQulities);
    }

    private void setUnHSLConfig() {
        // For non-HLS URLs the quality UI is set only when the model has multiVideoURLs. No
        // bitrate index is set, because switching quality here goes through onQualitySelect with
        // index -1 and a separate URL.
        if (mCurrentSuperPlayerModel.multiVideoURLs != null && !mCurrentSuperPlayerModel.multiVideoURLs.isEmpty()) {
            mDefaultVideoQuality = SuperPlayerUtil.getDefaultQuality(mVideoQulities, mSelectQuality);
            mVodControllerLargeBase.updateVideoQulity(mDefaultVideoQuality);
            mVodControllerSmall.setDefaultQulity(mDefaultVideoQuality);
            mVodControllerLargeBase.setDefaultQulity(mDefaultVideoQuality);
            mVodControllerLargeBase.setVideoQualityList(mVideoQulities);
            mVodControllerSmall.setVideoQualityList(mVideoQulities);
        }
    }

    @Override
    public void playWithMode(SuperPlayerModel superPlayerModel) {
        // A null model is logged and ignored, and any current playback continues.
        if (superPlayerModel == null) {
        	LogUtil.errorWithTag("SuperPlayerView","playWithMode superPlayerModel is null");
            return;
        }

        isShowingRp = false;
        hideStateView();

        mCurrentSuperPlayerModel    = superPlayerModel;
        // The start position becomes both the fallback playback time and the pending seek target,
        // and clearing mSetSeek lets event 2013 perform that seek once.
        mCurrentPlaybackTime        = superPlayerModel.startPosition;
        mVideoQulities              = SuperPlayerUtil.convertToVideoQuality(superPlayerModel);
        mShowSeekToast              = false;
        mSetSeek                    = false;
        // The old stream stops before the new one starts; its listener stays attached, unlike
        // stopPlay().
        mVodPlayer.stopPlay(false);

        // mCurrentPlayState values used in this class: 0 here, 1 on event 2013, 2 in stopPlay and
        // 3 on event 2006.
        mCurrentPlayState = 0;
        setVideoStyle();
        mVodControllerSmall.updateReplay(false);
        mVodControllerLargeBase.updateReplay(false);
        mVodControllerLargeBase.haveNextVideo(superPlayerModel.haveNextVideo);

        mVodControllerSmall.updateLiveLoadingState(true);
        mVodControllerLargeBase.updateLiveLoadingState(true);

        mVodControllerSmall.resetView();
        mVodControllerLargeBase.resetView();

        mVodControllerSmall.onShowFirstFrame(false);
        // Each new video is bound to the embedded surface, whatever surface was used before.
        mVodPlayer.setPlayerView(mTXCloudVideoView);
        mCurrentPosition = superPlayerModel.startPosition;
        // A non-empty hlsPlaylist goes through playWithURL; without one, playWithFileId is used.
        if(!TextUtils.isEmpty(mCurrentSuperPlayerModel.hlsPlaylist)) {
            playWithURL(superPlayerModel);
        }else {
            playWithFileId(superPlayerModel);
        }

        mVodControllerSmall.updatePlayType(1);
        mVodControllerLargeBase.updatePlayType(1);

        mVodControllerSmall.updateTitle(superPlayerModel.title);
        mVodControllerLargeBase.updateTitle(superPlayerModel.title);

        mVodControllerSmall.updateVideoLogo(showVideoLogo(superPlayerModel));
        mVodControllerLargeBase.updateVideoLogo(showVideoLogo(superPlayerModel));

        TCPlayImageSpriteInfo spriteInfo = superPlayerModel.imageInfo;
        mVodControllerLargeBase.updateVttAndImages(spriteInfo);
        mVodControllerLargeBase.updateKeyFrameDescInfos(superPlayerModel.keyFrameDescInfos);
        // Reports a view for the cartoon and video with type 1 and the current time in whole
        // seconds.
        PublicUtil.reportVideoPv(superPlayerModel.cartoonId, superPlayerModel.videoId, 1, System.currentTimeMillis() / 1000);
    }

    private String parseVodURL(SuperPlayerModel superPlayerModel) {
        // Returns the playlist or an empty string and never null, so the caller's isEmpty test
        // covers both cases.
        String videoURL = "";
        if(!TextUtils.isEmpty(superPlayerModel.hlsPlaylist)) {
            videoURL = superPlayerModel.hlsPlaylist;
        }
        return videoURL;
    }

    @Override
    public void playWithURL(SuperPlayerModel superPlayerModel) {
        LogUtil.infoWithTag("SuperPlayerView", "playWithURL videoURL:" + superPlayerModel.hlsPlaylist);
        String videoURL = parseVodURL(superPlayerModel);
        if(TextUtils.isEmpty(videoURL)) {
            LogUtil.infoWithTag("SuperPlayerView", "playWithURL videoURL is null");
            return;
        }
        // Any ".m3u8" substring selects the HLS path: "x/a.m3u8?t=1" counts as HLS, while
        // "x/a.mp4" does not.
        boolean isM3U8 = videoURL.contains(".m3u8");
        if (isM3U8) {
            setHSLConfig();
        } else {
            setUnHSLConfig();
        }
        if(mVodPlayer != null) {
            // The listener is set again because stopPlay() clears it, for example when
            // onHWAcceleration calls stopPlay and then this method.
            mVodPlayer.setVodListener(this);
            mVodPlayer.setAutoPlay(true);
            mVodPlayer.startPlay(videoURL);
            LogUtil.debugWithTag("SuperPlayerView","uperPlayerModel.play_state = "+superPlayerModel.playState);
        }
    }

    @Override
    public void resume(){
        // Play-time reporting restarts even when there is no player.
        if(mVodPlayer != null) {
            mVodPlayer.resume();
        }
        LogUtil.debugWithTag("SuperPlayerView", "resume ");
        SuperPlayerReport.onVideoTimeStart(mCurrentSuperPlayerModel);
    }

    @Override
    public void pause() {
        // The superclass pause runs before the player itself is paused.
        super.pause();
        if(mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }

    @Override
    public void stopPlay() {
        if(mVodPlayer != null) {
            // The listener is detached first, so no events reach onPlayEvent until playWithURL
            // attaches it again.
            mVodPlayer.setVodListener(null);
            mVodPlayer.stopPlay(false);
        }

        mCurrentPlayState = 2;
        LogUtil.errorWithTag("SuperPlayerView","stopPlay mCurrentPlayState:"+mCurrentPlayState);
    }

    @Override
    public void seekTo(float time) {
        if(mVodPlayer != null) {
            LogUtil.debugWithTag("SuperPlayerView", "onPlayEvent seekTo position = "+time);
            mVodPlayer.seek(time);
        }
    }

    @Override
    public float getDuration() {
        return mVodPlayer.getDuration();
    }

    @Override
    public float getCurrentPlaybackTime() {
        float ret = mVodPlayer.getCurrentPlaybackTime();
        // A reading of 0 falls back to mCurrentPlaybackTime. Before playback starts with
        // startPosition 30, this returns 30, and a real position of exactly 0 is replaced the same
        // way.
        if (ret == 0f) {
            ret = mCurrentPlaybackTime;
        }
        LogUtil.debugWithTag("SuperPlayerView", "getCurrentPlaybackTime = "+ret);
        return ret;
    }

    @Override
    public boolean isPlaying() {
        if(mVodPlayer != null) {
            LogUtil.debugWithTag("SuperPlayerView","isPlaying = " + mVodPlayer.isPlaying());
            return mVodPlayer.isPlaying();
        }

        return false;
    }

    @Override
    public View initPlayerView(Context context) {
        // Creates the embedded surface that all non-float playback is bound to.
        mTXCloudVideoView = new TXCloudVideoView(context);

        return mTXCloudVideoView;
    }

    @Override
    public void initVodPlayer(Context context) {
        mVodPlayer = new TXVodPlayer(context);
        SuperPlayerGlobalConfig config = SuperPlayerGlobalConfig.getInstance();
        mVodPlayConfig = new TXVodPlayConfig();
        // Cache folder and maximum cache item count come from the app's path manager and the
        // global config.
        mVodPlayConfig.setCacheFolderPath(PathManager.getTxCacheDir());
        mVodPlayConfig.setMaxCacheItems(config.maxCacheItem);
        // This Referer header goes with every request the player makes.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", "https://android.comic.example");
        mVodPlayConfig.setHeaders(headers);
        mVodPlayer.setConfig(mVodPlayConfig);
        mVodPlayer.setRenderMode(config.renderMode);
        mVodPlayer.setVodListener(this);
        mVodPlayer.enableHardwareDecode(config.enableHWAcceleration);
        // Resets the fallback playback time and the flag that checkNetWorkState reads to choose
        // between the mobile-data prompt and a toast.
        mCurrentPlaybackTime = 0f;
        mHavePlayWithUnWifi = false;
        // Registers this view as a listener with NetWorkManager.
        NetWorkManager.getInstance().register(this);
    }

    /**
     * 切换手机网络去播放
     */
    @Override
    public void playWithUnWifi() {
        TCVideoQuality tcVideoQuality;
        // Chooses the quality used on mobile networks. If it is null or there is no player,
        // nothing happens and playback stays paused as checkNetWorkState left it.
        tcVideoQuality = SuperPlayerUtil.getDefaultQualityWithMobileNet(mVideoQulities);
        if (mVodPlayer != null && tcVideoQuality != null) {
            // Switches the bitrate index first, then resumes playback and updates the large
            // controller's quality display and the callback.
            mVodPlayer.setBitrateIndex(tcVideoQuality.index);
            mVodPlayer.resume();
            mVodControllerLargeBase.setDefaultQulity(tcVideoQuality);
            mVodControllerLargeBase.updateVideoQulity(tcVideoQuality);
            mCurrentController.showToast("正在为您切换"+tcVideoQuality.levelTitle+"清晰度");
            if (mPlayerViewCallback != null) {
                mPlayerViewCallback.onResume();
            }
            SuperPlayerReport.onVideoTimeStart(mCurrentSuperPlayerModel);
        }
    }

    /**
     * 检查网络状态，弹出对应的toast或者弹窗
     */
    @Override
    public void checkNetWorkState() {
        LogUtil.debugWithTag("SuperPlayerView","checkNetWorkState");
        // On a mobile network before mHavePlayWithUnWifi is set, the mobile-network quality is
        // stored and pushed to three controllers, and playback pauses behind the prompt view.
        // Otherwise only a toast appears, with the stored quality's title and an estimate from its
        // size. Off mobile, a replay toast appears and timing reporting restarts.
        if (NetWorkManager.getInstance().isMobileNetwork()) {
            if (!mHavePlayWithUnWifi) {//第一次进入切换去手机网络播放默认去270P
                if (mVideoQulities != null && !mVideoQulities.isEmpty()) {
                    mDefaultVideoQuality = SuperPlayerUtil.getDefaultQualityWithMobileNet(mVideoQulities);
                    // These calls use mVodControllerLarge and mVodControllerPortraitLarge
                    // directly, not mVodControllerLargeBase.
                    mVodControllerLarge.setVideo270PQuality(mDefaultVideoQuality, 0f);
                    mVodControllerPortraitLarge.setVideo270PQuality(mDefaultVideoQuality, 0f);
                    mVodControllerSmall.setVideo270PQuality(mDefaultVideoQuality, 0f);
                }
                mVodPlayer.pause();
                showUnWifiView();
            }else{
                mCurrentController.showToast("正在使用流量播放" + mDefaultVideoQuality.levelTitle + "清晰度，" +
                        "本视频约" + SuperPlayerUtil.calcVideoByteCount(mDefaultVideoQuality.size));
            }
        }else {
            showRePlayToast();
            SuperPlayerReport.onVideoTimeStart(mCurrentSuperPlayerModel);
        }
    }

    @Override
    public void setMute(boolean mIsMuted) {
        if(mVodPlayer != null) {
            mVodPlayer.setMute(mIsMuted);
        }
    }

    @Override
    public void onHWAcceleration(boolean isAccelerate) {
        // The flag is set before the restart so that the next event 2003 seeks back to mSeekPos
        // and then clears it. At 42.5 s, toggling decoding stops playback, replays the URL and
        // seeks to 42.5 on first frame.
        mChangeHWAcceleration = true;
        if(mVodPlayer != null) {
            mVodPlayer.enableHardwareDecode(isAccelerate);
            mSeekPos = mVodPlayer.getCurrentPlaybackTime();
            LogUtil.infoWithTag("SuperPlayerView", "save pos:" + mSeekPos);

            stopPlay();
            // mSetSeek is not reset on this path, so the start-position seek on event 2013 does
            // not repeat.
            playWithURL(mCurrentSuperPlayerModel);
        }

        if(isAccelerate) {
            LogUtil.debugWithTag("ACQQ", "empty condition");
        } else {
            LogUtil.debugWithTag("ACQQ", "empty condition");
        }
    }
    /******************************播放器状态控制相关接口结束******************************************************************************************************************************************************/


    //点播相关回调
    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Every event except 2005 is logged with its EVT_MSG.
        if (event != 2005) {
            LogUtil.debugWithTag("SuperPlayerView","TXVodPlayer onPlayEvent event: " + event + ", " + param.getString("EVT_MSG"));
        }

        if (event == 2013) {
            mVodControllerSmall.updatePlayState(true);
            mVodControllerLargeBase.updatePlayState(true);
            mVodControllerSmall.updateReplay(false);
            mVodControllerLargeBase.updateReplay(false);
            mCurrentPlayState = 1;
            if(mPlayerViewCallback != null) {
                mPlayerViewCallback.onStart();
            }

            // The pending seek happens at most once per start. A position of 0 means no seek at
            // all. playWithMode(SuperPlayerModel) and onQualitySelect with index -1 re-arm it by
            // clearing mSetSeek.
            if(!mSetSeek && mCurrentPosition > 0) {
                LogUtil.debugWithTag("SuperPlayerView", "onPlayEvent mCurrentPosition = " + mCurrentPosition);
                mVodPlayer.seek(mCurrentPosition);
                mSetSeek = true;
            }
        } else if (event == 2004) {
            mVodControllerSmall.updateLiveLoadingState(false);
            mVodControllerLargeBase.updateLiveLoadingState(false);
            mVodControllerSmall.updatePlayState(true);
            mVodControllerLargeBase.updatePlayState(true);
            mVodControllerSmall.updateReplay(false);
            mVodControllerLargeBase.updateReplay(false);
            mVodControllerLargeBase.hideSuspendAd();
            mVodControllerLargeBase.hidePauseView();
        } else if (event == 2003) {

            if (mChangeHWAcceleration) {
                LogUtil.infoWithTag("SuperPlayerView", "seek pos:" + mSeekPos);
                // This seek goes through mVodController rather than the player directly.
                mVodController.seekTo(mSeekPos);
                mChangeHWAcceleration = false;
            }
            // Runs on every 2003 event, so each restart on a mobile network checks the network
            // state again.
            checkNetWorkState();
            if (mPlayerViewCallback != null) {
                mPlayerViewCallback.onShowFirstFrame();
            }
            mVodControllerSmall.onShowFirstFrame(true);
        } else if (event == 2015) {
            mVodControllerLargeBase.showToast("清晰度切换成功");
        } else if (event == -2307) {
            mVodControllerLargeBase.showToast("清晰度切换失败");
        } else if (event == 2007) {
            mVodControllerSmall.updateLiveLoadingState(true);
            mVodControllerLargeBase.updateLiveLoadingState(true);
        } else if (event == 2014) {
            mVodControllerSmall.updateLiveLoadingState(false);
            mVodControllerLargeBase.updateLiveLoadingState(false);
        } else if (event == 2006) {
            // Marks the end state, notifies the callback and closes the play-time report.
            mCurrentPlayState = 3;
            mVodControllerSmall.updatePlayState(false);
            mVodControllerLargeBase.updatePlayState(false);
            mVodControllerSmall.updateLiveLoadingState(false);
            mVodControllerLargeBase.updateLiveLoadingState(false);
            if (mPlayerViewCallback != null) {
                mPlayerViewCallback.onEnd();
            }

            SuperPlayerReport.onVideoTimeEnd(mCurrentSuperPlayerModel);
        } else if (event == 2005) {
            // Millisecond values are integer-divided to whole seconds for the controllers, so
            // 65999 ms shows as 65, while savePlayTime receives the fractional 65.999.
            int duration = param.getInt("EVT_PLAY_PROGRESS_MS");
            int total = param.getInt("EVT_PLAY_DURATION_MS");
            int playable = param.getInt("EVT_PLAYABLE_DURATION_MS");

            mVodControllerSmall.updateVideoProgress(duration / 1000, total / 1000, playable / 1000);
            mVodControllerLargeBase.updateVideoProgress(duration / 1000, total / 1000, playable / 1000);

            savePlayTime((float)(duration / 1000.0));

            LogUtil.debugWithTag("SuperPlayerView", "play time = " + getCurrentPlaybackTime());
        }

        // Every negative event, including -2307 which already showed a toast above, stops
        // playback, resets both controllers and shows EVT_MSG. The listener and mCurrentPlayState
        // are left as they were.
        if (event < 0) {
            mVodPlayer.stopPlay(true);

            mVodControllerSmall.toolControllerHide();
            mVodControllerLargeBase.toolControllerHide();
            mVodControllerSmall.updatePlayState(false);
            mVodControllerLargeBase.updatePlayState(false);
            mVodControllerSmall.updateLiveLoadingState(false);
            mVodControllerLargeBase.updateLiveLoadingState(false);

            mCurrentController.onPlayEvent(event);

            mVodControllerSmall.showToast(param.getString("EVT_MSG"));
            mVodControllerLargeBase.showToast(param.getString("EVT_MSG"));
        }
    }

    @Override
    public void onSnapshot() {
        if(mVodPlayer != null) {
            // The snapshot arrives asynchronously and is passed to showSnapshotWindow.
            mVodPlayer.snapshot(new TXLivePlayer.ITXSnapshotListener() {
                @Override
                public void onSnapshot(final Bitmap srcBitmap) {
                    showSnapshotWindow(srcBitmap);
                }
            });
        }
    }

    @Override
    public void onQualitySelect(TCVideoQuality quality) {
        mDefaultVideoQuality = quality;

        mVodControllerLargeBase.updateVideoQulity(quality);

        if (mVodPlayer != null) {
            // Index -1 marks a quality with its own URL. The position is saved, mSetSeek is
            // cleared and the URL is restarted, so event 2013 seeks back to the saved point.
            if (quality.index == -1) {
                mCurrentPosition = mVodPlayer.getCurrentPlaybackTime();
                mVodPlayer.stopPlay(false);
                LogUtil.infoWithTag("SuperPlayerView", "onQualitySelect quality.url:" + quality.url);
                mSetSeek = false;
                mVodPlayer.startPlay(quality.url);
            } else {
                LogUtil.infoWithTag("SuperPlayerView", "setBitrateIndex quality.index:" + quality.index);
                // Other indexes switch bitrate on the same stream. The saved position is updated,
                // but no restart happens.
                mCurrentPosition = mVodPlayer.getCurrentPlaybackTime();
                mVodPlayer.setBitrateIndex(quality.index);
            }
            // On mobile networks the toast also estimates the video's data size from quality.size.
            if (NetWorkManager.getInstance().isMobileNetwork()) {
                mVodControllerLargeBase.showToast("正在使用流量播放" + quality.levelTitle + "清晰度，" +
                        "本视频约" + SuperPlayerUtil.calcVideoByteCount(quality.size));
            } else {
                mVodControllerLargeBase.showToast("正在为您切换"+quality.levelTitle+"清晰度");
            }
        }
        // The chosen level is saved to preferences and kept in mSelectQuality, which sets the
        // default quality for the next video, even when there is no player.
        SharedPreferencesUtil.setVideoPlayerLevelSelect(quality.levelP);
        mSelectQuality = quality.levelP;
    }

    @Override
    public void onMirrorChange(boolean isMirror) {
        if (mVodPlayer != null) {
            // Mirror, rate and mute settings go straight to the player and are ignored when it is
            // absent.
            mVodPlayer.setMirror(isMirror);
        }
    }

    @Override
    public void onSpeedChange(float speedLevel) {
        if (mVodPlayer != null) {
            mVodPlayer.setRate(speedLevel);
        }
    }

    @Override
    public void onReplayVideo() {
        // Only models with an HLS playlist replay. The start position is reset and the full
        // playWithMode path runs again, including the one-time seek to whatever start position the
        // model then holds.
        if(!TextUtils.isEmpty(mCurrentSuperPlayerModel.hlsPlaylist)) {
            mCurrentSuperPlayerModel.resetStartPosition();
            playWithMode(mCurrentSuperPlayerModel);
        }
    }
}
