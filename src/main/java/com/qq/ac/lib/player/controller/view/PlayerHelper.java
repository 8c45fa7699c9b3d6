/*
 * Wraps one ISuperPlayer and its video view, and keeps each playback setting and listener in a
 * field so they can be pushed back onto the player. initPlayer builds the view, lays it out and
 * creates the player. openVideo then resets the player, replays the stored settings and opens a
 * source. Audio focus follows mute and play state: unmuting or resuming requests it, while muting,
 * pausing, stopping and releasing abandon it. The volatile player field is null before creation
 * and after release, and the null checks make most wrapper calls do nothing then.
 */
package com.qq.ac.lib.player.controller.view;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.ac.lib.player.controller.manager.PlayerManagerConfig;
import com.qq.ac.lib.player.controller.manager.PlayerPreloadManager;
import com.qq.ac.lib.player.controller.util.LogUtils;
import com.tencent.superplayer.api.ISuperPlayer;
import com.tencent.superplayer.api.SuperPlayerFactory;
import com.tencent.superplayer.api.SuperPlayerOption;
import com.tencent.superplayer.api.SuperPlayerVideoInfo;
import com.tencent.superplayer.api.TVideoNetInfo;
import com.tencent.superplayer.view.ISPlayerVideoView;

public class PlayerHelper {
    /**
     * Null until createPlayer runs and again after releasePlayer. The null checks throughout rely
     * on this.
     */
    public volatile ISuperPlayer mediaPlayer = null;
    public ISPlayerVideoView videoView = null;
    public AudioManager audioManager;
    public Context context;
    /**
     * Last buffering flag seen by mapPlayerState. It lets only the start and end of buffering be
     * reported, not every event while buffering lasts.
     */
    public boolean buffering = false;
    /**
     * This field, loopback and xyAxis hold the last values passed to their setters. They are
     * recorded even when no player exists, and reapplySettings replays them after a reset.
     */
    public boolean outputMute = false;
    public boolean loopback = false;
    public int xyAxis = 0;
    public int playerType;

    public IPrepared preparedListener;
    public INetVideoInfo netVideoInfoListener;
    public IInfo infoListener;
    public IError errorListener;
    public IComplete completeListener;
    public ISeekComplete seekCompleteListener;


    /**
     * The same instance is passed to requestAudioFocus and abandonAudioFocus. AudioManager matches
     * an abandon to its request by listener, so a different instance would leave the focus held.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // A transient loss pauses and a later gain resumes. A permanent loss pauses and drops
            // focus.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                pausePlay();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                resumePlay();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                pausePlay();
            }
        }

    };

    public interface IPrepared {
        void onPrepared(ISuperPlayer player);
    }

    public interface INetVideoInfo {
        void onInfoUpdate(TVideoNetInfo netVideoInfo);
    }

    public interface IInfo {
        void onStateChange(int state);
    }

    public interface IError {
        void onError(String message);
    }

    public interface IComplete {
        void onCompletion();

    }

    public interface ISeekComplete {
        void onSeekComplete();
    }

    /**
     * Calls PlayerManagerConfig.init with the application context before any player is created
     * here. The context is cast to Application, so getApplicationContext must return one.
     * audioManager is set here and is used by every focus method.
     */
    public PlayerHelper(Context context) {
        new Handler();
        PlayerManagerConfig.getInstance().init((Application)context.getApplicationContext(),true);
        this.context = context;
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }

    /**
     * Releases and nulls the player, so later calls become no-ops until createPlayer runs again.
     * Focus is abandoned even when there was no player.
     */
    public void releasePlayer() {
        LogUtils.info("PlayerHelper", "release  med=" + this.mediaPlayer);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        abandonAudioFocus();
    }

