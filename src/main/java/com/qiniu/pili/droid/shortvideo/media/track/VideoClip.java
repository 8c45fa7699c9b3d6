package com.qiniu.pili.droid.shortvideo.media.track;

import com.qiniu.pili.droid.shortvideo.media.format.ScaleType;

/** One clip of a track, as the editor sees it. */
public interface VideoClip {
    String getPath();

    long getDurationUs();

    void setRangeUs(long start, long end);

    void setScaleType(ScaleType scaleType);

    VideoTransition getTransition();
}
