// Stand-in for the video player SDK's factory.
package com.tencent.superplayer.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.superplayer.view.ISPlayerVideoView;

public class SuperPlayerFactory {
    public static ISuperPlayer createMediaPlayer(Context context, int sceneId, ISPlayerVideoView view) { return new StandInPlayer(); }

    public static ISPlayerVideoView createPlayerVideoView(Context context, boolean useTextureView) {
        class VideoView extends FrameLayout implements ISPlayerVideoView { VideoView(Context c) { super(c); } }
        return new VideoView(context);
    }

    public static SuperPlayerVideoInfo createVideoInfoForTVideo(String vid) { return new SuperPlayerVideoInfo(vid, null, 0); }
    public static SuperPlayerVideoInfo createVideoInfoForUrl(String url, int format, String fileId) { return new SuperPlayerVideoInfo(null, url, format); }

    /** Nothing is preloaded: there is no player to feed. */
    public static ISPlayerPreLoader createPreLoader(int maxTask, int maxMemCacheSize) {
        return new ISPlayerPreLoader() {
            private int next;
            public int startPreloadTask(Context context, SuperPlayerVideoInfo info) { return ++next; }
            public void stopPreloadTask(int taskId) { }
            public void release() { }
        };
    }
}
