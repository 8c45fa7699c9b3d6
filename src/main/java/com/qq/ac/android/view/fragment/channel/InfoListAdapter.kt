package com.qq.ac.android.view.fragment.channel

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.GlideApp
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.adapter.HeaderAndFooterAdapter
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager
import com.qq.ac.android.library.manager.memory.CrashReportManager
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.dynamicview.DyViewDisplayNone
import com.qq.ac.android.view.dynamicview.HomeItemCommonView
import com.qq.ac.android.view.dynamicview.HomeItemComposeView
import com.qq.ac.android.view.dynamicview.HomeItemOperationView
import com.qq.ac.android.view.dynamicview.IExposureReport
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.fragment.channel.ChannelFragment.Companion.DyViewStyle
import com.qq.ac.android.view.uistandard.custom.Custom1cHorizontalView
import com.qq.ac.android.view.uistandard.custom.Custom2cHorizontalView
import com.qq.ac.android.view.uistandard.custom.Custom2cSquareView
import com.qq.ac.android.view.uistandard.custom.Custom3cVerticalView
import com.qq.ac.android.view.uistandard.custom.CustomBannerDefault
import com.qq.ac.android.view.uistandard.custom.CustomBannerHomeCard
import com.qq.ac.android.view.uistandard.custom.CustomBannerLoseIn
import com.qq.ac.android.view.uistandard.custom.CustomBannerW100CanSlideHasBgView
import com.qq.ac.android.view.uistandard.custom.CustomBigHorizonView
import com.qq.ac.android.view.uistandard.custom.CustomBigPicView
import com.qq.ac.android.view.uistandard.custom.CustomHomeClassifyView
import com.qq.ac.android.view.uistandard.custom.CustomHomeComicWorks
import com.qq.ac.android.view.uistandard.custom.CustomHomeRankView
import com.qq.ac.android.view.uistandard.custom.CustomHomeScrollImageView
import com.qq.ac.android.view.uistandard.custom.CustomHomeVideoAutoPlayView
import com.qq.ac.android.view.uistandard.custom.CustomHorizontal2UserHead
import com.qq.ac.android.view.uistandard.custom.CustomHorizontal3UserHeadWithBackground
import com.qq.ac.android.view.uistandard.custom.CustomImageWithHotClickRect
import com.qq.ac.android.view.uistandard.custom.CustomLimitFreeView
import com.qq.ac.android.view.uistandard.custom.CustomModuleTitleView
import com.qq.ac.android.view.uistandard.custom.CustomOneSquareWithTextView
import com.qq.ac.android.view.uistandard.custom.CustomOperatorButtonView
import com.qq.ac.android.view.uistandard.custom.CustomScrollW33View
import com.qq.ac.android.view.uistandard.custom.CustomScrollW40View
import com.qq.ac.android.view.uistandard.custom.CustomScrollW80View
import com.qq.ac.android.view.uistandard.custom.CustomSmallHorizonView
import com.qq.ac.android.view.uistandard.custom.CustomSmallPicView
import com.qq.ac.android.view.uistandard.custom.CustomSpecialRankHeaderView
import com.qq.ac.android.view.uistandard.custom.CustomSquarePicRankCardView
import com.qq.ac.android.view.uistandard.custom.CustomVerticalWithRightTextView
import com.qq.ac.android.view.uistandard.custom.HighEnergyAnchorHead
import com.qq.ac.android.view.uistandard.custom.HomeItemBaseView
import com.qq.ac.android.view.uistandard.custom.LivePreviewHead

import java.util.Random

/**
 * The constructor listeners are copied into private vars and handed to the item views at bind
 * time. The preload model is a plain image URL string, so getPreloadItems and
 * getPreloadRequestBuilder both work on URLs.
 */
