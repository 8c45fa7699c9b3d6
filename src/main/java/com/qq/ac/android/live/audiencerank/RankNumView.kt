package com.qq.ac.android.live.audiencerank

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A rank badge in the live room's lists: the one-based rank in bold, or "未上榜" for none (0 or
 * less).
 */
class RankNumView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        textSize = 12f
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        gravity = Gravity.CENTER
    }

    fun setRank(rank: Int) {
        text = if (rank > 0) rank.toString() else "未上榜"
    }
}
