/*
 * Makes ClickableSpan links inside a TextView respond to touch by mapping the touch point to a
 * character offset and reading the spans at that offset. A down event on a link is consumed so
 * that the matching up event also arrives, and the up event fires the span's onClick.
 */
package com.qq.ac.android.splash

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

object ConfirmDialogTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v is TextView) {
            val widget = v as TextView
            val text = widget.text
            if (text is Spanned) {
                val action = event?.action
                if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)) {
                    var x = (event?.x)?.toInt() ?: 0
                    var y = (event?.y)?.toInt() ?: 0

                    // Touch coordinates are relative to the view, so padding is subtracted and
                    // scroll is added to get layout coordinates. For example, x=50 with a left
                    // padding of 10 and scrollX of 0 becomes 40.
                    x -= widget.totalPaddingLeft
                    y -= widget.totalPaddingTop

                    x += widget.scrollX
                    y += widget.scrollY

                    val layout = widget.layout
                    val line = layout.getLineForVertical(y)
                    val off = layout.getOffsetForHorizontal(line, x.toFloat())

                    val links = text.getSpans(off, off, ClickableSpan::class.java)

                    // Returning false when no span sits at the offset lets touches outside the
                    // links fall through to normal view handling.
                    if (links != null && links.size == 0) {
                        return false
                    }
                    if (action == MotionEvent.ACTION_UP) {
                        val link = links.firstOrNull { it is ClickableSpan } as ClickableSpan
                        link.onClick(v)
                        return true
                    }
                    return true
                }
            }
        }
        return false
    }

}
