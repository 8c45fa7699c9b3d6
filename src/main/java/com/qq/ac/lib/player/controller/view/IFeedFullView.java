/*
 * Declares what a full-screen feed player offers its callers. This covers play state, position and
 * duration; play or pause looks; opening a URL from a start time with a load callback; pausing,
 * stopping, restarting and releasing; and a report Bundle for a topic. setProgressView hands in
 * the seek bars, time texts and a touch listener.
 */
package com.qq.ac.lib.player.controller.view;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Full-screen feed player controls, as FeedFullScreenPlayer implements them.
 */
public interface IFeedFullView {

    boolean isPlaying();

    void setProgressBottomMargin(int bottomMargin);

    void setProgressView(View progressView, SeekBar smallSeekBar, SeekBar fullSeekBar, TextView durationText, TextView currentText, View.OnTouchListener providerOnTouchListener);

    void setUIPause();

    void setUIPlay();

    void openAndPlay(String url, long startTime, FeedFullScreenPlayer.IVideoLoad iVideoLoad);

    void pausePlayback(boolean isContinued);

    void releasePlayer();

    Bundle buildReportBundle(String topicId, long startTime);

    void showPlayControls();

    void stopPlayback();

    long getCurrentPosition();

    long getDuration();

    PlayerHelper getHelper();

    void restartPlayback();

    void setControlsMode(boolean isShort);
}
