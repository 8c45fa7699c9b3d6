// Stand-in for the video player SDK's preloader.
package com.tencent.superplayer.api;

import android.content.Context;

public interface ISPlayerPreLoader {
    int startPreloadTask(Context context, SuperPlayerVideoInfo info);
    void stopPreloadTask(int taskId);
    void release();
}