class InfoListAdapter constructor(
    context: Context,
    operationItemListener: HomeItemOperationView.OnClickListener,
    commonItemListener: HomeItemCommonView.OnClickListener,
    compositeItemListener: HomeItemComposeView.OnClickListener,
    compositeBtnListener: HomeItemComposeView.OnOperateBtnClickListener,
    pageChangeListener: HomeItemComposeView.OnPageChangeListener,
    rankAndClassifyBtnClickListener: RankAndClassifyBtnClickListener
) : HeaderAndFooterAdapter(), ListPreloader.PreloadModelProvider<String> {

    /**
     * Used to construct every item view and Glide requests. autoPlayNextVideo casts it to
     * Activity, so the adapter must be created with an Activity context, or the cast throws when a
     * video row follows a bound row.
     */
    private val mContext: Context = context
    /**
     * Set in onAttachedToRecyclerView. Until then the touch-listener calls in the attach and
     * detach hooks are skipped through the safe call.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Holds one entry per visible row, not per module. When a header exists, entry i is shown at
     * adapter position i + 1. getItemDataList hands out this same instance, so any change a caller
     * makes alters what the adapter shows.
     */
    private val itemDataList = arrayListOf<ItemData>()
    private var operationItemListener: HomeItemOperationView.OnClickListener? = operationItemListener
    private var commonItemListener: HomeItemCommonView.OnClickListener? = commonItemListener
    private var compositeItemListener: HomeItemComposeView.OnClickListener? = compositeItemListener
    private var compositeBtnListener: HomeItemComposeView.OnOperateBtnClickListener? = compositeBtnListener
    private var pageChangeListener: HomeItemComposeView.OnPageChangeListener? = pageChangeListener
    /**
     * Set by buildItemList. bindCommonItem needs it to bind video rows, and onViewRecycled turns
     * it into the page code it gives AutoPlayManager.
     */
    private var channelId: String? = null
    private var rankAndClassifyBtnClickListener: RankAndClassifyBtnClickListener? = rankAndClassifyBtnClickListener
    /**
     * -1 means no match. buildItemList resets it on every rebuild, and callers read it through
     * getAsyncPosition.
     */
    private var asyncPosition = -1
    /**
     * Contains only the CustomHomeScrollImageView rows that are attached to the window right now,
     * because they are added on attach and removed on detach.
     */
    private val scrollListeners = arrayListOf<OnScrollListener>()
    /**
     * Tracks attached item views that implement OnPageVisibleChangeListener. It is filled and
     * emptied by the same attach and detach pairing as scrollListeners.
     */
    private val pageVisibleListeners = arrayListOf<ChannelFragment.OnPageVisibleChangeListener>()

    // 每层最多保留两个角标，多余的随机清除
    fun trimTags(list: List<DySubViewActionBase>?) {
        // A null or empty list ends the recursion, so leaves with no children stop here.
        if (list.isNullOrEmpty()) {
            return
        }
        // Collects only the tagged siblings at this level. Deeper levels are handled by the
        // recursive call, so each level is capped on its own and not across the whole tree.
        val cornerList = arrayListOf<DySubViewActionBase>()
        for (dySubViewAction in list) {
            if (!dySubViewAction.view?.tag.isNullOrEmpty()) {
                cornerList.add(dySubViewAction)
            }
            // The recursion runs before this level is trimmed, so the children's tags are capped
            // first, whatever happens to their parent's tag.
            trimTags(dySubViewAction.children)
        }
        // Example: five tagged siblings lead to three random removals, each setting that entry's
        // tag to null, leaving two. The view objects are changed in place, so every list or slice
        // that shares these children sees the cleared tags.
        while (cornerList.size > 2) {
            val i = Random().nextInt(cornerList.size)
            cornerList.removeAt(i).view?.tag = null
        }
    }

    fun getItemDataList(): ArrayList<ItemData> {
        return itemDataList
    }

    override fun getPreloadRequestBuilder(item: String): RequestBuilder<*> {
        LogUtil.infoWithTag("ChannelMainFragment", "getPreloadRequestBuilder=" + item)
        return GlideApp.with(mContext).load(item)
    }

    fun getAsyncPosition(): Int {
        return asyncPosition
    }

    /**
     * Returns the children from begin up to but not including until, shrunk to fit the list.
     * Example with three children: (0, 2) gives two items; (2, 4) reports an exception and gives
     * the single item at 2; (3, 6) reports one and gives an empty list. A null list counts as size
     * 0, so it reports and returns an empty list.
     */
    fun sliceChildren(
        list: List<DySubViewActionBase>?,
        begin: Int,
        until: Int
    ): List<DySubViewActionBase>? {
        val dataSize = list?.size ?: 0
        return if (begin >= dataSize) {
            CrashReportManager.reportException(
                RuntimeException("Server Response Error"),
                "服务器数据返回列表item个数不够"
            )
            arrayListOf()
        } else {
            if (until > dataSize) {
                CrashReportManager.reportException(
                    RuntimeException("Server Response Error"),
                    "服务器数据返回列表item个数不够"
                )
                // subList returns a view backed by the module's own children, so later changes to
                // those elements, such as trimTags, show through.
                list?.subList(begin, dataSize)
            } else {
                list?.subList(begin, until)
            }
        }
    }

    /**
     * Fans the visibility change out to the attached views registered in onViewAttachedToWindow.
     */
    fun notifyPageVisibleChanged(isVisibleToUser: Boolean) {
        if (pageVisibleListeners.isEmpty()) {
            return
        }
        for (listener in pageVisibleListeners) {
            listener.onPageVisibleChanged(isVisibleToUser)
        }
    }

    /**
     * Forwards the state given by the caller as onScrolled's newState argument to every attached
     * scroll-image row.
     */
    fun notifyScrollListeners(recyclerView: RecyclerView, newState: Int) {
        if (scrollListeners.isNotEmpty()) {
            for (scrollListener in scrollListeners) {
                scrollListener.onScrolled(recyclerView, newState)
            }
        }

    }

    /**
     * Rebuilds all rows from the module list and returns the recommend footer position. That
     * position starts as pageNo, but it is replaced by itemDataList.size + 1 as soon as the module
     * at index 5 has added its rows. Example: if the first six modules produce 20 rows, it returns
     * 21, which with a header at position 0 is the adapter position of the next row. With fewer
     * than six modules, pageNo comes back unchanged.
     */
    fun buildItemList(list: ArrayList<DynamicViewData>?, pageNo: Int, isRecommend: Boolean,  channelId: String): Int {
        var recommendFooterPosition = pageNo
        // The list is cleared and refilled, but nothing here tells the RecyclerView, so the caller
        // must notify the adapter after this returns.
        itemDataList.clear()
        asyncPosition = -1
        this.channelId = channelId
        // index is the module's position in the server list. It is stored as moduleIndex on every
        // row the module produces, including its divider.
        list?.forEachIndexed { index, dyViewData ->
            if (itemDataList.isNotEmpty()) {
                // No divider goes before the first row-producing module, because the list is still
                // empty then. Modules whose style is missing from dyViewStyleMap2 or maps to
                // DY_DISPLAY_NONE get no divider either.
                val dyViewStyle = ChannelFragment.dyViewStyleMap2[dyViewData?.style]
                if ((dyViewStyle?.ordinal ?: DyViewStyle.DY_DISPLAY_NONE.ordinal) != DyViewStyle.DY_DISPLAY_NONE.ordinal) { //DY_DISPLAY_NONE 不显示分割
                    // Divider rows carry no data, so onBindViewHolder skips the bind dispatch for
                    // them.
                    itemDataList.add(ItemData(ItemType.DIVIDE, dyViewData?.moduleId, index))
                }
            }
            // asyncPosition is a module index, not a row index. It is only written on a match, so
            // the last matching module wins, and with no match it stays -1.
            val async = dyViewData?.async
            if (async != null && async == ChannelFragment.getRecentReadKey()) {
                asyncPosition = index
            }
            // Matches on ordinals. A null style, or one that is not in the map, falls back to
            // DY_DISPLAY_NONE and so produces a single NONE row.
            when (ChannelFragment.dyViewStyleMap2[dyViewData?.style]?.ordinal
                ?: DyViewStyle.DY_DISPLAY_NONE.ordinal) {
                DyViewStyle.PUBLIC_HOME_1R1C_W100_VIDEO.ordinal -> {
                    // Adds one VIDEO_AUTO_PLAY row per child, each holding a one-element slice, so
                    // indexInModule equals the child's index. A module with no children adds no
                    // rows.
                    dyViewData?.children?.forEachIndexed { i, dySubViewAction ->
                        val childList = sliceChildren(dyViewData.children, i, i + 1)
                        itemDataList.add(ItemData(ItemType.VIDEO_AUTO_PLAY, dyViewData.moduleId, index, i, childList))
                    }
                }
                DyViewStyle.PUBLIC_HOME_1R3C_VERTICAL_LIVE.ordinal -> {
                    // The head row keeps the whole module as its data, while the next row holds
                    // only the first three children. getPreloadItems therefore reads the module's
                    // pic for one row and the children's pics for the other.
                    itemDataList.add(ItemData(ItemType.LIVE_PREVIEW_HEAD, dyViewData?.moduleId, index, 0, dyViewData))
                    // ItemLikeLiveData carries the module's color string. bindCommonItem casts
                    // these user-head rows to that class to get the border color, so they must be
                    // built this way.
                    val children = ItemLikeLiveData(ItemType.THREE_USER_HEAD_LIKE_LIVE, dyViewData?.moduleId, index)
                    children.data = sliceChildren(dyViewData?.children, 0,3)
                    children.color = dyViewData?.view?.color
                    itemDataList.add(children)
                }
                DyViewStyle.PUBLIC_HOME_2R2C_HORIZONTAL_LIVE.ordinal -> {
                    itemDataList.add(ItemData(ItemType.HIGH_ENNERGY_ANTHOR, dyViewData?.moduleId, index, 0, dyViewData))

                    val beginData = ItemLikeLiveData(ItemType.TWO_USER_HEAD_LIKE_LIVE, dyViewData?.moduleId, index)
                    beginData.data = sliceChildren(dyViewData?.children, 0, 2)
                    beginData.color = dyViewData?.view?.color
                    itemDataList.add(beginData)
                    // The second row starts at child 2, and its indexInModule of 2 matches that
                    // first child for exposure reporting.
                    val endData = ItemLikeLiveData(ItemType.TWO_USER_HEAD_LIKE_LIVE_END, dyViewData?.moduleId, index, 2)
                    endData.data = sliceChildren(dyViewData?.children, 2, 4)
                    endData.color = dyViewData?.view?.color
                    itemDataList.add(endData)
                }
                DyViewStyle.PUBLIC_HOME_2R1C_MIXED_COMIC_NOVEL.ordinal -> {
                    // Both children go into one row, and a missing second child triggers
                    // sliceChildren's report.
                    itemDataList.add(ItemData(ItemType.TWO_MIXED_COMIC_NOVEL, dyViewData?.moduleId, index, 0, sliceChildren(dyViewData?.children, 0, 2)))
                }
                DyViewStyle.DY_DISPLAY_NONE.ordinal -> {
                    // Produces a NONE row with null data, which is drawn as an empty
                    // DyViewDisplayNone and is never bound with content.
                    itemDataList.add(ItemData(ItemType.NONE, dyViewData?.moduleId, index))
                }
                DyViewStyle.PUBLIC_HOME_2R2C_SQUARE.ordinal -> {
                    // The usual grid layout: a title when one is set, the content rows, then an
                    // operate-button row when there are buttons.
                    addTitle(itemDataList, dyViewData, index)
                    // Trims over all four cards at once, so at most two tags remain across both
                    // rows together, not two per row. The later slices share these same child
                    // objects.
                    trimTags(sliceChildren(dyViewData?.children, 0, 4))
                    itemDataList.add(ItemData(ItemType.TWO_SQUARE, dyViewData?.moduleId, index, 0, sliceChildren(dyViewData?.children, 0, 2)))
                    // indexInModule is the index of the row's first child, here 2, and that is the
                    // value reported for exposure.
                    itemDataList.add(ItemData(ItemType.TWO_SQUARE, dyViewData?.moduleId, index, 2, sliceChildren(dyViewData?.children, 2, 4)))
                    addOperateButton(itemDataList, dyViewData, index)
                }
                DyViewStyle.PUBLIC_HOME_2R3C_VERTICAL.ordinal -> {
                    addTitle(itemDataList, dyViewData, index)
                    trimTags(sliceChildren(dyViewData?.children, 0, 6))
                    itemDataList.add(ItemData(ItemType.THREE_VERTICAL, dyViewData?.moduleId, index, 0, sliceChildren(dyViewData?.children, 0, 3)))
                    // The second row of three starts at child 3.
                    itemDataList.add(ItemData(ItemType.THREE_VERTICAL, dyViewData?.moduleId, index, 3, sliceChildren(dyViewData?.children, 3, 6)))
                    addOperateButton(itemDataList, dyViewData, index)
                }
                DyViewStyle.PUBLIC_HOME_2R1C_VERTICAL.ordinal -> {
                    addTitle(itemDataList, dyViewData, index)
                    // Tags are not trimmed for this style, so every tag the server sends is kept.
                    itemDataList.add(ItemData(ItemType.ONE_VERTICAL_WITH_RIGHT_TEXT, dyViewData?.moduleId, index, 0, sliceChildren(dyViewData?.children, 0, 1)))
                    itemDataList.add(ItemData(ItemType.ONE_VERTICAL_WITH_RIGHT_TEXT, dyViewData?.moduleId, index, 1, sliceChildren(dyViewData?.children, 1, 2)))
                    addOperateButton(itemDataList, dyViewData, index)
                }
                DyViewStyle.PUBLIC_HOME_2R1D3C_DEFAULT.ordinal -> {
                    addTitle(itemDataList, dyViewData, index)
                    // One big card from child 0 followed by a row of three from children 1 to 3.
                    // The tag cap covers all four.
                    trimTags(sliceChildren(dyViewData?.children, 0, 4))
                    itemDataList.add(ItemData(ItemType.ONE_HORIZON_BIG, dyViewData?.moduleId, index, 0, sliceChildren(dyViewData?.children, 0, 1)))
                    itemDataList.add(ItemData(ItemType.THREE_VERTICAL, dyViewData?.moduleId, index, 1, sliceChildren(dyViewData?.children, 1, 4)))
                    addOperateButton(itemDataList, dyViewData, index)
                }
                DyViewStyle.PUBLIC_HOME_2R2C_HORIZONTAL.ordinal -> {
                    addTitle(itemDataList, dyViewData, index)
                    trimTags(sliceChildren(dyViewData?.children, 0, 4))
                    itemDataList.add(ItemData(ItemType.TWO_HORIZON, dyViewData?.moduleId, index, 0, sliceChildren(dyViewData?.children, 0, 2)))
                    itemDataList.add(ItemData(ItemType.TWO_HORIZON, dyViewData?.moduleId, index, 2, sliceChildren(dyViewData?.children, 2, 4)))
                    addOperateButton(itemDataList, dyViewData, index)
                }
                // Five one-child rows. If fewer than five children arrive, each missing slot
                // reports an exception and holds an empty list. Example: three children give empty
                // lists for slots 3 and 4, and those rows are still bound because the data is not
                // null.
                DyViewStyle.PUBLIC_HOME_5R1C_FULL.ordinal -> {
                    addTitle(itemDataList, dyViewData, index)
                    itemDataList.add(ItemData(ItemType.ONE_VERTICAL_WITH_RIGHT_TEXT, dyViewData?.moduleId, index, 0, sliceChildren(dyViewData?.children, 0, 1)))
                    itemDataList.add(ItemData(ItemType.ONE_VERTICAL_WITH_RIGHT_TEXT, dyViewData?.moduleId, index, 1, sliceChildren(dyViewData?.children, 1, 2)))
                    itemDataList.add(ItemData(ItemType.ONE_VERTICAL_WITH_RIGHT_TEXT, dyViewData?.moduleId, index, 2, sliceChildren(dyViewData?.children, 2, 3)))
                    itemDataList.add(ItemData(ItemType.ONE_VERTICAL_WITH_RIGHT_TEXT, dyViewData?.moduleId, index, 3, sliceChildren(dyViewData?.children, 3, 4)))
                    itemDataList.add(ItemData(ItemType.ONE_VERTICAL_WITH_RIGHT_TEXT, dyViewData?.moduleId, index, 4, sliceChildren(dyViewData?.children, 4, 5)))
                    addOperateButton(itemDataList, dyViewData, index)
                }
                DyViewStyle.PUBLIC_HOME_3R1C_FULL.ordinal -> {
                    addTitle(itemDataList, dyViewData, index)
                    // ONE_VERTICAL_WITH_RIGHT_TEXT_2 is built as Custom1cHorizontalView in
                    // onCreateViewHolder.
                    itemDataList.add(ItemData(ItemType.ONE_VERTICAL_WITH_RIGHT_TEXT_2, dyViewData?.moduleId, index, 0, sliceChildren(dyViewData?.children, 0, 1)))
                    itemDataList.add(ItemData(ItemType.ONE_VERTICAL_WITH_RIGHT_TEXT_2, dyViewData?.moduleId, index, 1, sliceChildren(dyViewData?.children, 1, 2)))
                    itemDataList.add(ItemData(ItemType.ONE_VERTICAL_WITH_RIGHT_TEXT_2, dyViewData?.moduleId, index, 2, sliceChildren(dyViewData?.children, 2, 3)))
                    addOperateButton(itemDataList, dyViewData, index)
                }
                DyViewStyle.PUBLIC_AD_1R1C_W100_BIG.ordinal -> {
                    // This ad style reuses the ONE_HORIZON_BIG row type, so it gets the same view
                    // as the first card of the 2R1D3C layout.
                    itemDataList.add(ItemData(ItemType.ONE_HORIZON_BIG, dyViewData?.moduleId, index, 0, sliceChildren(dyViewData?.children, 0, 1)))
                }
                DyViewStyle.PUBLIC_AD_1R1C_W100_SMALL.ordinal -> {
                    itemDataList.add(ItemData(ItemType.ONE_HORIZON_SMALL, dyViewData?.moduleId, index, 0, sliceChildren(dyViewData?.children, 0, 1)))
                }
                DyViewStyle.PUBLIC_BANNER_1RNC_DEFAULT.ordinal -> {
                    // Banners get the full, unsliced children list. If the module has no children
                    // list, the row's data is null and it is never bound.
                    itemDataList.add(ItemData(ItemType.BANNER_DEFAULT, dyViewData?.moduleId, index, 0, dyViewData?.children))
                }
                DyViewStyle.PUBLIC_HOME_1RNC_CARD.ordinal -> {
                    itemDataList.add(ItemData(ItemType.BANNER_HOME_CARD, dyViewData?.moduleId, index, 0, dyViewData?.children))
                }

                DyViewStyle.PUBLIC_BANNER_1RNC_LOSE_IN.ordinal -> {
                    itemDataList.add(ItemData(ItemType.BANNER_LOSE_IN, dyViewData?.moduleId, index, 0, dyViewData?.children))
                }
                DyViewStyle.PUBLIC_AD_1RNC_W80_CAN_SCROLL.ordinal -> {
                    addTitle(itemDataList, dyViewData, index)
                    // Scrolling rows take all children in one row after the optional title and
                    // have no operate-button row.
                    itemDataList.add(ItemData(ItemType.SCROLL_W80, dyViewData?.moduleId, index, 0, dyViewData?.children))
                }
                DyViewStyle.PUBLIC_HOME_1RNC_W40_CAN_SCROLL.ordinal -> {
                    addTitle(itemDataList, dyViewData, index)
                    itemDataList.add(ItemData(ItemType.SCROLL_W40, dyViewData?.moduleId, index, 0, dyViewData?.children))
                }
                DyViewStyle.PUBLIC_HOME_2R2C_SQUARE_EXTEND.ordinal -> {
                    addTitle(itemDataList, dyViewData, index)
                    // Same rows as PUBLIC_HOME_2R2C_SQUARE, but the tags are not trimmed.
                    itemDataList.add(ItemData(ItemType.TWO_SQUARE, dyViewData?.moduleId, index, 0, sliceChildren(dyViewData?.children, 0, 2)))
                    itemDataList.add(ItemData(ItemType.TWO_SQUARE, dyViewData?.moduleId, index, 2, sliceChildren(dyViewData?.children, 2, 4)))
                    addOperateButton(itemDataList, dyViewData, index)
                }
                DyViewStyle.PUBLIC_HOME_2R2C_HORIZONTAL_FULL.ordinal -> {
                    addTitle(itemDataList, dyViewData, index)
                    itemDataList.add(ItemData(ItemType.TWO_HORIZON, dyViewData?.moduleId, index, 0, sliceChildren(dyViewData?.children, 0, 2)))
                    itemDataList.add(ItemData(ItemType.TWO_HORIZON, dyViewData?.moduleId, index, 2, sliceChildren(dyViewData?.children, 2, 4)))
                    addOperateButton(itemDataList, dyViewData, index)
                }
                DyViewStyle.PUBLIC_HOME_1RNC_W33_CAN_SCROLL.ordinal -> {
                    addTitle(itemDataList, dyViewData, index)
                    itemDataList.add(ItemData(ItemType.SCROLL_W33, dyViewData?.moduleId, index, 0, dyViewData?.children))
                }
                DyViewStyle.PUBLIC_HOME_1RNC_W100_CAN_SLIDE_HAS_BG.ordinal -> {
                    // This row keeps the whole module, so getPreloadItems preloads only the
                    // module's own pic for it.
                    itemDataList.add(ItemData(ItemType.BANNER_HOME_W100_CAN_SLIDE_HAS_BG, dyViewData?.moduleId, index, 0, dyViewData))
                }
                DyViewStyle.PUBLIC_HOME_RANK.ordinal -> {
                    itemDataList.add(ItemData(ItemType.HOME_RANK, dyViewData?.moduleId, index, 0, dyViewData))
                }
                DyViewStyle.PUBLIC_HOME_CLASSIFY.ordinal -> {
                    // Trims across all children and, through recursion, their children, keeping at
                    // most two tags per level.
                    trimTags(dyViewData?.children)
                    itemDataList.add(ItemData(ItemType.HOME_CLASSIFY, dyViewData?.moduleId, index, 0, dyViewData))
                }
                DyViewStyle.PUBLIC_HOME_1R3C_CARD.ordinal -> {
                    itemDataList.add(ItemData(ItemType.LIMIT_FREE, dyViewData?.moduleId, index, 0, dyViewData))
                }
                DyViewStyle.PUBLIC_HOME_1R1C_W100_BIG_PIC.ordinal -> {
                    itemDataList.add(ItemData(ItemType.BIG_PIC, dyViewData?.moduleId, index, 0, dyViewData?.children))
                }
                DyViewStyle.PUBLIC_HOME_NR1C_W100_SMALL_PIC_LIST.ordinal -> {
                    // The first child gets a small-pic row and every later child gets its own
                    // square row. Example: four children give a small-pic row for child 0, then
                    // square rows for children 1, 2 and 3, with only the row for child 3 flagged
                    // as lastInModule. With a single child no row is flagged.
                    itemDataList.add(ItemData(ItemType.ONE_SMALL_PIC, dyViewData?.moduleId, index, 0, sliceChildren(dyViewData?.children, 0, 1)))
                    for (i in 1 until (dyViewData?.children?.size ?: 0)) {
                        // data.lastInModule reaches the view through onBindViewHolder's
                        // CustomOneSquareWithTextView branch.
                        val data = ItemData(ItemType.ONE_SQUARE_WITH_RIGHT_TEXT, dyViewData?.moduleId, index, i, sliceChildren(dyViewData?.children, i, i + 1))
                        if (i == (dyViewData?.children?.size ?: 0) - 1) {
                            data.lastInModule = true
                        }
                        itemDataList.add(data)
                    }
                }
                DyViewStyle.PUBLIC_HOME_1R1C_W100_SCROLL_PIC.ordinal -> {
                    itemDataList.add(ItemData(ItemType.SCROLL_PIC, dyViewData?.moduleId, index, 0, sliceChildren(dyViewData?.children, 0, 1)))
                }
                DyViewStyle.PUBLIC_HOME_5R1C_RANK.ordinal -> {
                    // A header row that holds the whole module, followed by one card per child.
                    // The last card's lastInModule is passed to setIsLast in bindCommonItem.
                    itemDataList.add(
                        ItemData(
                            ItemType.SPECIAL_RANK_HEADER,
                            dyViewData?.moduleId,
                            index,
                            0,
                            dyViewData
                        )
                    )
                    for (i in 0 until (dyViewData?.children?.size ?: 0)) {
                        val data = ItemData(
                            ItemType.SQUARE_PIC_RANK_CARD,
                            dyViewData?.moduleId,
                            index,
                            i,
                            sliceChildren(dyViewData?.children, i, i + 1)
                        )
                        if (i == (dyViewData?.children?.size ?: 0) - 1) {
                            data.lastInModule = true
                        }
                        itemDataList.add(data)
                    }
                }
                else -> {
                    // Reached by styles that are in dyViewStyleMap2 but have no case here, and
                    // they show as a NONE row.
                    itemDataList.add(ItemData(ItemType.NONE, dyViewData?.moduleId, index))
                }
            }
            //记录第6条数据之后的位置
            if (index == 5) {
                // index counts modules, including those that added no rows, so the cut falls after
                // the sixth server module and not after the sixth shown one.
                recommendFooterPosition = itemDataList.size + 1
            }
        }

        if (isRecommend) {
            // The footer entry has null data, so it is never bound with content; its buttons are
            // wired once in RankAndClassifyFooterHolder's init.
            itemDataList.add(ItemData(ItemType.RANK_AND_CLASSIFY, "", 0, 0, null))
        }

        return recommendFooterPosition
    }

    /**
     * Glide asks for URLs by adapter position. A DynamicViewData row gives the module's pic and a
     * list row gives each child's pic. Header, footer, out-of-range and null-data positions give
     * an empty list.
     */
    override fun getPreloadItems(position: Int): List<String> {
        val url = arrayListOf<String>()
        // When a header exists it takes position 0, so adapter positions are one ahead of row
        // indexes.
        val itemPosition = if (hasHeader()) position - 1 else position
        if (itemPosition < 0) {
            return url
        }
        if (itemPosition >= itemDataList.size) {
            return url
        }
        if (itemDataList[itemPosition].data == null) {
            return url
        }
        if (itemDataList[itemPosition].data is DynamicViewData) {
            // toString on a null pic gives the text "null", so a module without a pic still adds
            // one entry.
            url.add((itemDataList[itemPosition].data as DynamicViewData).view?.pic.toString())
        } else if (itemDataList[itemPosition].data is List<*>) {
            for (itemData in (itemDataList[itemPosition].data as List<*>)) {
                if (itemData is DySubViewActionBase) {
                    url.add(itemData.view?.pic.toString())
                }
            }
        }
        return url
    }

    override fun getItemCount(): Int {
        // Two slots beyond the rows are counted for the header and footer positions.
        return itemDataList.size + 2
    }

    /**
     * Header and footer use the fixed codes 100 and 101. Every other row uses its ItemType
     * ordinal, and the 35 constants use ordinals 0 to 34, so new constants must keep ordinals
     * below 100 to avoid clashing.
     */
    override fun getItemViewType(position: Int): Int {
        if (isHeaderPosition(position)) {
            return 100
        }
        if (isFooterPosition(position)) {
            return 101
        }

        val itemPosition = if (hasHeader()) position - 1 else position
        return if (itemPosition < 0 || itemDataList.size <= 0) {
            // This fallback is a DyViewStyle ordinal, and onCreateViewHolder reads it as an
            // ItemType ordinal.
            DyViewStyle.DY_DEFAULT.ordinal
        } else {
            itemDataList[itemPosition].type.ordinal
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The reference lets the attach and detach hooks add and remove item touch listeners on
        // the same RecyclerView.
        this.recyclerView = recyclerView
    }

    /**
     * Order per bind: set the last-in-module flag and the exposure fields, dispatch by view
     * interface, prepare the next row's video, and then mark the row as no longer first-bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemPosition = if (hasHeader()) position - 1 else position
        // Skips the header, the footer and any position past the rows. Those slots get none of the
        // work below.
        if (itemPosition < 0 || itemPosition >= itemDataList.size) {
            return
        }
        val itemData = itemDataList[itemPosition]
        if (holder.itemView is CustomOneSquareWithTextView){
            (holder.itemView as CustomOneSquareWithTextView).mLastInModule = itemData.lastInModule
        }
        // Exposure views get the module index, module id (empty when null) and index in module.
        // Other HomeItemBaseView rows get only the module index.
        if (holder.itemView is IExposureReport) {
            (holder.itemView as IExposureReport).setExposureModuleIndex(itemData.moduleIndex)
            (holder.itemView as IExposureReport).setExposureModuleId(itemData.moduleId ?: "")
            (holder.itemView as IExposureReport).setExposureIndexInModule(itemData.indexInModule)
        }else if(holder.itemView is HomeItemBaseView<*, *>){
            (holder.itemView as HomeItemBaseView<*, *>).moduleIndex = itemData.moduleIndex
        }
        Log.i(
            "ChannelMainFragment",
            "onBindViewHolder: position=$position itemView=${holder.itemView} itemData.data=${itemData.data}"
        )
        // The first matching branch wins. A row with null data skips binding entirely, and a view
        // that implements several of these interfaces is bound only through the first one listed.
        when {
            itemData.data == null -> {
            }
            holder.itemView is HomeItemOperationView -> {
                // The adapter position is passed on, so bindOperationItem's check counts the
                // header.
                bindOperationItem(holder, itemData, position)
            }
            holder.itemView is HomeItemCommonView -> {
                bindCommonItem(position, holder, itemData)
            }
            holder.itemView is HomeItemComposeView -> {
                bindComposeItem(holder, itemData)
            }
        }
        // Uses the row index, not the adapter position, because autoPlayNextVideo indexes
        // itemDataList directly.
        autoPlayNextVideo(itemPosition)
        // Cleared after every bind. bindComposeItem resets the rank and classify views only while
        // this is still true, which means only on the first bind of a row object after
        // buildItemList created it.
        itemData.visible = false
    }

    /**
     * Each ItemType maps to one view class built in code with mContext. Only the rank-and-classify
     * footer is inflated from a layout against parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder = when {
            viewType == 100 -> {
                // The header and footer views come from the base adapter and are only wrapped
                // here.
                wrapView(headerView)
            }
            viewType == 101 -> {
                wrapView(footerView)
            }
            viewType == ItemType.VIDEO_AUTO_PLAY.ordinal -> {
                val view = CustomHomeVideoAutoPlayView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.LIVE_PREVIEW_HEAD.ordinal -> {
                val view = LivePreviewHead(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.HIGH_ENNERGY_ANTHOR.ordinal -> {
                val view = HighEnergyAnchorHead(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.THREE_USER_HEAD_LIKE_LIVE.ordinal -> {
                val view = CustomHorizontal3UserHeadWithBackground(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.TWO_USER_HEAD_LIKE_LIVE.ordinal -> {
                // The start and end user-head rows share one view class and differ only in the two
                // boolean arguments.
                val view = CustomHorizontal2UserHead(mContext, false, true)
                InfoHolder(view)
            }
            viewType == ItemType.TWO_MIXED_COMIC_NOVEL.ordinal -> {
                val view = CustomHomeComicWorks(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.TWO_USER_HEAD_LIKE_LIVE_END.ordinal -> {
                val view = CustomHorizontal2UserHead(mContext, true, false)
                InfoHolder(view)
            }
            viewType == ItemType.NONE.ordinal -> {
                val view = DyViewDisplayNone(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.DIVIDE.ordinal -> {
                val view = DivideView(mContext)
                // The divider is created without a parent, so its full-width, 10dp-tall size is
                // set here directly.
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dpToPx(10f)
                )
                InfoHolder(view)
            }
            viewType == ItemType.TITLE.ordinal -> {
                val view = CustomModuleTitleView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.OPERATE_BUTTON.ordinal -> {
                val view = CustomOperatorButtonView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.TWO_SQUARE.ordinal -> {
                val view = Custom2cSquareView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.THREE_VERTICAL.ordinal -> {
                val view = Custom3cVerticalView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.ONE_VERTICAL_WITH_RIGHT_TEXT.ordinal -> {
                val view = CustomVerticalWithRightTextView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.ONE_HORIZON_BIG.ordinal -> {
                val view = CustomBigHorizonView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.ONE_HORIZON_SMALL.ordinal -> {
                val view = CustomSmallHorizonView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.TWO_HORIZON.ordinal -> {
                val view = Custom2cHorizontalView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.BANNER_DEFAULT.ordinal -> {
                val view = CustomBannerDefault(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.BANNER_HOME_CARD.ordinal -> {
                val view = CustomBannerHomeCard(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.BANNER_LOSE_IN.ordinal -> {
                val view = CustomBannerLoseIn(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.BANNER_HOME_W100_CAN_SLIDE_HAS_BG.ordinal -> {
                val view = CustomBannerW100CanSlideHasBgView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.SCROLL_W80.ordinal -> {
                val view = CustomScrollW80View(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.SCROLL_W40.ordinal -> {
                val view = CustomScrollW40View(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.SCROLL_W33.ordinal -> {
                val view = CustomScrollW33View(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.HOME_RANK.ordinal -> {
                val view = CustomHomeRankView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.HOME_CLASSIFY.ordinal -> {
                val view = CustomHomeClassifyView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.LIMIT_FREE.ordinal -> {
                val view = CustomLimitFreeView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.BIG_PIC.ordinal -> {
                val view = CustomBigPicView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.ONE_SMALL_PIC.ordinal -> {
                val view = CustomSmallPicView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.ONE_SQUARE_WITH_RIGHT_TEXT.ordinal -> {
                val view = CustomOneSquareWithTextView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.ONE_VERTICAL_WITH_RIGHT_TEXT_2.ordinal -> {
                val view = Custom1cHorizontalView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.RANK_AND_CLASSIFY.ordinal -> {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.custom_home_footer_rank_and_classify, parent, false)
                RankAndClassifyFooterHolder(view, rankAndClassifyBtnClickListener)
            }
            viewType == ItemType.SCROLL_PIC.ordinal -> {
                // Gets the parent's height at creation time, which is 0 if the RecyclerView has
                // not been laid out yet.
                val view = CustomHomeScrollImageView(mContext, parent.height)
                InfoHolder(view)
            }
            viewType == ItemType.SPECIAL_RANK_HEADER.ordinal -> {
                val view = CustomSpecialRankHeaderView(mContext)
                InfoHolder(view)
            }
            viewType == ItemType.SQUARE_PIC_RANK_CARD.ordinal -> {
                val view = CustomSquarePicRankCardView(mContext)
                InfoHolder(view)
            }
            else -> {
                // Any code with no match, including the DY_DEFAULT fallback from getItemViewType,
                // gets an empty DyViewDisplayNone.
                val view = DyViewDisplayNone(mContext)
                InfoHolder(view)
            }
        }
        return viewHolder
    }

    /**
     * Registers views as they come on screen and onViewDetachedFromWindow undoes each
     * registration, so the listener lists hold only attached views.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val itemView = holder.itemView
        if (itemView is CustomHomeRankView) {
            // The rank and classify views are registered as RecyclerView item touch listeners
            // while they are attached. If recyclerView is still null, this is skipped.
            recyclerView?.addOnItemTouchListener(itemView)
        } else if (itemView is CustomHomeClassifyView) {
            recyclerView?.addOnItemTouchListener(itemView)
        } else if (itemView is CustomHomeScrollImageView) {
            scrollListeners.add(itemView)
        }else if (itemView is ChannelFragment.OnPageVisibleChangeListener){
            pageVisibleListeners.add(itemView)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val itemView = holder.itemView
        if (itemView is CustomHomeRankView) {
            recyclerView?.removeOnItemTouchListener(itemView)
        } else if (itemView is CustomHomeClassifyView) {
            recyclerView?.removeOnItemTouchListener(itemView)
        } else if (itemView is CustomHomeScrollImageView) {
            scrollListeners.remove(itemView)
        }else if (itemView is ChannelFragment.OnPageVisibleChangeListener){
            pageVisibleListeners.remove(itemView)
        }
    }

    /**
     * Only video rows need cleanup. The page code is the channel id as an int when it parses, the
     * id's hashCode when it does not, and NO_PAGE_CODE when there is no channel. Example: "12"
     * gives 12, while a non-numeric id gives its string hash.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder.itemView is CustomHomeVideoAutoPlayView) {
            val channelIdInt = channelId?.run {
                try {
                    toInt()
                } catch (e: Exception) {
                    hashCode()
                }
            } ?: AutoPlayManager.NO_PAGE_CODE

            // The manager is given the page code, the holder's adapter position and the view's
            // identity hash, so it clears its entry only when all three match.
            AutoPlayManager.instance.clearBeanIfMatched(
                channelIdInt,
                holder.adapterPosition,
                (holder.itemView as CustomHomeVideoAutoPlayView).hashCode()
            )
        }
    }

    /**
     * Adds the row only when the module has a buttons list that is not empty, and the whole module
     * is its data. The row always goes into itemDataList.
     */
    fun addOperateButton(items: ArrayList<ItemData>?, dyViewData: DynamicViewData?, index: Int) {
        dyViewData?.view?.buttons?.let {
            if (dyViewData.view?.buttons?.size != 0) {
                itemDataList.add(ItemData(ItemType.OPERATE_BUTTON, dyViewData.moduleId, index, 0, dyViewData))
            }
        }
    }

    fun addTitle(items: ArrayList<ItemData>?, dyViewData: DynamicViewData?, index: Int) {
        // Adds a title row only when the module's title is not null or empty, so untitled modules
        // start straight with their content rows.
        dyViewData?.let { data ->
            if (!data.view?.title.isNullOrEmpty()) {
                items?.add(ItemData(ItemType.TITLE, data.moduleId, index, 0, data))
            }
        }
    }

    /**
     * Only the row after position is checked. The early return covers the last row, which has no
     * row after it. Example: with 10 rows, position 9 returns, because 10 >= 10.
     */
    fun autoPlayNextVideo(position: Int) {
        // Reads itemDataList directly, so the argument must be a row index and not an adapter
        // position.
        if (position + 1 >= itemDataList.size) {
            return
        }
        val itemData = itemDataList[position + 1]
        if (itemData.type.ordinal != ItemType.VIDEO_AUTO_PLAY.ordinal) {
            return
        }
        // A video row's data always comes from a one-element sliceChildren call in buildItemList,
        // so index 0 exists.
        val videoList = itemData.data as List<DySubViewActionBase>
        val vid = videoList[0].view?.vid
        val activity = mContext as Activity
        // A video with no vid is not prepared.
        if (vid != null) {
            AutoPlayManager.instance.prepareVideo(activity, vid)
        }
    }

    /**
     * Decides whether a holder is a video row; bindCommonItem uses it both before and after
     * setData.
     */
    fun isVideoHolder(holder: RecyclerView.ViewHolder): Boolean {
        return holder.itemView is CustomHomeVideoAutoPlayView
    }

    /**
     * Does type-specific setup first, then sets the click listener and the child list on every
     * common view, and refreshes video rows last.
     */
    fun bindCommonItem(
        position: Int,
        holder: RecyclerView.ViewHolder,
        itemData: ItemData
    ) {
        val itemView = holder.itemView
        if (itemView is CustomSquarePicRankCardView) {
            itemView.setIsLast(itemData.lastInModule)
        } else if (isVideoHolder(holder)) {
            // With no channel id the method returns here, so a video row is left without a
            // listener, data or refresh.
            val id = channelId ?: return
            (holder.itemView as CustomHomeVideoAutoPlayView).setChannelId(id)
            (holder.itemView as CustomHomeVideoAutoPlayView).position = position
        } else if (holder.itemView is CustomHorizontal2UserHead) {
            (holder.itemView as CustomHorizontal2UserHead).setBorderColor((itemData as ItemLikeLiveData).getColorInt())
        }else if (holder.itemView is CustomHorizontal3UserHeadWithBackground) {
            (holder.itemView as CustomHorizontal3UserHeadWithBackground).setBorderColor((itemData as ItemLikeLiveData).getColorInt())
        }
        (holder.itemView as HomeItemCommonView).setViewClickListener(commonItemListener)
        (holder.itemView as HomeItemCommonView).setData(itemData.data as List<DySubViewActionBase>)
        // refreshData runs only after setData, so the video view refreshes with the new child list
        // already in place.
        if (isVideoHolder(holder)) {
            (holder.itemView as? CustomHomeVideoAutoPlayView)?.refreshData()
        }
    }

    /**
     * Rank and classify views get the page-change listener on every bind, but reset their tabs
     * only on a row's first bind.
     */
    fun bindComposeItem(
        holder: RecyclerView.ViewHolder,
        itemData: ItemData
    ) {
        if (holder.itemView is CustomHomeRankView) {
            (holder.itemView as CustomHomeRankView).setOnPageChangeListener(pageChangeListener)
            // visible is true only until onBindViewHolder finishes the first bind of this row
            // object.
            if (itemData.visible) {
                (holder.itemView as CustomHomeRankView).resetTabs()
            }
        } else if (holder.itemView is CustomHomeClassifyView) {
            (holder.itemView as CustomHomeClassifyView).setOnPageChangeListener(pageChangeListener)
            if (itemData.visible) {
                (holder.itemView as CustomHomeClassifyView).reset()
            }
        }

        (holder.itemView as HomeItemComposeView).setViewClickListener(compositeItemListener)
        (holder.itemView as HomeItemComposeView).setData(itemData.data as DynamicViewData)
        (holder.itemView as HomeItemComposeView).setOnOperateBtnClickListener(compositeBtnListener)
    }


    /**
     * Gives the view the listener, the whole module and its module id.
     */
    fun bindOperationItem(
        holder: RecyclerView.ViewHolder,
        itemData: ItemData,
        position: Int
    ) {
        (holder.itemView as HomeItemOperationView).setViewClickListener(operationItemListener)
        (holder.itemView as HomeItemOperationView).setData(itemData.data as DynamicViewData)
        (holder.itemView as HomeItemOperationView).setModuleId(itemData.moduleId)
        // Every operation image view not at adapter position 1 gets a 20dp top margin on its
        // image. With a header, position 1 is the first row, so that image keeps whatever margin
        // the view already has.
        if (position != 1 && holder.itemView is CustomImageWithHotClickRect) {
            val image = (holder.itemView as CustomImageWithHotClickRect).getImage()
            val marginLayoutParams = image.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.topMargin = ScreenUtils.dpToPx(20f)
            image.layoutParams = marginLayoutParams
        }
    }

    /**
     * One adapter row. type picks the view, moduleId, moduleIndex and indexInModule feed exposure
     * reporting, and data is null, a DynamicViewData or a List of DySubViewActionBase, which the
     * bind methods cast to match.
     */
    open class ItemData(
        var type: ItemType, var moduleId: String?, var moduleIndex: Int, var indexInModule: Int = 0,
        var data: Any? = null
    ) {
        /**
         * Set by buildItemList on the last child row of the small-pic-list and rank-card modules
         * only.
         */
        var lastInModule = false
        /**
         * Starts true for every new row and is cleared after its first bind, which limits the
         * compose views' reset to that first bind.
         */
        var visible = true
    }

    /**
     * Used only for the user-head rows, where the module's color string becomes the border color.
     */
    class ItemLikeLiveData(
        type: ItemType, moduleId: String?, moduleIndex: Int, indexInModule: Int = 0,
        data: Any? = null
    ) : ItemData(type, moduleId, moduleIndex, indexInModule, data) {
        var color: String? = null

        /**
         * Parses the stored color string. A null or unparsable value makes Color.parseColor throw,
         * and the method falls back to the app's white color resource. Example: a value such as
         * "#FF0000" parses directly.
         */
        fun getColorInt(): Int {
            return try {
                Color.parseColor(color ?: "")
            } catch (e: Exception) {
                ComicApplication.getInstance().resources.getColor(R.color.white)
            }
        }
    }


    /**
     * Has no behavior of its own; it serves only as the divider row's view and gets its size in
     * onCreateViewHolder.
     */
    class DivideView constructor(context: Context) :
        HomeItemBaseView<Any, Any?>(context)

    /**
     * Wires the rank and classify buttons once, when the holder is created. Rebinding does not
     * change them, and a null listener makes the taps do nothing.
     */
    class RankAndClassifyFooterHolder(
        itemView: View,
        listener: RankAndClassifyBtnClickListener?
    ) : RecyclerView.ViewHolder(itemView) {
        init {
            // The footer layout must contain ImageViews with the ids rank and classify, or
            // findViewById returns null and the listener call fails.
            itemView.findViewById<ImageView>(R.id.rank).setOnClickListener {
                listener?.onRankClick()
            }
            itemView.findViewById<ImageView>(R.id.classify).setOnClickListener {
                listener?.onClassifyClick()
            }
        }
    }


    /**
     * A plain holder, since all per-row setup happens in the item views' own setters.
     */
    class InfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Each constant's ordinal is used directly as a RecyclerView view type, so reordering the
     * constants changes the type codes, and none may reach 100 or 101.
     */
    enum class ItemType {
        NONE,
        DIVIDE,
        TITLE,
        OPERATE_BUTTON,
        VIDEO_AUTO_PLAY,
        TWO_SQUARE,
        LIVE_PREVIEW_HEAD,
        HIGH_ENNERGY_ANTHOR,
        THREE_USER_HEAD_LIKE_LIVE,
        TWO_USER_HEAD_LIKE_LIVE,
        TWO_MIXED_COMIC_NOVEL,
        TWO_USER_HEAD_LIKE_LIVE_END,
        THREE_VERTICAL,
        ONE_VERTICAL_WITH_RIGHT_TEXT,
        ONE_VERTICAL_WITH_RIGHT_TEXT_2,
        ONE_HORIZON_BIG,
        ONE_HORIZON_SMALL,
        ONE_SMALL_PIC,
        ONE_SQUARE_WITH_RIGHT_TEXT,
        TWO_HORIZON,
        BIG_PIC,
        BANNER_DEFAULT,
        BANNER_HOME_CARD,
        BANNER_LOSE_IN,
        BANNER_HOME_W100_CAN_SLIDE_HAS_BG,
        SCROLL_W80,
        SCROLL_W40,
        SCROLL_W33,
        HOME_RANK,
        LIMIT_FREE,
        HOME_CLASSIFY,
        RANK_AND_CLASSIFY,
        SCROLL_PIC,
        SPECIAL_RANK_HEADER,
        SQUARE_PIC_RANK_CARD
    }

    interface RankAndClassifyBtnClickListener {
        /**
         * Called from the footer holder when its rank image is tapped.
         */
        fun onRankClick()
        /**
         * Called from the footer holder when its classify image is tapped.
         */
        fun onClassifyClick()
    }

    interface OnScrollListener {
        /**
         * notifyScrollListeners passes its newState through unchanged, so this callback receives a
         * scroll state and not scroll offsets.
         */
        fun onScrolled(recyclerView: RecyclerView, newState: Int)
    }

}
