/*
 * Forwards each player mute change to the shared PlayerVoiceTipHelper instance, passing the fixed
 * code 2 with the new mute state.
 */
package com.qq.ac.android.view.activity

import com.qq.ac.lib.player.controller.callback.IMuteChangeCallback
import com.tencent.liteav.play.superplayer.playerview.PlayerVoiceTipHelper

object TopicDetailMuteChangeCallback : IMuteChangeCallback {
    override fun onMuteChanged(isMute: Boolean) {
        PlayerVoiceTipHelper.INSTANCE.changeMute(2, isMute)
    }
}
