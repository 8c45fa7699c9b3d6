/*
 * Full-screen feed video view that places a player surface under an inflated controller layout
 * with a play/pause icon, two seek bars and position and duration texts. openAndPlay opens a URL
 * through PlayerHelper. The helper's state codes are posted to the UI thread, where they call the
 * caller's IVideoLoad; code 2 also seeks to the start time and starts a once-per-second progress
 * refresh on a main-looper Handler. The progress widgets exist only after setProgressView is
 * called, so most UI methods check progressView first. clearHandler stops the refresh, and
 * releasePlayer, pausePlayback and an activity onDestroy callback all call it.
 */
package com.qq.ac.lib.player.controller.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qq.ac.lib.R;
import com.qq.ac.lib.player.controller.util.LifecycleFragment;
import com.qq.ac.lib.player.controller.util.LifecycleUtil;
import com.qq.ac.lib.player.controller.util.LogUtils;
import com.qq.ac.lib.player.controller.util.PlayerUtil;
import com.tencent.superplayer.api.ISuperPlayer;

public class FeedFullScreenPlayer extends FrameLayout implements IFeedFullView {
    public ImageView playPauseView;
    public SeekBar smallSeekBar;
    public SeekBar fullSeekBar;
    public PlayerHelper playerHelper;
    public TextView durationText;
    public TextView positionText;
    public View progressView;
    public Handler handler;
    /**
     * URL of the last video opened by openAndPlay, reported as v_id by buildReportBundle; it stays
     * empty until the first open.
     */
    public String videoId = "";
    /**
     * True when setControlsMode last asked for short controls; restartPlayback then keeps the
     * play/pause icon hidden, and showPlayControls resets it to false.
     */
    public boolean controlsShortMode = false;

    public FeedFullScreenPlayer(Context context) {
        this(context, null);
    }

