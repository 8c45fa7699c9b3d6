package com.qq.ac.android.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.qq.ac.android.utils.ScreenUtils
import org.libpag.PAGView

/**
 * The progress row under a full-screen feed video: a loading animation while the video buffers,
 * then the current time, the seek bar and the duration (a thin seek bar shows while the row is
 * collapsed).
 */
class FeedVideoProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val loadingPag = PAGView(context)
    val seekBar = SeekBar(context)
    val progressBar = SeekBar(context)
    val current = TextView(context)
    val duration = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        val padding = ScreenUtils.dpToPxWithContext(context, 12f)
        setPadding(padding, 0, padding, 0)
        listOf(current, duration).forEach {
            it.setTextColor(Color.WHITE)
            it.textSize = 11f
        }
        addView(loadingPag, LayoutParams(0, ScreenUtils.dpToPxWithContext(context, 2f), 1f))
        addView(current)
        addView(progressBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(duration)
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        seekBar.visibility = GONE
        progressBar.visibility = GONE
    }
}
