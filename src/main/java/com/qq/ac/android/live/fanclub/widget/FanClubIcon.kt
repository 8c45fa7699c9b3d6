package com.qq.ac.android.live.fanclub.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.qq.ac.android.live.chat.span.FanClubSpan

/**
 * A fan club badge: the club's name on its colour, with the grade's icon and the fan's level.
 * Without a club name it hides itself.
 */
class FanClubIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setData(context: Context, name: String?, color: String?, grade: Int?, level: Int?) {
        if (name.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        val parsedColor = try {
            Color.parseColor(color)
        } catch (e: Exception) {
            Color.GRAY
        }
        val text = SpannableString(" ")
        text.setSpan(FanClubSpan(context, name, parsedColor, grade ?: 0, level ?: 0), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setText(text)
        visibility = View.VISIBLE
    }
}
