/*
 * Renders a comic's chapter catalog in a side panel that slides in from the right, and lets the
 * reader jump to a chapter, flip the sort order or jump to either end of the list. Chapter data
 * comes first from the reader's memory cache and then from the catalog view model's LiveData, and
 * each result goes through setChapterListData into refreshChapterList. refreshChapterList rebuilds
 * the adapter items with a footer and scrolls to the current chapter once the diff is applied.
 * Both toggle flags live in the activity-scoped catalog view model, so their state is shared with
 * other screens of the same activity.
 */
package com.qq.ac.android.reader.comic.ui.dialog

import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.bean.Chapter
import com.qq.ac.android.reader.comic.data.CacheType
import com.qq.ac.android.reader.comic.data.CatalogFooterItem
import com.qq.ac.android.reader.comic.data.CatalogVolumeItem
import com.qq.ac.android.reader.comic.data.ChapterDiffCallback
import com.qq.ac.android.reader.comic.data.ComicChapterListData
import com.qq.ac.android.reader.comic.data.ComicChapterWrapper
import com.qq.ac.android.reader.comic.data.ComicItem
import com.qq.ac.android.reader.comic.ui.delegate.CatalogFooterDelegate
import com.qq.ac.android.reader.comic.ui.delegate.CatalogVolumeDelegate
import com.qq.ac.android.reader.comic.ui.delegate.ChapterDelegate
import com.qq.ac.android.reader.comic.util.ComicReaderCatalogUtil
import com.qq.ac.android.reader.comic.viewmodel.ComicCatalogViewModel
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.thirdlibs.multitype.ComicMultiTypeAdapter
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils

open class ComicReaderCatalogDialog : ComicReaderBaseDialog(), View.OnClickListener {
    private var comicName: TextView? = null
    private var chapterCountView: TextView? = null
    private var sequenceText: TextView? = null
    private var sequenceIcon: ImageView? = null
    private var bottomButton: ImageView? = null
    private var recycler: RecyclerView? = null

    private var adapter: ComicMultiTypeAdapter? = null

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Last list handed to the adapter, kept so that scrollToCurrentChapter can search it for the
     * current chapter's index.
     */
    private var items: MutableList<ComicItem>? = null
    private val catalogViewModel: ComicCatalogViewModel by activityViewModels()

    /**
     * Width in pixels of the 272dp panel, worked out once when the dialog is created; the slide
     * animations use it as their offset.
     */
    private val panelWidth = ScreenUtils.dpToPx(272f).toFloat()
    /**
     * Starts empty so that refreshChapterList can run before any data arrives, showing a zero
     * count and only the footer.
     */
    private var chapterListData: ComicChapterListData = ComicChapterListData(emptyList(), emptyList())

    companion object {}

    override fun getLayoutId() = R.layout.layout_comic_reader_catalog

    override fun initData() {
        // The adapter is built first, because the observers below may deliver data at once and
        // refreshChapterList only reaches the adapter through a null-safe call.
        afterViewInit()
        updateTitle()
        observeChapters()
        observeSortOrder()
        observeScrollDirection()
    }

    override fun createAnimation(show: Boolean): Animation? {
        val animation = if (show) {
            // Showing slides the panel from panelWidth off its resting spot to 0 over 300 ms, and
            // hiding reverses this.
            TranslateAnimation(panelWidth, 0F, 0F, 0F)
        } else {
            TranslateAnimation(0F, panelWidth, 0F, 0F)
        }
        animation?.duration = 300
        return animation
    }

    override fun initView(view: View) {
        comicName = view.findViewById(R.id.comic_name)
        // Push the title below the status bar
        val layoutParams = comicName?.layoutParams as ConstraintLayout.LayoutParams
        // The cast assumes the title sits directly in a ConstraintLayout, and it throws if the
        // title view is missing.
        layoutParams.topMargin = BarUtils.getStatusBarHeight(context)
        comicName?.layoutParams = layoutParams

        recycler = view.findViewById(R.id.recycler)
        layoutManager = LinearLayoutManager(context)
        recycler?.layoutManager = layoutManager
        // With no item animator, diff updates after a sort flip redraw at once with no per-item
        // change animations.
        recycler?.itemAnimator = null
        chapterCountView = view.findViewById(R.id.tv_chapter_count)
        bottomButton = view.findViewById(R.id.btn_bottom)
        sequenceText = view.findViewById(R.id.tv_sequence)
        sequenceIcon = view.findViewById(R.id.iv_sequence)

        bottomButton?.setOnClickListener(this)
        view.findViewById<View>(R.id.btn_sequence).setOnClickListener(this)
        view.findViewById<View>(R.id.btn_current).setOnClickListener(this)
    }

