package com.qq.ac.android.reader.comic.ui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical list that never scrolls itself: it lays out all its rows inside a scrolling parent.
 */
class UnScrollLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically() = false
}
