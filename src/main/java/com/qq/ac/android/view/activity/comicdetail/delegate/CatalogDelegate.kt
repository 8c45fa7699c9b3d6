/*
 * Drives the comic detail screen's horizontal chapter catalog strip and, for comics with volumes,
 * a volume title strip above it. setupCatalog builds the catalog list once and then calls
 * refreshCatalog. refreshCatalog loads chapters from the presenter, scrolls to the reading
 * position, sets the edge indicators and rebuilds the volume strip. onSegmentUpdated and
 * onCatalogUpdated run that same path again. When volumes exist, each strip gets a bounce
 * over-scroll: while dragging, the update callback slides an edge indicator by changing its
 * margin, and once the bounce settles after a pull past a threshold, the state callback asks the
 * activity to load the neighbouring volume.
 */
package com.qq.ac.android.view.activity.comicdetail.delegate

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.ComicDetailFree
import com.qq.ac.android.presenter.ComicDetailPresenterNew
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.CustomLayoutManager
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity
import com.qq.ac.android.view.activity.comicdetail.adapter.CatalogAdapter
import com.qq.ac.android.view.activity.comicdetail.adapter.SegmentAdapter

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.IOverScrollUpdateListener
import me.everything.android.ui.overscroll.IOverScrollStateListener
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter

import kotlin.math.abs

/**
 * Uses the activity to find views, open the full catalog and load volumes, and the presenter for
 * comic, chapter, volume and read-history data.
 */
class CatalogDelegate(val instance: ComicDetailActivity, val presenter: ComicDetailPresenterNew) {

    /**
     * Every view field below is looked up in the activity on first access; the cast throws if the
     * id resolves to nothing or to a different view type.
     */
    private val catalogStateTag by lazy {
        instance.findViewById(R.id.catalog_state_tag) as TextView
    }
    private val catalogState by lazy {
        instance.findViewById(R.id.catalog_state) as TextView
    }
    private val catalogArrowRight by lazy {
        instance.findViewById(R.id.catalog_arrow_right) as View
    }
    private val catalogStateDesc by lazy {
        instance.findViewById(R.id.catalog_state_desc) as TextView
    }
    private val catalogRecycler by lazy {
        (instance.findViewById(R.id.catalog_recycler) as RecyclerView)
    }
    private val catalogLoadRightContainer by lazy {
        instance.findViewById(R.id.catalog_load_right_container) as View
    }
    private val catalogLoadLeft by lazy {
        instance.findViewById(R.id.catalog_load_left) as TextView
    }
    private val catalogLoadRight by lazy {
        instance.findViewById(R.id.catalog_load_right) as TextView
    }
    /**
     * Public, unlike most view fields; updateCatalogRightDrag sets its rotation to 90 on each
     * right-edge drag update, and updateCatalogLeftDrag sets the left arrow to 270.
     */
    val catalogLoadRightArrow by lazy {
        instance.findViewById(R.id.catalog_load_right_arrow) as ImageView
    }
    private val catalogLoadLeftContainer by lazy {
        instance.findViewById(R.id.catalog_load_left_container) as View
    }
    val catalogLoadLeftArrow by lazy {
        instance.findViewById(R.id.catalog_load_left_arrow) as ImageView
    }

    private val segmentTitleContainer by lazy {
        instance.findViewById(R.id.segment_title_recycler_container) as View
    }
    private val segmentTitleRecycler by lazy {
        instance.findViewById(R.id.segment_title_recycler) as RecyclerView
    }
    private val segmentLoadLeft by lazy {
        instance.findViewById(R.id.segment_load_left) as TextView
    }
    private val segmentLoadRight by lazy {
        instance.findViewById(R.id.segment_load_right) as TextView
    }

    /**
     * Stays null until setupCatalog runs, so an earlier refreshCatalog skips the adapter and
     * scroll steps through safe calls.
     */
    private var catalogAdapter: CatalogAdapter? = null
    private var catalogLayoutManager: LinearLayoutManager? = null
    /**
     * Both segment fields are replaced with new instances on every refreshSegment that finds
     * volumes.
     */
    private var segmentAdapter: SegmentAdapter? = null
    private var segmentLayoutManager: LinearLayoutManager? = null

    fun bindClickListeners() {
        catalogArrowRight.setOnClickListener {
            openCatalog()
        }
        catalogStateDesc.setOnClickListener {
            openCatalog()
        }
    }

