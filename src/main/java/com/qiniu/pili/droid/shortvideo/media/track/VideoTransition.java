package com.qiniu.pili.droid.shortvideo.media.track;

import android.view.animation.Interpolator;

/** The transition at the end of a clip, as the editor sets it. */
public interface VideoTransition {
    VideoTransitionType getType();

    void setType(VideoTransitionType type);

    long getDurationUs();

    void setDurationUs(long durationUs);

    long getMaxDurationUs();

    Interpolator getInterpolator();

    void setInterpolator(Interpolator interpolator);
}
