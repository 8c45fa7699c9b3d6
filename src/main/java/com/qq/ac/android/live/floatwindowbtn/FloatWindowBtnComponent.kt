package com.qq.ac.android.live.floatwindowbtn

import com.tencent.ilive.uicomponent.UIOuter

/**
 * The button that shrinks the room into a floating window, with a one-time guide animation.
 */
interface FloatWindowBtnComponent : UIOuter {
    fun setOnClickAction(method: () -> Unit)

    fun showGuide()
}
