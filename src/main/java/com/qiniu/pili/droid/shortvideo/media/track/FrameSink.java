/*
 * Receives each frame the track renders, on the track's handler thread.
 */
package com.qiniu.pili.droid.shortvideo.media.track;

import com.qiniu.pili.droid.shortvideo.media.format.AVFrame;

public interface FrameSink {
    void onFrame(AVFrame frame);
}
