package com.qiniu.pili.droid.shortvideo.media.track;

/** The transitions between two clips; EMPTY is none. */
public enum VideoTransitionType {
    EMPTY,
    FADE,
    FADE_COLOR_BLACK,
    FADE_COLOR_WHITE,
    CIRCLE_CROP,
    SLIDE_IN_FROM_LEFT,
    SLIDE_IN_FROM_RIGHT,
    SLIDE_IN_FROM_TOP,
    SLIDE_IN_FROM_BOTTOM,
    WIPE_FROM_LEFT,
    WIPE_FROM_RIGHT,
    WIPE_FROM_TOP,
    WIPE_FROM_BOTTOM,
}