    /**
     * Asks for transient focus on the music stream. Focus changes then arrive at
     * audioFocusListener.
     */
    public final void requestAudioFocus() {
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Called by resetPlayer after the player is reset. Axis, loop and mute come back from the
     * fields, and each stored listener that is not null is registered again. Replaying mute also
     * requests or abandons audio focus through setOutputMute2.
     */
    public final void reapplySettings() {
        setXyAxis(xyAxis);
        setLoopback2(loopback);
        setOutputMute2(outputMute);
        if (preparedListener != null) {
            setPreparedListener(preparedListener);
        }
        if (completeListener != null) {
            setCompleteListener(completeListener);
        }
        if (seekCompleteListener != null) {
            setSeekCompleteListener(seekCompleteListener);
        }
        if (netVideoInfoListener != null) {
            setNetVideoInfoListener(netVideoInfoListener);
        }
        if (errorListener != null) {
            setErrorListener(errorListener);
        }
        if (infoListener != null) {
            setInfoListener(infoListener);
        }
    }

    public void seekTo2(int msec) {
        ISuperPlayer mediaPlayer2 = getMediaPlayer2();
        if (mediaPlayer2 != null) {
            mediaPlayer2.seekTo(msec);
        }
    }

    public void seekToPrecise(int posMsec) {
        ISuperPlayer mediaPlayer2 = getMediaPlayer2();
        if (mediaPlayer2 != null) {
            mediaPlayer2.seekTo(posMsec, 3);
        }
    }

    /**
     * Same pattern as the other setters: store the value first, then apply it only if a player
     * exists.
     */
    public void setLoopback2(boolean loop) {
        loopback = loop;
        ISuperPlayer mediaPlayer2 = getMediaPlayer2();
        if (mediaPlayer2 != null) {
            mediaPlayer2.setLoopback(loop);
        }
    }

    /**
     * Wraps the caller's listener in a player callback that drops the player argument. The
     * listener is kept for reapplySettings.
     */
    public void setCompleteListener(final IComplete listener) {
        this.completeListener = listener;
        final ISuperPlayer mediaPlayer2 = getMediaPlayer2();
        if (mediaPlayer2 != null) {
            mediaPlayer2.setOnCompletionListener(new ISuperPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(ISuperPlayer player) {
                    listener.onCompletion();
                }
            });
        }
    }


    public void setErrorListener(final IError listener) {
        this.errorListener = listener;
        ISuperPlayer superPlayer = getMediaPlayer2();
        if (superPlayer != null){
            // Only the extraInfo string reaches the caller. The module, type and code are dropped,
            // and false is returned to the player.
            superPlayer.setOnErrorListener((tvideoPlayer, module, errorType, errorCode, extraInfo) -> {
                listener.onError(extraInfo);
                return false;
            });
        }

    }

    public void setInfoListener(final IInfo listener) {
        infoListener = listener;
        ISuperPlayer superPlayer = getMediaPlayer2();
        if (superPlayer != null) {
            superPlayer.setOnInfoListener((iSuperPlayer, what, arg1, arg2, extra) -> dispatchInfo(listener, iSuperPlayer, what, arg1, arg2, extra));
        }

    }

    /**
     * Every info event reaches the listener. When mapPlayerState finds no state to report, the
     * listener gets -1.
     */
    private boolean dispatchInfo(final IInfo listener, ISuperPlayer player, int what, long arg1, long arg2, Object extra) {
        int state = mapPlayerState(player, what, -1);

        listener.onStateChange(state);
        return true;
    }

    public void setNetVideoInfoListener(final INetVideoInfo listener) {
        netVideoInfoListener = listener;
        ISuperPlayer superPlayer = getMediaPlayer2();
        if (superPlayer != null) {
            superPlayer.setOnTVideoNetInfoUpdateListener((iSuperPlayer, iTVideoNetInfo) -> listener.onInfoUpdate(iTVideoNetInfo));
        }

    }

    public void setSeekCompleteListener(final ISeekComplete listener) {
        seekCompleteListener = listener;
        ISuperPlayer mediaPlayer2 = getMediaPlayer2();
        if (mediaPlayer2 != null) {
            mediaPlayer2.setOnSeekCompleteListener(iSuperPlayer -> listener.onSeekComplete());
        }
    }

    public void setPreparedListener(final IPrepared listener) {
        preparedListener = listener;
        ISuperPlayer superPlayer = getMediaPlayer2();
        if (superPlayer != null) {
            superPlayer.setOnVideoPreparedListener(tvideoPlayer -> listener.onPrepared(tvideoPlayer));
        }
    }

