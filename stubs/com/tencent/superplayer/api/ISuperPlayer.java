// Stand-in for the video player SDK's player interface.
package com.tencent.superplayer.api;

import android.content.Context;

import com.tencent.superplayer.view.ISPlayerVideoView;

/**
 * StandInPlayer implements this, honoring only the error listener, the mute flag and its
 * three-value state.
 */
public interface ISuperPlayer {
    interface OnCompletionListener { void onCompletion(ISuperPlayer player); }
    interface OnErrorListener { boolean onError(ISuperPlayer player, int module, int errorType, int errorCode, String extraInfo); }
    interface OnInfoListener { boolean onInfo(ISuperPlayer player, int what, long arg1, long arg2, Object extra); }
    interface OnSeekCompleteListener { void onSeekComplete(ISuperPlayer player); }
    interface OnVideoPreparedListener { void onVideoPrepared(ISuperPlayer player); }
    interface OnTVideoNetInfoListener { void onTVideoNetInfoUpdate(ISuperPlayer player, TVideoNetInfo info); }

    void openMediaPlayer(Context context, SuperPlayerVideoInfo info, long startPositionMs);
    void openMediaPlayer(Context context, SuperPlayerVideoInfo info, long startPositionMs, SuperPlayerOption option);
    void updatePlayerVideoView(ISPlayerVideoView view);
    void start();
    void pause();
    void stop();
    void reset();
    void release();
    void seekTo(int positionMs);
    void seekTo(int positionMs, int mode);
    void switchDefinition(String definition, int mode);
    void setLoopback(boolean loop);
    void setOutputMute(boolean mute);
    boolean isOutputMute();
    void setPlaySpeedRatio(float ratio);
    void setXYaxis(int type);
    int getCurrentPlayerState();
    long getCurrentPositionMs();
    long getDurationMs();
    boolean isPlaying();
    boolean isPausing();
    boolean isBuffering();
    void setOnCompletionListener(OnCompletionListener l);
    void setOnErrorListener(OnErrorListener l);
    void setOnInfoListener(OnInfoListener l);
    void setOnSeekCompleteListener(OnSeekCompleteListener l);
    void setOnVideoPreparedListener(OnVideoPreparedListener l);
    void setOnTVideoNetInfoUpdateListener(OnTVideoNetInfoListener l);
}
