// Stand-in for the player kit's pause-ad manager: there is no ad, so the ad view stays hidden.
package com.tencent.liteav.play.superplayer.ad

import android.app.Activity
import android.view.View

class TCVodSuspendAdImpl private constructor() {
    companion object {
        private val instance = TCVodSuspendAdImpl()
        fun getInstance(): TCVodSuspendAdImpl = instance
    }

    fun addSuspendAd(activity: Activity, cartoonId: String) {}
    fun showSuspendAd(view: TCVodSuspendAd?) { view?.visibility = View.GONE }
    fun hideSuspendAd(view: TCVodSuspendAd?) { view?.visibility = View.GONE }
    fun onClear() {}
}
