// Stand-in for the VOD player SDK: there is no video decoder here, so starting a play reports a play error (event -2301) to the listener.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private ITXVodPlayListener listener;
    private boolean mute;

    public TXVodPlayer(Context context) { }

    public void setVodListener(ITXVodPlayListener l) { listener = l; }
    public void setConfig(TXVodPlayConfig config) { }
    public void setPlayerView(TXCloudVideoView view) { }
    public void setRenderMode(int mode) { }
    public void enableHardwareDecode(boolean enable) { }
    public void setLoop(boolean loop) { }
    public void setAutoPlay(boolean auto) { }
    public void setMute(boolean m) { mute = m; }
    public void setMirror(boolean mirror) { }
    public void setRate(float rate) { }
    public void setBitrateIndex(int index) { }

    /**
     * Returns 0 as if play began, then posts event -2301 on the main thread. The listener is read
     * when the post runs, so one set right after this call still gets the event.
     */
    public int startPlay(String url) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            Bundle b = new Bundle();
            b.putString("EVT_MSG", "no video player on this host");
            listener.onPlayEvent(this, PLAY_ERR_NET_DISCONNECT, b);
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) { return 0; }
    public void pause() { }
    public void resume() { }
    public void seek(int seconds) { }
    public void seek(float seconds) { }
    public boolean isPlaying() { return false; }
    public float getCurrentPlaybackTime() { return 0; }
    public float getDuration() { return 0; }
    /**
     * Calls back at once with a null bitmap, since no frame exists to capture.
     */
    public void snapshot(TXLivePlayer.ITXSnapshotListener l) { if (l != null) l.onSnapshot(null); }
}
