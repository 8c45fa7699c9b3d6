/*
 * Parameterless callback; FileClip registers one on its transition and forwards it.
 */
package com.qiniu.pili.droid.shortvideo.media.track;

public interface UpdateListener {
    void onUpdate();
}
