package com.qq.ac.android.view.dynamicview.danmu

import android.graphics.RectF

/** Callbacks a danmu view gives its scrolling entries. */
interface DanMuViewInterface {
    /** Adds the next entry to the screen, after one has scrolled off. */
    fun addNextDanmu()

    /** Draws one frame of the entries; called from the scrolling thread. */
    fun lockDraw()
}

/** Hit test of an on-screen entry. */
interface OnDanMuViewTouchListener {
    fun onTouch(x: Float, y: Float): Boolean
}

/** Told when an entry that takes touches is tapped. */
interface OnDanMuTouchCallBackListener {
    fun onDanMuTouch(model: DanMuModel)
}

/** One entry of the module's data: its index among the module's children and its text. */
class DanmuEntity(val position: Int, val text: String?)

/**
 * One entry on screen: its text, where it is (x moves left by speed each frame, channel picks the
 * row) and whether a tap on it is reported.
 */
class DanMuModel : OnDanMuViewTouchListener {
    var position = 0
    var text: String = ""
    var textSize = 0f
    var textColor = 0
    var speed = 0f
    var channel = 0
    var x = 0f
    var y = 0f
    var width = 0f
    var height = 0f
    var enableTouch = false
    var onTouchCallBackListener: OnDanMuTouchCallBackListener? = null

    override fun onTouch(x: Float, y: Float): Boolean = enableTouch && RectF(this.x, this.y, this.x + width, this.y + height).contains(x, y)
}
