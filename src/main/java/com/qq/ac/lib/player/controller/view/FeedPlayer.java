/*
 * Inline feed video view that starts muted and looping, with loading, full-screen, mute, progress
 * and time controls drawn over the player surface. PlayerHelper reports state codes through an
 * info listener. Each code is posted to the UI thread and handled by handleInfo, which switches
 * between the loading state and the controls, starts a once-per-second Handler that shows the
 * remaining time, and tracks the start time and completion. A volume-change broadcast, registered
 * while the view is attached, unmutes playback, and setMute keeps the icon, the player and the
 * mute field in step.
 */
package com.qq.ac.lib.player.controller.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qq.ac.lib.R;
import com.qq.ac.lib.player.controller.callback.IMuteChangeCallback;
import com.qq.ac.lib.player.controller.callback.IVolumeCallback;
import com.qq.ac.lib.player.controller.util.PlayerUtil;
import com.tencent.superplayer.api.ISuperPlayer;

public class FeedPlayer extends FrameLayout implements IFeedView {
    public View fullScreenView;
    public View muteFrame;
    public ProgressBar loadingBar;
    public ProgressBar progressBar;
    public TextView durationText;
    public ImageView muteView;
    public PlayerHelper playerHelper;
    public IMuteChangeCallback muteChangeCallback;
    public View playerView;
    public Handler handler;
    /**
     * The wanted mute state, reapplied by restoreMute before each new video so that a feed the
     * user has unmuted stays unmuted.
     */
    public boolean mute = true;
    /**
     * Wall-clock milliseconds when playback last started, set by start() and by state code 2.
     */
    public long lastStartTime = 0;
    /**
     * Set by state code 3 and cleared by code 2.
     */
    public boolean complete = false;
    /**
     * When false, showControls leaves the full-screen button hidden.
     */
    public boolean controllerVisible = true;
    /**
     * Any system volume change unmutes playback.
     */
    public VolumeBroadcastReceiver volumeReceiver = new VolumeBroadcastReceiver(new IVolumeCallback() {
        @Override
        public void onVolumeChange() {
            setMute(false);
        }
    });

    public FeedPlayer(Context context) {
        super(context);
        inflateView();
    }

