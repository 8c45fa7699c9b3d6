/*
 * Singleton media player prepared listener; its only work is a debug log tagged
 * "VideoDetailActivity".
 */
package com.qq.ac.android.view.activity

import com.qq.ac.android.utils.LogUtil
import com.tencent.mediaplayer.CMIMediaPlayer

object VideoPreparedListener : CMIMediaPlayer.OnVideoPreparedListener {
    override fun onVideoPrepared(player: CMIMediaPlayer?) {
        LogUtil.debugWithTag("VideoDetailActivity", "OnVideoPrepared")
    }
}
