/*
 * Kind of media that a frame, packet or pool holds.
 */
package com.qiniu.pili.droid.shortvideo.media.format;

public enum MediaType {
    VIDEO,
    AUDIO,
}