    public FeedFullScreenPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context);
    }


    public final void initPlayer(Context context) {
        playerHelper = new PlayerHelper(context);
        playerHelper.initPlayerDefault();

        // Controls are inflated first and the video view is then inserted at index 0, so it draws
        // beneath them; findPlayPauseView needs the inflated layout to exist.
        LayoutInflater.from(context).inflate(R.layout.tvk_short_controller, this);

        View videoView = (View) playerHelper.getVideoView();
        addView(videoView, 0);

        findPlayPauseView();
        // No progress views exist yet, so this only hides the play/pause icon.
        setControlsMode(false);
    }

    public final void findPlayPauseView() {
        playPauseView = (ImageView) findViewById(R.id.play_pause);
        if (playPauseView != null) {
            playPauseView.setImageResource(R.drawable.pause);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only onDestroy acts: when the host activity is destroyed, the player is released and
        // progress updates stop.
        Activity activity = LifecycleUtil.getActivity(this);
        if (activity != null) {
            LifecycleUtil.addLifecycleListener(activity, "FeedFullScreenPlayer", new LifecycleFragment.ILifecycle() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResume() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onDestroy() {
                    FeedFullScreenPlayer.this.releasePlayer();
                }
            });
        }
    }

    /**
     * Reports the helper's pausing state.
     */
    public boolean isReady() {
        return playerHelper.isPausing();
    }

    @Override
    public boolean isPlaying() {
        return playerHelper.isPlaying();

    }


    @Override
    public void setProgressBottomMargin(int bottomMargin) {
        if (progressView == null) {
            return;
        }
        // The cast requires the progress view's layout params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) progressView.getLayoutParams();
        marginLayoutParams.bottomMargin = bottomMargin;
        progressView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void setProgressView(View progressView, SeekBar smallSeekBar, SeekBar fullSeekBar, TextView durationText, TextView currentText, final OnTouchListener providerOnTouchListener) {
        this.progressView = progressView;
        this.smallSeekBar = smallSeekBar;
        this.fullSeekBar = fullSeekBar;
        this.durationText = durationText;
        this.positionText = currentText;
        // Touches on the progress area are forwarded to the small seek bar while it is shown
        progressView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (smallSeekBar.getVisibility() == VISIBLE) {
                    smallSeekBar.onTouchEvent(event);
                }
                return true;
            }
        });

        // Consuming every touch keeps the full seek bar as a display only.
        fullSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        smallSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Returning false lets the seek bar handle the touch itself after the provider listener
        // has seen it.
        smallSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (providerOnTouchListener != null) {
                    providerOnTouchListener.onTouch(v, event);
                }
                return false;
            }
        });
    }

    @Override
    public void setUIPause() {
        playPauseView.setImageResource(R.drawable.play);
    }

    @Override
    public void setUIPlay() {
        playPauseView.setImageResource(R.drawable.pause);
    }

    public interface IVideoLoad {
        void onPrepare(boolean isDelay);

        void onPlay(boolean isResume);
    }

    /**
     * type is a helper state code: 0 calls onPrepare(false), 1 calls onPlay(false), and 2 seeks to
     * startTime, calls onPlay(true) and restarts progress; other codes do nothing. Posting runs
     * the work on the view's thread.
     */
    private void postVideoLoad(final IVideoLoad iVideoLoad, final int startTime, final int type) {
        post(new Runnable() {
            @Override
            public void run() {
                if (type == 0) {
                    iVideoLoad.onPrepare(false);
                } else if (type == 1) {
                    iVideoLoad.onPlay(false);
                } else if (type == 2) {
                    playerHelper.seekTo2(startTime);
                    iVideoLoad.onPlay(true);
                    resetProgress();
                    playPauseView.setImageResource(R.drawable.pause);

                }
            }
        });
    }

    private void onPlayerPrepared(ISuperPlayer player) {
        playerHelper.resumePlay();
    }

    @Override
    public void openAndPlay(String url, long startTime, final IVideoLoad iVideoLoad) {
        videoId = url;
        // A player is created in mode 1 only when the helper has none.
        if (playerHelper.isPlayerNull()) {
            setPlayerMode();
        }
        playerHelper.setErrorListener(error -> LogUtils.log("FeedFullScreenPlayer", "直接播放失败-->openAndStartPlay"));
        playerHelper.setPreparedListener(new PlayerHelper.IPrepared() {
            @Override
            public void onPrepared(ISuperPlayer player) {
                onPlayerPrepared(player);
            }
        });

        // Listeners are set before stopPlay and openVideo so callbacks from the new video reach
        // them; openVideo opens at 0, and the start time is applied later by the info callback.
        playerHelper.setInfoListener(createInfoCallback((int) startTime, iVideoLoad));
        playerHelper.stopPlay();
        playerHelper.setLoopback2(true);
        playerHelper.openVideo(url, "fhd", 0L);
        setControlsMode(false);
    }

    @Override
    public void pausePlayback(boolean isContinued) {
        playerHelper.pausePlay();
        if (isContinued) {
            playPauseView.setVisibility(GONE);
            playPauseView.setImageResource(R.drawable.play);
        } else {
            playerHelper.seekToPrecise(0);
        }
        clearHandler();

    }

    @Override
    public void releasePlayer() {
        playerHelper.releasePlayer();
        clearHandler();
    }

    public final void clearHandler() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(0);
        handler = null;
    }

    @Override
    public Bundle buildReportBundle(String topic_id, long startTime) {
        Bundle paramBundle = new Bundle();
        // startTime is in seconds since the epoch, and all values are whole seconds. Example: a
        // start of 1000 and a current time of 1045 give du 45; with a 30000 ms video, total is 30,
        // and since 45 > 30, cur is 30 too.
        long curTs = (System.currentTimeMillis() / 1000) - startTime;
        long totalTs = this.playerHelper.getDuration() / 1000;
        // Once the elapsed time exceeds the video length, the whole duration is reported
        long playTs = curTs > totalTs ? totalTs : this.playerHelper.getCurrentPosition() / 1000;
        paramBundle.putString("topic_id", topic_id);
        paramBundle.putString("v_id", videoId);
        paramBundle.putLong("du", curTs);
        paramBundle.putLong("cur", playTs);
        paramBundle.putLong("total", totalTs);
        return paramBundle;
    }


    /**
     * Does nothing until setProgressView has run. Otherwise it creates the handler if needed,
     * zeroes both bars and the position text, and schedules the first refresh one second later.
     */
    public final void resetProgress() {
        if (progressView == null) {
            return;
        }
        initProgressHandler();
        positionText.setText(PlayerUtil.formatTime(0.0F));
        smallSeekBar.setProgress(0);
        fullSeekBar.setProgress(0);
        playPauseView.setImageResource(R.drawable.pause);
        handler.sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    public void showPlayControls() {
        // Expanded controls: the draggable small bar and both time texts replace the full bar.
        if (progressView != null) {
            playPauseView.setVisibility(GONE);
            smallSeekBar.setVisibility(VISIBLE);
            durationText.setVisibility(VISIBLE);
            positionText.setVisibility(VISIBLE);
            fullSeekBar.setVisibility(GONE);
        }
        controlsShortMode = false;
    }


    /**
     * Seek bar progress is in milliseconds, matching the max set from the duration.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progressView == null) {
                return;
            }
            // Integer division drops the fraction, so 65432 ms shows as 65 seconds.
            positionText.setText(PlayerUtil.formatTime(progress / 1000));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (progressView == null) {
                return;
            }
            playPauseView.setImageResource(R.drawable.play);
            // Playback stays paused for the length of the drag.
            playerHelper.pausePlay();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (progressView == null) {
                return;
            }
            // After the drag, the player seeks to the chosen millisecond and resumes. The view
            // returns to the short layout, with the full bar showing that same position.
            int progressValue = seekBar.getProgress();
            playerHelper.seekToPrecise(progressValue);
            playerHelper.resumePlay();
            seekBar.setVisibility(GONE);
            fullSeekBar.setVisibility(VISIBLE);
            playPauseView.setImageResource(R.drawable.pause);
            fullSeekBar.setProgress(progressValue);
            positionText.setText(PlayerUtil.formatTime((progressValue / 1000)));
        }
    };


    @Override
    public void stopPlayback() {
        playerHelper.stopPlay();
    }

    @Override
    public long getCurrentPosition() {
        return playerHelper.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return playerHelper.getDuration();
    }

    @Override
    public PlayerHelper getHelper() {
        return playerHelper;
    }

    // Refreshes the seek bars and time texts once per second
    public final void initProgressHandler() {
        // Only one handler exists at a time; clearHandler nulls the field so that a later call
        // builds a new one.
        if (handler != null) {
            return;
        }
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Returning here also skips the reschedule below, which ends the refresh loop.
                if (playerHelper.isPlayerNull()) {
                    return;
                }
                int position = ((int) playerHelper.getCurrentPosition());
                // The max is reset on every tick from the duration in milliseconds, and the full
                // bar copies it so both bars share one scale.
                smallSeekBar.setMax((int) playerHelper.getDuration());
                fullSeekBar.setMax(smallSeekBar.getMax());
                durationText.setText(PlayerUtil.formatTime(smallSeekBar.getMax() / 1000));
                smallSeekBar.setProgress(position);
                fullSeekBar.setProgress(position);
                positionText.setText(PlayerUtil.formatTime(position / 1000));
                // Rescheduling itself keeps the loop going until clearHandler removes the pending
                // message.
                handler.sendEmptyMessageDelayed(0, 1000L);

            }
        };
    }

    @Override
    public void restartPlayback() {
        // resetProgress zeroes the bars, but the next tick sets them from the player's actual
        // position.
        playerHelper.resumePlay();
        resetProgress();
        if (controlsShortMode) {
            playPauseView.setVisibility(GONE);
        }
    }

    public void setPlayerMode() {
        playerHelper.initPlayer(1);
    }

    /**
     * Wraps the caller's IVideoLoad so that each state change is handed to postVideoLoad together
     * with the start time.
     */
    public final PlayerHelper.IInfo createInfoCallback(final int startTime, final IVideoLoad iVideoLoad) {
        return new PlayerHelper.IInfo() {
            @Override
            public void onStateChange(int info) {
                postVideoLoad(iVideoLoad, startTime, info);
            }
        };
    }

    @Override
    public void setControlsMode(boolean isShort) {
        controlsShortMode = isShort;
        playPauseView.setVisibility(GONE);
        if (progressView == null) {
            return;
        }
        smallSeekBar.setVisibility(GONE);
        durationText.setVisibility(GONE);
        positionText.setVisibility(GONE);
        fullSeekBar.setVisibility(VISIBLE);
    }
}
