/*
 * Shows one comic's chapter catalog from data already cached by ComicDetailPresenterNew.
 * onNewCreate reads the ids from the "COMIC_CATALOG_BUNDLE" bundle and builds the title bar,
 * header layout and list. It picks a flat ChapterAdapter when the cached detail has no volume
 * info, or a ChapterSegmentAdapter otherwise, then binds the cached data and registers as an
 * observer. Change callbacks for the same comic rebind from the fresh value plus the other cache,
 * and the observer is removed in onDestroy. The mode setters only store values for others to read,
 * while the show and sort methods forward to the adapter in use and refresh the header.
 */
package com.qq.ac.android.view.activity.comicdetail

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.ComicDetailData
import com.qq.ac.android.bean.httpresponse.ComicDetailUserInfData
import com.qq.ac.android.presenter.ComicDetailPresenterNew
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.activity.comicdetail.adapter.ChapterAdapter
import com.qq.ac.android.view.activity.comicdetail.adapter.ChapterSegmentAdapter
import com.qq.ac.android.view.activity.comicdetail.delegate.catalog.CatalogHeaderDelegate

/**
 * A comic's full chapter list, opened from its detail page: the pay/wait/free header and the
 * chapters, as one list or by volume when the comic has volumes. The list shows all chapters
 * ascending or descending, or only the unlocked (bought) ones. Data comes from the detail page's
 * cache and follows its changes.
 */
class ComicCatalogActivity : BaseActionBarActivity(), ComicDetailPresenterNew.Companion.Observer {
    private var comicId: String? = null
    private var fromId: String? = null
    private var chapterMode = 1
    private var descending = false
    private var tabType = 1
    private var chapterAdapter: ChapterAdapter? = null
    private var segmentAdapter: ChapterSegmentAdapter? = null
    private lateinit var header: CatalogHeaderDelegate
    private lateinit var recyclerView: RecyclerView

    override fun onNewCreate(savedInstanceState: Bundle?) {
        // A missing bundle becomes an empty one, so every value read below falls back to null or
        // its default.
        val bundle = intent.getBundleExtra("COMIC_CATALOG_BUNDLE") ?: Bundle()
        comicId = bundle.getString("STR_MSG_COMIC_ID")
        fromId = bundle.getString("STR_MSG_FROM_ID")
        setReportContextId(comicId)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val title = TextView(this).apply {
            text = "目录"
            textSize = 17f
            gravity = Gravity.CENTER
            setOnClickListener { finish() }
        }
        root.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxWithContext(this, 48f))
        root.addView(LayoutInflater.from(this).inflate(R.layout.comic_detail_chapter_header, root, false))
        recyclerView = RecyclerView(this)
        recyclerView.layoutManager = CustomLinearLayoutManager(this)
        root.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        header = CatalogHeaderDelegate(this)
        val readChapterId = bundle.getString("COMIC_READ_CHAPTER")
        // Only positive sequence numbers count: the default -1 and 0 become null, while 5 stays 5.
        val readSeqNo = bundle.getInt("COMIC_READ_SEQNO", -1).takeIf { it > 0 }
        val data = ComicDetailPresenterNew.detailCache[comicId]
        // Having no cached detail also counts as having no volumes, so the flat adapter is used;
        // exactly one adapter is created and the other stays null.
        if (data?.volumeInfo.isNullOrEmpty()) {
            chapterAdapter = ChapterAdapter(this, fromId).also {
                it.setLastReadChapter(readChapterId, readSeqNo)
                recyclerView.adapter = it
            }
        } else {
            segmentAdapter = ChapterSegmentAdapter(this).also {
                it.setReadProgress(readChapterId, readSeqNo)
                recyclerView.adapter = it
            }
        }
        // The first bind uses whatever both caches hold now, which may be null.
        bindData(data, ComicDetailPresenterNew.userInfCache[comicId])
        // Registered after the first bind so callbacks only refresh the page; it must be removed
        // in onDestroy.
        ComicDetailPresenterNew.addObserver(this)
    }

    private fun bindData(data: ComicDetailData?, userInfo: ComicDetailUserInfData?) {
        val title = data?.comic?.title
        // Both calls are safe-called, so only the adapter created in onNewCreate receives the
        // data; the header always gets the pay info and chapter list.
        chapterAdapter?.setChapterData(comicId, null, null, data?.chapterList, userInfo, null, title, null)
        segmentAdapter?.setData(comicId, null, null, data, userInfo, null, null, fromId)
        header.bindData(comicId, userInfo?.payInfo, data?.chapterList)
    }

    override fun onDetailChanged(topicId: String?, responses: ComicDetailData?) {
        // Updates for other comics are ignored; the user info is re-read from its cache so both
        // halves stay current.
        if (topicId == comicId) bindData(responses, ComicDetailPresenterNew.userInfCache[comicId])
    }

    override fun onUserInfChanged(topicId: String?, responses: ComicDetailUserInfData?) {
        if (topicId == comicId) bindData(ComicDetailPresenterNew.detailCache[comicId], responses)
    }

    override fun onDestroy() {
        ComicDetailPresenterNew.removeObserver(this)
        super.onDestroy()
    }

    fun getComicId(): String? = comicId

    /** 0 unlocked chapters only, 1 all ascending, 2 all descending. */
    fun getChapterMode(): Int = chapterMode

    fun setChapterMode(mode: Int) {
        chapterMode = mode
    }

    /**
     * With the by-volume adapter the order mode is tabType, otherwise it is chapterMode; both
     * start at 1.
     */
    fun getChapterOrderMode(): Int = if (segmentAdapter != null) tabType else chapterMode

    fun isDescending(): Boolean = descending

    fun setDescending(descending: Boolean) {
        this.descending = descending
    }

    /** The by-volume list's mode, numbered like getChapterMode. */
    fun getTabType(): Int = tabType

    fun setTabType(type: Int) {
        tabType = type
    }

    /**
     * These methods switch the adapter but leave chapterMode, tabType and descending unchanged;
     * callers set those through the setters.
     */
    fun showBoughtChapters() {
        chapterAdapter?.setNormalMode()
        segmentAdapter?.showUnlockedChapters()
        refreshTab()
    }

    fun sortChaptersAscending() {
        chapterAdapter?.setAscendingMode()
        segmentAdapter?.switchToAscending()
        refreshTab()
    }

    fun sortChaptersDescending() {
        chapterAdapter?.setDescendingMode()
        segmentAdapter?.switchToDescending()
        refreshTab()
    }

    /**
     * Redraws every row and the header; onChapterPraised redraws only the rows.
     */
    fun refreshChapterList() {
        recyclerView.adapter?.notifyDataSetChanged()
        refreshTab()
    }

    fun refreshTab() {
        header.updateHeaderViews()
    }

    fun onChapterPraised() {
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun getPageId(): String = getReportPageId()

    fun getReportModuleId(): String = "menu"

    fun reportClick(moduleId: String, buttonId: String) {
        // moduleId fills the report's scene and buttonId fills its module.
        BeaconReportUtil.reportOnClick(ReportBean().withReporter(this).withScene(moduleId).withModule(buttonId))
    }

    fun reportButtonClick(moduleId: String, buttonId: String) = reportClick(moduleId, buttonId)

    /**
     * Works like reportClick but adds the item id, which may be null.
     */
    fun reportItemClick(moduleId: String, item: String, itemId: String?) {
        BeaconReportUtil.reportOnClick(ReportBean().withReporter(this).withScene(moduleId).withModule(item).withItemId(itemId))
    }

    override fun getReportPageId(): String = "ComicChapterMenuPage"
}
