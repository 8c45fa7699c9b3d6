/*
 * On each network change, asks the shared PlayerVoiceTipHelper to check and show its voice tip,
 * but only when a network is available and the reported type is not 5.
 */
package com.qq.ac.android.view.activity

import com.qq.ac.android.library.manager.NetWorkManager
import com.tencent.liteav.play.superplayer.playerview.PlayerVoiceTipHelper

class TopicDetailNetWorkChangeListener : NetWorkManager.OnNetWorkChangeListener {
    override fun netWorkChange(networkType: Int) {
        if (NetWorkManager.getInstance().isNetworkAvailable() && networkType != 5) {
            PlayerVoiceTipHelper.INSTANCE.checkAndTip()
        }
    }
}
