/*
 * Gives every item a 4dp left offset, the first included, so the heads are spaced apart and the
 * strip starts 4dp in.
 */
package com.qq.ac.android.live.audiencerank.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.utils.ScreenUtils

/**
 * Spaces the heads of the room's top-three strip apart.
 */
class Top3ItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = ScreenUtils.dpToPxWithContext(context, 4f)
    }
}
