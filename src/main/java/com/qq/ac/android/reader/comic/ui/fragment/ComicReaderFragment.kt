/*
 * Shows a comic chapter as a vertically scrolling list: a RecyclerView fed by a paging adapter
 * whose registered delegates draw pictures, chapter topics, ads and topic header, status and
 * footer rows. The view model drives the list through events (refresh, relative page seek, jump to
 * a position, drawer and back page turns), and this fragment reports scroll state and scroll start
 * back to it. Taps and menu requests pause or resume auto-play. initView must run before
 * afterViewInit, which builds the adapter that initData then fills from the paging flow. Attached
 * children are walked directly to refresh topic views, add danmu and redraw image overlays.
 */
package com.qq.ac.android.reader.comic.ui.fragment

import android.view.View
import android.view.Window
import android.view.animation.DecelerateInterpolator
import androidx.core.view.forEach
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.util.ListPreloaderFactory
import com.qq.ac.android.R
import com.qq.ac.android.bean.DanmuInfo
import com.qq.ac.android.bean.Picture
import com.qq.ac.android.jectpack.paging.PagingDataMultiTypeAdapter
import com.qq.ac.android.reader.comic.adapter.ComicReaderRollAdapter
import com.qq.ac.android.reader.comic.adapter.PayloadType
import com.qq.ac.android.reader.comic.data.ComicChapterTopicItem
import com.qq.ac.android.reader.comic.data.ComicCurrentItem
import com.qq.ac.android.reader.comic.data.ComicGDTADItem
import com.qq.ac.android.reader.comic.data.ComicItemDiffCallback
import com.qq.ac.android.reader.comic.data.ScrollState
import com.qq.ac.android.reader.comic.data.TopicFooterItem
import com.qq.ac.android.reader.comic.data.TopicHeaderItem
import com.qq.ac.android.reader.comic.data.TopicStatusItem
import com.qq.ac.android.reader.comic.data.TopicWrapper
import com.qq.ac.android.reader.comic.ui.delegate.ComicGDTADNativeDelegate
import com.qq.ac.android.reader.comic.ui.delegate.ComicTopicWrapperDelegate
import com.qq.ac.android.reader.comic.ui.delegate.PictureDelegate
import com.qq.ac.android.reader.comic.ui.delegate.RollChapterTopicDelegate
import com.qq.ac.android.reader.comic.ui.delegate.TopicFooterDelegate
import com.qq.ac.android.reader.comic.ui.delegate.TopicHeaderDelegate
import com.qq.ac.android.reader.comic.ui.delegate.TopicStatusDelegate
import com.qq.ac.android.reader.comic.ui.view.BaseChapterTopicView
import com.qq.ac.android.reader.comic.ui.view.ComicReaderRecyclerView
import com.qq.ac.android.reader.comic.util.ChapterTopicPool
import com.qq.ac.android.reader.comic.util.ComicReaderScrollListener
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.MyComicImageView
import com.qq.ac.android.view.PreloadLinearLayoutManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Acts as the recycler view's single-click, roll-scroll and menu listener, all set in initView;
 * the class is open and observeChapterData is open for overriding.
 */
