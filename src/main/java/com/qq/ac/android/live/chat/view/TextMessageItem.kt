/*
 * Provides a plain text bubble item for the live chat public screen, built in code rather than
 * from a layout. createView styles a bold 14sp TextView with padding, shadow and background, and
 * tags it with type 100 so getView can reuse it. bindView then sets text, color and background on
 * every call. Items compare equal by their message data, and the text from the first bind is
 * cached in text for later binds.
 */
package com.qq.ac.android.live.chat.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qq.ac.android.live.chat.R
import com.qq.ac.android.live.chat.data.CustomBaseChatMessageData
import com.tencent.ilive.uicomponent.chatcomponent.helper.ChatLinkMovementMethod
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData

abstract class TextMessageItem constructor(data: ChatMessageData?, component: ChatComponent?) : CustomMessageItem<TextView>(data, component) {
    /**
     * Null means not yet built; bindView fills it once from getDefaultText and keeps it
     * afterwards.
     */
    var text: CharSequence? = null
    @JvmField
    var backgroundResId = 0

    /**
     * Two distinct items are equal only when both hold non-null message data that compare equal;
     * an item with null data equals only itself.
     */
    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (this === other) return true

        if (other is TextMessageItem) {
            val messageData = other.mChatMessageData

            messageData ?: return false
            mChatMessageData ?: return false

            return messageData == mChatMessageData
        }

        return false
    }

    override fun getChatViewData(): ChatMessageData {
        return mChatMessageData
    }

    override fun getIconIds(): Pair<Int, Int>? {
        if (mChatMessageData is CustomBaseChatMessageData) {
            // The first value is the noble level key from defaultColor and the second is the fans
            // rank key from color, with nulls turned into 0; other message data returns null so no
            // icons are drawn.
            return Pair((mChatMessageData as CustomBaseChatMessageData).defaultColor ?: 0,
                    (mChatMessageData as CustomBaseChatMessageData).color ?: 0)
        }
        return null
    }

    open fun getTextColor(): Int {
        return Color.WHITE
    }

    abstract fun getDefaultText(context: Context): CharSequence

    abstract fun getBackgroundResId(): Int

    final override fun bindView(context: Context, textView: TextView) {
        // Clearing the text keeps a recycled view from showing an earlier message when this item
        // has no data.
        if (mChatMessageData == null) {
            textView.text = ""
            return
        }

        if (text == null) {
            text = getDefaultText(context)
        }
        // Zero means unset; the subclass value is fetched once and cached.
        if (backgroundResId == 0) {
            backgroundResId = getBackgroundResId()
        }

        textView.text = text
        textView.setTextColor(getTextColor())
        textView.setBackgroundResource(backgroundResId)
        textView.movementMethod = ChatLinkMovementMethod.getInstance()
        // Reads back the text as the TextView stores it, so later binds reuse that value.
        text = textView.text
    }

    override fun createView(context: Context, group: ViewGroup?): TextView {
        val textView = TextView(context);
        textView.setTextSize(14f)
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Padding is left 8, top 2, right 10 and bottom 3 dp, and line spacing adds 2dp per line,
        // all converted with dpToPx.
        textView.setPadding(dpToPx(context, 8f), dpToPx(context, 2f), dpToPx(context, 10f), dpToPx(context, 3f))
        textView.setLineSpacing(dpToPx(context, 2f).toFloat(), 1f)
        // Draws a shadow of radius 1 shifted half a pixel downward.
        textView.setShadowLayer(1f, 0f, .5f, context.resources.getColor(R.color.chat_msg_shadow))
        textView.setTextColor(getTextColor())
        textView.textDirection = View.TEXT_DIRECTION_LOCALE
        // bindView sets the background again from backgroundResId, so unless the message data is
        // null this drawable shows only until the first bind.
        textView.setBackground(context.getDrawable(R.drawable.chat_msg_bg))
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.movementMethod = ChatLinkMovementMethod.getInstance()
        textView.isLongClickable = false
        // This tag is what getView checks before it reuses the view for another item.
        textView.setTag(R.id.tag_item_type,getType())
        return textView
    }

    override fun getType(): Int {
        return 100
    }
}
