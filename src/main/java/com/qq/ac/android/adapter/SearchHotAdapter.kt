/*
 * Shows HotSearchData entries as numbered keyword rows inflated from item_search_rank_keyword.
 * Until setList is first called the list is null, and the adapter reports no rows.
 */
package com.qq.ac.android.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.HotSearchResultResponse

/** The hot search keywords shown when a search finds nothing, in rank order. */
class SearchHotAdapter(private val activity: Activity) : BaseAdapter() {
    private var list: List<HotSearchResultResponse.HotSearchData>? = null

    fun setList(list: List<HotSearchResultResponse.HotSearchData>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun getList(): List<HotSearchResultResponse.HotSearchData>? = list

    override fun getCount() = list?.size ?: 0

    override fun getItem(position: Int) = list?.get(position)

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The number shown is position + 1, so the first entry reads "1" followed by two spaces
        // and its title. A missing view or title leaves only the number.
        val row = convertView ?: LayoutInflater.from(activity).inflate(R.layout.item_search_rank_keyword, parent, false)
        (row.findViewById<View>(R.id.keyword) as TextView).text = "${position + 1}  ${list?.get(position)?.view?.title ?: ""}"
        return row
    }
}
