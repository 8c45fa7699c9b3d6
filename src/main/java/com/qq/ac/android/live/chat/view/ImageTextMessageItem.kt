/*
 * Provides a public screen item made of an image beside a text bubble, inflated from a layout.
 * bindView looks up both child views and fills the image, text and background. Each value comes
 * from its field when set and otherwise from the subclass default, which is then stored back so
 * later binds reuse it.
 */
package com.qq.ac.android.live.chat.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.qq.ac.android.live.chat.R
import com.qq.ac.android.live.chat.data.CustomBaseChatMessageData
import com.tencent.ilive.uicomponent.chatcomponent.helper.ChatLinkMovementMethod
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent

abstract class ImageTextMessageItem(val messageData: CustomBaseChatMessageData?, component: ChatComponent?) : CustomMessageItem<ViewGroup>(messageData, component) {
    /**
     * Point to the children of the most recently bound view and are reassigned on each bind.
     */
    var imageView: ImageView? = null
    var textView: TextView? = null
    /**
     * Zero means unset; the first bind replaces it with getImageResId.
     */
    @JvmField
    var imageResId = 0
    @JvmField
    var backgroundResId = 0
    var text: CharSequence? = ""

    /**
     * Uses 0 as the noble level key and the message color, or 0 when it is null, as the fans rank
     * key.
     */
    override fun getIconIds(): Pair<Int, Int>? {
        return Pair(0, messageData?.color ?: 0)
    }

    abstract fun getDefaultText(context: Context): CharSequence

    abstract fun getImageResId(): Int

    abstract fun getBackgroundResId(): Int

    final override fun bindView(context: Context, view: ViewGroup) {
        // A null message hides the row instead of leaving a recycled view's old content visible.
        if (mChatMessageData == null) {
            view.visibility = View.GONE
            return
        }

        view.visibility = View.VISIBLE
        imageView = view.findViewById(R.id.img_view)
        textView = view.findViewById(R.id.text_view)

        // Both null and empty text fall back to the subclass default.
        if (TextUtils.isEmpty(text)) {
            text = getDefaultText(context)
        }

        if (imageResId == 0) {
            imageResId = getImageResId()
        }
        if (backgroundResId == 0) {
            backgroundResId = getBackgroundResId()
        }

        imageView?.setImageResource(imageResId)
        textView?.text = text
        textView?.movementMethod = ChatLinkMovementMethod.getInstance()
        textView?.isLongClickable = false
        textView?.setBackgroundResource(backgroundResId)
    }

    override fun createView(context: Context, group: ViewGroup?): ViewGroup {
        return LayoutInflater.from(context).inflate(R.layout.view_image_text_message_item, group, false) as ViewGroup
    }

    /**
     * getView compares this value with the recycled view's R.id.tag_item_type tag.
     */
    override fun getType(): Int {
        return 101
    }
}
