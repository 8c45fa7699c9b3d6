/*
 * Feeds a catalog list in which chapters are grouped by volume, each group being a header, its
 * chapters and a footer, in ascending order for tab type 1 or descending for tab type 2, plus a
 * flat tab-0 view of unlocked chapters only. setData stores copies of the chapter and volume
 * lists, picks the starting order from read progress, collects unlocked chapters and calls
 * rebuildExpandList. The build methods reverse these shared lists in place so both follow the
 * active tab. Group open state is kept by volumeSeq across rebuilds, and showUnlockedChapters
 * saves the grouped list that the switch methods later restore.
 */
package com.qq.ac.android.view.activity.comicdetail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.ComicDetailChapterList
import com.qq.ac.android.bean.httpresponse.ComicDetailData
import com.qq.ac.android.bean.httpresponse.ComicDetailUserInfData
import com.qq.ac.android.bean.httpresponse.VolumeInfo
import com.qq.ac.android.reader.comic.pay.ui.ComicDetailPayFragment
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.view.activity.comicdetail.ComicCatalogActivity
import com.qq.ac.android.view.activity.comicdetail.holder.SegmentFootHolder
import com.qq.ac.android.view.activity.comicdetail.holder.SegmentHeadHolder
import com.qq.ac.android.view.activity.comicdetail.holder.SegmentMsgHolder
import com.qq.ac.android.view.expand.recyclerview.ChildHolder
import com.qq.ac.android.view.expand.recyclerview.ExpandAdapter
import com.qq.ac.android.view.expand.recyclerview.ExpandData
import com.qq.ac.android.view.expand.recyclerview.FootHolder
import com.qq.ac.android.view.expand.recyclerview.HeadHolder
import com.qq.ac.android.view.expand.recyclerview.RenderData

/**
 * The activity supplies and receives the tab type and descending flag, so it and this adapter must
 * agree on which order chapterList is currently in.
 */
