/*
 * Shows one comic's detail page in teen mode as a single scrolling column. onNewCreate reads the
 * comic, trace and source ids from the intent, builds the column and asks the presenter to load.
 * When the presenter calls onRequestDone, the column is rebuilt from the presenter's data: a cover
 * grid, a continue-reading entry, a catalogue entry and one grid per recommended comic. Both
 * entries read the presenter's read history when tapped, so they follow reading done after the
 * page was built. onDestroy ends the presenter's subscriptions.
 */
package com.qq.ac.android.teen.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.qq.ac.android.bean.httpresponse.ComicDetailRecommand
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.teen.interfacev.ITeenComicDetail
import com.qq.ac.android.teen.presenter.TeenComicDetailPresenter
import com.qq.ac.android.utils.ComicBookUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid
import kotlin.jvm.internal.Ref

/**
 * A comic's detail page in teen mode: the cover and introduction, reading on from history, the
 * catalogue, and the comics readers may also like (each reported once when it comes into view).
 */
class TeenComicDetailActivity : BaseActionBarActivity(), ITeenComicDetail {
    /**
     * Created with the activity as its view, so setLoading and onRequestDone are called back here.
     */
    private val presenter = TeenComicDetailPresenter(this)
    /**
     * Reached from outside through recommendListOf.
     */
    private val recommendList = ArrayList<ComicDetailRecommand>()
    private var comicId: String? = null
    private var traceId: String? = null
    private var fromId: String? = null
    private lateinit var content: LinearLayout

    override fun getReportPageId() = "TeenComicDetailPage"

    override fun onNewCreate(savedInstanceState: Bundle?) {
        // Without a comic id the page closes and returns before any view is built or load
        // requested.
        comicId = intent.getStringExtra("STR_MSG_COMIC_ID") ?: return finish()
        traceId = intent.getStringExtra("STR_MSG_TRACE_ID")
        fromId = intent.getStringExtra("STR_MSG_FROM_ID")
        content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        // A ScrollView takes one child, so every row sits in the vertical LinearLayout and scrolls
        // together.
        setContentView(ScrollView(this).apply { addView(content) })
        presenter.loadComicDetail(comicId)
    }

    override fun setLoading(loading: Boolean) {
    }

    override fun onRequestDone() {
        // Clears earlier rows, so each call rebuilds the column instead of appending to it.
        content.removeAllViews()
        // With no basic info the column stays empty.
        val info = presenter.getComicBasicInfo() ?: return
        val cover = VerticalGrid(this)
        ImageLoaderHelper.getDefault().loadImageDefault(this, info.coverUrl, cover.cover)
        cover.setMsg(info.title, info.briefIntrd)
        content.addView(cover)
        content.addView(TextView(this).apply {
            text = presenter.getContinueText(comicId)
            setOnClickListener { startReading() }
        })
        content.addView(TextView(this).apply {
            text = "目录"
            setOnClickListener {
                val history = presenter.getReadHistory(comicId)
                // A missing second value in the history pair is passed as 0.
                UIHelper.openTeenComicCatalog(this@TeenComicDetailActivity, comicId, history.first, history.second ?: 0, fromId, traceId)
            }
        })
        // The index given is the position in the presenter's list, starting at 0. A null list adds
        // no recommendations.
        presenter.getRecommendList()?.forEachIndexed { index, recommend -> addRecommend(recommend, index) }
    }

    private fun startReading() {
        val history = presenter.getReadHistory(comicId)
        ComicBookUtil.startTeenComicReader(this, comicId, history.first, null, traceId, fromId, "")
    }

    private fun addRecommend(recommend: ComicDetailRecommand, index: Int) {
        val grid = VerticalGrid(this)
        ImageLoaderHelper.getDefault().loadImageDefault(this, recommend.coverUrl, grid.cover)
        grid.setMsg(recommend.title, null)
        // The tap opens the recommended comic with a from id derived from the "may_like" module
        // id.
        grid.setOnClickListener { UIHelper.openTeenComicDetail(this, recommend.comicId, traceId, getFromId(getRecommendModId())) }
        // The grid is wrapped in one Ref.ObjectRef, and that same ref fills three of the
        // listener's arguments.
        val gridRef = Ref.ObjectRef<VerticalGrid>().apply { element = grid }
        grid.viewTreeObserver.addOnDrawListener(MayLikeDrawListener(recommend, gridRef, index, this, gridRef, gridRef))
        // Each recommendation is 200 dp high and as wide as its content.
        content.addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(200f)))
    }

    fun getRecommendModId() = "may_like"

    /** Exposure of one recommended comic; index is 1-based. */
    fun reportComicExposure(modId: String, info: DyReportInfo, subModId: String, from: String?, index: Int) {
        // The index goes into the report's status and the from value into its tag.
        BeaconReportUtil.reportOnView(ReportBean().withReporter(this).withModule(modId).withReportInfo(info)
            .withStatus(index).withTag(from))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.unSubscribe()
    }

    companion object {
        @JvmStatic
        fun recommendListOf(activity: TeenComicDetailActivity): MutableList<ComicDetailRecommand> = activity.recommendList
    }
}
