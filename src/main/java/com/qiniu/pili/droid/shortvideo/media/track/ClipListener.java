/*
 * Notified by a clip when its range, frame rate or transition changes.
 */
package com.qiniu.pili.droid.shortvideo.media.track;

public interface ClipListener {
    void onChanged();
}
