/*
 * Lets the user pull its content down to trigger a refresh. onInterceptTouchEvent watches a
 * gesture only while refresh is enabled, no refresh is running and the content cannot scroll up.
 * It claims the gesture once the finger has moved down past the touch slop. onTouchEvent then
 * moves the content by half the finger's travel and, on release, either starts a refresh or
 * springs back. isRefreshing stays true until stopRefresh() is called, and while it is true no new
 * pull is intercepted.
 */
package com.qq.ac.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Pull-to-refresh container: pulling its content down past a threshold while the content is at
 * its top shows a spinner and calls the refresh listener, until stopRefresh() slides it back.
 */
class RefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnRefreshListener {
        fun onRefresh()
    }

    interface OnChildScrollUpCallback {
        fun canChildScrollUp(): Boolean
    }

    var refreshEnable = true
    /**
     * Alias of refreshEnable; both read and write the same flag.
     */
    var refreshEnabled: Boolean
        get() = refreshEnable
        set(value) { refreshEnable = value }
    var isRefreshing = false
        private set

    private var refreshListener: OnRefreshListener? = null
    private var scrollUpCallback: OnChildScrollUpCallback? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Release distance in pixels. The content moves half as far as the finger, so the finger must
     * travel twice this: at density 3 the threshold is 192 px and the finger needs 384 px.
     */
    private val threshold = resources.displayMetrics.density * 64
    private val header = ProgressBar(context).apply { visibility = View.GONE }
    private var downY = 0f
    private var dragging = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        val size = (resources.displayMetrics.density * 32).toInt()
        // Added after the XML children, so the spinner is last in child order and draws over the
        // content; content() skips it by identity.
        addView(header, LayoutParams(size, size, Gravity.CENTER_HORIZONTAL or Gravity.TOP))
    }

    fun setRefreshListener(listener: OnRefreshListener?) {
        refreshListener = listener
    }

    fun setOnChildScrollUpCallback(callback: OnChildScrollUpCallback?) {
        scrollUpCallback = callback
    }

    fun stopRefresh() {
        isRefreshing = false
        header.visibility = View.GONE
        content()?.animate()?.translationY(0f)?.setDuration(200)?.start()
    }

    private fun content(): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== header }

    /**
     * A registered callback decides; without one the content's own upward scroll check decides,
     * and having no content counts as unable to scroll.
     */
    private fun canChildScrollUp(): Boolean =
        scrollUpCallback?.canChildScrollUp() ?: (content()?.canScrollVertically(-1) ?: false)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!refreshEnable || isRefreshing || canChildScrollUp()) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downY = ev.y; dragging = false }
            // Only a downward move beyond the slop starts a drag; an upward or tiny move leaves
            // the event to the child.
            MotionEvent.ACTION_MOVE -> if (ev.y - downY > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Gestures this layout did not claim get FrameLayout's default handling.
        if (!dragging) return super.onTouchEvent(ev)
        // Downward travel since ACTION_DOWN, never negative, halved for drag resistance; it is
        // also computed on release to decide below.
        val distance = (ev.y - downY).coerceAtLeast(0f) / 2
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> content()?.translationY = distance
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Reaching the threshold keeps the content held at the threshold offset with the
                // spinner shown; a shorter pull goes through stopRefresh() to spring back over 200
                // ms.
                if (distance >= threshold) {
                    isRefreshing = true
                    header.visibility = View.VISIBLE
                    content()?.animate()?.translationY(threshold)?.setDuration(150)?.start()
                    refreshListener?.onRefresh()
                } else {
                    stopRefresh()
                }
            }
        }
        return true
    }
}