    fun setupCatalog() {
        // A bookStatus of 1 picks the ongoing label; any other value, or a null comic, picks the
        // finished label.
        catalogState.text = if (presenter.getComic()?.bookStatus == 1) "连载中" else "已完结"
        // The chapter count is the seqNo of the first chapter list entry, or 1 when the list is
        // null or empty; a non-empty updateConf is placed before it, separated by a comma.
        catalogStateDesc.text =
            if (presenter.getComic()?.updateConf.isNullOrEmpty()) "已更新${presenter?.getChapterList()?.getOrNull(0)?.seqNo ?: 1}话" else "${presenter.getComic()?.updateConf},已更新${presenter?.getChapterList()?.getOrNull(0)?.seqNo ?: 1}话"
        catalogLayoutManager = CustomLayoutManager(instance)
        catalogLayoutManager?.orientation = LinearLayoutManager.HORIZONTAL
        catalogRecycler.layoutManager = catalogLayoutManager
        // Any null identifier on the activity is passed to the adapter as an empty string.
        catalogAdapter = CatalogAdapter(instance, instance.comicId ?: "", instance.traceId ?: "", instance.fromId ?: "", instance.mReport ?: "")
        catalogRecycler.adapter = catalogAdapter
        refreshCatalog()
    }

    /**
     * 根据chapter列表刷新目录列表
     */
    fun refreshCatalog() {
        // The whole pair goes to the adapter, and only its first value is later used as the scroll
        // target.
        val chapterPair = presenter?.getChapterListForReading(instance.comicId)
        catalogAdapter?.setChapters(chapterPair)
        // The adapter's order is reversed exactly when the comic has volumes.
        catalogAdapter?.isReversed = presenter.hasVolumes()
        catalogAdapter?.setHighlightedIds(presenter?.getAlreadyReadChapters(instance.comicId))
        // For example, first = 4 scrolls to item 4 with volumes and to item 5 without; a null pair
        // gives 0 or 1.
        var position = chapterPair?.first ?: 0
        if(!presenter.hasVolumes()) {
            position++
        }
        // Offset 0 lines that item's start up with the start of the list.
        catalogLayoutManager?.scrollToPositionWithOffset(
            position,
            0
        )
        // Every catalog refresh also rebuilds the volume strip, so both drag decorators are
        // attached again each time.
        refreshCatalogVisibility()

        refreshSegment()
    }

    fun refreshCatalogVisibility() {
        if (presenter.hasVolumes()) {
            showLoadViews()
            // Each call wraps the recycler in a new decorator with its own captured drag state.
            bindCatalogDrag()
        } else {
            catalogLoadLeftContainer.visibility = View.GONE
            catalogLoadRightContainer.visibility = View.GONE
        }
    }

    /**
     * Segment and catalog updates both go through the same full refresh.
     */
    fun onSegmentUpdated() {
        refreshCatalog()
    }

    fun onCatalogUpdated() {
        refreshCatalog()
    }

    private fun openCatalog() {
        instance.openCatalog()
    }

    companion object {

        /**
         * Rest margins are negative, so the indicators sit beyond the strip edges. Each trigger
         * distance equals its rest margin's size, so a release counts only if the pull would bring
         * the indicator flush with its edge. These values are converted to pixels once, when the
         * companion is initialised.
         */
        private val segmentRestMargin = ScreenUtils.dpToPx(-70f)
        private val segmentTriggerDistance = abs(segmentRestMargin)


        private val catalogRestMargin = ScreenUtils.dpToPx(-40f)
        private val catalogTriggerDistance = abs(catalogRestMargin)

        //圆角半径
        private val catalogCornerRadius = ScreenUtils.dpToPx(19.5f)
        /**
         * The segment indicators get the smaller radius; the catalog indicators use
         * catalogCornerRadius.
         */
        private val segmentCornerRadius = ScreenUtils.dpToPx(9f)
    }

    fun setFreeInfo(free: ComicDetailFree?) {
        // A null argument leaves the tag untouched.
        free?.run {
            catalogStateTag.text = title
            // Only this type gets the black background with yellow text; any other type, including
            // null, gets blue with white.
            if (type == "free_type_v_card") {
                catalogStateTag.setBackgroundResource(R.drawable.comic_detail_bg_btn_oblique_black)
                catalogStateTag.setTextColor(instance.resources.getColor(R.color.yellow_v))

            } else {
                catalogStateTag.setBackgroundResource(R.drawable.comic_detail_bg_btn_oblique_blue)
                catalogStateTag.setTextColor(instance.resources.getColor(R.color.white))
            }
        }
    }


    private fun showLoadViews() {
        catalogLoadLeftContainer.visibility = View.VISIBLE
        catalogLoadRightContainer.visibility = View.VISIBLE
    }

