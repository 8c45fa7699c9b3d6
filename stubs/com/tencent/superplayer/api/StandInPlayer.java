// Stand-in for the video player SDK's player: there is no video decoder here, so opening a video ends in an error.
package com.tencent.superplayer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.superplayer.view.ISPlayerVideoView;

class StandInPlayer implements ISuperPlayer {
    /**
     * These three are the only values getCurrentPlayerState can return.
     */
    static final int STATE_IDLE = 0, STATE_ERROR = 9, STATE_RELEASED = 10;
    private int state = STATE_IDLE;
    private boolean mute;
    private OnErrorListener errorListener;

    public void openMediaPlayer(Context context, SuperPlayerVideoInfo info, long startPositionMs) { openMediaPlayer(context, info, startPositionMs, null); }

    public void openMediaPlayer(Context context, SuperPlayerVideoInfo info, long startPositionMs, SuperPlayerOption option) {
        // State turns to error at once, but the listener hears of it only when the main-thread
        // post runs, and it is read then.
        state = STATE_ERROR;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (errorListener != null) errorListener.onError(this, 0, 0, -1, "no video player on this host");
        });
    }

    public void updatePlayerVideoView(ISPlayerVideoView view) { }
    public void start() { }
    public void pause() { }
    /**
     * Once released, stop and reset leave the state released.
     */
    public void stop() { if (state != STATE_RELEASED) state = STATE_IDLE; }
    public void reset() { if (state != STATE_RELEASED) state = STATE_IDLE; }
    public void release() { state = STATE_RELEASED; }
    public void seekTo(int positionMs) { }
    public void seekTo(int positionMs, int mode) { }
    public void switchDefinition(String definition, int mode) { }
    public void setLoopback(boolean loop) { }
    public void setOutputMute(boolean m) { mute = m; }
    public boolean isOutputMute() { return mute; }
    public void setPlaySpeedRatio(float ratio) { }
    public void setXYaxis(int type) { }
    public int getCurrentPlayerState() { return state; }
    public long getCurrentPositionMs() { return 0; }
    public long getDurationMs() { return 0; }
    public boolean isPlaying() { return false; }
    public boolean isPausing() { return false; }
    public boolean isBuffering() { return false; }
    public void setOnCompletionListener(OnCompletionListener l) { }
    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    public void setOnInfoListener(OnInfoListener l) { }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { }
    public void setOnVideoPreparedListener(OnVideoPreparedListener l) { }
    public void setOnTVideoNetInfoUpdateListener(OnTVideoNetInfoListener l) { }
}
