/*
 * Reader list that turns taps and over-drags into requests. Every touch goes to a gesture detector
 * before normal dispatch, so scrolling still works. A confirmed single tap either closes the open
 * menu or is mapped by thirds of the height, and each release is checked for a long drag against
 * an end of the list.
 */
package com.qq.ac.android.reader.comic.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.Window
import androidx.recyclerview.widget.RecyclerView

/**
 * The roll-paper reader's list. A tap in the top third asks for the page above, in the bottom third
 * for the page below, in between for the menu; a drag past either end asks for the chapter there.
 */
class ComicReaderRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    interface OnSingleClickListener {
        fun onMenu()
        fun onPageUpRequest()
        fun onPageDownRequest()
    }

    interface OnRollScrollListener {
        fun onScrollStart(recyclerView: RecyclerView)
        fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
        fun onPrevChapterClick()
        fun onNextChapterClick()
    }

    interface OnMenuListener {
        fun isMenuShowing(): Boolean
        fun hideMenu(window: Window)
    }

    var singleClickListener: OnSingleClickListener? = null
    var onComicScrollListener: OnRollScrollListener? = null
    var onMenuListener: OnMenuListener? = null
    private var downY = 0f

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val menu = onMenuListener
            val activity = context as? Activity
            // While the menu is showing, a tap only hides it and requests nothing.
            if (menu != null && menu.isMenuShowing() && activity != null) {
                menu.hideMenu(activity.window)
                return true
            }
            when {
                // With a height of 1200, a tap at y 300 asks for the page above, at 900 for the
                // page below, and at 600 opens the menu; the middle third includes both bounds,
                // 400 and 800.
                e.y < height / 3f -> singleClickListener?.onPageUpRequest()
                e.y > height * 2 / 3f -> singleClickListener?.onPageDownRequest()
                else -> singleClickListener?.onMenu()
            }
            return true
        }
    })

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When a drag starts, the start callback runs before the state callback.
                if (newState == SCROLL_STATE_DRAGGING) onComicScrollListener?.onScrollStart(recyclerView)
                onComicScrollListener?.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    fun isArriveBottom() = !canScrollVertically(1)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_UP -> {
                val dy = ev.y - downY
                // The drag is measured in pixels from the down point to the up point. More than
                // 200 downward with the list at its top asks for the previous chapter; more than
                // 200 upward at the bottom asks for the next one.
                if (dy > OVER_DRAG && !canScrollVertically(-1)) onComicScrollListener?.onPrevChapterClick()
                else if (dy < -OVER_DRAG && isArriveBottom()) onComicScrollListener?.onNextChapterClick()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        private const val OVER_DRAG = 200
    }
}