    /**
     * The decorator arguments follow the library's order: forward drag ratio 1.5, backward drag
     * ratio 1, deceleration factor -2.
     */
    private fun bindCatalogDrag() {
        //拖拽帮助类
        val helper = HorizontalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter(catalogRecycler), 1.5f, 1f, -2f)

        //滑动中回调
        helper.setOverScrollUpdateListener(object : IOverScrollUpdateListener {
            // A positive offset is a pull from the left edge; zero or negative moves the right
            // indicator, with the negative value passed through.
            override fun onOverScrollUpdate(holder: me.everything.android.ui.overscroll.IOverScrollDecor?, pos: Int, offset: Float) {
                if (offset > 0f) {
                    updateCatalogLeftDrag(offset)
                } else {
                    //向左滑时跟随
                    updateCatalogRightDrag(offset)
                }
            }
        })

        //拖拽状态回调
        var canScroll = false
        // canScroll and nextVolumeId carry the decision from the bounce-back callback to the idle
        // callback that follows it; each decorator has its own copies.
        var nextVolumeId = -1
        helper.setOverScrollStateListener(object : IOverScrollStateListener {
            // In this library, state 3 is bounce-back after release and 0 is idle, so the target
            // is decided at release and loaded only once the bounce ends.
            override fun onOverScrollStateChange(holder: me.everything.android.ui.overscroll.IOverScrollDecor?, index: Int, state: Int) {
                //松手回弹
                if (state == 3) {
                    // The release position is read from the recycler's translationX and compared
                    // with the 40dp trigger distance.
                    if (kotlin.math.abs(catalogRecycler.translationX) >= catalogTriggerDistance) {
                        // For example, a current volumeSeq of 3 gives 2 for a rightward pull and 4
                        // for a leftward one; with no current volume the base is 1.
                        if (catalogRecycler.translationX > 0f) {
                            //拖拽距离达到阈值，右拉取上一卷，左拉取下一卷
                            nextVolumeId = (presenter.getCurrentVolume()?.volumeSeq ?: 1) - 1
                        } else if (catalogRecycler.translationX < 0f) {
                            nextVolumeId = (presenter.getCurrentVolume()?.volumeSeq ?: 1) + 1
                        }
                        canScroll = true
                    }
                //回到空闲
                } else if (state == 0) {
                    // canScroll is cleared first, so one release triggers at most one load.
                    if (canScroll) {
                        canScroll = false
                        // The target is clamped to the range 1 to the number of volumes, with a
                        // count of 1 when volumeInfo is missing. For example, base 1 pulled right
                        // gives 0, which becomes 1; seq 5 of 5 pulled left gives 6, which becomes
                        // 5.
                        if (nextVolumeId < 1) {
                            nextVolumeId = 1
                        }
                        if (nextVolumeId > (presenter.getDetailResponse()?.data?.volumeInfo?.size
                                ?: 1)
                        ) {
                            nextVolumeId = (presenter.getDetailResponse()?.data?.volumeInfo?.size
                                ?: 1)
                        }

                        // The activity loads the chosen volume.
                        instance.loadVolume(nextVolumeId)
                    }
                    (catalogLoadLeftContainer.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                        catalogRestMargin
                    // On every idle state both indicators return to the rest margin; assigning
                    // layoutParams back to the view makes it request a new layout, so the margin
                    // edit shows.
                    catalogLoadLeftContainer.layoutParams =
                        catalogLoadLeftContainer.layoutParams
                    (catalogLoadRightContainer.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
                        catalogRestMargin
                    catalogLoadRightContainer.layoutParams =
                        catalogLoadRightContainer.layoutParams
                }
            }
        })
    }

    /**
     * The left margin follows the pull. With a 40dp rest margin, a 25dp pull leaves it at -15dp
     * and shows the view-all-chapters text; a 50dp pull gives +10dp and shows the release-to-load
     * text.
     */
    private fun updateCatalogLeftDrag(offset: Float) {
        (catalogLoadLeftContainer.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            offset.toInt() + catalogRestMargin
        catalogLoadLeftContainer.layoutParams =
            catalogLoadLeftContainer.layoutParams
        // A new rounded background is built on every drag update.
        catalogLoadLeft.background = createRoundBackground(catalogCornerRadius)
        catalogLoadLeftArrow.rotation = 270f

        if ((catalogLoadLeftContainer.layoutParams as ViewGroup.MarginLayoutParams).leftMargin <= 0) {
            catalogLoadLeft.text = "查\n看\n全\n部\n章\n节"
        } else {
            catalogLoadLeft.text = "松\n开\n加\n载"
        }
    }

    /**
     * The offset here is negative, so its absolute value widens the right margin. A 50dp leftward
     * pull moves -40dp to +10dp, which switches to the release text.
     */
    private fun updateCatalogRightDrag(offset: Float) {
        (catalogLoadRightContainer.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
            catalogRestMargin + Math.abs(offset.toInt())
        catalogLoadRightContainer.layoutParams =
            catalogLoadRightContainer.layoutParams
        catalogLoadRight.background = createRoundBackground(catalogCornerRadius)
        catalogLoadRightArrow.rotation = 90f

        if ((catalogLoadRightContainer.layoutParams as ViewGroup.MarginLayoutParams).rightMargin <= 0) {
            catalogLoadRight.text = "查\n看\n全\n部\n章\n节"
        } else {
            catalogLoadRight.text = "松\n开\n加\n载"
        }
    }

    private fun showSegmentViews() {
        segmentLoadLeft.visibility = View.VISIBLE
        segmentLoadRight.visibility = View.VISIBLE
    }

    /**
     * When there are no volumes, only the container is hidden; the previous adapter and decorator
     * stay as they were.
     */
    fun refreshSegment() {
        if (presenter.hasVolumes()) {
            segmentTitleContainer.visibility = View.VISIBLE

            segmentAdapter = SegmentAdapter(instance)

            segmentLayoutManager = CustomLayoutManager(instance)
            segmentLayoutManager?.orientation = LinearLayoutManager.HORIZONTAL
            val segmentIndicesList = presenter.getDisplayVolumeList()
            //找到当前选中卷的index
            var volumeIndex = -1
            // The last match wins; volumeIndex stays -1 when the current volume is absent or the
            // display list is null.
            for ((index, value) in segmentIndicesList?.withIndex() ?: listOf()) {
                if (presenter.getCurrentVolume()?.volumeId == value?.volumeId) {
                    volumeIndex = index
                }
            }
            // The adapter receives both the selected index and the list; the index is also reused
            // as the scroll target below.
            segmentAdapter!!.updateVolumes(volumeIndex, segmentIndicesList)
            segmentTitleRecycler.adapter = segmentAdapter
            segmentTitleRecycler.layoutManager = segmentLayoutManager
            segmentLayoutManager?.scrollToPositionWithOffset(
                volumeIndex,
                0
            )
            // The drag is bound before the indicators are made visible, once per refresh.
            bindSegmentDrag()
            showSegmentViews()
        } else {
            segmentTitleContainer.visibility = View.GONE
        }
    }

    /**
     * This mirrors bindCatalogDrag, but uses the 70dp segment trigger and asks the presenter for
     * the previous and next volume seq instead of adding or subtracting 1.
     */
    private fun bindSegmentDrag() {
        //拖拽帮助类
        val helper = HorizontalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter(segmentTitleRecycler), 1.5f, 1f, -2f)

        //滑动中回调
        helper.setOverScrollUpdateListener(object : IOverScrollUpdateListener {
            override fun onOverScrollUpdate(holder: me.everything.android.ui.overscroll.IOverScrollDecor?, pos: Int, offset: Float) {
                if (offset > 0f) {
                    updateSegmentLeftDrag(offset)
                } else {
                    //向左滑时跟随
                    updateSegmentRightDrag(offset)
                }
            }
        })

        //拖拽状态回调
        var canScroll = false
        var nextVolumeId = -1
        helper.setOverScrollStateListener(object : IOverScrollStateListener {
            override fun onOverScrollStateChange(holder: me.everything.android.ui.overscroll.IOverScrollDecor?, index: Int, state: Int) {
                //松手回弹
                if (state == 3) {
                    if (kotlin.math.abs(segmentTitleRecycler.translationX) >= segmentTriggerDistance) {
                        if (segmentTitleRecycler.translationX > 0f) {
                            //拖拽距离达到阈值，右拉取上一卷，左拉取下一卷
                            nextVolumeId = presenter.getPrevVolumeSeq()
                        } else if (segmentTitleRecycler.translationX < 0f) {
                            nextVolumeId = presenter.getNextVolumeSeq()
                        }
                        canScroll = true
                    }
                //回到空闲
                } else if (state == 0) {
                    if (canScroll) {
                        canScroll = false
                        // The clamp runs at idle: values below 1 become 1 and values above the
                        // volume count (or 1) become that count.
                        if (nextVolumeId < 1) {
                            nextVolumeId = 1
                        }
                        if (nextVolumeId > (presenter.getDetailResponse()?.data?.volumeInfo?.size
                                ?: 1)
                        ) {
                            nextVolumeId = (presenter.getDetailResponse()?.data?.volumeInfo?.size
                                ?: 1)
                        }

                        instance.loadVolume(nextVolumeId)
                    }
                    (segmentLoadLeft.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                        segmentRestMargin
                    // Both segment labels return to the 70dp rest margin at idle, whether or not a
                    // load was started.
                    segmentLoadLeft.layoutParams =
                        segmentLoadLeft.layoutParams
                    (segmentLoadRight.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
                        segmentRestMargin
                    segmentLoadRight.layoutParams =
                        segmentLoadRight.layoutParams
                }
            }
        })
    }

    /**
     * Unlike the catalog side, the arrow is rebuilt here: on every update the circle_arrow bitmap
     * is rotated 270 degrees into a new bitmap.
     */
    private fun updateSegmentLeftDrag(offset: Float) {
        (segmentLoadLeft.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            offset.toInt() + segmentRestMargin
        segmentLoadLeft.layoutParams =
            segmentLoadLeft.layoutParams
        segmentLoadLeft.background = createRoundBackground(segmentCornerRadius)
        //设置转角箭头
        val rotatedArrowDrawable = segmentLoadLeft.context.resources.getDrawable(
            R.drawable.circle_arrow
        ) as BitmapDrawable

        // The cast requires circle_arrow to resolve to a BitmapDrawable; any other drawable type
        // throws.
        val bitmap = rotatedArrowDrawable.bitmap
        val matrix = Matrix()
        matrix.setRotate(270f) //旋转270度
        // createBitmap with a matrix returns a rotated copy of the full bitmap; passing true
        // filters it to smooth the edges.
        val rotatedBitmap = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
        val rotatedArrowDrawableNew =
            BitmapDrawable(
                rotatedBitmap
            )
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set
        // explicitly to a square 8.5dp wide.
        val size = ScreenUtils.dpToPx(8.5f)
        rotatedArrowDrawableNew.setBounds(
            0, 0,
            size,
            size
        )
        //放到文字右侧
        segmentLoadLeft.setCompoundDrawables(null, null, rotatedArrowDrawableNew, null)
        segmentLoadLeft.compoundDrawablePadding = ScreenUtils.dpToPx(3.5f)

        // The label switches at the same point as the trigger: once the pull passes 70dp the
        // margin turns positive and the release text shows.
        if ((segmentLoadLeft.layoutParams as ViewGroup.MarginLayoutParams).leftMargin <= 0) {
            segmentLoadLeft.text = "右滑更多"
        } else {
            segmentLoadLeft.text = "松开加载"
        }
    }

    /**
     * This mirrors the left version, but rotates by 90 degrees and puts the arrow before the text.
     */
    private fun updateSegmentRightDrag(offset: Float) {
        (segmentLoadRight.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
            segmentRestMargin + Math.abs(offset.toInt())
        segmentLoadRight.layoutParams =
            segmentLoadRight.layoutParams
        segmentLoadRight.background = createRoundBackground(segmentCornerRadius)
        //设置转角箭头
        val rotatedArrowDrawable = segmentLoadRight.context.resources.getDrawable(
            R.drawable.circle_arrow
        ) as BitmapDrawable

        val bitmap = rotatedArrowDrawable.bitmap
        val matrix = Matrix()
        matrix.setRotate(90f) //旋转90度
        val rotatedBitmap = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
        val rotatedArrowDrawableNew =
            BitmapDrawable(
                rotatedBitmap
            )
        val size = ScreenUtils.dpToPx(8.5f)
        rotatedArrowDrawableNew.setBounds(
            0, 0,
            size,
            size
        )
        //放到文字左侧
        segmentLoadRight.setCompoundDrawables(
            rotatedArrowDrawableNew,
            null,
            null,
            null
        )
        segmentLoadRight.compoundDrawablePadding = ScreenUtils.dpToPx(3.5f)

        // The negative offset widens this margin; past 70dp of pull it goes above 0 and the
        // release text shows.
        if ((segmentLoadRight.layoutParams as ViewGroup.MarginLayoutParams).rightMargin <= 0) {
            segmentLoadRight.text = "左滑更多"
        } else {
            segmentLoadRight.text = "松开加载"
        }
    }

    /**
     * 构建一个 GradientDrawable
     */
    private fun createRoundBackground(radius: Int): Drawable {
        // Each call returns a new rectangle with rounded corners, filled with color_fb, so no two
        // indicators share one drawable instance.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE//形状
        drawable.cornerRadius = radius.toFloat()//设置圆角度数
        drawable.setColor(instance.resources.getColor(R.color.color_fb))//设置内容颜色
        return drawable
    }
}
