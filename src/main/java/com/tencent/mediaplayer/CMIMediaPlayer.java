/*
 * Declares the player contract that callers use to drive playback, read duration, position and
 * state, push danmu text and register three listener kinds. Each listener callback receives the
 * player itself, so one listener object can serve several players. Here SMediaPlayerManager
 * implements the contract by forwarding to a SuperPlayerView and relaying that view's events into
 * these listeners.
 */
package com.tencent.mediaplayer;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.liteav.play.superplayer.SuperPlayerModel;
import com.tencent.liteav.play.superplayer.bean.TCVideoSetInfo;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 功能作用：超级播放器
 */

public interface CMIMediaPlayer {

    /**
     * Both attach methods and attachDanmuView declare checked exceptions, so callers must handle
     * IllegalAccessException even when an implementation never throws.
     */
    void attachControllerView() throws IllegalStateException, IllegalAccessException;

    void attachControllerView(Properties properties) throws IllegalStateException, IllegalAccessException;

    void attachDanmuView() throws IllegalStateException, IllegalAccessException;

    void showInterceptView(int code, String message);

    void pause();

    void resume();

    void start(SuperPlayerModel model);

    void stop();

    void release();

    void reset();

    void setMute(boolean b);

    void requestPlayMode(int playMode);

    /**
     * Argument-free variant; in SMediaPlayerManager it resumes the current source rather than
     * loading a SuperPlayerModel.
     */
    void start();

    float getDuration();

    /**
     * Returns the playback position as a float; SMediaPlayerManager returns 0 when it holds no
     * view.
     */
    float getCurrentPostion();

    int getPlayState();

    boolean isPlaying();

    boolean isPausing();

    void addDanmuContentForLocal(String text);

    void addDanmuContent(String vid, String json);

    String getVideoId();

    void showError();

    void showReplay();

    void setVideoSetInfo(ArrayList<TCVideoSetInfo> apiImgurl);

    void setOnControllerClickListener(OnControllerClickListener onControllerClickListener);

    void setOnVideoPreparedListener(OnVideoPreparedListener onVideoPreparedListener);

    void setOnCompletionListener(OnCompletionListener onCompletionListener);

    boolean onTouchEvent(View view, MotionEvent motionEvent);

    int getPlayMode();

    /**
     * Fired once the source is prepared; SMediaPlayerManager calls it after the danmu controller
     * has seen the same event.
     */
    interface OnVideoPreparedListener {
        void onVideoPrepared(CMIMediaPlayer cmiMediaPlayer);
    }

    /**
     * SMediaPlayerManager fires this when its view reports the end of playback, before the danmu
     * controller hears of it.
     */
    interface OnCompletionListener {
        void onCompletion(CMIMediaPlayer cmiMediaPlayer);
    }

    /**
     * Receives the view's controller events as SMediaPlayerManager relays them; a back or quit
     * from the view arrives as onBackClick.
     */
    interface OnControllerClickListener {
        void onPlayRetry(CMIMediaPlayer cmiMediaPlayer);

        void onBackClick(CMIMediaPlayer cmiMediaPlayer);

        void onFullScreenClick(CMIMediaPlayer cmiMediaPlayer);

        void onBackOnFullScreenClick(CMIMediaPlayer cmiMediaPlayer);

        void seekTo(float position, CMIMediaPlayer cmiMediaPlayer);

        void onShareClick(CMIMediaPlayer cmiMediaPlayer);

        /**
         * SMediaPlayerManager passes the view's url argument into videoType.
         */
        void onPlayVideo(CMIMediaPlayer cmiMediaPlayer, String videoId, String videoType);

        void onPlayNext(CMIMediaPlayer cmiMediaPlayer);

        void onDanmuSendClick(CMIMediaPlayer cmiMediaPlayer);

        void onPause(CMIMediaPlayer cmiMediaPlayer);

        void onResume(CMIMediaPlayer cmiMediaPlayer);

        void onStart(CMIMediaPlayer cmiMediaPlayer);
    }
}