class ChapterSegmentAdapter(private val activity: ComicCatalogActivity) :
    ExpandAdapter<ChapterHead, ComicDetailChapterList, ChapterFoot>() {

    private var comicId: String? = null
    private var chapterList: ArrayList<ComicDetailChapterList>? = null
    private var volumeList: ArrayList<VolumeInfo>? = null
    private var discount: Float? = null
    private var lastReadSeqNo: Int? = null
    private var lastReadChapterId: String? = null
    private var comicTag: String? = null
    private var statusText: String? = null
    private var extraInfo: String? = null
    private var sourceTag: String? = null

    private val unlockedChapters: ArrayList<ComicDetailChapterList> = ArrayList()
    private var cachedRenderList: ArrayList<RenderData>? = null
    private var pendingTabType: Int? = null

    /**
     * Keyed by volumeSeq rather than position, so the open state survives reordering; a head
     * without volumeInfo records null, and remove drops only one matching entry.
     */
    private val expandedVolumeSeqs = ArrayList<Int?>()

    init {
        addStateListener(object : ExpandAdapter.IState<ChapterHead> {
            override fun onCollapsed(head: ChapterHead?, hasChildren: Boolean) {
                expandedVolumeSeqs.remove(head?.volumeInfo?.volumeSeq)
            }

            override fun onExpanded(head: ChapterHead?, hasChildren: Boolean) {
                expandedVolumeSeqs.add(head?.volumeInfo?.volumeSeq)
            }
        })
    }

    fun getVolumeList(): ArrayList<VolumeInfo>? = volumeList

    fun refreshList() {
        rebuildExpandList()
    }

    fun rebuildExpandList() {
        // With either list missing or empty the current expand data is left untouched; with a tab
        // type other than 1 or 2 an empty group list is set instead.
        if (chapterList.isNullOrEmpty() || volumeList.isNullOrEmpty()) return

        val datas = ArrayList<ExpandData<ChapterHead, ComicDetailChapterList, ChapterFoot>>()

        if (activity.getTabType() == 1) {
            buildVolumeItemsAsc(datas)
        } else if (activity.getTabType() == 2) {
            buildVolumeItemsDesc(datas)
        }

        setExpandData(datas)
    }

    /**
     * Only the first two entries are compared, so lists are assumed to be already sorted one way
     * or the other; e.g. chapter seqNos [9, 8, ...] become [1, 2, ...].
     */
    fun buildVolumeItemsAsc(datas: ArrayList<ExpandData<ChapterHead, ComicDetailChapterList, ChapterFoot>>) {
        chapterList!!.let { chapters ->
            if (chapters.size > 1 && chapters[0].seqNo > chapters[1].seqNo) {
                chapters.reverse()
            }
        }

        volumeList!!.let { volumes ->
            if (volumes.size > 1 && volumes[0].volumeSeq > volumes[1].volumeSeq) {
                volumes.reverse()
            }
        }

        val totalChapters = chapterList!!
        val volumes = volumeList!!

        volumes.forEach { volumeInfo ->
            val data = ExpandData<ChapterHead, ComicDetailChapterList, ChapterFoot>()
            // A group's hasChildren flag is taken from whether its volumeSeq was last recorded as
            // expanded.
            data.hasChildren = expandedVolumeSeqs.contains(volumeInfo.volumeSeq)
            val head = ChapterHead()
            head.volumeInfo = volumeInfo
            head.score = discount
            data.header = head
            // volumeSeq ranges are 1-based and inclusive and assume list position i holds seqNo i
            // + 1, so start 1 and end 10 give subList(0, 10); a range past the list size throws.
            // The children are subList views into chapterList, not copies.
            val subList = totalChapters.subList(volumeInfo.chapterSeqStart - 1, volumeInfo.chapterSeqEnd)
            data.children = subList
            data.foot = ChapterFoot()
            datas.add(data)
        }
    }

    fun buildVolumeItemsDesc(datas: ArrayList<ExpandData<ChapterHead, ComicDetailChapterList, ChapterFoot>>) {
        chapterList!!.let { chapters ->
            if (chapters.size > 1 && chapters[0].seqNo < chapters[1].seqNo) {
                chapters.reverse()
            }
        }

        volumeList!!.let { volumes ->
            if (volumes.size > 1 && volumes[0].volumeSeq < volumes[1].volumeSeq) {
                volumes.reverse()
            }
        }

        val totalChapters = chapterList!!
        val volumes = volumeList!!

        volumes.forEach { volumeInfo ->
            val data = ExpandData<ChapterHead, ComicDetailChapterList, ChapterFoot>()
            data.hasChildren = expandedVolumeSeqs.contains(volumeInfo.volumeSeq)
            val head = ChapterHead()
            head.volumeInfo = volumeInfo
            head.score = discount
            data.header = head
            // chapters are in reverse order here, so mirror the volume's seq range
            val end = totalChapters.size - volumeInfo.chapterSeqStart + 1
            val start = totalChapters.size - volumeInfo.chapterSeqEnd + 1
            val subList = totalChapters.subList(start - 1, end)
            data.children = subList
            data.foot = ChapterFoot()
            datas.add(data)
        }
    }

    /**
     * Defaults to the last-read seqNo and returns 0 when the chapter isn't found, so callers
     * always get a usable position.
     */
    fun findChapterPosition(seqNo: Int? = lastReadSeqNo): Int {
        val volumeIndex = findVolumeIndexByChapterSeq(seqNo)
        // The group index comes from volumeList, which the build methods keep in the same order as
        // the groups; the volume is opened first so its chapter rows exist in the render list
        // being searched.
        if (activity.getTabType() != 0 && !isExpanded(volumeIndex)) {
            expand(volumeIndex, false)
        }
        val datas = getRenderList() ?: return 0
        for (i in 0 until datas.size) {
            val data = datas[i].data
            // Only viewType 1 rows carry chapters; heads and foots are skipped.
            if (datas[i].viewType == 1 && data is ComicDetailChapterList) {
                if (seqNo != null && data.seqNo == seqNo) {
                    return i
                }
            }
        }
        return 0
    }

    /**
     * Returns the first volume whose inclusive range holds seqNo, falling back to 0 for null
     * input, no volumes or no match.
     */
    fun findVolumeIndexByChapterSeq(seqNo: Int?): Int {
        val volumes = volumeList ?: return 0
        seqNo ?: return 0
        volumes.forEachIndexed { i, volumeInfo ->
            if (seqNo in volumeInfo.chapterSeqStart..volumeInfo.chapterSeqEnd) {
                return i
            }
        }
        return 0
    }

    fun setChapterListFromData(data: ComicDetailData?) {
        val isStrip = data?.comic?.isStrip
        val title = data?.comic?.title
        // Replaces chapterList with a copy, or null, without rebuilding the groups.
        chapterList = data?.chapterList?.let { ArrayList(it) }
    }

    fun showUnlockedChapters() {
        // Does nothing while already on tab 0, so the saved list is never overwritten by the flat
        // list itself.
        if (activity.getTabType() != 0) {
            // keep the current list so switching back can restore it
            cachedRenderList = ArrayList(getRenderList())
            // Remembering the previous tab lets the switch methods tell whether the saved list is
            // already in the order they need.
            pendingTabType = activity.getTabType()
            activity.setTabType(0)
            val renderDatas = ArrayList<RenderData>()
            for (i in unlockedChapters.indices) {
                val chapter = unlockedChapters[i]
                val renderData = RenderData()
                renderData.viewType = 1
                renderData.data = chapter
                renderData.first = (i == 0)
                renderData.last = (i == unlockedChapters.size - 1)
                // Every row goes in one group (0) with first and last marking the ends; no
                // unlocked chapters gives an empty list.
                renderData.groupId = 0
                renderDatas.add(renderData)
            }
            setRenderList(renderDatas)
            notifyDataSetChanged()
        }
    }

    fun switchToAscending() {
        if (activity.getTabType() == 1) return
        // Reverses chapterList in place only when the descending flag says it is reversed, keeping
        // flag and list in step.
        if (activity.isDescending()) {
            activity.setDescending(false)
            chapterList?.let { it.reverse() }
        }
        activity.setTabType(1)
        cachedRenderList?.let {
            setRenderList(ArrayList(it))
            // The saved list was built in descending order, so it has to be rebuilt; when it was
            // already ascending it is reused as is.
            if (pendingTabType == 2) {
                refreshList()
            }
            cachedRenderList = null
            pendingTabType = null
        } ?: refreshList()
        activity.refreshTab()
    }

    fun switchToDescending() {
        if (activity.getTabType() == 2) return
        if (!activity.isDescending()) {
            activity.setDescending(true)
            chapterList?.let { it.reverse() }
        }
        activity.setTabType(2)
        cachedRenderList?.let {
            setRenderList(ArrayList(it))
            // Mirror of switchToAscending: an ascending saved list is rebuilt, a descending one is
            // reused.
            if (pendingTabType == 1) {
                refreshList()
            }
            cachedRenderList = null
            pendingTabType = null
        } ?: refreshList()
        activity.refreshTab()
    }

    fun setData(
        comicId: String?,
        seqNo: Int?,
        chapterId: String?,
        data: ComicDetailData?,
        userInfo: ComicDetailUserInfData?,
        statusText: String?,
        comicTag: String?,
        sourceTag: String?
    ) {
        // Both lists are required; otherwise only a refresh happens and earlier state stays.
        if (data?.chapterList != null && data.volumeInfo != null) {
            this.comicId = comicId
            setReadProgress(chapterId, seqNo)
            userInfo?.payInfo
            discount = userInfo?.volumePayInfo?.discount
            this.comicTag = comicTag
            this.statusText = statusText
            this.sourceTag = sourceTag
            volumeList = ArrayList(data.volumeInfo!!)
            val chapters = ArrayList(data.chapterList!!)
            chapterList = chapters
            // No chapter id (null or "0") and no positive seqNo means nothing was read, so the
            // list starts ascending; any progress starts it descending, e.g. chapterId "0" with
            // seqNo 12 gives tab 2. An empty chapter list leaves the tab as it was.
            if (chapters.size > 0) {
                // without read progress start ascending, otherwise descending
                val readChapterId = lastReadChapterId
                if (readChapterId == null || readChapterId == "0") {
                    val readSeqNo = lastReadSeqNo
                    if (readSeqNo == null || readSeqNo <= 0) {
                        activity.setDescending(false)
                        activity.setTabType(1)
                    } else {
                        activity.setDescending(true)
                        activity.setTabType(2)
                    }
                } else {
                    activity.setDescending(true)
                    activity.setTabType(2)
                }
            }
            unlockedChapters.clear()
            for (chapter in chapters) {
                if (chapter != null && chapter.isUnLockChapter()) {
                    unlockedChapters.add(chapter)
                }
            }
            // rebuildExpandList then reverses the copied lists in place to match the tab just
            // chosen.
            rebuildExpandList()
            notifyDataSetChanged()
            return
        }
        notifyDataSetChanged()
    }

    /**
     * Null arguments keep the earlier values, so progress can be updated but never cleared here.
     */
    fun setReadProgress(chapterId: String?, seqNo: Int?) {
        if (chapterId != null) lastReadChapterId = chapterId
        if (seqNo != null) lastReadSeqNo = seqNo
    }

    fun getComicId(): String? = comicId

    override fun createHeadHolder(context: Context, parent: ViewGroup): HeadHolder<ChapterHead> {
        val v = LayoutInflater.from(context).inflate(R.layout.item_chapter_segment_head, parent, false)
        return SegmentHeadHolder(v, this)
    }

    override fun createFootHolder(context: Context, parent: ViewGroup): FootHolder<ChapterFoot> {
        val v = LayoutInflater.from(context).inflate(R.layout.item_chapter_segment_foot, parent, false)
        return SegmentFootHolder(v, this)
    }

    override fun createChildHolder(context: Context, parent: ViewGroup): ChildHolder<ComicDetailChapterList> {
        // The parent's context must be a ComicCatalogActivity, or the cast throws.
        val catalogActivity = context as ComicCatalogActivity
        val v = LayoutInflater.from(catalogActivity).inflate(R.layout.layout_comic_detail_chapter, parent, false)
        return SegmentMsgHolder(catalogActivity, v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SegmentMsgHolder) {
            // The read target and source info are set before super binds, so the chapter row can
            // use them when it draws.
            holder.setTarget(lastReadChapterId, lastReadSeqNo)
            holder.setSourceInfo(comicId, comicTag, statusText, extraInfo, sourceTag)
        }
        super.onBindViewHolder(holder, position)
    }

    fun getChapterIdBySeq(seq: Int?): String? {
        // Null when chapterList is null or no chapter has that seqNo; the first match wins.
        return chapterList?.firstOrNull { it?.seqNo == seq }?.chapterId
    }

    fun onBuyClick(head: ChapterHead?) {
        val comicIdVal = getComicId()
        // The pay screen is opened at the volume's last chapter, found through its chapterSeqEnd.
        val chapterId = getChapterIdBySeq(head?.volumeInfo?.chapterSeqEnd)
        if (comicIdVal != null && chapterId != null) {
            val payFragment = ComicDetailPayFragment.newInstance(comicIdVal, chapterId)
            // commitAllowingStateLoss lets the fragment be added even after the activity's state
            // has been saved.
            activity.supportFragmentManager.beginTransaction()
                .add(R.id.read_pay, payFragment).commitAllowingStateLoss()
        }
        // The click is reported whether or not the pay fragment could be opened.
        val reportBean = ReportBean()
        reportBean.withReporter(activity)
        reportBean.withScene("package")
        reportBean.withModule("buy")
        reportBean.withItemId(head?.volumeInfo?.volumeId)
        BeaconReportUtil.reportOnPageClick(reportBean)
    }
}
