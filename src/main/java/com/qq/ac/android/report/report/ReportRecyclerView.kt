/*
 * A RecyclerView that, whenever scrolling comes to rest, passes the adapter positions of the first
 * and last visible items to an optional listener. reportVisibleItems can also be called directly.
 * It does nothing without a layout manager or adapter, or when the adapter is empty, and only
 * LinearLayoutManager-based layouts are reported.
 */
package com.qq.ac.android.report.report

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class ReportRecyclerView : RecyclerView {
    @JvmField
    var reportListener: ReportRecyclerReportListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, set: AttributeSet?) : super(context, set)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun reportVisibleItems() {
        // An empty adapter (itemCount 0) or a missing manager or adapter gives no callback, so the
        // listener never gets positions for a list with nothing in it.
        if (layoutManager == null || adapter == null || adapter!!.itemCount == 0) {
            return
        }
        try {
            if (layoutManager is LinearLayoutManager) {
                if (reportListener != null) {
                    // Either position can be RecyclerView.NO_POSITION (-1) if no item is currently
                    // laid out.
                    reportListener?.onVisibleItemsChanged((layoutManager as LinearLayoutManager).findFirstVisibleItemPosition(), (layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
                }
            } else if (layoutManager is GridLayoutManager) {
                if (reportListener != null) {
                    reportListener?.onVisibleItemsChanged((layoutManager as GridLayoutManager).findFirstVisibleItemPosition(), (layoutManager as GridLayoutManager).findLastVisibleItemPosition())
                }
            }
        } catch (e: Exception) {
            // Any exception from the layout manager or the listener is printed and swallowed, so
            // reporting cannot break scroll handling.
            e.printStackTrace()
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Checking only for IDLE means a fling is reported once, after it settles, not on every
        // intermediate scroll step.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            reportVisibleItems()
        }
    }

    fun setRecyclerReportListener(recyclerReportListener: ReportRecyclerReportListener) {
        reportListener = recyclerReportListener
    }

    fun interface ReportRecyclerReportListener {
        fun onVisibleItemsChanged(firstPosition: Int, lastPosition: Int)
    }
}
