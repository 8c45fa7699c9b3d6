/*
 * Backs a bookshelf RecyclerView whose rows sit between a header at position 0 and a footer at the
 * last position, so every row lookup subtracts one. Saved comics arrive as ComicLine rows of up to
 * three cells, and recommendations arrive as title, A (three cells), B (two cells) or empty rows.
 * Each load also flattens the cells into the comics or recommends list, and an index in that list
 * plus one is the position used in reports. In edit mode, kept in editMode, a comic click toggles
 * its id in selectedIds instead of opening the comic; setEditMode resets both the selection and
 * the favourite-edit flags. Visibility reporting is driven from outside through
 * reportVisibleRange, which deduplicates through the IReport, while click handlers open pages,
 * call the model for favourite changes and report the clicks.
 */
package com.qq.ac.android.bookshelf.comic

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.adapter.HeaderAndFooterAdapter
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.ComicCollect
import com.qq.ac.android.bean.ViewJumpAction
import com.qq.ac.android.bean.httpresponse.BaseResponse
import com.qq.ac.android.bookshelf.comic.request.BookShelfComicModel
import com.qq.ac.android.bookshelf.comic.request.bean.BookShelfItem
import com.qq.ac.android.bookshelf.comic.request.bean.ComicLine
import com.qq.ac.android.bookshelf.comic.request.bean.RecommendALine
import com.qq.ac.android.bookshelf.comic.request.bean.RecommendBLine
import com.qq.ac.android.bookshelf.comic.request.bean.RecommendEmpty
import com.qq.ac.android.bookshelf.comic.request.bean.RecommendTitle
import com.qq.ac.android.bookshelf.comic.view.BookShelfComicView
import com.qq.ac.android.bookshelf.comic.view.BookShelfRecommendItem
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.view.dynamicview.bean.ActionParams
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.dynamicview.bean.ViewAction
import java.lang.ref.WeakReference

/**
 * Holds three collections that stay in step: items drives what is drawn, while comics and
 * recommends are flat cell lists built from those same rows by collectComics and
 * collectRecommends. The append, replace and update methods change items and the matching flat
 * list together.
 */
