/*
 * Forwards each list update from the paging differ to the matching RecyclerView.Adapter notify
 * call, with position and count unchanged.
 */
package com.qq.ac.android.reader.comic.adapter

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

/**
 * Hands the paging differ's updates on to the adapter.
 */
class ComicListUpdateCallback(private val adapter: RecyclerView.Adapter<*>) : ListUpdateCallback {
    override fun onInserted(position: Int, count: Int) = adapter.notifyItemRangeInserted(position, count)

    override fun onRemoved(position: Int, count: Int) = adapter.notifyItemRangeRemoved(position, count)

    override fun onMoved(fromPosition: Int, toPosition: Int) = adapter.notifyItemMoved(fromPosition, toPosition)

    /**
     * The payload is passed through as given, so a bind with payloads can redraw part of a row
     * instead of all of it.
     */
    override fun onChanged(position: Int, count: Int, payload: Any?) = adapter.notifyItemRangeChanged(position, count, payload)
}