    override fun afterViewInit() {
        adapter = ComicMultiTypeAdapter(ChapterDiffCallback()).apply {
            register(ComicChapterWrapper::class.java, ChapterDelegate(
                this@ComicReaderCatalogDialog,
                comicReaderViewModel
            ))
            register(CatalogVolumeItem::class.java, CatalogVolumeDelegate())
            register(CatalogFooterItem::class.java, CatalogFooterDelegate())
        }
        recycler?.adapter = adapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_bottom -> {
                // Assumes visibleFlag already holds a value. True means this tap scrolls to the
                // last item, which is the footer, and false means it scrolls to the first.
                val scrollToBottom = catalogViewModel.visibleFlag.value!!
                adapter?.items?.let { list ->
                    if (scrollToBottom) {
                        reportClick("bottom")
                        recycler?.scrollToPosition(list.size - 1)
                    } else {
                        reportClick("top")
                        recycler?.scrollToPosition(0)
                    }
                }
                // The button alternates between jumping to the end and to the start
                catalogViewModel.visibleFlag.value = scrollToBottom.not()
            }
            R.id.btn_sequence -> {
                // loadingFlag true means reversed order. The flag is flipped, the click is
                // reported under the new state, and the list is rebuilt.
                val reverseSequence = catalogViewModel.loadingFlag.value!!
                catalogViewModel.loadingFlag.value = reverseSequence.not()
                if (catalogViewModel.loadingFlag.value == true) {
                    reportClick("asc")
                } else {
                    reportClick("desc")
                }
                refreshChapterList()
            }

            R.id.btn_current -> {
                reportClick("current")
                scrollToCurrentChapter()
            }
        }
    }

    fun updateTitle() {
        comicName?.let {
            it.text = comicReaderViewModel.currentComic?.title
        }
    }

    open fun observeChapters() {
        // A cached list is shown straight away so the catalog isn't blank while the network
        // request runs.
        val cachedData = comicReaderViewModel.memoryCache.getChapterListData()
        cachedData?.let { setChapterListData(it) }
        catalogViewModel.chapterListData.observe(this, Observer {
            LogUtil.infoWithTag("ComicReaderCatalogDialog", "chapterRepository: it=${it} size=${it?.chapters?.size}")
            if (it != null) {
                // Each non-null network result is written back to the memory cache, so the next
                // time the dialog opens it starts from this list.
                comicReaderViewModel.memoryCache.saveChapterList(it, CacheType.NETWORK)
                setChapterListData(it)
            }
        })
        catalogViewModel.loadChapterList(comicReaderViewModel.comicId)
    }

    fun observeSortOrder() {
        catalogViewModel.loadingFlag.observe(this, { reversedOrder ->
            refreshChapterList()
            sequenceIcon?.setImageResource(
                if (reversedOrder) {
                    R.drawable.negative_sequence
                } else {
                    R.drawable.positive_sequence
                }
            )
            sequenceText?.text = if (reversedOrder) {
                resources.getText(R.string.chapter_negative_sequence)
            } else {
                resources.getText(R.string.chapter_positive_sequence)
            }
        })
    }

    fun observeScrollDirection() {
        // This only swaps the icon; the scrolling itself happens in onClick.
        catalogViewModel.visibleFlag.observe(this, { scrollToBottom ->
            bottomButton?.setImageResource(
                if (scrollToBottom) {
                    R.drawable.menu_to_bottom
                } else {
                    R.drawable.menu_to_top
                }
            )
        })
    }

    fun setChapterListData(comicChapterListData: ComicChapterListData) {
        this.chapterListData = comicChapterListData
        refreshChapterList()
    }

    private fun refreshChapterList() {
        val chapters = chapterListData.chapters
        updateChapterCountText(chapters.size)
        // A missing flag value counts as normal order.
        val reversedOrder = catalogViewModel.loadingFlag.value == true
        items = ComicReaderCatalogUtil.instance.buildCatalogItems(chapterListData, reversedOrder).toMutableList()
        val footerContent = resources.getString(R.string.comic_reader_chapter_count, chapters.size)
        // The footer repeats the full chapter count, so the adapter holds the built catalog items
        // plus one.
        items?.add(CatalogFooterItem(footerContent))
        // The scroll waits for this callback because scrolling before the diff lands would use
        // indices from the old list.
        adapter?.submitListAndRun(items, Runnable {
            scrollToCurrentChapter()
        })
    }

    private fun scrollToCurrentChapter() {
        val currentChapter = comicReaderViewModel.currentItemLiveData.value
        items?.let {
            // This is a linear scan that stops at the first chapter wrapper whose id matches.
            // Volume and footer items never match, and if nothing matches the position stays where
            // it was.
            it.forEachIndexed { index, comicItem ->
                if ((comicItem as? ComicChapterWrapper)?.let { chapterItem ->
                    TextUtils.equals(currentChapter?.chapterId, chapterItem.chapterId)
                } == true) {
                    // An offset of 0 puts the current chapter at the top edge of the list.
                    layoutManager?.scrollToPositionWithOffset(index, 0)
                    return
                }
            }
        }
    }

    fun updateChapterCountText(sum: Int) {
        val comicFlag = comicReaderViewModel.comicLiveData.value
        // A missing comic value counts as not finished, so the updating label is shown.
        val subTitle = if (comicFlag?.isFinish() == true) {
            resources.getString(R.string.comic_state_finish)
        } else {
            resources.getString(R.string.comic_state_updating)
        }
        val countText = resources.getString(R.string.comic_reader_chapter_count, sum)
        // For example, a finished comic with 120 chapters shows the formatted count for 120, then
        // two spaces, then the finished label.
        chapterCountView?.text = "$countText  $subTitle"
    }

    fun reportClick(module: String) {
        val bean = ReportBean()
        // The host activity must implement IReport, or this cast throws.
        bean.withReporter(activity as IReport)
        bean.withScene("menu")
        bean.withModule(module)
        BeaconReportUtil.reportOnPageClick(bean)
    }

    fun onChapterClicked(currentChapterId: String?, clickChapter: Chapter) {
        reportClick("chapter")
        // The reader jumps only when a current id exists and differs from the tapped one. Tapping
        // the chapter already open, or tapping with no current id, just closes the dialog, since
        // dismiss runs in every case.
        if (!TextUtils.isEmpty(currentChapterId) && !TextUtils.equals(currentChapterId, clickChapter.chapterId)) {
            comicReaderViewModel.jumpToChapter(clickChapter.chapterId)
        }
        dismiss()
    }
}
