/*
 * Finds the reader item at the RecyclerView's center on each scroll and publishes it to
 * ComicReaderViewModel as the current item, with its chapter id and position; every scroll-state
 * change also calls the view model's showNotice.
 */
package com.qq.ac.android.reader.comic.util

import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.reader.comic.adapter.ComicReaderRollAdapter
import com.qq.ac.android.reader.comic.data.ComicCurrentItem
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel
import com.qq.ac.android.utils.LogUtil

class ComicReaderScrollListener(private val viewModel: ComicReaderViewModel) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        LogUtil.infoWithTag("ComicReaderScrollListener", "onScrollStateChanged: newState=$newState")
        viewModel.showNotice()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val position = RecyclerViewUtil.companion.findCenterPosition(recyclerView)
        // A negative position means no center item was found, so nothing is published.
        if (position < 0) return
        val adapter = recyclerView.adapter as ComicReaderRollAdapter
        val newCurrentItem = adapter.getItem(position)
        if (newCurrentItem == null) return

        // Publishes only once the view model holds data for the item's chapter; it posts on every
        // onScrolled call, even when the center item hasn't changed.
        if (viewModel.getChapterData(newCurrentItem.detailId?.chapterId) != null) {
            viewModel.currentItemLiveData.postValue(ComicCurrentItem(viewModel.comicLiveData.value!!, newCurrentItem.detailId?.chapterId!!, newCurrentItem, position))
        }
    }
}
