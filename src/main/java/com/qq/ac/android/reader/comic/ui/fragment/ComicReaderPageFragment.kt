/*
 * Shows a comic as a horizontal pager of one page per item, fed by a paging flow from the view
 * model and switched between left-to-right and right-to-left by the reader mode. afterViewInit
 * must run before initData: it builds the adapter that initData attaches to the pager. Page-change
 * callbacks keep the view model's scroll state, current item and auto-play in step with the pager
 * and start, stop or clear danmu on the visible picture views. Bouncing back past either end of
 * the pager, or stepping past either end through the view model's drawer and back events, raises
 * the view model's nextChapterEvent or retryEvent.
 */
package com.qq.ac.android.reader.comic.ui.fragment

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.qq.ac.android.R
import com.qq.ac.android.bean.DanmuInfo
import com.qq.ac.android.bean.Picture
import com.qq.ac.android.jectpack.paging.PagingDataMultiTypeAdapter
import com.qq.ac.android.reader.comic.adapter.PayloadType
import com.qq.ac.android.reader.comic.data.ComicChapterTopicItem
import com.qq.ac.android.reader.comic.data.ComicCurrentItem
import com.qq.ac.android.reader.comic.data.ComicItem
import com.qq.ac.android.reader.comic.data.ComicItemDiffCallback
import com.qq.ac.android.reader.comic.data.ComicReaderMode
import com.qq.ac.android.reader.comic.data.ScrollState
import com.qq.ac.android.reader.comic.ui.delegate.PageChapterTopicDelegate
import com.qq.ac.android.reader.comic.ui.delegate.PicturePageDelegate
import com.qq.ac.android.reader.comic.ui.view.BaseChapterTopicView
import com.qq.ac.android.reader.comic.util.EmptyEffectDecorator
import com.qq.ac.android.reader.comic.util.ViewPager2DecoratorAdapter
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.view.VerticalComicView
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import me.everything.android.ui.overscroll.IOverScrollDecor
import me.everything.android.ui.overscroll.IOverScrollState.STATE_BOUNCE_BACK
import me.everything.android.ui.overscroll.IOverScrollState.STATE_DRAG_END_SIDE
import me.everything.android.ui.overscroll.IOverScrollState.STATE_DRAG_START_SIDE
import me.everything.android.ui.overscroll.IOverScrollState.STATE_IDLE
import me.everything.android.ui.overscroll.IOverScrollStateListener
import kotlin.math.max

