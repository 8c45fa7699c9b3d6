/*
 * Builds the "may like" section: one cover grid per recommended comic, placed three to a row in a
 * `DynamicLayout`. At most two randomly chosen comics that have a tag keep it; every other comic
 * has its tag cleared before its grid is built. Per-grid draw listeners record which comics scroll
 * into view, adding them to the activity's exposed list, reporting them, and marking their ids.
 * One more listener does the same for the section as a whole. The listeners are kept in fields so
 * that each rebuild detaches the previous set before attaching new ones.
 */
package com.qq.ac.android.view.activity.comicdetail.delegate

import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.ComicDetailIntelligenceResponse
import com.qq.ac.android.bean.httpresponse.ComicDetailRecommand
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.presenter.ComicDetailPresenterNew
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.report.PublicReportUtil
import com.qq.ac.android.view.DynamicLayout
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid
import kotlin.random.Random

class MayLikeDelegate(
    val instance: ComicDetailActivity,
    private val presenter: ComicDetailPresenterNew
) {

    private val itemView: View by lazy { instance.findViewById(R.id.item_may_like) }
    private val recyclerView: DynamicLayout by lazy { instance.findViewById(R.id.may_like_recycler) }
    /**
     * Each grid is stored with its listener, so the next `setMayLike` can detach that listener
     * from the right view.
     */
    private val gridDrawListeners = ArrayList<Pair<View, ViewTreeObserver.OnDrawListener>>()
    private var sectionDrawListener: ViewTreeObserver.OnDrawListener? = null

    /**
     * A null or empty response changes nothing, leaving any earlier section visible. By contrast,
     * `setMayLike` with an empty list hides the section.
     */
    fun setMayLikeFromResponse(response: ComicDetailIntelligenceResponse?) {
        val mayLikes = response?.list
        if (mayLikes != null && mayLikes.isNotEmpty()) {
            setMayLike(mayLikes)
        }
    }

    fun setMayLike(mayLikes: ArrayList<ComicDetailRecommand>?) {
        if ((mayLikes?.size ?: 0) == 0) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        val cacheList = ArrayList<VerticalGrid>()
        // Without this step, old grids would keep reporting from their listeners after being
        // replaced.
        gridDrawListeners.forEach { (view, listener) -> view.viewTreeObserver.removeOnDrawListener(listener) }
        gridDrawListeners.clear()
        // Candidates for keeping a tag come from the presenter's recommend list, not from
        // `mayLikes`. The `!!` throws if the presenter has no such list.
        val filterResList = ArrayList(presenter.getRecommend()?.filter {
            !TextUtils.isEmpty(it?.getTag())
        }!!)
        // At most two randomly chosen tagged comics keep their tag.
        val needReportIds = ArrayList<String?>()
        // Removing the first pick keeps the two choices distinct. With 5 candidates, the first
        // index is drawn from 0..4 and the second from the remaining 0..3. With two or fewer
        // candidates, all of them keep their tags.
        if (filterResList.size > 2) {
            val index1 = Random.nextInt(filterResList.size)
            needReportIds.add(filterResList.removeAt(index1)?.comicId)
            val index2 = Random.nextInt(filterResList.size)
            needReportIds.add(filterResList.removeAt(index2)?.comicId)
        } else {
            needReportIds.addAll(filterResList.map { it?.comicId })
        }
        mayLikes?.forEachIndexed { position, it ->
            if (needReportIds.contains(it?.comicId).not()) {
                it?.tag = null
            }
            val grid = createGrid(it, position)
            cacheList.add(grid)
            val gridDrawListener = object : ViewTreeObserver.OnDrawListener {
                override fun onDraw() {
                    // `onDraw` fires on every frame. The activity's check by comic id, together
                    // with `addAlreadyReportId` after reporting, decides whether a comic is
                    // reported again.
                    if (instance.checkIsNeedReport(it?.comicId)) {
                        val location = IntArray(2)
                        grid.getLocationOnScreen(location)
                        val isShow =
                            location[1] > 0 && (location[1] + ScreenUtils.dpToPx(68f)) < instance.window.decorView.height
                        if (isShow) {
                            instance.getExposedRecommendList().add(it)
                            instance.addAlreadyReportId(it?.comicId)
                            // The position is reported counting from one.
                            instance.reportItemView(
                                "recommend",
                                DyReportInfo(
                                    "comic/detail",
                                    it?.comicId
                                ),
                                "",
                                instance.getFromId("recommend"),
                                position + 1
                            )
                        }
                    }
                }
            }
            grid.viewTreeObserver.addOnDrawListener(gridDrawListener)
            gridDrawListeners.add(Pair<View, ViewTreeObserver.OnDrawListener>(grid, gridDrawListener))
        }
        recyclerView.removeAllViews()
        recyclerView.addViews(cacheList)
        // Only one section listener is ever attached; the previous one is removed first.
        sectionDrawListener?.let { itemView.viewTreeObserver.removeOnDrawListener(it) }
        val newSectionListener = object : ViewTreeObserver.OnDrawListener {
            override fun onDraw() {
                // Reports the section itself under the "recommend" key, using the same visibility
                // test as the grids.
                if (instance.checkIsNeedReport("recommend")) {
                    val location = IntArray(2)
                    itemView.getLocationOnScreen(location)
                    val isShow =
                        location[1] > 0 && (location[1] + ScreenUtils.dpToPx(68f)) < instance.window.decorView.height
                    if (isShow) {
                        instance.addAlreadyReportId("recommend")
                        instance.reportView("recommend")
                    }
                }
            }
        }
        sectionDrawListener = newSectionListener
        itemView.viewTreeObserver.addOnDrawListener(newSectionListener)
    }

    private fun createGrid(it: ComicDetailRecommand?, position: Int): VerticalGrid {
        val grid = VerticalGrid(instance)
        grid.title?.text = it?.title
        grid.msg?.text = it?.getConfTag()
        // The tag view shows only when the item still has a tag after the random selection above.
        if (it?.getTag() != null) {
            grid.tagView?.setTag(it.getTag())
            grid.tagView?.visibility = View.VISIBLE
        } else {
            grid.tagView?.visibility = View.GONE
        }
        ImageLoaderHelper.getDefault().loadImage(instance, it?.coverUrl, grid.cover)
        // A click opens the comic's detail page and sends two click reports: one through the
        // activity and one through `PublicReportUtil` with `adpos` and `traceId`.
        grid.setOnClickListener { _ ->
            UIHelper.openComicDetailWithTrace(
                instance,
                it?.comicId,
                it?.traceId,
                instance.getFromId("recommend")
            )
            instance.reportClick(
                "recommend",
                DyReportInfo(
                    "comic/detail",
                    it?.comicId
                ),
                it?.traceId,
                instance.getFromId("recommend"),
                position + 1
            )
            PublicReportUtil.reportRecommendClick(
                it?.adpos,
                it?.traceId,
                it?.comicId,
                instance.comicId
            )
        }
        // Splits the screen width, minus two 26.5dp side margins, into three columns. For example,
        // 1080px minus about 160px leaves about 306px per grid.
        grid.setWidth((ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(26.5f) * 2) / 3)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Only the first two grids in each row of three get a right gap: positions 0 and 1 do, 2
        // does not, then 3 and 4 do again.
        if ((position + 1) % 3 != 0) {
            layoutParams.rightMargin = ScreenUtils.dpToPx(8.5f)
        }
        layoutParams.bottomMargin = ScreenUtils.dpToPx(16f)
        grid.layoutParams = layoutParams
        return grid
    }
}