    public FeedPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    public FeedPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
    }

    private PlayerHelper.IInfo getIInfo() {
        return new PlayerHelper.IInfo() {
            @Override
            public void onStateChange(int state) {
                postInfo(state);
            }
        };
    }

    private void postInfo(final int info) {
        post(new Runnable() {
            @Override
            public void run() {
                handleInfo(info);
            }
        });
    }


    private void hideControls() {
        fullScreenView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        muteFrame.setVisibility(GONE);
    }

    private void hideDurationView() {
        durationText.setVisibility(GONE);
    }

    private void onPlayerPrepared(ISuperPlayer player) {
        playerHelper.resumePlay();
    }

    // Reacts to the info codes reported by the player helper
    private void handleInfo(int info) {
        // Code 0 shows the spinner and hides the controls. Code 1 shows the controls and progress.
        // Code 2 does the same, then hides the time text after three seconds and records the
        // start. Code 3 marks completion, and other codes are ignored.
        if (info == 0) {
            showLoading();
        } else if (info == 1) {
            hideLoading();
            showProgress();
        } else if (info == 2) {
            hideLoading();
            durationText.setVisibility(VISIBLE);
            showProgress();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideDurationDelayed();
                }
            }, 3000L);
            lastStartTime = System.currentTimeMillis();
            complete = false;
        } else if (info == 3) {
            complete = true;
        }
    }


    public final synchronized void clearHandler() {
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
    }

    public final void restoreMute() {
        // Looping is re-enabled and the stored mute state is reapplied to the player before the
        // next open.
        playerHelper.setLoopback2(true);
        setMute(mute);
    }

    public final synchronized void showProgress() {
        initHandler();
        progressBar.setVisibility(VISIBLE);
        durationText.setVisibility(VISIBLE);
        // Shows the full duration in seconds until the first tick; for example, 95000 ms is
        // formatted from 95.0. The bar's max is in milliseconds.
        durationText.setText(PlayerUtil.formatTime(playerHelper.getDuration() * 1.0f / 1000));
        progressBar.setMax((int) playerHelper.getDuration());
        progressBar.setProgress(0);
        // Schedules the first tick; initHandler leaves an existing handler in place.
        if (handler != null)
            handler.sendEmptyMessageDelayed(0, 1000L);
    }

    public final void showControls() {
        if (controllerVisible) {
            fullScreenView.setVisibility(VISIBLE);
        }
        progressBar.setVisibility(VISIBLE);
        muteFrame.setVisibility(VISIBLE);
    }

    public final void showLoading() {
        loadingBar.setVisibility(VISIBLE);
        // The hide is posted, so it runs after the current work on the UI thread.
        postHideControls();
    }

    @Override
    public Long getStartTime() {
        return lastStartTime;
    }

    @Override
    public void playVideo(final Context context, final String url, String topicId, long startTime) {
        // The order is: hide the time text, show the spinner and hide the controls, stop the
        // current video, restore looping and mute, then open the new URL at startTime.
        hideDurationDelayed();
        showLoadingState();
        stop();
        restoreMute();
        playerHelper.openVideo(url, "fhd", startTime);
    }

    @Override
    public void setControllerVisible(boolean isVisible) {
        if (isVisible) {
            fullScreenView.setVisibility(View.VISIBLE);
        } else {
            fullScreenView.setVisibility(View.GONE);
        }
        controllerVisible = isVisible;
    }

    @Override
    public long getCurrentPosition() {
        return playerHelper.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return playerHelper.getDuration();
    }

    // Updates the progress bar and the remaining time once per second
    public final void initHandler() {
        if (handler != null) {
            return;
        }
        // Runs on the main looper so it can update the views.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int position = ((int) playerHelper.getCurrentPosition());
                progressBar.setMax((int) playerHelper.getDuration());
                progressBar.setProgress(position);
                // Remaining time in seconds: with a 95000 ms duration at position 20000 ms, 75.0
                // is shown.
                float remindTime = (playerHelper.getDuration() * 1.0f - playerHelper.getCurrentPosition() * 1.0f) / 1000;
                durationText.setText(PlayerUtil.formatTime(remindTime));
                // The loop continues until clearHandler removes the pending message and nulls the
                // field.
                if (handler != null)
                    handler.sendEmptyMessageDelayed(0, 1000L);
            }
        };
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public boolean isPlaying() {
        return playerHelper.isPlaying();
    }

    @Override
    public View getVideoControllerView() {
        return this;
    }

    public final void initViews() {
        muteView = (ImageView) findViewById(R.id.mute);
        fullScreenView = findViewById(R.id.full_screen);
        muteFrame = findViewById(R.id.mute_frame);
        durationText = (TextView) findViewById(R.id.duration);
        progressBar = (ProgressBar) findViewById(R.id.progress1);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        // The view starts in the loading state.
        showLoading();
        muteFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the player's actual output mute state rather than from the mute
                // field.
                setMute(!playerHelper.isOutputMute2());
            }
        });

    }


    public final void postHideControls() {
        fullScreenView.post(new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        });
    }

    public final void hideDurationDelayed() {
        durationText.post(new Runnable() {
            @Override
            public void run() {
                hideDurationView();
            }
        });
    }

    public final void hideLoading() {
        loadingBar.setVisibility(GONE);
        showControls();
    }

    public final void inflateView() {
        // The layout must be inflated before initPlayerHelper, whose initViews looks up views in
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.tvk_feed_controller, this);
        initPlayerHelper(getContext());
    }

    public final void initPlayerHelper(Context context) {
        playerHelper = new PlayerHelper(context);
        playerHelper.initPlayer(2);
        playerHelper.setXyAxis(1);
        // Starts muted with looping on, matching the mute field's default of true.
        playerHelper.setOutputMute2(true);
        playerHelper.setLoopback2(true);
        // Once the video is prepared, playback resumes at once.
        playerHelper.setPreparedListener(new PlayerHelper.IPrepared() {
            @Override
            public void onPrepared(ISuperPlayer player) {
                onPlayerPrepared(player);
            }
        });
        playerHelper.setInfoListener(getIInfo());

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerView = (View) playerHelper.getVideoView();
        // Color 0 is fully transparent, and index 0 places the surface beneath the controller
        // views.
        playerView.setBackgroundColor(0);
        addView(playerView, 0, layoutParams);
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This registration is paired with the unregister call in onDetachedFromWindow;
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        getContext().registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(volumeReceiver);
    }

    @Override
    public void pause() {
        playerHelper.pausePlay();
    }

    @Override
    public void release() {
        playerHelper.releasePlayer();
        clearHandler();
    }

    @Override
    public void setMute(boolean mute) {
        // The icon, the player's output and the mute field all change before the callback is told.
        muteView.setImageResource(mute ? R.drawable.mute : R.drawable.voice);
        playerHelper.setOutputMute2(mute);
        this.mute = mute;
        if (muteChangeCallback != null) {
            muteChangeCallback.onMuteChanged(mute);
        }
    }

    @Override
    public void setMuteChangeCallback(IMuteChangeCallback muteChangeCallback) {
        this.muteChangeCallback = muteChangeCallback;
    }

    @Override
    public void start() {
        // Records the start time before resuming.
        lastStartTime = System.currentTimeMillis();
        playerHelper.resumePlay();
    }

    @Override
    public void stop() {
        playerHelper.stopPlay();
        // Controls are hidden after stopping; state code 1 or 2 from the helper shows them again.
        postHideControls();
    }

    public final void showLoadingState() {
        showLoading();
    }


    public class VolumeBroadcastReceiver extends BroadcastReceiver {
        public IVolumeCallback callback;

        public VolumeBroadcastReceiver(IVolumeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                callback.onVolumeChange();
            }
        }
    }
}
