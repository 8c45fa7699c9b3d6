/*
 * Thin wrapper over one SuperPlayer preloader, created with a task limit and a memory cache size.
 * startPreload builds a vid-based video info with the requested definition and starts a task. It
 * returns both the task id and the info, so the caller can stop the task or open that same info
 * later.
 */
package com.qq.ac.lib.player.controller.view;

import android.app.Activity;
import android.util.Pair;

import com.tencent.superplayer.api.ISPlayerPreLoader;
import com.tencent.superplayer.api.SuperPlayerFactory;
import com.tencent.superplayer.api.SuperPlayerVideoInfo;

public class PreloadHelper {
    public ISPlayerPreLoader preloader;

    public PreloadHelper(int maxTask, int maxMemCacheSize) {
        this.preloader = SuperPlayerFactory.createPreLoader(maxTask, maxMemCacheSize);
    }

    public Pair<Integer, SuperPlayerVideoInfo> startPreload(Activity context, String vid, String definition) {
        SuperPlayerVideoInfo info = SuperPlayerFactory.createVideoInfoForTVideo(vid);
        info.setRequestDefinition(definition);
        int taskId = preloader.startPreloadTask(context, info);
        return new Pair<>(taskId, info);
    }

    public void release() {
        preloader.release();
    }

    public void stopPreload(int taskId) {
        preloader.stopPreloadTask(taskId);
    }
}