class ComicReaderPageFragment : ComicReaderBaseFragment(),
    IOverScrollStateListener {

    companion object {
        private val TAG = "ComicReaderPageFragment"

        /**
         * Pages kept bound on each side of the current one; it sets offscreenPageLimit and also
         * sizes the range that onPayloadChanged refreshes, so the two stay matched.
         */
        private val pageRange = 1
    }

    private lateinit var mViewPager: ViewPager2
    /**
     * Stays null until afterViewInit; the non-null reads in goToNextPage and pagingAdapter rely on
     * that order.
     */
    private var adapter: PagingDataMultiTypeAdapter<ComicItem>? = null

    override fun getLayoutId(): Int = R.layout.comic_reader_page_fragment

    override fun initView(view: View) {
        mViewPager = view.findViewById(R.id.view_pager)
    }

    override fun afterViewInit() {
        adapter = PagingDataMultiTypeAdapter(ComicItemDiffCallback())
        // Two item types are handled: Picture items become picture pages and ComicChapterTopicItem
        // items become chapter topic pages.
        adapter?.register(com.qq.ac.android.bean.Picture::class.java,
            PicturePageDelegate(this, this, mViewModel, comicReaderListener))
        adapter?.register(ComicChapterTopicItem::class.java, PageChapterTopicDelegate(comicReaderListener.chapterTopicPreload, mViewModel))
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Drag clears danmu on the current picture view, settling releases it and pauses
            // auto-play if it is on, and idle schedules a fresh danmu check.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                LogUtil.infoWithTag(TAG, "onPageScrollStateChanged: $state")
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        mViewModel.scrollStateEvent.value = ScrollState.DRAGGING
                        runOnPictureView {
                            it.clearDanmu()
                        }
                    }
                    ViewPager2.SCROLL_STATE_SETTLING -> {
                        mViewModel.scrollStateEvent.value = ScrollState.SETTLING
                        runOnPictureView {
                            it.releaseDanmu()
                        }

                        if (mViewModel.isAutoPlayOn()) {
                            mViewModel.pauseAutoPlay()
                        }
                    }
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        mViewModel.scrollStateEvent.value = ScrollState.IDLE
                        runOnPictureView {
                            it.scheduleDanmuCheck()
                        }
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Called on every scroll frame, not only once per page change.
                mViewModel.showNotice()
                LogUtil.infoWithTag(
                    TAG,
                    "onPageScrolled: $position $positionOffset $positionOffsetPixels ${adapter?.itemCount}"
                )
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The safe cast leaves item null if the position has no loaded item, and the
                // chapter id read below then throws.
                val item = adapter?.getItem(position) as? ComicItem
                LogUtil.infoWithTag(
                    TAG,
                    "onPageSelected: position=$position currentItem=${mViewPager.currentItem} ${item?.detailId} ${item?.localIndex} ${adapter?.itemCount} ${mViewPager.children.filterIsInstance<RecyclerView>()
                        .firstOrNull()?.isInLayout}"
                )
                // Both the loaded comic and the item's chapter id must be non-null here, otherwise
                // the !! throws.
                val comic = mViewModel.comicLiveData.value!!
                val chapterId = item?.detailId?.chapterId!!
                val comicCurrentItem =
                    ComicCurrentItem(
                        comic,
                        chapterId,
                        item,
                        position
                    )
                // While the pager's RecyclerView is in layout, the value is posted instead of set directly
                if (mViewPager.children.filterIsInstance<RecyclerView>()
                        .firstOrNull()?.isInLayout == true
                ) {
                    mViewModel.currentItemLiveData.postValue(comicCurrentItem)
                } else {
                    mViewModel.currentItemLiveData.value = comicCurrentItem
                }
                // Kept in step with currentItemLiveData so getLastCurrentItem returns the last
                // selection at once, even when the LiveData value was only posted.
                lastCurrentItem = comicCurrentItem
                // Every attached page is visited: only the selected chapter topic view reports its
                // topics, while picture views are armed (pending callback, danmu check, circles)
                // when selected and stopped when not.
                foreachViewPager { view, selected ->
                    when (view) {
                        is BaseChapterTopicView -> {
                            if (selected) {
                                view.reportChapterTopics()
                            }
                        }
                        is VerticalComicView -> {
                            if (selected) {
                                view.hasPendingCallback = true
                                view.scheduleDanmuCheck()
                                view.showCircles()
                            } else {
                                view.hasPendingCallback = false
                                view.stopDanmu()
                            }
                        }
                    }
                }
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun initData() {
        super.initData()
        // With pageRange 1, current page 5 keeps pages 4 and 6 bound.
        mViewPager.offscreenPageLimit = pageRange
        // The pager's inner RecyclerView gets no item animator and an over-scroll decorator whose
        // state changes come back to onOverScrollStateChange.
        mViewPager.children.filterIsInstance<RecyclerView>().firstOrNull()?.let {
            it.itemAnimator = null
            EmptyEffectDecorator(ViewPager2DecoratorAdapter(it)).setOverScrollStateListener(this)
        }
        // In RTL mode position 0 sits on the right, which is why onOverScrollStateChange swaps its
        // start and end cases.
        mViewPager.layoutDirection = if (isRtlReaderMode()) {
            View.LAYOUT_DIRECTION_RTL
        } else {
            View.LAYOUT_DIRECTION_LTR
        }
        mViewPager.adapter = adapter
        // Each new paging data from the view model's flow replaces the adapter's data for as long
        // as the lifecycle scope lives.
        lifecycleScope.launch {
            mViewModel.loadInitDataFlow().collect {
                LogUtil.infoWithTag(TAG, "initData: pagedList=$it")
                adapter?.submitData(lifecycle, it)
            }
        }
        mViewModel.refreshChapterEvent.observe(this, {
            // Reloads the paging data through the adapter.
            adapter?.refresh()
        })

        mViewModel.scrollToPageEvent.observe(this, { jumpToHistory ->
            LogUtil.infoWithTag(
                TAG,
                "initData: jumpToHistory=$jumpToHistory currentItem=${mViewPager.currentItem}"
            )
            jumpToHistory?.let {
                // Jumps straight to the given position with no smooth scroll; a null value is
                // ignored.
                mViewPager.setCurrentItem(it, false)
            }
        })
        mViewModel.pageChangedEvent.observe(this, { seekPositionOffset ->
            LogUtil.infoWithTag(TAG, "seekPositionOffset:$seekPositionOffset ")
            // The value is an offset from the current item, not a position: current position 5
            // with offset -2 lands on 3, and 0 or null does nothing.
            if (seekPositionOffset != null && seekPositionOffset != 0) {
                mViewModel.currentItemLiveData.value?.let {
                    mViewPager.setCurrentItem(seekPositionOffset!! + it.position, false)
                }
            }
        })
        // drawerEvent steps back one page and backEvent steps forward one page.
        mViewModel.drawerEvent.observe(this, Observer {
            goToPreviousPage()
        })
        mViewModel.backEvent.observe(this, Observer {
            goToNextPage()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the base's load-state listener from the adapter so it is not called after
        // destruction.
        adapter?.removeLoadStateListener(pagingLoadListener)
    }

    override fun scrollToPicture(index: Int) {
        LogUtil.infoWithTag(TAG, "onDataRefreshToHistoryIndex: index=$index count=${adapter?.itemCount}")
        // Moves without animation, so only the target page is selected.
        mViewPager.setCurrentItem(index, false)
    }

    // Throws if read before afterViewInit has created the adapter.
    override val pagingAdapter: PagingDataMultiTypeAdapter<*>
        get() = adapter!!

    override fun showDanmu(danmuInfo: DanmuInfo) {
        // Danmu is added only while the current item has a detail id, and then only to the
        // matching picture view.
        if (currentItem?.comicItem?.detailId != null) {
            runOnPictureView { view ->
                view.addDanmu(danmuInfo)
            }
        }
    }

    override val logTag: String
        get() = "$TAG-${this.hashCode()}"

    private fun isRtlReaderMode() =
        mViewModel.loadParams.readerMode == ComicReaderMode.PAGE_RTL

    /**
     * While the menu is shown, a next-page request only hides the menu. Past the last item it
     * raises retryEvent (end reached) instead of moving.
     */
    private fun goToNextPage() {
        // While auto-play is on, the request only pauses it and the page does not move.
        if (mViewModel.isAutoPlayOn()) {
            mViewModel.pauseAutoPlay()
            return
        }
        val nextItem = mViewPager.currentItem + 1
        // For example, with 10 items and current 9, next is 10, so retryEvent fires instead of
        // moving.
        if (nextItem < adapter!!.itemCount) {
            mViewPager.setCurrentItem(nextItem, true)
        } else {
            mViewModel.retryEvent.call()
        }
    }

    /**
     * While the menu is shown, a previous-page request only hides the menu. Before item 0 it
     * raises nextChapterEvent (start reached) instead of moving.
     */
    private fun goToPreviousPage() {
        if (mViewModel.isAutoPlayOn()) {
            mViewModel.pauseAutoPlay()
            return
        }
        // From page 0 the previous index is -1, so nextChapterEvent fires instead of moving.
        val previousItem = mViewPager.currentItem - 1
        if (previousItem >= 0) {
            mViewPager.setCurrentItem(previousItem, true)
        } else {
            mViewModel.nextChapterEvent.call()
        }
    }

    override fun onOverScrollStateChange(
        decor: IOverScrollDecor?,
        oldState: Int,
        newState: Int
    ) {
        LogUtil.infoWithTag(TAG, "onOverScrollStateChange: newState=$newState oldState=$oldState")
        when (newState) {
            STATE_IDLE -> {
            }
            STATE_DRAG_START_SIDE -> {
            }
            STATE_DRAG_END_SIDE -> {
            }
            // Only the bounce back after an over-drag acts. The side dragged from picks the event:
            // start side means nextChapterEvent in LTR but retryEvent in RTL, and end side means
            // the reverse.
            STATE_BOUNCE_BACK -> {
                if (isRtlReaderMode()) {
                    if (oldState == STATE_DRAG_START_SIDE) {
                        LogUtil.infoWithTag(TAG, "onOverScrollStateChange: end")
                        mViewModel.retryEvent.call()
                    } else {
                        LogUtil.infoWithTag(TAG, "onOverScrollStateChange: start")
                        mViewModel.nextChapterEvent.call()
                    }
                } else {
                    if (oldState == STATE_DRAG_START_SIDE) {
                        LogUtil.infoWithTag(TAG, "onOverScrollStateChange: start")
                        mViewModel.nextChapterEvent.call()
                    } else {
                        LogUtil.infoWithTag(TAG, "onOverScrollStateChange: end")
                        mViewModel.retryEvent.call()
                    }
                }
            }
        }
    }

    /**
     * Runs the action on at most one view: the attached VerticalComicView whose picture imgId
     * matches the current Picture item. Nothing runs if the current item is not a Picture or no
     * attached child matches.
     */
    private fun runOnPictureView(action: (VerticalComicView) -> Unit) {
        (currentItem?.comicItem as? Picture)?.let { picture ->
            mViewPager.children.filterIsInstance<RecyclerView>()
                .firstOrNull()?.let {
                    for (index in 0 until it.childCount) {
                        val child = it.getChildAt(index)
                        if (child is VerticalComicView) {
                            if (picture.imgId == child.picture?.imgId) {
                                action(child)
                                break
                            }
                        }
                    }
                }
        }
    }

    /**
     * Passes each attached page view with a flag that is true only when its adapter position
     * equals the pager's current item.
     */
    private fun foreachViewPager(action: (View, Boolean) -> Unit) {
        val currentItem = mViewPager.currentItem
        mViewPager.children.filterIsInstance<RecyclerView>()
            .firstOrNull()?.let {
                for (index in 0 until it.childCount) {
                    val child = it.getChildAt(index)
                    val layoutParams = child.layoutParams
                    if (layoutParams is RecyclerView.LayoutParams) {
                        action(child, currentItem == layoutParams.viewAdapterPosition)
                    }
                }
            }
    }

    override fun onPayloadChanged(payloadType: PayloadType) {
        // Refreshes the current page plus pageRange pages on each side: current 5 gives start 4
        // and count 3 (pages 4 to 6). At current 0, start is clamped to 0, so pages 0 to 2 are
        // refreshed.
        val start = max(mViewPager.currentItem - pageRange, 0)
        val itemCount = pageRange * 2 + 1
        // NONE rebinds the pages fully, while any other payload goes to the delegates for a
        // partial update.
        if (payloadType == PayloadType.NONE) {
            adapter?.notifyItemRangeChanged(start, itemCount)
        } else {
            adapter?.notifyItemRangeChanged(start, itemCount, payloadType)
        }
    }

    /**
     * Null until the first onPageSelected.
     */
    private var lastCurrentItem: ComicCurrentItem? = null

    fun getLastCurrentItem(): ComicCurrentItem? {
        return lastCurrentItem
    }
}
