/*
 * Abstract clip that the track reads from. It adds frame reading, seeking, key-frame lookup, frame
 * rate and transition access to VideoClip, and answers getTransition with the object from
 * getClipTransition.
 */
package com.qiniu.pili.droid.shortvideo.media.track.clip;

import com.qiniu.pili.droid.shortvideo.media.format.AVFrame;
import com.qiniu.pili.droid.shortvideo.media.track.VideoClip;
import com.qiniu.pili.droid.shortvideo.media.track.VideoTransition;

public abstract class BaseClip implements VideoClip {
    @Override
    public VideoTransition getTransition() {
        return getClipTransition();
    }

    public abstract AVFrame readFrame();

    public abstract long getStartUs();

    public abstract long findKeyFrameUs(long targetPts);

    public abstract long getEndUs();

    public abstract int getFrameRate();

    public abstract TransitionImpl getClipTransition();

    public abstract void setFrameRate(int frameRate);

    public abstract void seekTo(long value);
}
