/*
 * Holds one transition's settings plus the track positions and playback offset that the timeline
 * writes into its public fields. The type decides whether it overlaps two clips (parallel) or
 * plays across a cut (linear), and that mode shapes how elapsed time becomes eased progress.
 * Changes to duration or type notify the track listener, if one is set.
 */
package com.qiniu.pili.droid.shortvideo.media.track.clip;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.qiniu.pili.droid.shortvideo.media.track.CombineMode;
import com.qiniu.pili.droid.shortvideo.media.track.UpdateListener;
import com.qiniu.pili.droid.shortvideo.media.track.VideoTransition;
import com.qiniu.pili.droid.shortvideo.media.track.VideoTransitionType;

public class TransitionImpl implements VideoTransition {
    private UpdateListener trackListener;
    public VideoTransitionType type;
    /**
     * Defaults to 1 s; both setDurationUs and the timeline's layout clamp it to maxDurationUs.
     */
    public long durationUs;
    /**
     * Time since beginPtsInTrack, written by the timeline's getTransitionAt before progress is
     * read.
     */
    public long currentUs;
    public long beginPtsInTrack;
    public long endPtsInTrack;
    public Interpolator interpolator;
    /**
     * Stays 1 s until a layout replaces it with half the shorter neighbouring clip.
     */
    public long maxDurationUs = 1000000;
    public CombineMode mode;

    public TransitionImpl(VideoTransitionType type) {
        this.type = type;
        durationUs = 1000000;
        currentUs = 0;
        mode = modeOf(type);
        interpolator = new AccelerateDecelerateInterpolator();
    }

    public void setTrackListener(UpdateListener listener) {
        trackListener = listener;
    }

    public boolean isParallel() {
        return mode == CombineMode.PARALLEL;
    }

    /**
     * Elapsed fraction capped at 1. Parallel eases it once; linear eases each half on its own so
     * progress reaches 0.5 exactly at the cut, e.g. p 0.25 maps to half of the eased 0.5, which
     * the default interpolator makes 0.25.
     */
    public float getInterpolatedProgress() {
        final float p = Math.min(1, currentUs * 1.0f / durationUs);
        if (mode == CombineMode.PARALLEL) {
            return interpolator.getInterpolation(p);
        } else {
            if (p < 0.5f) {
                return (interpolator.getInterpolation(p * 2)) / 2;
            } else {
                return (interpolator.getInterpolation((p - 0.5f) * 2)) / 2 + 0.5f;
            }
        }
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public Interpolator getInterpolator() {
        return interpolator;
    }

    @Override
    public long getMaxDurationUs() {
        return maxDurationUs;
    }

    @Override
    public VideoTransitionType getType() {
        return type;
    }

    @Override
    public void setDurationUs(long durationUs) {
        this.durationUs = durationUs;
        if (durationUs > maxDurationUs) {
            this.durationUs = maxDurationUs;
        }

        if (trackListener != null) {
            trackListener.onUpdate();
        }
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void setType(VideoTransitionType type) {
        this.type = type;
        mode = modeOf(type);
        if (trackListener != null) {
            trackListener.onUpdate();
        }
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("VideoTransition{");
        builder.append("mode=")
                .append(mode)
                .append(", type=")
                .append(type)
                .append(", durationUs=")
                .append(durationUs)
                .append(", currentUs=")
                .append(currentUs)
                .append(", beginPtsInTrack=")
                .append(beginPtsInTrack)
                .append(", endPtsInTrack=")
                .append(endPtsInTrack)
                .append(", interpolator=")
                .append(interpolator.getClass().getSimpleName())
                .append("}");
        return builder.toString();
    }

    public boolean isEmpty() {
        return type == VideoTransitionType.EMPTY;
    }

    /**
     * Fade, slide and wipe types overlap the clips; every other type, EMPTY included, plays
     * linearly across the cut.
     */
    private CombineMode modeOf(VideoTransitionType type) {
        switch (type) {
            case FADE:
            case SLIDE_IN_FROM_LEFT:
            case SLIDE_IN_FROM_RIGHT:
            case SLIDE_IN_FROM_TOP:
            case SLIDE_IN_FROM_BOTTOM:
            case WIPE_FROM_LEFT:
            case WIPE_FROM_RIGHT:
            case WIPE_FROM_TOP:
            case WIPE_FROM_BOTTOM:
                return CombineMode.PARALLEL;
            default:
                return CombineMode.LINEAR;
        }
    }
}
