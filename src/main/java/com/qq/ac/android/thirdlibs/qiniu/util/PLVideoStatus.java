package com.qq.ac.android.thirdlibs.qiniu.util;

/**
 * Playback state of the video preview on the edit screens.
 */
public enum PLVideoStatus {
    _IDLE,
    _PLAYING,
    _PAUSED
}
