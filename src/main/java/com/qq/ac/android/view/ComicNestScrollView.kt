/*
 * Extends NestedScrollView so that a listener learns when scrolling has fully stopped. Its own
 * OverScroller is put into the parent's private mScroller field by reflection, which lets
 * computeScroll see whether a fling was running before the parent advances it. After such a frame,
 * and on every touch UP or CANCEL, checkScrollStop fires onStop if the scroller is finished, the
 * parent is not dragging and no finger is down.
 */
package com.qq.ac.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.OverScroller

import androidx.core.widget.NestedScrollView

class ComicNestScrollView : NestedScrollView {
    /**
     * This is the instance the parent scrolls with once initScroller has run; each constructor
     * runs initScroller, so the non-null assertions below hold.
     */
    var mScroller: OverScroller? = null
    /**
     * Set on DOWN and MOVE and cleared on UP and CANCEL, so onStop cannot fire while a finger
     * rests on the view.
     */
    var mInTouch = false
    private var scrollStateListener: INestedScrollViewScrollState? = null

    interface INestedScrollViewScrollState {
        fun onStop()
    }

    constructor(context: Context) : super(context) {
        initScroller()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initScroller()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initScroller()
    }
    /**
     * Reads the private mIsBeingDragged field by reflection and throws if that field is absent.
     * computeScroll calls it only on frames where a fling was still running.
     */
    @SuppressLint("PrivateApi")
    fun checkScrollStop() {
        //判断是否惯性滑动已经停止或者按住
        val clazz = Class.forName("androidx.core.widget.NestedScrollView")
        val field = clazz.getDeclaredField("mIsBeingDragged")
        field.isAccessible = true
        val mIsBeingDragged = field.get(this) as Boolean
        if (mScroller!!.isFinished && !mIsBeingDragged && !mInTouch) {
            scrollStateListener?.onStop()
        }
    }

    @SuppressLint("PrivateApi")
    fun initScroller() {
        mScroller = OverScroller(context)
        // Replacing the field after the parent's constructor discards the parent's own scroller;
        // if the field is missing, NoSuchFieldException propagates out of the constructor.
        val clazz = Class.forName("androidx.core.widget.NestedScrollView")
        val field = clazz.getDeclaredField("mScroller")
        field.isAccessible = true
        field[this] = mScroller
    }

    override fun computeScroll() {
        // Captured before super.computeScroll because the parent may finish the fling during that
        // call; checking only afterward would miss the final frame.
        val wasScrolling = !mScroller!!.isFinished
        super.computeScroll()
        if (wasScrolling) {
            checkScrollStop()
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The parent handles the event first, so its drag flag already reflects this event when
        // checkScrollStop reads it.
        val doOriginTouchEvent = super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> mInTouch = true
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                mInTouch = false
                checkScrollStop()
            }
            else -> {
            }
        }
        return doOriginTouchEvent
    }

    fun setINestedScrollViewScrollState(listener: INestedScrollViewScrollState) {
        scrollStateListener = listener
    }
}
