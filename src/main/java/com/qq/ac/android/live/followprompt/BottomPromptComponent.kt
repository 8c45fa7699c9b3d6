package com.qq.ac.android.live.followprompt

import com.tencent.ilive.uicomponent.UIOuter

/**
 * The prompt at the bottom of the room that asks to follow the anchor or join the fan club.
 */
interface BottomPromptComponent : UIOuter {
    interface OnElementClickListener {
        fun onAvatarClick()

        fun onButtonClick(promptType: PromptType)
    }

    fun showPrompt(promptType: PromptType, anchorUrl: String?, anchorName: String?)

    fun hide()

    fun setOnElementClickListener(listener: OnElementClickListener)
}
