/*
 * Shows a novel's chapters in a plain RecyclerView. onNewCreate reads the id and asks the
 * presenter for the list and the chapter details. Both the first load and a later update replace
 * the adapter's data, while failures and an empty list leave the page as it is. The presenter's
 * subscriptions are dropped in onDestroy.
 */
package com.qq.ac.android.readengine.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.readengine.bean.NovelChapter
import com.qq.ac.android.readengine.bean.response.NovelChapterResponse
import com.qq.ac.android.readengine.presenter.NovelChapterPresenter
import com.qq.ac.android.readengine.ui.adapter.NovelChapterAdapter
import com.qq.ac.android.readengine.ui.interfacev.INovelChapter
import com.qq.ac.android.view.activity.BaseActionBarActivity

/**
 * The chapter list of a novel (extras novel_id, novel_title): the cached list first, then the
 * server's; a chapter opens the reader at it, the pay hint opens the novel's detail page.
 */
class NovelChapterActivity : BaseActionBarActivity(), INovelChapter {
    private val presenter = NovelChapterPresenter(this)
    private val adapter = NovelChapterAdapter(this)
    private var novelId: String? = null

    override fun getReportPageId() = "NovelChapterPage"

    override fun onNewCreate(savedInstanceState: Bundle?) {
        novelId = intent.getStringExtra("novel_id")
        // Without a novel id there is nothing to load, so the page finishes before any view is
        // set.
        val id = novelId ?: return finish()
        title = intent.getStringExtra("novel_title")
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        setContentView(list)
        presenter.loadChapters(id)
        presenter.loadChapterDetails(id)
    }

    override fun onChapterListLoaded(response: NovelChapterResponse?) {
        // Assigning the whole response replaces what the adapter holds, and an update overwrites
        // it the same way.
        adapter.chapterResponse = response
    }

    override fun onChapterListUpdated(response: NovelChapterResponse?) {
        adapter.chapterResponse = response
    }

    override fun onChapterListLoadFailed(e: Throwable?) {
    }

    override fun onChapterListUpdateFailed(e: Throwable?) {
    }

    override fun onChapterListEmpty() {
    }

    override fun onChapterClick(chapter: NovelChapter?) {
        chapter ?: return
        UIHelper.openNovelReaderDirect(this, novelId, chapter.chapterId)
    }

    override fun onPayClick() {
        UIHelper.openNovelDetail(this, novelId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending loads so that no reply updates the adapter of a destroyed page.
        presenter.unSubscribe()
    }
}
