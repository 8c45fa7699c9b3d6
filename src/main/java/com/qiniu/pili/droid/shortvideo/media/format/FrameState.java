/*
 * States a frame or packet can be in; reset() restores TRY_AGAIN_LATER.
 */
package com.qiniu.pili.droid.shortvideo.media.format;

public enum FrameState {
    DATA,
    TRY_AGAIN_LATER,
    FORMAT_CHANGED,
}
