/*
 * Two combine modes, PARALLEL and LINEAR, with no behaviour of their own.
 */
package com.qiniu.pili.droid.shortvideo.media.track;

public enum CombineMode {
    PARALLEL,
    LINEAR,
}
