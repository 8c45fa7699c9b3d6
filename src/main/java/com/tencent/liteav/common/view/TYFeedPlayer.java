/*
 * Shows feed videos through a TXVodPlayer inside a FrameLayout. init inflates the controller
 * layout and sets the player to no cache items, a Referer header, hardware decode, looping and
 * mute, then adds a hidden TXCloudVideoView beneath the controls. openMedia picks a bitrate from
 * the definition label, shows the progress view, hides the video and mute button, seeks and starts
 * autoplay. Play event 2013 then reveals the video and mute button and records the render start
 * time. A volume-change receiver, registered only while attached to a window, unmutes playback.
 * After release, every player call becomes a no-op.
 */
package com.tencent.liteav.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.liteav.R;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class TYFeedPlayer extends FrameLayout implements ITXVodPlayListener {

    /**
     * Maps definition labels to the bitrate index given to setBitrateIndex; openMedia falls back
     * to index 0 for labels missing here.
     */
    private final Map<String, Integer> DEF_MAP;

    /**
     * Starts true and is re-applied through mute(true) during init; the mute frame's click handler
     * flips it.
     */
    private boolean isMute = true;

    private ImageView mMute;

    private View mMuteFrame;

    private View mProgress;

    /**
     * Set by event 2013 and by start(); stays 0 until one of them runs.
     */
    private long mStartRenderTime;

    private TXCloudVideoView mTXCloudVideoView;

    private TXVodPlayConfig mVodPlayConfig;

    private TXVodPlayer mVodPlayer;

    /**
     * Calls mute(false) on each volume-change broadcast, so changing the device volume unmutes the
     * feed video.
     */
    private VolumeBroadcastReceiver receiver;

    /**
     * Each of the four constructors builds DEF_MAP and the receiver the same way, then calls
     * init().
     */
    public TYFeedPlayer(Context context) {
        super(context);
        this.DEF_MAP = MapsKt.mutableMapOf(TuplesKt.to("1080P", 0), TuplesKt.to("720P", 1), TuplesKt.to("480P", 2), TuplesKt.to("270P", 3));
        this.receiver = new VolumeBroadcastReceiver(new VolumeBroadcastReceiver.IVolume() {
            @Override
            public void onVolumeChange() {
                mute(false);
            }
        });
        Intrinsics.checkNotNullParameter(context, "context");
        init();
    }

    public TYFeedPlayer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.DEF_MAP = MapsKt.mutableMapOf(TuplesKt.to("1080P", 0), TuplesKt.to("720P", 1), TuplesKt.to("480P", 2), TuplesKt.to("270P", 3));
        this.receiver = new VolumeBroadcastReceiver(new VolumeBroadcastReceiver.IVolume() {
            @Override
            public void onVolumeChange() {
                mute(false);
            }
        });
        Intrinsics.checkNotNullParameter(context, "context");
        init();
    }

    public TYFeedPlayer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.DEF_MAP = MapsKt.mutableMapOf(TuplesKt.to("1080P", 0), TuplesKt.to("720P", 1), TuplesKt.to("480P", 2), TuplesKt.to("270P", 3));
        this.receiver = new VolumeBroadcastReceiver(new VolumeBroadcastReceiver.IVolume() {
            @Override
            public void onVolumeChange() {
                mute(false);
            }
        });
        Intrinsics.checkNotNullParameter(context, "context");
        init();
    }

    /**
     * The four-argument FrameLayout constructor only exists from API 21, hence the NewApi
     * suppression.
     */
    @SuppressLint("NewApi")
    public TYFeedPlayer(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.DEF_MAP = MapsKt.mutableMapOf(TuplesKt.to("1080P", 0), TuplesKt.to("720P", 1), TuplesKt.to("480P", 2), TuplesKt.to("270P", 3));
        this.receiver = new VolumeBroadcastReceiver(new VolumeBroadcastReceiver.IVolume() {
            @Override
            public void onVolumeChange() {
                mute(false);
            }
        });
        Intrinsics.checkNotNullParameter(context, "context");
        init();
    }

    private final void init() {
        // Inflates into this view, so ty_feed_controller must contain the mute, mute_frame and
        // progress ids looked up next.
        LayoutInflater.from(getContext()).inflate(R.layout.ty_feed_controller, this);
        this.mMute = (ImageView) findViewById(R.id.mute);
        this.mMuteFrame = findViewById(R.id.mute_frame);
        this.mProgress = findViewById(R.id.progress);
        this.mVodPlayer = new TXVodPlayer(getContext());
        TXVodPlayConfig config = new TXVodPlayConfig();
        this.mVodPlayConfig = config;
        if (config != null) {
            config.setMaxCacheItems(0);
        }
        HashMap<String, String> headers = new HashMap<>();
        // Every request from this player carries this Referer header.
        headers.put("Referer", "https://app.example");
        TXVodPlayConfig playConfig = this.mVodPlayConfig;
        if (playConfig != null) {
            playConfig.setHeaders(headers);
        }
        TXVodPlayer playerForConfig = this.mVodPlayer;
        Intrinsics.checkNotNull(playerForConfig);
        // Headers and cache limit are placed in the config before setConfig, so they are part of
        // what the player receives.
        playerForConfig.setConfig(this.mVodPlayConfig);
        TXVodPlayer playerForRenderMode = this.mVodPlayer;
        Intrinsics.checkNotNull(playerForRenderMode);
        playerForRenderMode.setRenderMode(1);
        TXVodPlayer playerForListener = this.mVodPlayer;
        Intrinsics.checkNotNull(playerForListener);
        playerForListener.setVodListener(this);
        // Starts muted, which also shows the mute drawable when the icon was found.
        mute(true);
        View muteFrame = this.mMuteFrame;
        if (muteFrame != null) {
            muteFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Tapping the mute frame toggles between the muted and voice states.
                    mute(!isMute);
                }
            });
        }
        TXVodPlayer playerForDecode = this.mVodPlayer;
        Intrinsics.checkNotNull(playerForDecode);
        playerForDecode.enableHardwareDecode(true);
        this.mTXCloudVideoView = new TXCloudVideoView(getContext());
        TXCloudVideoView videoView = this.mTXCloudVideoView;
        if (videoView != null) {
            videoView.setBackgroundColor(0);
        }
        TXVodPlayer playerForLoop = this.mVodPlayer;
        if (playerForLoop != null) {
            playerForLoop.setLoop(true);
        }
        TXVodPlayer playerForView = this.mVodPlayer;
        Intrinsics.checkNotNull(playerForView);
        playerForView.setPlayerView(this.mTXCloudVideoView);
        // Video view and mute button stay hidden until event 2013 in onPlayEvent.
        TXCloudVideoView hiddenVideoView = this.mTXCloudVideoView;
        if (hiddenVideoView != null) {
            hiddenVideoView.setVisibility(View.GONE);
        }
        View hiddenMuteFrame = this.mMuteFrame;
        if (hiddenMuteFrame != null) {
            hiddenMuteFrame.setVisibility(View.GONE);
        }
        // Index 0 draws the video view first, beneath the inflated controller views.
        addView(this.mTXCloudVideoView, 0);
    }

    /**
     * Sets the player's mute state and swaps the icon between the mute and voice drawables; a null
     * player or icon is skipped, so it still works after release.
     */
    final void mute(boolean muted) {
        this.isMute = muted;
        TXVodPlayer player = this.mVodPlayer;
        if (player != null) {
            player.setMute(this.isMute);
        }
        if (muted) {
            ImageView icon = this.mMute;
            if (icon != null) {
                icon.setImageResource(R.drawable.mute);
                return;
            }
            return;
        }
        ImageView icon = this.mMute;
        if (icon != null) {
            icon.setImageResource(R.drawable.voice);
        }
    }

    public final long getCurrentPosition() {
        TXVodPlayer player = this.mVodPlayer;
        if (player != null) {
            // The float result is truncated toward zero by the cast, so 12.9 becomes 12.
            return (long) player.getCurrentPlaybackTime();
        }
        return 0;
    }

    public final long getDuration() {
        TXVodPlayer player = this.mVodPlayer;
        if (player != null) {
            return (long) player.getDuration();
        }
        return 0;
    }

    public final View getVideoView() {
        // Returns this container rather than the inner TXCloudVideoView, so the controls travel
        // with the video.
        return this;
    }

    public final boolean isPausing() {
        // Always false; no paused state is tracked.
        return false;
    }

    public final boolean isPlaying() {
        TXVodPlayer player = this.mVodPlayer;
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach so the two calls stay paired.
        getContext().registerReceiver(this.receiver, new IntentFilter(VolumeBroadcastReceiver.Companion.getVOLUME_CHANGED_ACTION()));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(this.receiver);
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
        // Event 2013 shows the video and mute button, paints the video background opaque black
        // (-16777216 is 0xFF000000), hides the progress view and records the render time.
        if (event == 2013) {
            TXCloudVideoView videoView = this.mTXCloudVideoView;
            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
            }
            View muteFrame = this.mMuteFrame;
            if (muteFrame != null) {
                muteFrame.setVisibility(View.VISIBLE);
            }
            TXCloudVideoView shownVideoView = this.mTXCloudVideoView;
            if (shownVideoView != null) {
                shownVideoView.setBackgroundColor(-16777216);
            }
            View progress = this.mProgress;
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            this.mStartRenderTime = System.currentTimeMillis();
        }
    }

    public final void openMedia(String url, String definition, long startPosition) {
        TXVodPlayer player = this.mVodPlayer;
        if (player != null) {
            // Null or unknown labels find no entry and use index 0; for example "480P" gives 2 and
            // "4K" gives 0.
            Integer bitrateIndex = this.DEF_MAP.get(definition);
            player.setBitrateIndex(bitrateIndex != null ? bitrateIndex.intValue() : 0);
        }
        TXVodPlayer autoPlayer = this.mVodPlayer;
        if (autoPlayer != null) {
            // Autoplay is enabled before startPlay so playback starts without a separate start()
            // call.
            autoPlayer.setAutoPlay(true);
        }
        View progress = this.mProgress;
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        TXCloudVideoView videoView = this.mTXCloudVideoView;
        if (videoView != null) {
            // Background 0 is transparent; the video and mute button are hidden again until event
            // 2013 arrives for this media.
            videoView.setBackgroundColor(0);
        }
        TXCloudVideoView hiddenVideoView = this.mTXCloudVideoView;
        if (hiddenVideoView != null) {
            hiddenVideoView.setVisibility(View.GONE);
        }
        View muteFrame = this.mMuteFrame;
        if (muteFrame != null) {
            muteFrame.setVisibility(View.GONE);
        }
        TXVodPlayer seekPlayer = this.mVodPlayer;
        if (seekPlayer != null) {
            // startPosition is narrowed to int, so values beyond the int range wrap around.
            seekPlayer.seek((int) startPosition);
        }
        TXVodPlayer startPlayer = this.mVodPlayer;
        if (startPlayer != null) {
            startPlayer.startPlay(url);
        }
    }

    public final void preload(Context context, String vid) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(vid, "vid");
    }

    public final void release() {
        // Stops playback first, then drops the references so later calls do nothing; the volume
        // receiver stays registered until detach.
        stop();
        this.mTXCloudVideoView = null;
        this.mVodPlayer = null;
    }

    public final void start() {
        // Resets the render time on every resume, so startRenderTime reports the latest resume
        // rather than the first frame.
        this.mStartRenderTime = System.currentTimeMillis();
        TXVodPlayer player = this.mVodPlayer;
        if (player != null) {
            player.resume();
        }
    }

    public final long startRenderTime() {
        return this.mStartRenderTime;
    }

    public final void stop() {
        TXVodPlayer player = this.mVodPlayer;
        if (player != null) {
            player.stopPlay(false);
        }
        // Hidden until the next event 2013 shows it again.
        View muteFrame = this.mMuteFrame;
        if (muteFrame != null) {
            muteFrame.setVisibility(View.GONE);
        }
    }
}
