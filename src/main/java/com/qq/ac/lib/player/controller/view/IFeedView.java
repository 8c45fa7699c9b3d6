/*
 * Contract for an inline feed video view: callers load a URL, start, pause, stop and release
 * playback, set mute with a change callback, and read the position, duration, completion and start
 * time.
 */
package com.qq.ac.lib.player.controller.view;

import android.content.Context;
import android.view.View;

import com.qq.ac.lib.player.controller.callback.IMuteChangeCallback;

public interface IFeedView {

    Long getStartTime();

    void playVideo(Context context, String url, String topicId, long startTime);

    void setControllerVisible(boolean isVisible);

    boolean isComplete();

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    View getVideoControllerView();

    void setMuteChangeCallback(IMuteChangeCallback muteChangeCallback);

    void pause();

    void release();

    void setMute(boolean mute);

    void start();

    void stop();
}
