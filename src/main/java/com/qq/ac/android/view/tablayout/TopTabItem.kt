package com.qq.ac.android.view.tablayout

/** What a TopTabLayout tab shows: a title or an icon. */
class TopTabItem private constructor(val title: String?, val iconRes: Int) {
    companion object {
        @JvmStatic
        fun ofTitle(title: String?) = TopTabItem(title, 0)

        @JvmStatic
        fun ofIcon(iconRes: Int) = TopTabItem(null, iconRes)
    }
}
