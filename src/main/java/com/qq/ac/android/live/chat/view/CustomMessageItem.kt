/*
 * Builds the shared base for custom live-chat public screen items: a styled name line plus view
 * recycling. getNameSpan assembles, in order, the icon images chosen by getIconIds, an optional
 * fan club badge, and a bold, colored, clickable nickname followed by the subclass's suffix.
 * getView keeps a recycled view only when its type tag matches getType, otherwise asks createView
 * for a new one, then always hands the view to bindView. The view is cast to T without a check
 * before binding.
 */
package com.qq.ac.android.live.chat.view

import com.qq.ac.android.widget.MyImageSpan
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.qq.ac.android.live.chat.ChatConstant
import com.qq.ac.android.live.chat.R
import com.qq.ac.android.live.chat.data.CustomBaseChatMessageData
import com.qq.ac.android.live.chat.span.FanClubSpan
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem

abstract class CustomMessageItem<T: View> constructor(data: ChatMessageData?, component: ChatComponent?) : PublicScreenItem(data, component) {

    /**
     * Looks up key in map; when a resource id is found, it appends one space carrying the image
     * span and then a plain space as a gap. A missing key appends nothing.
     */
    fun appendImageSpan(context: Context, builder: SpannableStringBuilder, map: Map<Int, Int>,key: Int) {
        map[key]?.let {
            builder.append(" ", MyImageSpan(context,it), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append(" ")
        }
    }

    /**
     * The pair's second value picks the fans rank icon, which comes first in the text, and the
     * first value picks the noble level icon; a null pair adds no icons.
     */
    fun appendIcons(context: Context, builder: SpannableStringBuilder) {
        getIconIds()?.let {
            appendImageSpan(context, builder, ChatConstant.fansRankIcons, it.second)
            appendImageSpan(context, builder, ChatConstant.nobleLevelIcons, it.first)
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 2dp at density 2.75 gives 5.5
     * + 0.5 = 6.0, so 6px.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val scale: Float = context.getResources().getDisplayMetrics().density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Returns the (noble level key, fans rank key) pair used by appendIcons, or null to show no
     * icons.
     */
    abstract fun getIconIds(): Pair<Int, Int>?

    open fun getFanLevel(): Int {
        // These four getters map fields of CustomBaseChatMessageData: fan level is iconId, club
        // name is extra, club type is levelId and club level is rankId; other message data yields
        // 0 or an empty string.
        if (mChatMessageData is CustomBaseChatMessageData) {
            return (mChatMessageData as CustomBaseChatMessageData).iconId
        }
        return 0
    }

    open fun getFanClubName(): String {
        if (mChatMessageData is CustomBaseChatMessageData) {
            return (mChatMessageData as CustomBaseChatMessageData).extra
        }
        return ""
    }

    open fun getFanClubType(): Int {
        if (mChatMessageData is CustomBaseChatMessageData) {
            return (mChatMessageData as CustomBaseChatMessageData).levelId
        }
        return 0
    }

    open fun getFanClubLevel(): Int {
        if (mChatMessageData is CustomBaseChatMessageData) {
            // A value of 0 or below makes getNameSpan skip the fan club badge entirely.
            return (mChatMessageData as CustomBaseChatMessageData).rankId
        }
        return 0
    }

    /**
     * Appended straight after the nickname, so it shares the nickname's bold, color and click
     * spans.
     */
    open fun getNameSuffix(): CharSequence {
        return ""
    }

    @ColorInt
    open fun getNameColor(context: Context): Int {
        return context.resources.getColor(R.color.chat_msg_name_color)
    }

    fun getNameSpan(context: Context): SpannableStringBuilder {
        val builder = SpannableStringBuilder()

        appendIcons(context, builder)

        val fanClubLevel = getFanClubLevel()
        if (fanClubLevel > 0) {
            val fanClubSpan = FanClubSpan(context, getFanClubName(), getFanLevel(), getFanClubType(), fanClubLevel)
            builder.append(" ", fanClubSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append(" ")
        }

        // Long nicknames are cut to their first five characters
        var nickName = mChatMessageData.speakerInfo.speakerName?.trim().orEmpty()
        // A six-character name is kept whole; a seven-character name becomes its first five
        // characters plus three dots, eight characters in all.
        if (nickName.length > 6) {
            nickName = nickName.substring(0, 5) + "..."
        }
        // startIndex marks where the name begins, so the three spans below cover only the name and
        // suffix, not the icons or badge before it.
        val startIndex = builder.length
        builder.append("${nickName}${getNameSuffix()}")
        builder.setSpan(StyleSpan(Typeface.BOLD), startIndex, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The click span is given the whole builder text, icon and badge placeholder spaces
        // included, not just the name.
        builder.setSpan(PublicScreenItem.NoLineClickSpan(mChatMessageData, builder.toString(), mChatComponentImpl), startIndex, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(getNameColor(context)), startIndex, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    override fun getView(context: Context?, view: View?, group: ViewGroup?): View? {
        // Without a context no view can be built, so nothing is bound and null is returned.
        context ?: return null

        // A recycled view is reused only if it was created for the same item type
        var itemView: View? = view
        if (itemView != null) {
            // A tag that is missing or not an Int counts as untagged and forces a new view.
            val type = itemView.getTag(R.id.tag_item_type) as? Int
            if (type != null) {
                if (type != getType()) {
                    itemView = createView(context, group)
                }
            } else {
                itemView = createView(context, group)
            }
        } else {
            itemView = createView(context, group)
        }

        // A reused view with a matching type tag is assumed to be of type T.
        bindView(context, itemView as T)
        return itemView
    }

    /**
     * getView reuses a view only if it carries R.id.tag_item_type equal to getType, so a view not
     * tagged here is rebuilt on every getView call.
     */
    abstract fun createView(context: Context, group: ViewGroup?): T

    /**
     * Runs on every getView call for new and recycled views alike, so it has to set all visible
     * state each time.
     */
    abstract fun bindView(context: Context, view: T)
}
