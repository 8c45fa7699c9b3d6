package com.qiniu.pili.droid.shortvideo.media.track;

import com.qiniu.pili.droid.shortvideo.media.format.AVFrame;

/**
 * Clips played as one timeline in microseconds. nextFrame pulls frames directly, while seek
 * renders to the FrameSink.
 */
public interface VideoTrack {

    /**
     * add media clip to track
     */
    VideoClip createClip(String path, boolean needMix);

    void removeClip(VideoClip clip);

    /**
     * set frame callback
     */
    void setFrameSink(FrameSink sink);

    /**
     * seek to time pts
     */
    void seek(long pts);


    long getDuration();

    int getClipCount();

    boolean isFinished();

    void reset();

    AVFrame nextFrame();

    void release();
}
