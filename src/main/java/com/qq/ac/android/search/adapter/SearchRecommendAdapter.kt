package com.qq.ac.android.search.adapter

import com.drakeet.multitype.MultiTypeAdapter
import com.qq.ac.android.search.bean.SearchItem

/**
 * The search page's list before a search: titles, history and recommended rows.
 */
class SearchRecommendAdapter : MultiTypeAdapter() {
    fun setData(list: List<SearchItem>) {
        items = list
    }
}
