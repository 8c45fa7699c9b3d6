package com.qq.ac.android.view.dynamicview.danmu

import android.content.Context
import android.graphics.Color
import com.qq.ac.android.utils.ScreenUtils

/**
 * Fills on-screen entries from the data (text, size, colour, speed) and gives them the tap
 * listener; it also sets how many rows the entries scroll in.
 */
class DanMuHelper(private val context: Context) {
    private var touchListener: OnDanMuTouchCallBackListener? = null

    fun setOnDanMuTouchCallBackListener(listener: OnDanMuTouchCallBackListener?) {
        touchListener = listener
    }

    fun getChannelCount(): Int = 3

    fun fillModel(model: DanMuModel, entity: DanmuEntity) {
        model.position = entity.position
        model.text = entity.text ?: ""
        model.textSize = ScreenUtils.dpToPxWithContext(context, 13f).toFloat()
        model.textColor = Color.WHITE
        model.speed = ScreenUtils.dpToPxWithContext(context, 1f).toFloat()
    }

    fun attachTouchListener(model: DanMuModel) {
        model.onTouchCallBackListener = touchListener
    }
}