    /**
     * Audio focus is requested or abandoned even when there is no player, so the focus follows the
     * stored mute flag.
     */
    public void setOutputMute2(boolean outputMute2) {
        ISuperPlayer mediaPlayer2;
        outputMute = outputMute2;
        if (getMediaPlayer2() != null) {
            mediaPlayer2 = getMediaPlayer2();
            mediaPlayer2.setOutputMute(outputMute2);
        }
        if (!outputMute2) {
            requestAudioFocus();
        } else {
            abandonAudioFocus();
        }
    }

    public void setPlaySpeed(float speed) {
        ISuperPlayer mediaPlayer2 = getMediaPlayer2();
        if (mediaPlayer2 != null) {
            mediaPlayer2.setPlaySpeedRatio(speed);
        }
    }

    /**
     * Fills the parent and centres the view. The cast needs videoView to be a View, and initPlayer
     * calls this after creating the view and before createPlayer.
     */
    public final void layoutVideoView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        View mView = (View) this.videoView;
        mView.setBackgroundColor(-16777216);
        mView.setLayoutParams(layoutParams);
        mView.setVisibility(View.VISIBLE);
    }

    public void setXyAxis(int XyAxis) {
        xyAxis = XyAxis;
        ISuperPlayer mediaPlayer2 = getMediaPlayer2();
        if (mediaPlayer2 != null) {
            mediaPlayer2.setXYaxis(XyAxis);
        }
    }

    public void resumePlay() {
        // Starts only when the player state is 4 or 6. Other states leave playback untouched, but
        // focus is still set from the current mute state.
        if (mediaPlayer != null && (mediaPlayer.getCurrentPlayerState() == 4 || mediaPlayer.getCurrentPlayerState() == 6)) {
            mediaPlayer.setXYaxis(2);
            mediaPlayer.start();
        }
        if (mediaPlayer == null || mediaPlayer.isOutputMute()) {
            abandonAudioFocus();
        } else {
            requestAudioFocus();
        }
    }

    public void stopPlay() {
        // Stops only a player that is pausing or playing. Focus is abandoned in every case.
        if (mediaPlayer != null && (isPausing() || isPlaying())) {
            LogUtils.info("PlayerHelper", "停止播放 med=" + mediaPlayer + " isPlaying = " + isPlaying() + ",isPausing = " + isPausing() + ",state=" + mediaPlayer.getCurrentPlayerState());
            mediaPlayer.stop();
        }
        abandonAudioFocus();
    }

    public void switchDefinition2(String definition) {
        ISuperPlayer mediaPlayer2 = getMediaPlayer2();
        if (mediaPlayer2 != null) {
            mediaPlayer2.switchDefinition(definition, 2);
        }
    }

    public final void abandonAudioFocus() {
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * A player in state 0 is left alone. Otherwise it is reset, bound again to videoView, and
     * given back all stored settings and listeners.
     */
    public final void resetPlayer(ISuperPlayer mediaPlayer2) {
        if (mediaPlayer2.getCurrentPlayerState() != 0) {
            mediaPlayer2.reset();
            mediaPlayer2.updatePlayerVideoView(videoView);
            reapplySettings();
        }
    }

    public boolean isPlayerNull() {
        return getMediaPlayer2() == null;
    }

    /**
     * Creates the player against the current videoView, so that view must exist first. Loopback is
     * switched on directly without touching the loopback field, and setXyAxis(0) overwrites any
     * stored axis.
     */
    public final void createPlayer(int playerType) {
        this.playerType = playerType;
        mediaPlayer = SuperPlayerFactory.createMediaPlayer(context, playerType, videoView);
        if (mediaPlayer != null) {
            mediaPlayer.setLoopback(true);
        }
        setXyAxis(0);
    }

    public void initPlayerDefault() {
        int playerType = 0;
        initPlayer(playerType);
    }

    /**
     * Order matters: the view is created, then laid out, then the player is created and bound to
     * it.
     */
    public void initPlayer(int playerType) {
        videoView = SuperPlayerFactory.createPlayerVideoView(context, true);
        layoutVideoView();
        createPlayer(playerType);
    }

    /**
     * Builds a new option object on each call. openVideo passes it to openMediaPlayer.
     */
    public final SuperPlayerOption createPlayerOption() {
        SuperPlayerOption option = SuperPlayerOption.obtain();
        option.enableCodecReuse = true;
        option.accurateSeekOnOpen = true;
        option.enableVideoFrameOutput = true;
        return option;
    }

    /**
     * Chooses the source type by suffix. "clip.mp4" becomes a URL info, while "abc123" or
     * "clip.MP4" is treated as a vid because endsWith is case-sensitive. The definition is set
     * either way.
     */
    public final SuperPlayerVideoInfo createVideoInfo(String vid, String definition) {
        SuperPlayerVideoInfo info;
        if (vid.endsWith(".mp4")) {
            info = SuperPlayerFactory.createVideoInfoForUrl(vid, 101, null);
        } else {
            info = SuperPlayerFactory.createVideoInfoForTVideo(vid);
        }
        info.setRequestDefinition(definition);
        return info;
    }

    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPositionMs();
        }
        return 0;
    }

    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDurationMs();
        }
        return 0;
    }

    public final ISuperPlayer getMediaPlayer2() {
        if (mediaPlayer != null) {
            return mediaPlayer;
        }
        return null;
    }

    public boolean isOutputMute2() {
        if (getMediaPlayer2() != null) {
            return getMediaPlayer2().isOutputMute();
        }
        return false;
    }

    // Info codes 106/109 map to states 2/3; otherwise buffering start gives 0 and buffering end gives 1.
    public final int mapPlayerState(ISuperPlayer mediaPlayer2, int what,int defaultState) {
        int state = defaultState;
        if (what == 106) {
            state = 2;
        } else if (what == 109) {
            state = 3;
        } else {
            // Trace: with buffering false, an event while the player buffers gives 0 and sets
            // buffering true. A later event once it no longer buffers gives 1 and clears it.
            // Repeated events in the same state keep defaultState.
            boolean buffEmpty = mediaPlayer2.isBuffering();
            if (buffering && !buffEmpty) {
                state = 1;
            } else if (buffEmpty && !buffering) {
                state = 0;
            }
            buffering = buffEmpty;
        }
        return state;
    }

    public ISPlayerVideoView getVideoView() {
        return videoView;
    }

    public boolean isPausing() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPausing();
        }
        return false;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * A null path, a missing player or state 10 logs an error and returns. Otherwise the order is:
     * take preloaded info for this player type or build new info, build options, reset and replay
     * settings, then open at seekTo.
     */
    public void openVideo(String path, String definition, long seekTo) {
        ISuperPlayer mediaPlayer2 = getMediaPlayer2();
        if (path == null || mediaPlayer2 == null) {
            LogUtils.error("PlayerHelper", "openMediaPlayer getMediaPlayer() is null");
            return;
        }
        if (mediaPlayer2.getCurrentPlayerState() == 10) {
            LogUtils.error("PlayerHelper", "openMediaPlayer  released");
            return;
        }
        SuperPlayerVideoInfo videoInfo = PlayerPreloadManager.getInstance(playerType).takePreloaded(path);
        if (videoInfo == null) {
            videoInfo = createVideoInfo(path, definition);
        }
        SuperPlayerOption option = createPlayerOption();
        resetPlayer(mediaPlayer2);
        mediaPlayer2.openMediaPlayer(context, videoInfo, seekTo, option);
    }

    /**
     * Unlike openVideo, this skips the preload lookup, the option and the reset, and opens the URL
     * straight on the current player.
     */
    public void openUrl(String url,int startPosition) {
        ISuperPlayer mediaPlayer2 = getMediaPlayer2();
        if (mediaPlayer2 != null) {
            SuperPlayerVideoInfo videoInfo = SuperPlayerFactory.createVideoInfoForUrl(url, 101, null);
            mediaPlayer2.openMediaPlayer(context, videoInfo, startPosition);
        }
    }

    /**
     * Pauses only while playing, but always abandons focus.
     */
    public void pausePlay() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        abandonAudioFocus();
    }
}
