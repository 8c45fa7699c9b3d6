package com.qq.ac.lib.player.controller.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qq.ac.lib.R;
import com.qq.ac.lib.player.controller.util.LifecycleFragment;
import com.qq.ac.lib.player.controller.util.LifecycleUtil;
import com.tencent.superplayer.api.ISuperPlayer;

/**
 * Self-contained looping video view that starts muted. It inflates a cover, loading bar, mute
 * button and full-screen button, and adds a PlayerHelper video view beneath them. Playback starts
 * once the player reports prepared, and mapped info states drive the loading bar, cover and
 * controls. While attached, it pauses when scrolled fully out of view and resumes when more than
 * half is visible. It also follows activity pause, resume and destroy, and unmutes on any system
 * volume-change broadcast.
 */
public class SimplePlayer extends FrameLayout {

    public ImageView muteButton;
    public ImageView coverView;
    /**
     * Field initializers run before the constructor body, so initPlayerHelper sees true here and
     * the player starts muted.
     */
    public boolean muted = true;
    public ImageView fullScreenButton;
    public PlayerHelper playerHelper;
    public ProgressBar loadingBar;
    public View playerView;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private PlayerHelper.IInfo getIInfo(){
        return (state)->this.onInfoState(state);
    }

    public SimplePlayer(Context context) {
        super(context);
        this.initViews();
    }

    /**
     * Posts to this view's message queue, so the cover, loading bar and controls are changed on
     * the UI thread.
     */
    private void onInfoState(int state){
        post(() -> handleInfoState(state));
    }

    private void hideControls() {
        fullScreenButton.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);
    }

    /**
     * Toggles from the player's own mute state, not the muted field. With no player, isOutputMute2
     * returns false, so a tap mutes.
     */
    private void onMuteClick(View view) {
        setMute(!playerHelper.isOutputMute2());
    }

    /**
     * A tap resumes a paused player or pauses a playing one. In any other state it does nothing.
     */
    private void onPlayerClick(View view) {
        if (isPausing()) {
            resumePlayback();
        } else if (isPlaying()) {
            pausePlayback();
        }
    }

    /**
     * Starts playback as soon as the source is prepared. resumePlay starts only from states 4 or
     * 6.
     */
    private void onPrepared(ISuperPlayer player) {
        playerHelper.resumePlay();
    }

    /**
     * Updates the icon, the player's output and audio focus together, so all three stay in step.
     */
    private void setMute(boolean mute) {
        muteButton.setImageResource(mute ? R.drawable.mute : R.drawable.voice);
        playerHelper.setOutputMute2(mute);
        muted = mute;
    }

    /**
     * 0 marks buffering start: show loading and hide controls. 1 (buffering end) and 2 hide the
     * cover and loading and show controls. All other values, including -1, are ignored.
     */
    private void handleInfoState(int state) {
        if (state == 0) {
            showLoading();
        } else if (state == 1) {
            hideCoverAndLoading();
        } else if (state == 2) {
            hideCoverAndLoading();
            System.currentTimeMillis();
        }
    }

    private void showControls() {
        fullScreenButton.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.VISIBLE);
    }

    public final void showControlsDelayed() {
        fullScreenButton.post(() -> showControls());
    }

    public final void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        hideControlsDelayed();
    }

    public void resumePlayback() {
        playerHelper.resumePlay();

    }

    public final void hideControlsDelayed() {
        fullScreenButton.post(() -> hideControls());
    }

    public final void hideCoverAndLoading() {
        coverView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        showControlsDelayed();
    }

    /**
     * initPlayerHelper runs after inflation, so the player view can be inserted beneath the
     * inflated controls. The scroll listener is only created here; onAttachedToWindow registers
     * it.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.simple_player, this);
        muteButton = findViewById(R.id.mute);
        coverView = findViewById(R.id.cover);
        fullScreenButton = findViewById(R.id.full_screen);
        loadingBar = findViewById(R.id.loading);
        muteButton.setOnClickListener((view-> onMuteClick(view)));
        setOnClickListener((view)-> onPlayerClick(view));
        initPlayerHelper();
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (isPlaying()) {
                    // Pauses only when nothing is visible, but resumes only above half the area.
                    // For example, a 400x300 view needs more than 60000 visible pixels to resume,
                    // which keeps scrolling near the edge from toggling playback.
                    if (!checkVisibleArea(0)) {
                        pausePlayback();
                    }
                } else if (isPausing() && checkVisibleArea(getMeasuredHeight() * getMeasuredWidth() / 2)) {
                    resumePlayback();
                }

            }
        };
    }

    /**
     * Player type 2, axis 1, looping, and mute from the muted field. The prepared and info
     * listeners are stored in PlayerHelper and survive resets. The view gets background 0 instead
     * of the colour set in layoutVideoView, and index 0 puts it under the controls.
     */
    public final void initPlayerHelper() {
        this.playerHelper = new PlayerHelper(this.getContext());
        this.playerHelper.initPlayer(2);
        this.playerHelper.setXyAxis(1);
        this.playerHelper.setLoopback2(true);
        this.playerHelper.setOutputMute2(muted);
        this.playerHelper.setPreparedListener((player -> onPrepared(player)));
        this.playerHelper.setInfoListener(getIInfo());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.playerView = (View)this.playerHelper.getVideoView();
        this.playerView.setBackgroundColor(0);
        this.addView(this.playerView, 0, layoutParams);
    }

    public boolean isPausing() {
        return playerHelper.isPausing();
    }

    public long getDuration() {
        return playerHelper.getDuration();
    }

    public boolean isPlaying(){
        return playerHelper.isPlaying();
    }

    /**
     * Returns false when this view or an ancestor is not shown. The comparison is strict, so an
     * area of 0 means at least one visible pixel.
     */
    public final boolean checkVisibleArea(int area) {
        if (!this.isShown()) {
            return false;
        } else {
            Rect rect = new Rect();
            boolean visible = this.getGlobalVisibleRect(rect);
            return visible && rect.width() * rect.height() > area;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The volume receiver and scroll listener added here are removed again in
        // onDetachedFromWindow.
        this.getContext().registerReceiver(this.volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        registerLifecycle();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        pausePlayback();
        getContext().unregisterReceiver(this.volumeReceiver);
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverView.setImageBitmap(coverBitmap);
    }

    public void setFullScreenOnClickListener(OnClickListener onClickListener) {
        fullScreenButton.setOnClickListener(onClickListener);
    }

    public void pausePlayback() {

        playerHelper.pausePlay();
    }

    /**
     * With no activity found, no lifecycle callbacks are registered. onResume resumes only when
     * more than half the view is visible, and onDestroy releases the player.
     */
    public final void registerLifecycle() {
        final Activity activity = LifecycleUtil.getActivity(this);
        if (activity != null) {
            LifecycleUtil.register(activity, "SimplePlayer", new LifecycleFragment.ILifecycle() {
                @Override
                public void onDestroy() {
                    releasePlayer();
                }

                @Override
                public void onPause() {
                    pausePlayback();
                }

                @Override
                public void onResume() {
                    if (checkVisibleArea(getMeasuredHeight() * getMeasuredWidth() / 2)) {
                        resumePlayback();
                    }

                }

                @Override
                public void onStop() {
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    /**
     * Any volume-change broadcast unmutes. Through setMute this also swaps the icon and requests
     * audio focus.
     */
    public final BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                setMute(false);
            }

        }
    };

    /**
     * After this, the PlayerHelper calls in this view do nothing, because the player field is
     * null.
     */
    public void releasePlayer() {
        playerHelper.releasePlayer();
    }
}
