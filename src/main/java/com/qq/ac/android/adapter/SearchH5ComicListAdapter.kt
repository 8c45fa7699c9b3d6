/*
 * Binds H5Comic search results into ListView rows, reusing the parent adapter's ComicViewHolder
 * and the VerticalList cover layout. For each H5Comic it loads the cover and writes the title. It
 * also writes an author line with a fixed prefix, coloring the first match of the current keyword
 * in the title and author line. It then shows the description and opens the comic when the row is
 * clicked. Items of other types are not bound here.
 */
package com.qq.ac.android.adapter

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.SearchResultResponse.H5ComicList.H5Comic
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.utils.ThemeColorUtil
import com.qq.ac.android.view.uistandard.covergrid.VerticalList

class SearchH5ComicListAdapter(activity: Activity): SearchComicListAdapter(activity) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val item = getItem(position)
        if (item is H5Comic) {
            val holder: SearchComicListAdapter.ComicViewHolder
            if (view == null || view.tag !is H5Comic) {
                holder = SearchComicListAdapter.ComicViewHolder()
                // The new row is inflated against the parent without being attached. Its third
                // message line is hidden because only the title, author and description are
                // filled.
                view = LayoutInflater.from(activity).inflate(R.layout.search_list_comic_item, parent, false)
                holder.coverView = view?.findViewById<View>(R.id.item) as VerticalList
                holder.coverView.msg3?.visibility = View.GONE
                view?.tag = holder
            } else {
                holder = view.tag as SearchComicListAdapter.ComicViewHolder
            }
            with(getItem(position) as H5Comic) {
                // 封面
                ImageLoaderHelper.getDefault().loadImageDefault(activity, this.coverUrl, holder.coverView.cover)

                // title
                val title = this.title
                // Only the first occurrence is colored: the title "abcab" with the keyword "ab"
                // colors offsets 0 to 2.
                if (keyword != null && title != null && title.contains(keyword!!))  {
                    val index = title.indexOf(keyword!!)
                    // Despite its name, this is the end offset of the span, not a length.
                    val length = index + keyword!!.length
                    val style = SpannableStringBuilder(title)
                    style.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, ThemeColorUtil.getKeywordHighlightColor())), index, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    holder.coverView.title?.setText(style)
                } else {
                    holder.coverView.title?.text = title
                }

                // 作者名
                val author = "作者：" + this.artistName
                if (keyword != null && author.contains(keyword!!)) {
                    var index = author.indexOf(keyword!!)
                    // These keywords also occur in the fixed prefix, so the last occurrence is
                    // used and a match inside the artist name wins. If the name has no match,
                    // lastIndexOf still lands in the prefix.
                    if (keyword.equals("作") || keyword.equals("者") || keyword.equals("作者")) {
                        index = author.lastIndexOf(keyword!!)
                    }
                    val length = index + keyword!!.length
                    val style = SpannableStringBuilder(author)
                    style.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, ThemeColorUtil.getKeywordHighlightColor())), index, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    holder.coverView.msg1?.setText(style)
                } else {
                    holder.coverView.msg1?.text = author
                }

                // desc
                holder.coverView.msg2?.setText(this.desc)

                // item click
                view?.setOnClickListener {
                    this.startToJump(activity, 20)
                }
            }
        }
        // Items that are not H5Comic get the incoming convertView back unbound, and if that view
        // is null this line throws.
        return view!!
    }
}
