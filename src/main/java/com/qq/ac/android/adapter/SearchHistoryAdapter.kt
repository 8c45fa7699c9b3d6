/*
 * Shows a list of strings as LocalHistoryView rows, one row per string, in the order given;
 * setData swaps in the new list and redraws.
 */
package com.qq.ac.android.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.qq.ac.android.search.view.LocalHistoryView

/** The search page's history keywords, newest first, one LocalHistoryView row each. */
class SearchHistoryAdapter(private val activity: Activity) : BaseAdapter() {
    private var list: List<String> = emptyList()

    fun setData(list: List<String>?) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.list = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getCount() = list.size

    override fun getItem(position: Int) = list[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused only if it is a LocalHistoryView; a newly built row has its
        // remove control hidden.
        val row = convertView as? LocalHistoryView ?: LocalHistoryView(activity).apply { removeView?.visibility = View.GONE }
        row.setTitle(list[position])
        return row
    }
}
