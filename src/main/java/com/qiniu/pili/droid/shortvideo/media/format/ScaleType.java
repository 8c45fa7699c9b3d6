package com.qiniu.pili.droid.shortvideo.media.format;

/** How a clip's frame fills the output: all of it inside (FIT) or cropped to cover (FULL). */
public enum ScaleType {
    FIT,
    FULL,
}
