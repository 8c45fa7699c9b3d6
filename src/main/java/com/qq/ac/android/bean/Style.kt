/*
 * Holds a channel's colour settings as Gson reads them from snake_case keys, and turns them into
 * Android colour ints through computed properties. Every getter uses the same order of checks. A
 * channel that ChannelFragment.isDarkChannel reports as dark gets a fixed colour, an empty string
 * falls back to a companion default, and any other value is parsed. Several getters read the same
 * source string, so changing color or iconBackgroundColor changes more than one result. Each read
 * computes its value again.
 */
package com.qq.ac.android.bean

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.qq.ac.android.view.fragment.channel.ChannelFragment
import java.io.Serializable

@SuppressLint("Range")
data class Style (
        @SerializedName("focus_color")
        var focusColor: String = "",
        var color: String = "",
        @SerializedName("background_color")
        var backgroundColorStr: String = "",
        @SerializedName("icon_background_color")
        var iconBackgroundColor: String? = "",
        @SerializedName("focus_pic")
        var focusPic: String? = "",
        @SerializedName("status_bar")
        var statusBar: String = "",
        @SerializedName("channel_id")
        var channelId: String = ""
):Serializable{
        val backgroundColor: Int
                get() = when {
                        // The dark-channel check comes first, so colours sent by the server are
                        // ignored for those channels.
                        ChannelFragment.isDarkChannel(channelId) -> Color.parseColor("#ffffff")
                        // Color.parseColor throws IllegalArgumentException for a non-empty string
                        // it cannot parse; only empty strings reach the default.
                        TextUtils.isEmpty(backgroundColorStr) -> Color.parseColor(DEFAULT_BACKGROUND_COLOR)
                        else -> Color.parseColor(backgroundColorStr)
                }

        val selectTextColor: Int
                get() = when {
                        ChannelFragment.isDarkChannel(channelId) -> Color.parseColor("#ffffff")
                        TextUtils.isEmpty(focusColor) -> Color.parseColor(DEFAULT_SELECT_TEXT_COLOR)
                        else -> Color.parseColor(focusColor)
                }

        val unSelectTextColor: Int
                get() = when {
                        ChannelFragment.isDarkChannel(channelId) -> Color.parseColor("#ffffff")
                        // This reads the same string as iconColor, searchTextColor and
                        // searchIconColor. Those getters differ only in their fallback: #333333
                        // here and for the icon, #666666 for the search ones.
                        TextUtils.isEmpty(color) -> Color.parseColor(DEFAULT_UN_SELECT_TEXT_COLOR)
                        else -> Color.parseColor(color)
                }


        val iconColor: Int
                get() = when {
                        ChannelFragment.isDarkChannel(channelId) -> Color.parseColor("#ffffff")
                        TextUtils.isEmpty(color) -> Color.parseColor(DEFAULT_ICON_COLOR)
                        else -> Color.parseColor(color)
                }
        val iconBgColor: Int
                get() = when {
                        ChannelFragment.isDarkChannel(channelId) -> Color.parseColor("#0c1220")
                        // TextUtils.isEmpty also treats null as empty, so a missing
                        // icon_background_color gets the default and never reaches parseColor.
                        TextUtils.isEmpty(iconBackgroundColor) -> Color.parseColor(DEFAULT_ICON_BACKGROUND_COLOR)
                        else -> Color.parseColor(iconBackgroundColor)
                }

        val searchBgColor: Int
                get() = when {
                        // This shares iconBackgroundColor with iconBgColor but falls back to
                        // #ffffff, the same value as DEFAULT_BACKGROUND_COLOR, which matters for
                        // isNeedStroke.
                        ChannelFragment.isDarkChannel(channelId) -> Color.parseColor("#0c1220")
                        TextUtils.isEmpty(iconBackgroundColor) -> Color.parseColor(DEFAULT_SEARCH_BG_COLOR)
                        else -> Color.parseColor(iconBackgroundColor)
                }

        val searchTextColor: Int
                get() = when{
                        ChannelFragment.isDarkChannel(channelId) -> Color.parseColor("#ffffff")
                        TextUtils.isEmpty(color) -> Color.parseColor(DEFAULT_SEARCH_TEXT_COLOR)
                        else -> Color.parseColor(color)
                }
        val searchIconColor: Int
                get() = when {
                        ChannelFragment.isDarkChannel(channelId) -> Color.parseColor("#ffffff")
                        TextUtils.isEmpty(color) -> Color.parseColor(DEFAULT_SEARCH_ICON_COLOR)
                        else -> Color.parseColor(color)
                }

        fun isNeedStroke(): Boolean { //判断是否需要描边
                // The check compares resolved ints, not strings. With both fields empty, both
                // sides become #ffffff and the result is true. In a dark channel it is #0c1220
                // against #ffffff, so the result is false.
                return searchBgColor == backgroundColor
        }

        companion object {
                val STATUS_BAR_DEFALUT_TYPE = 0
                val STATUS_BAR_WHITE_TYPE = 1
                val STATUS_BAR_BLACK_TYPE = 2
                val DEFAULT_BACKGROUND_COLOR = "#ffffff"
                val DEFAULT_SELECT_TEXT_COLOR = "#333333"
                val DEFAULT_UN_SELECT_TEXT_COLOR = "#333333"
                val DEFAULT_ICON_COLOR = "#333333"
                val DEFAULT_ICON_BACKGROUND_COLOR = "#f8f8f8"
                val DEFAULT_SEARCH_BG_COLOR = "#ffffff"
                val DEFAULT_SEARCH_TEXT_COLOR = "#666666"
                val DEFAULT_SEARCH_ICON_COLOR = "#666666"
                /**
                 * Only the exact lowercase "black" gives the black type; null and every other
                 * value give STATUS_BAR_WHITE_TYPE.
                 */
                fun getStatusBarType(statusBar: String?): Int {
                        return when (statusBar) {
                                "black" -> STATUS_BAR_BLACK_TYPE
                                "white" -> STATUS_BAR_WHITE_TYPE
                                else -> STATUS_BAR_WHITE_TYPE
                        }
                }
        }


}