open class ComicReaderFragment : ComicReaderBaseFragment(),
    ComicReaderRecyclerView.OnSingleClickListener,
    ComicReaderRecyclerView.OnRollScrollListener, ComicReaderRecyclerView.OnMenuListener {
    /**
     * Null until initView finds the list in the inflated layout.
     */
    var recyclerView: ComicReaderRecyclerView? = null
    /**
     * Null until afterViewInit; pagingAdapter dereferences it with !!, so reading that property
     * earlier throws.
     */
    var rollAdapter: ComicReaderRollAdapter? = null
    /**
     * Kept so positions can be jumped to with an offset and the first visible row can be read in
     * onPayloadChanged.
     */
    private var layoutManager: PreloadLinearLayoutManager? = null

    /**
     * The hashCode suffix tells apart log lines from several fragment instances.
     */
    override val logTag: String
        get() = "ComicReaderFragment-${hashCode()}"
    override fun getLayoutId(): Int = R.layout.comic_reader_roll_fragment


    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.comic_list)
        // The layout manager is given the real screen height in pixels.
        layoutManager = PreloadLinearLayoutManager(context, ScreenUtils.getRealScreenHeightPx())
        recyclerView?.layoutManager = layoutManager
        // This listener reports list scrolling to the view model.
        recyclerView?.addOnScrollListener(ComicReaderScrollListener(comicReaderViewModel))
        recyclerView?.singleClickListener = this
        recyclerView?.onComicScrollListener = this
        recyclerView?.onMenuListener = this
    }


    override fun afterViewInit() {
        super.afterViewInit()
        // The pool is built from the same chapterTopicPreload object that the topic delegates
        // receive below.
        recyclerView?.setRecycledViewPool(ChapterTopicPool(comicReaderListener.chapterTopicPreload))
        // Each registered data class is bound by its own delegate; ComicItemDiffCallback lets the
        // paging adapter diff old and new items.
        rollAdapter = ComicReaderRollAdapter(
            requireContext(), ComicItemDiffCallback()
        ).apply {
            register(
                Picture::class.java,
                PictureDelegate(requireActivity(), this@ComicReaderFragment, comicReaderViewModel, comicReaderListener)
            )
            register(
                ComicChapterTopicItem::class.java,
                RollChapterTopicDelegate(comicReaderListener.chapterTopicPreload, comicReaderViewModel)
            )
            register(
                ComicGDTADItem::class.java,
                ComicGDTADNativeDelegate(requireContext(), comicReaderViewModel, comicReaderListener)
            )
            register(
                TopicWrapper::class.java, ComicTopicWrapperDelegate(comicReaderListener.chapterTopicPreload)
            )
            register(TopicHeaderItem::class.java, TopicHeaderDelegate())
            register(
                TopicStatusItem::class.java, TopicStatusDelegate(comicReaderViewModel, comicReaderListener)
            )
            register(TopicFooterItem::class.java, TopicFooterDelegate())
        }
        recyclerView?.run {
            // Adds Glide's list preloader for this fragment and adapter; rollAdapter is non-null
            // here because it was assigned just above.
            addOnScrollListener(
                ListPreloaderFactory.companion.createScrollListener(
                    this@ComicReaderFragment,
                    rollAdapter!!
                )
            )
            adapter = rollAdapter
        }

    }


    override fun initData() {
        super.initData()
        // Paging collection starts before the event observers are registered.
        initPagingSource()
        observeChapterData()
        comicReaderViewModel.refreshChapterEvent.observe(viewLifecycleOwner) {
            rollAdapter?.refresh()
        }
        comicReaderViewModel.pageChangedEvent.observe(viewLifecycleOwner, Observer { seekPositionOffset ->
            LogUtil.infoWithTag("ComicReaderFragment", "seekPositionOffset:$seekPositionOffset ")
            // The offset is relative to the current item, for example current position 10 and
            // offset -3 scroll to 7; null or 0 is ignored, and so is any offset when there is no
            // current item.
            if (seekPositionOffset != null && seekPositionOffset != 0) {
                val currentItem = comicReaderViewModel.currentItemLiveData.value
                if (currentItem != null) {
                    recyclerView?.scrollToPosition(seekPositionOffset + currentItem.position)
                }
            }
        })
        comicReaderViewModel.scrollToPageEvent.observe(viewLifecycleOwner) { position ->
            LogUtil.infoWithTag("ComicReaderFragment", "initData: jumpToHistory=$position")
            // Stops a running fling first so it cannot carry the list past the target; offset 0
            // puts the item's top at the top of the list.
            recyclerView?.stopScroll()
            layoutManager?.scrollToPositionWithOffset(position, 0)
        }
        comicReaderViewModel.drawerEvent.observe(viewLifecycleOwner) {
            scrollPageUp()
        }
        comicReaderViewModel.backEvent.observe(viewLifecycleOwner) {
            scrollPageDown()
        }
    }

    fun initPagingSource() {
        // 创建flow并且提交给 adapter
        lifecycleScope.launch {
            // The collect call suspends for as long as lifecycleScope is active; each new
            // PagingData emitted replaces the previous one in the adapter.
            comicReaderViewModel.loadInitDataFlow().collect { pagingData ->
                // 每个flow在提交数据给 adapter
                LogUtil.infoWithTag("ComicReaderFragment", "pagingData: $pagingData")
                rollAdapter?.submitData(lifecycle, pagingData)
            }
        }
    }

    override fun onPrevChapterClick() {
        comicReaderViewModel.nextChapterEvent.call()
    }


    open fun observeChapterData() {
        comicReaderViewModel.refreshTopicEvent.observe(viewLifecycleOwner, Observer { refreshTopicViews() })
        // Any non-null chapter wrapper halts the scroll in progress.
        comicReaderViewModel.chapterDataView.observe(viewLifecycleOwner, Observer { comicReadPayWrapper ->
            LogUtil.infoWithTag("ComicReaderFragment", "comicReadPayWrapper: $comicReadPayWrapper")
            if (comicReadPayWrapper != null) {
                recyclerView?.stopScroll()
            }
        })
    }


    /**
     * Only currently attached children are visited, and only BaseChapterTopicView ones are
     * refreshed; runs on resume, on refreshTopicEvent and when scrolling goes idle.
     */
    fun refreshTopicViews() {
        recyclerView?.forEach {
            if (it is BaseChapterTopicView) {
                it.refreshView()
            }
        }
    }

    override fun onNextChapterClick() {
        comicReaderViewModel.retryEvent.call()
    }

    override fun onResume() {
        super.onResume()
        refreshTopicViews()
    }

    override fun onChapterChanged(newChapterId: String, oldChapterId: String?) {
        super.onChapterChanged(newChapterId, oldChapterId)
        LogUtil.infoWithTag("ComicReaderFragment", "onChapterChanged: oldChapter=$oldChapterId newChapter=$newChapterId")
    }

    override fun onCurrentItemChanged(oldItem: ComicCurrentItem?, newItem: ComicCurrentItem?) {
        super.onCurrentItemChanged(oldItem, newItem)
        // A null new current item makes every attached image child redraw its circles.
        if (newItem == null) {
            forEachImageChild {
                it.showCircles()
            }
        }
    }

    /**
     * Throws if read before afterViewInit has created rollAdapter.
     */
    override val pagingAdapter: PagingDataMultiTypeAdapter<*>
        get() = rollAdapter!!

    // 向下滚动 0.7 屏
    fun scrollPageDown() {
        // While auto-play runs, a page-down request only pauses it and does not scroll.
        if (comicReaderViewModel.isAutoPlayOn()) {
            comicReaderViewModel.pauseAutoPlay()
        } else {
            val currentData = comicReaderViewModel.getChapterData(currentItem?.chapterId)
            // 没有提示文案且已滑到底部时触发 retryEvent，否则继续向下滚动
            if (currentData != null) {
                // Scrolls on when a tip text exists or the list is not at the bottom; for example
                // a 2000 px tall list moves down 1400 px. At the bottom with no tip text,
                // retryEvent fires instead; with no chapter data for the current chapter nothing
                // happens.
                if (currentData.tipText != null || (recyclerView?.isArriveBottom() != true)) {
                    recyclerView?.run {
                        stopScroll()
                        smoothScrollBy(0, (height * 0.7).toInt(), DecelerateInterpolator())
                    }
                } else {
                    comicReaderViewModel.retryEvent.call()
                }
            }
        }

    }

    // 向上滚动 0.8 屏
    fun scrollPageUp() {
        if (comicReaderViewModel.isAutoPlayOn()) {
            comicReaderViewModel.pauseAutoPlay()
        } else {
            recyclerView?.run {
                stopScroll()
                // The negative distance scrolls up; a 2000 px tall list moves up 1600 px.
                smoothScrollBy(0, -(height * 0.8).toInt(), DecelerateInterpolator())
            }
        }
    }

    override fun onPageDownRequest() {
        scrollPageDown()
    }

    override fun onPageUpRequest() {
        scrollPageUp()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaches the base class's load-state listener from the adapter.
        rollAdapter?.removeLoadStateListener(pagingLoadListener)
    }

    /**
     * The menu counts as showing exactly while auto-play is on.
     */
    override fun isMenuShowing(): Boolean {
        return comicReaderViewModel.isAutoPlayOn()
    }

    override fun onMenu() {
        // Toggles auto-play: pauses it when on and resumes it when off.
        val isShowMenu = comicReaderViewModel.isAutoPlayOn()
        LogUtil.infoWithTag("ComicReaderFragment", "onMenu: isShowMenu=$isShowMenu")
        if (isShowMenu) {
            comicReaderViewModel.pauseAutoPlay()
        } else {
            comicReaderViewModel.resumeAutoPlay()
        }
    }

    override fun scrollToPicture(index: Int) {
        LogUtil.infoWithTag("ComicReaderFragment", "onDataRefreshToHistoryIndex: $index")
        recyclerView?.stopScroll()
        layoutManager?.scrollToPositionWithOffset(index, 0)
    }

    /**
     * The window argument is not used; closing the menu here only pauses auto-play if it is on.
     */
    override fun hideMenu(window: Window) {
        LogUtil.infoWithTag("ComicReaderFragment", "hideMenu: ${isMenuShowing()}")
        if (isMenuShowing()) {
            comicReaderViewModel.pauseAutoPlay()
        }
    }

    /**
     * Walks attached children only and skips image views whose imageInfo fails isImageInfo.
     */
    fun forEachImageChild(action: (MyComicImageView) -> Unit) {
        recyclerView?.run {
            (0..childCount - 1).forEach {
                val child = getChildAt(it)
                if (child is MyComicImageView && child.imageInfo.isImageInfo()) {
                    action.invoke(child)
                }
            }
        }
    }

    override fun showDanmu(danmuInfo: DanmuInfo) {
        // 寻找 对应的 detailId的 imageView显示弹幕
        val detailId = currentItem?.comicItem?.detailId ?: return
        recyclerView?.run {
            (0..childCount - 1).forEach {
                val child = getChildAt(it)
                // Only the first attached image view whose detailId matches receives the danmu,
                // then the method returns.
                if (child is MyComicImageView && child.imageInfo.detailId == detailId) {
                    // 获取到当前显示的 子view
                    child.addDanmu(danmuInfo)
                    return
                }
            }
        }
    }
    override fun onScrollStart(recyclerView: RecyclerView) {
        // Marks scrolling as in progress in progressLiveData.
        comicReaderViewModel.progressLiveData.value = true
    }


    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val danmuManager = comicReaderListener.danmuManager
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // Dragging removes the danmu frame callback, so danmu frames stop while the finger
                // moves.
                danmuManager.removeFrameCallback()
                comicReaderViewModel.scrollStateEvent.setValue(ScrollState.DRAGGING)
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                // When scrolling stops and danmu is enabled, the frame callback is posted again
                // and each image child reschedules its danmu and redraws its circles.
                if (SharedPreferencesUtil.isShowDanmu()) {
                    danmuManager.postFrameCallback()
                    forEachImageChild {
                        it.scheduleDanmu()
                        it.showCircles()
                    }
                }
                refreshTopicViews()
                // Topic views are refreshed before IDLE is published, whether or not danmu is
                // shown.
                comicReaderViewModel.scrollStateEvent.setValue(ScrollState.IDLE)
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                comicReaderViewModel.scrollStateEvent.setValue(ScrollState.SETTLING)
            }
        }
    }

    override fun onPayloadChanged(payloadType: PayloadType) {
        // The range spans the attached children from the first visible one, for example first
        // visible 5 with 3 children notifies positions 5 to 7; with no layout manager the range is
        // 0 items from position 0.
        val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val childCount = layoutManager?.childCount ?: 0
        if (payloadType == PayloadType.NONE) {
            // NONE sends no payload, so the rows are fully rebound; any other type is passed as a
            // payload to the bind step.
            rollAdapter?.notifyItemRangeChanged(firstVisibleItemPosition, childCount)
        } else {
            rollAdapter?.notifyItemRangeChanged(firstVisibleItemPosition, childCount, payloadType)
        }
    }

    companion object
}