class BookShelfComicAdapter(
        private val report: IReport, private val context: Context, private val model: BookShelfComicModel
) : HeaderAndFooterAdapter() {

    /**
     * View types 1 to 5 map the row classes. Header and footer use 100 and 101, so they never
     * collide with a row type. NORMAL and EDIT are the only values editMode takes.
     */
    companion object {
        private const val COMIC_VIEW_TYPE = 1
        private const val RECOMMEND_TITLE_VIEW_TYPE = 2
        private const val RECOMMEND_A_VIEW_TYPE = 3
        private const val RECOMMEND_B_VIEW_TYPE = 4
        private const val RECOMMEND_EMPTY_VIEW_TYPE = 5
        private const val HEADER_VIEW_TYPE = 100
        private const val FOOTER_VIEW_TYPE = 101

        private const val NORMAL = "NORMAL"
        private const val EDIT = "EDIT"
    }

    /**
     * Callbacks to the host. onComicSelected and onComicDeselected fire once per toggled comic in
     * edit mode. onEditModeChanged is called with true after a recommendation is added to or
     * removed from favourites.
     */
    interface OnBookClickListener {
        fun onEditModeChanged(isEdit: Boolean)
        fun onComicSelected(bookView: BookShelfComicView, comic: ComicCollect)
        fun onComicDeselected(bookView: BookShelfComicView, comic: ComicCollect)
    }

    private var bookClickListener: OnBookClickListener? = null
    /**
     * Rows in display order, without header and footer; adapter position p maps to items[p - 1].
     */
    private val items = mutableListOf<BookShelfItem>()
    /**
     * Every non-null cell of every ComicLine, taken left, centre, right and row by row. An index
     * here plus one is the position sent in reports, and selectAll walks this list.
     */
    private val comics = mutableListOf<ComicCollect>()
    /**
     * Same flattening for recommendation rows; each collectRecommends call rebuilds it from
     * scratch.
     */
    private val recommends = mutableListOf<DySubViewActionBase>()
    /**
     * Target ids of the comics currently ticked in edit mode. A toggle adds the id on select and
     * removes it on deselect.
     */
    private val selectedIds = mutableListOf<String>()
    /**
     * Weak, so a detached view is not kept alive by the adapter. It points at the view last put
     * into favourite-edit by a long press, so the next long press can hide that view's like-edit
     * state.
     */
    private var bookViewReference: WeakReference<BookShelfComicView>? = null
    /**
     * Read through isEditMode, both when binding and at each click.
     */
    private var editMode = NORMAL

    // one extra position each for the header and the footer
    override fun getItemCount(): Int {
        return items.size + 2
    }

    /**
     * Header and footer are checked first; every other position indexes items with one subtracted.
     * A row class not listed here falls back to COMIC_VIEW_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isHeaderPosition(position)) {
            HEADER_VIEW_TYPE
        } else if (isFooterPosition(position)) {
            FOOTER_VIEW_TYPE
        } else {
            val item = items[position - 1]
            when {
                item is ComicLine -> COMIC_VIEW_TYPE
                item is RecommendTitle -> RECOMMEND_TITLE_VIEW_TYPE
                item is RecommendALine -> RECOMMEND_A_VIEW_TYPE
                item is RecommendBLine -> RECOMMEND_B_VIEW_TYPE
                item is RecommendEmpty -> RECOMMEND_EMPTY_VIEW_TYPE
                else -> COMIC_VIEW_TYPE
            }
        }
    }

    /**
     * Each row type inflates its own layout without attaching it to parent, since RecyclerView
     * attaches the item itself. Header and footer reuse headerView and footerView through the base
     * adapter's wrapView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            COMIC_VIEW_TYPE -> ComicHolder(LayoutInflater.from(context).inflate(R.layout.bookshelf_comic_line_layout, parent, false))
            RECOMMEND_TITLE_VIEW_TYPE -> TitleHolder(LayoutInflater.from(context).inflate(R.layout.bookshelf_comic_title_layout, parent, false))
            RECOMMEND_A_VIEW_TYPE -> RecommendAHolder(LayoutInflater.from(context).inflate(R.layout.bookshelf_recommend_a_layout, parent, false))
            RECOMMEND_B_VIEW_TYPE -> RecommendBHolder(LayoutInflater.from(context).inflate(R.layout.bookshelf_recommend_b_layout, parent, false))
            RECOMMEND_EMPTY_VIEW_TYPE -> EmptyHolder(LayoutInflater.from(context).inflate(R.layout.bookshelf_empty_layout, parent, false))
            HEADER_VIEW_TYPE -> wrapView(headerView)
            FOOTER_VIEW_TYPE -> wrapView(footerView)
            else -> ComicHolder(LayoutInflater.from(context).inflate(R.layout.bookshelf_comic_line_layout, parent, false))
        }
    }

    /**
     * Dispatches on the same view type that created the holder. The holder and item casts
     * therefore hold as long as getItemViewType and onCreateViewHolder agree. Header and footer
     * fall through to the base class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // A missing cell in a ComicLine reaches bindComicView as null and is hidden there.
            COMIC_VIEW_TYPE -> {
                val comicLine = getItemAt(position) as ComicLine
                val comicHolder = holder as ComicHolder
                bindComicView(comicHolder.getLeftView(), comicLine.getLeftComic(), position)
                bindComicView(comicHolder.getCenterView(), comicLine.getCenterComic(), position)
                bindComicView(comicHolder.getRightView(), comicLine.getRightComic(), position)
            }
            RECOMMEND_TITLE_VIEW_TYPE -> {
                val recommendTitle = getItemAt(position) as RecommendTitle
                val titleHolder = holder as TitleHolder
                titleHolder.getTitleView().text = recommendTitle.title
                titleHolder.getDescView().text = recommendTitle.desc
            }
            // collectRecommends stamped modId on the row, and each cell receives it for its
            // reports and favourite actions.
            RECOMMEND_A_VIEW_TYPE -> {
                val recommendA = getItemAt(position) as RecommendALine
                val recommendAHolder = holder as RecommendAHolder
                bindRecommendItem(recommendAHolder.getLeftItem(), recommendA.leftRecommend, recommendA.modId)
                bindRecommendItem(recommendAHolder.getCenterItem(), recommendA.centerRecommend, recommendA.modId)
                bindRecommendItem(recommendAHolder.getRightItem(), recommendA.rightRecommend, recommendA.modId)
            }
            RECOMMEND_B_VIEW_TYPE -> {
                val recommendB = getItemAt(position) as RecommendBLine
                val recommendBHolder = holder as RecommendBHolder
                bindRecommendItem(recommendBHolder.getLeftItem(), recommendB.leftRecommend, recommendB.modId)
                bindRecommendItem(recommendBHolder.getRightItem(), recommendB.rightRecommend, recommendB.modId)
            }
            // TextUtils.isEmpty is true for both null and "". In either case the message view is
            // hidden rather than showing blank text.
            RECOMMEND_EMPTY_VIEW_TYPE -> {
                val empty = getItemAt(position) as RecommendEmpty
                val emptyHolder = holder as EmptyHolder
                if (TextUtils.isEmpty(empty.emptyMsg)) {
                    emptyHolder.getMsgView().visibility = View.GONE
                } else {
                    emptyHolder.getMsgView().visibility = View.VISIBLE
                    emptyHolder.getMsgView().text = empty.emptyMsg
                }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Looks up the three cell views once per holder, so binding does not search the view tree
     * again.
     */
    class ComicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val leftView: BookShelfComicView = itemView.findViewById(R.id.left_comic)
        private val centerView: BookShelfComicView = itemView.findViewById(R.id.center_comic)
        private val rightView: BookShelfComicView = itemView.findViewById(R.id.right_comic)

        fun getLeftView(): BookShelfComicView = leftView
        fun getCenterView(): BookShelfComicView = centerView
        fun getRightView(): BookShelfComicView = rightView
    }

    class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val msgView: TextView = itemView.findViewById(R.id.msg)

        fun getMsgView(): TextView = msgView
    }

    class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.title)
        private val descView: TextView = itemView.findViewById(R.id.desc)

        fun getTitleView(): TextView = titleView
        fun getDescView(): TextView = descView
    }

    class RecommendAHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val leftItem: BookShelfRecommendItem = itemView.findViewById(R.id.recommend_a_left)
        private val centerItem: BookShelfRecommendItem = itemView.findViewById(R.id.recommend_a_center)
        private val rightItem: BookShelfRecommendItem = itemView.findViewById(R.id.recommend_a_right)

        /**
         * The posted Runnable runs later on the main thread, after construction, and tells each
         * cell that the row holds 3 items.
         */
        init {
            leftItem.post(object : Runnable {
                override fun run() {
                    leftItem.setItemCount(3)
                    centerItem.setItemCount(3)
                    rightItem.setItemCount(3)
                }
            })
        }

        fun getLeftItem(): BookShelfRecommendItem = leftItem
        fun getCenterItem(): BookShelfRecommendItem = centerItem
        fun getRightItem(): BookShelfRecommendItem = rightItem
    }

    class RecommendBHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val leftItem: BookShelfRecommendItem = itemView.findViewById(R.id.recommend_b_left)
        private val rightItem: BookShelfRecommendItem = itemView.findViewById(R.id.recommend_b_right)

        /**
         * Same deferral as the A row, with a count of 2 for the two-cell row.
         */
        init {
            leftItem.post(object : Runnable {
                override fun run() {
                    leftItem.setItemCount(2)
                    rightItem.setItemCount(2)
                }
            })
        }

        fun getLeftItem(): BookShelfRecommendItem = leftItem
        fun getRightItem(): BookShelfRecommendItem = rightItem
    }

    /**
     * Appends rather than replaces, so a replacing caller must clear comics first. Non-ComicLine
     * rows are ignored, and a null list is a no-op. Example: rows [A, null, B] and [C] give comics
     * A, B, C, so C reports position 3.
     */
    fun collectComics(items: List<BookShelfItem>?) {
        if (items != null) {
            for (item in items) {
                if (item is ComicLine) {
                    if (item.leftComic != null) {
                        comics.add(item.leftComic!!)
                    }
                    if (item.centerComic != null) {
                        comics.add(item.centerComic!!)
                    }
                    if (item.rightComic != null) {
                        comics.add(item.rightComic!!)
                    }
                }
            }
        }
    }

    /**
     * Unlike collectComics, this clears recommends first, so only the latest batch counts. Besides
     * flattening cells, it writes modId onto each A and B row, which bindRecommendItem and
     * reportVisibleRange later read.
     */
    fun collectRecommends(items: List<BookShelfItem>?, modId: String?) {
        recommends.clear()
        if (items != null) {
            for (item in items) {
                if (item is RecommendALine) {
                    if (item.leftRecommend != null) {
                        recommends.add(item.leftRecommend!!)
                    }
                    if (item.centerRecommend != null) {
                        recommends.add(item.centerRecommend!!)
                    }
                    if (item.rightRecommend != null) {
                        recommends.add(item.rightRecommend!!)
                    }
                    item.modId = modId
                } else if (item is RecommendBLine) {
                    if (item.leftRecommend != null) {
                        recommends.add(item.leftRecommend!!)
                    }
                    if (item.rightRecommend != null) {
                        recommends.add(item.rightRecommend!!)
                    }
                    item.modId = modId
                }
            }
        }
    }

    /**
     * Resets every list, including the selection, and redraws; editMode keeps its value.
     */
    fun clearAll() {
        items.clear()
        comics.clear()
        recommends.clear()
        selectedIds.clear()
        notifyDataSetChanged()
    }

    /**
     * Unticks each comic object as well as emptying selectedIds, because binding reads
     * isEditSelect from the comic itself.
     */
    fun clearEditSelection() {
        for (comic in comics) {
            comic.isEditSelect = false
        }
        selectedIds.clear()
        notifyDataSetChanged()
    }

    /**
     * Sends no notify. setEditMode redraws through clearEditSelection, and the long-click path
     * rebinds its own view with setComic.
     */
    private fun clearFavouriteEdit() {
        for (comic in comics) {
            comic.isFavouriteEdit = false
        }
    }

    // adapter position 0 is the header
    fun getItemAt(position: Int): BookShelfItem {
        // No bounds check. Callers pass 1..items.size; reportVisibleRange clamps its range to
        // that.
        return items[position - 1]
    }

    fun getReport(): IReport = report

    fun getModel(): BookShelfComicModel = model

    fun getSelectedIds(): List<String> = selectedIds

    /**
     * Builds targetId_targetType pairs joined by "|". They follow comics order, not the order of
     * selection. Example: comics X (type 1), Y, Z (type 2) with X and Z selected give "X_1|Z_2".
     * Returns "" when nothing is selected.
     */
    fun getSelectedIdsString(): String {
        val retVal = StringBuffer()
        if (selectedIds.isNotEmpty()) {
            for (comic in comics) {
                if (selectedIds.contains(comic.getTargetId())) {
                    retVal.append(comic.getTargetId()).append('_').append(comic.targetType).append("|")
                }
            }
            // Trims only when at least one selected id matched a comic, because deleteCharAt on an
            // empty buffer would fail at index -1.
            if (retVal.isNotEmpty()) {
                retVal.deleteCharAt(retVal.length - 1)
            }
        }
        return retVal.toString()
    }

    fun hasComics(): Boolean = comics.size != 0

    fun hasRecommends(): Boolean = recommends.size != 0

    fun hasSelectedIds(): Boolean = selectedIds.size != 0

    /**
     * 1-based position in the flat comic list: the third cell overall gives 3. A comic not in the
     * list gives 0, since indexOf returns -1.
     */
    fun getComicPosition(comic: ComicCollect): Int {
        return comics.indexOf(comic) + 1
    }

    /**
     * Same 1-based rule over recommends; an unknown recommendation gives 0.
     */
    fun getRecommendPosition(recommend: DySubViewActionBase): Int {
        return recommends.indexOf(recommend) + 1
    }

    fun isEditMode(): Boolean = (editMode == EDIT)

    fun isItemsEmpty(): Boolean = items.isEmpty()

    /**
     * Compares counts only. It is true when selectedIds has as many entries as there are comics,
     * as selectAll produces, and false on an empty shelf.
     */
    fun isAllSelected(): Boolean = comics.size != 0 && comics.size == selectedIds.size

    /**
     * The inserted range starts after the old last row, shifted by one for the header. Example:
     * with 4 rows held, appending 2 notifies positions 5 and 6.
     */
    fun appendComicItems(items: List<BookShelfItem>?) {
        val position = this.items.size
        collectComics(items)
        if (items != null) {
            this.items.addAll(items)
            notifyItemRangeInserted(position + 1, items.size)
        }
    }

    /**
     * Clears comics before collectComics because collection appends. Recommendation rows in items
     * are dropped too, while recommends keeps its contents.
     */
    fun replaceComicItems(items: List<BookShelfItem>?) {
        this.items.clear()
        this.comics.clear()
        collectComics(items)
        if (items != null) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * Removes earlier non-comic rows first, so the new recommendation rows land after all comic
     * rows. The redraw is sent only when a list is given.
     */
    fun updateRecommendItems(items: List<BookShelfItem>?, modId: String?) {
        removeNonComicItems()
        collectRecommends(items, modId)
        if (items != null) {
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }

    /**
     * Flips the comic's own flag, keeps selectedIds in step and tells the listener. It then
     * rebinds just this cell instead of notifying the adapter.
     */
    private fun toggleComicSelection(bookView: BookShelfComicView, comic: ComicCollect, position: Int) {
        comic.isEditSelect = !comic.isEditSelect
        if (comic.isEditSelect) {
            selectedIds.add(comic.mTargetId)
            bookClickListener?.onComicSelected(bookView, comic)
        } else {
            selectedIds.remove(comic.mTargetId)
            bookClickListener?.onComicDeselected(bookView, comic)
        }
        bookView.setComic(comic, isEditMode())
    }

    /**
     * Branch order matters. An invalid comic opens the offline page. A comic showing
     * favourite-edit only leaves that state on this tap. Otherwise H5 comics open a web page and
     * the rest open the detail page, each reported as a click with the comic's 1-based position.
     */
    private fun handleComicClick(bookView: BookShelfComicView, comic: ComicCollect, position: Int) {
        if (!comic.isValid()) {
            openOfflineComicPage(comic.getTargetId())
        } else if (comic.isFavouriteEdit) {
            comic.isFavouriteEdit = false
            bookView.setComic(comic, isEditMode())
        } else if (comic.isH5Comic) {
            UIHelper.openWebPage(context, comic.comicDetailUrl, comic.title)
            ReportBean().let {
                it.withReporter(report)
                it.withReportInfo(DyReportInfo("webview/ac", comic.comicDetailUrl))
                it.withStatus(getComicPosition(comic))
                it.withTag(report.getFromId(""))
                BeaconReportUtil.reportOnClick(it)
            }
        } else {
            UIHelper.openComicDetailWithTrace(context, comic.getTargetId(), "", report.getFromId(""))
            ReportBean().let {
                it.withReporter(report)
                it.withReportInfo(DyReportInfo("comic/detail", comic.mTargetId))
                it.withStatus(getComicPosition(comic))
                it.withTag(report.getFromId(""))
                BeaconReportUtil.reportOnClick(it)
            }
        }
        // Runs after whichever branch was taken, including the offline and favourite-edit ones:
        // the stored favourite state becomes false and the view's flag is hidden.
        ComicFacade.setFavoriteState(comic.getTargetId(), false)
        bookView.hideFlag()
    }

    /**
     * Collects first and removes afterwards, because removing from items while iterating it would
     * break the loop.
     */
    private fun removeNonComicItems() {
        val removeList = arrayListOf<BookShelfItem>()
        for (item in items) {
            if (item !is ComicLine) {
                removeList.add(item)
            }
        }
        items.removeAll(removeList)
    }

    /**
     * Leaves comic rows and the comics list untouched.
     */
    fun clearRecommendItems() {
        removeNonComicItems()
        recommends.clear()
        notifyDataSetChanged()
    }

    /**
     * Each comic is reported as viewed at most once per IReport. H5 comics are keyed by detail URL
     * and the rest by target id, and the key is recorded before the event is sent.
     */
    fun reportComic(report: IReport, comic: ComicCollect?) {
        if (comic == null) {
            return
        }
        if (comic.isH5Comic) {
            if (report.checkIsNeedReport(comic.comicDetailUrl)) {
                report.addAlreadyReportId(comic.comicDetailUrl)
                ReportBean().let {
                    it.withReporter(report)
                    it.withReportInfo(DyReportInfo("webview/ac", comic.comicDetailUrl))
                    it.withStatus(getComicPosition(comic))
                    it.withTag(report.getFromId(""))
                    BeaconReportUtil.reportOnView(it)
                }
            }
        } else {
            if (report.checkIsNeedReport(comic.mTargetId)) {
                report.addAlreadyReportId(comic.mTargetId)
                ReportBean().let {
                    it.withReporter(report)
                    it.withReportInfo(DyReportInfo("comic/detail", comic.mTargetId))
                    it.withStatus(getComicPosition(comic))
                    it.withTag(report.getFromId(""))
                    BeaconReportUtil.reportOnView(it)
                }
            }
        }
    }

    /**
     * A title row is reported once per module id as a page-module exposure.
     */
    fun reportRecommendTitle(report: IReport, data: DynamicViewData?) {
        if (data == null) {
            return
        }
        if (report.checkIsNeedReport(data.moduleId)) {
            report.addAlreadyReportId(data.moduleId)
            ReportBean().let {
                it.withReporter(report)
                it.withScene(data.moduleId)
                BeaconReportUtil.reportOnPageMod(it)
            }
        }
    }

    /**
     * The dedupe key joins modId and the picture, so the same picture under two modules is
     * reported twice. Example: modId m1 and pic p give "m1_p"; a null modId gives "null_p" through
     * string templating.
     */
    fun reportRecommend(report: IReport, recommend: DySubViewActionBase?, modId: String?) {
        if (recommend == null) {
            return
        }
        if (report.checkIsNeedReport("${modId}_${recommend.view?.pic}")) {
            report.addAlreadyReportId("${modId}_${recommend.view?.pic}")
            ReportBean().let {
                it.withReporter(report)
                it.withScene(modId)
                it.withReportInfo(recommend.getDyReportInfo())
                it.withStatus(getRecommendPosition(recommend))
                it.withTag(report.getFromId(modId))
                it.withExtraParams(recommend.getReport())
                it.withItemId(recommend.view?.description)
                BeaconReportUtil.reportOnView(it)
            }
        }
    }

    /**
     * first and last are adapter positions; getItemAt subtracts one for the header, so only
     * 1..items.size is read and the header (0) and footer positions are skipped. ComicLine and
     * recommend rows are reported cell by cell.
     */
    fun reportVisibleRange(first: Int, last: Int) {
        val displayData = arrayListOf<BookShelfItem>()
        // Example: first 0 and last 9 with 5 rows read positions 1..5. If first ends above last
        // after clamping, the range is empty and nothing is reported.
        for (idx in maxOf(first, 1)..minOf(last, items.size)) {
            val item = getItemAt(idx)
            if (item is ComicLine) {
                reportComic(report, item.leftComic)
                reportComic(report, item.centerComic)
                reportComic(report, item.rightComic)
            } else if (item is RecommendALine) {
                reportRecommend(report, item.leftRecommend, item.modId)
                reportRecommend(report, item.centerRecommend, item.modId)
                reportRecommend(report, item.rightRecommend, item.modId)
            } else if (item is RecommendBLine) {
                reportRecommend(report, item.leftRecommend, item.modId)
                reportRecommend(report, item.rightRecommend, item.modId)
            } else if (item is RecommendTitle) {
                reportRecommendTitle(report, item.data)
            }
        }
    }

    /**
     * Clearing first keeps repeated calls from duplicating ids. It ticks every comic, including
     * those off screen, and redraws all rows.
     */
    fun selectAll() {
        selectedIds.clear()
        for (comic in comics) {
            comic.isEditSelect = true
            selectedIds.add(comic.mTargetId)
        }
        notifyDataSetChanged()
    }

    /**
     * Entering and leaving both reset the selection and favourite-edit flags; clearEditSelection
     * sends the redraw.
     */
    fun setEditMode(edit: Boolean) {
        editMode = if (edit) EDIT else NORMAL
        clearFavouriteEdit()
        clearEditSelection()
    }

    fun setOnBookClickListener(listener: OnBookClickListener) {
        bookClickListener = listener
    }

    /**
     * Builds a weex view action whose url and htmlUrl both carry comicId as a query value. context
     * is cast to Activity here, so this path needs an Activity context.
     */
    private fun openOfflineComicPage(comicId: String?) {
        var actionParams = ActionParams()
        with(actionParams) {
            url = "https://cdn.bookshelf.example/h5_hd/appHybridPage/weex/offline-comic-detail.js?comic_id=$comicId"
            htmlUrl = "https://m.bookshelf.example/event/appHtmlPage/weex/offline-comic-detail.html?comic_id=$comicId"
            title = "作品下架详情"
        }
        val dyaction = ViewAction("weex/ac", actionParams)
        ViewJumpAction(dyaction.name, dyaction.params, null).also {
            it.startToJump(context as Activity, it, "")
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the empty cell's space, so the other cells stay in their
     * columns. Listeners are created anew on each bind and capture this comic, so a recycled view
     * acts on the comic it currently shows.
     */
    private fun bindComicView(view: BookShelfComicView, comic: ComicCollect?, position: Int) {
        if (null == comic) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
            view.setComic(comic, isEditMode())
            view.setOnComicViewClickListener(OnComicViewClickListener())
            view.setOnClickListener(ComicClickListener(comic, position))
            view.setOnLongClickListener(ComicLongClickListener(comic, position))
        }
    }

    /**
     * Same hiding rule as comic cells. The position given to setData comes from recommends, so it
     * is 0 unless collectRecommends has seen this recommendation.
     */
    private fun bindRecommendItem(view: BookShelfRecommendItem, recommend: DySubViewActionBase?, modId: String?) {
        if (recommend == null) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
            view.setData(recommend, report, modId, getRecommendPosition(recommend))
            view.setRecommendViewClickListener(OnRecommendViewClickListener())
        }
    }

    /**
     * Chooses between toggling and opening by the edit mode at click time, not at bind time.
     */
    inner class ComicClickListener(val comic: ComicCollect, val position: Int) : View.OnClickListener {

        override fun onClick(v: View?) {
            val bookView = v as BookShelfComicView
            if (isEditMode()) {
                toggleComicSelection(bookView, comic, position)
            } else {
                handleComicClick(bookView, comic, position)
            }
        }
    }

    /**
     * Returns true in every case, so the long press is consumed. In edit mode it does nothing
     * else.
     */
    inner class ComicLongClickListener(val comic: ComicCollect, position: Int) : View.OnLongClickListener {

        override fun onLongClick(v: View?): Boolean {
            if (isEditMode()) {
                return true
            }
            val bookView = v as BookShelfComicView
            // Clears every comic's favourite-edit flag, then hides the like-edit state on the
            // previously remembered view. It marks this comic and remembers its view instead.
            clearFavouriteEdit()
            if (!comic.isFavouriteEdit) {
                bookViewReference?.get()?.hideLikeEdit()
                bookViewReference?.clear()
                comic.isFavouriteEdit = true
                bookViewReference = WeakReference(bookView)
            }
            bookView.setComic(comic, isEditMode())
            return true
        }
    }

    /**
     * Each action calls the model and updates the view only on success; a failure shows the
     * network error toast and leaves the view unchanged.
     */
    inner class OnComicViewClickListener : BookShelfComicView.ComicViewClickListener {

        override fun onNotFavouriteClick(bookView: BookShelfComicView, comic: ComicCollect) {
            model.addFavourite(comic, object : Callback<BaseResponse> {
                override fun onSuccess(response: Response<BaseResponse>) {
                    bookView.resetLikeState()
                }

                override fun onFailure(response: Response<BaseResponse>?, e: Throwable?) {
                    ToastHelper.showCurrentWarningRes(R.string.net_error)
                }
            })
        }

        override fun onFavouriteClick(bookView: BookShelfComicView, comic: ComicCollect) {
            model.cancelFavourite(comic, object : Callback<BaseResponse> {
                override fun onSuccess(response: Response<BaseResponse>) {
                    bookView.playLikeAnimation()
                }

                override fun onFailure(response: Response<BaseResponse>?, e: Throwable?) {
                    ToastHelper.showCurrentWarningRes(R.string.net_error)
                }
            })
        }
    }

    /**
     * Adding a recommendation to favourites goes through the model first. A failure whose
     * errorCode is 3 is handled exactly like success; any other failure only shows the network
     * error toast.
     */
    inner class OnRecommendViewClickListener : BookShelfRecommendItem.RecommendViewClickListener {

        override fun onAddFav(bookView: BookShelfRecommendItem, recommend: DySubViewActionBase?, modId: String?, position: Int) {
            model.addCollect(recommend?.action?.params?.comicId, object : Callback<BaseResponse> {
                override fun onSuccess(response: Response<BaseResponse>) {
                    collectRecommend(bookView, recommend, modId, position)
                }

                override fun onFailure(response: Response<BaseResponse>?, e: Throwable?) {
                    if (response != null && response.errorCode == 3) {
                        collectRecommend(bookView, recommend, modId, position)
                    } else {
                        ToastHelper.showCurrentWarningRes(R.string.net_error)
                    }
                }
            })
        }

        /**
         * Mirrors the server change locally by storing, through ComicFacade, a Comic that holds
         * only the id. It then rebinds the cell with the same data, reports a page click under
         * module collect and tells the host.
         */
        private fun collectRecommend(bookView: BookShelfRecommendItem, recommend: DySubViewActionBase?, modId: String?, position: Int) {
            val comic = Comic()
            comic.comicId = recommend?.action?.params?.comicId
            ComicFacade.addFavorite(comic, 0)
            bookView.setData(recommend, report, modId, position)

            ReportBean().let {
                it.withReporter(report)
                it.withScene(modId)
                it.withModule("collect")
                it.withItemId(recommend?.view?.description)
                BeaconReportUtil.reportOnPageClick(it)
            }
            BeaconUtil.addCollect(report.getReportPageId(), comic.comicId, "")
            bookClickListener?.onEditModeChanged(true)
        }

        /**
         * The local favourite is deleted only after the server call succeeds. The handler then
         * rebinds the cell, reports under collect_cancel, notifies the host and records the
         * removal through BeaconUtil.
         */
        override fun onRemoveFav(bookView: BookShelfRecommendItem, recommend: DySubViewActionBase?, modId: String?, position: Int) {
            model.delCollect(recommend?.action?.params?.comicId, object : Callback<BaseResponse> {
                override fun onSuccess(response: Response<BaseResponse>) {
                    ComicFacade.deleteFavorite(recommend?.action?.params?.comicId)
                    bookView.setData(recommend, report, modId, position)

                    ReportBean().let {
                        it.withReporter(report)
                        it.withScene(modId)
                        it.withModule("collect_cancel")
                        it.withItemId(recommend?.view?.description)
                        BeaconReportUtil.reportOnPageClick(it)
                    }
                    bookClickListener?.onEditModeChanged(true)
                    BeaconUtil.removeCollect(report.getReportPageId(), recommend?.action?.params?.comicId, "")
                }

                override fun onFailure(response: Response<BaseResponse>?, e: Throwable?) {
                    ToastHelper.showCurrentWarningRes(R.string.net_error)
                }
            })
        }
    }
}
