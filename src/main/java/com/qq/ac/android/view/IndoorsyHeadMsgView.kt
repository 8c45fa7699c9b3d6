/*
 * Builds a header that stacks a looping banner carousel, a two-column grid of tags, a "hot
 * ranking" entry and a page-state overlay. setData is the entry point: it fills the banners,
 * copies the tags and shows or hides each section. The banner ViewPager uses a virtual position
 * that is reduced modulo the banner count, and a Handler advances it every 3000 ms; attach/detach
 * and touch events pause and resume that loop. The visible-item getters map the pager and grid
 * positions back to data for callers, and each click or item exposure is sent through
 * BeaconReportUtil with the IReport passed to setData.
 */
package com.qq.ac.android.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.qq.ac.android.R
import com.qq.ac.android.bean.PubJumpType
import com.qq.ac.android.bean.ViewJumpAction
import com.qq.ac.android.bean.httpresponse.IndoorsyListResponse
import com.qq.ac.android.bean.httpresponse.TagHistoryInfoDetail
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.ViewAction
import com.qq.ac.android.view.interfacev.IIndoorsy
import com.qq.ac.android.view.themeview.TScanTextView
import com.qq.ac.android.view.themeview.ThemeDivider
import com.qq.ac.android.view.uistandard.covergrid.CustomBigInformationView

class IndoorsyHeadMsgView : LinearLayout {

    /**
     * These are the scene and module values for the hot-ranking click report sent from setData.
     */
    private val HOT_TOPIC_TYPE = "topic_hot"
    private val HOT_TOPIC_SOURCE = "topic_hot"

    /**
     * TAG_TYPE is the scene for tag-area clicks and for tag item exposures and clicks, and it is
     * also the key passed to report.getFromId. ALL_TYPE is the module used only when the whole tag
     * area is clicked.
     */
    private val TAG_TYPE = "tag"
    private val ALL_TYPE = "all"

    private var gridLayoutManager: GridLayoutManager? = null
    private var topicAdapter: SuperTopicAdapter? = null
    private var indoorsyView: IIndoorsy? = null
    private var report: IReport? = null

    /**
     * Only setStateHeight reads mPageState. It treats STATE_CONTENT as wrap-content and every
     * other state as match-parent.
     */
    private val STATE_CONTENT = 1
    private val STATE_EMPTY = 2
    private val STATE_LOADING = 3
    private val STATE_ERROR = 4

    private var mPageState = STATE_CONTENT
    /**
     * This is the banner's height/width ratio. For example, a width of 1048 px gives a height of
     * 419 px (419.2 truncated by toInt).
     */
    private val banner_ratio = 0.4f

    private var viewAction: ViewAction? = null
    private var hotRankingInfo: IndoorsyListResponse.HotRankingInfo? = null

    private var bannerAdapter: BannerAdapter? = null
    /**
     * BannerAdapter.setBannerList stores this same list object, so the clear/addAll in setData
     * also changes what the adapter reads.
     */
    private val bannerItems = ArrayList<DySubViewActionBase>()

    /**
     * setData copies into this list, and SuperTopicAdapter.setTags copies it again into the
     * adapter's own list. History entries are added only to the adapter's copy.
     */
    var tagList = ArrayList<IndoorsyListResponse.TagInfo>()

    private var pageStateView: PageStateView? = null

    private var bannerLayout: View? = null
    private var bannerPager: ViewPager? = null
    private var bannerIndicator: BannerCircleIndicator? = null

    private var tagLayout: View? = null
    private var tagRecycler: RecyclerView? = null
    private var todayTopicRankLayout: LinearLayout? = null
    private var joinUserCountView: TScanTextView? = null
    private var joinUsersView: MultiHeadView? = null
    private var tagDivider: ThemeDivider? = null

    private var autoScrollHandler: AutoScrollHandler? = null

    /**
     * Each message moves the pager forward one page with animation and then re-posts itself after
     * 3000 ms. A single posted message therefore keeps the loop running until removeMessages(0) is
     * called.
     */
    inner class AutoScrollHandler(private val viewPager: ViewPager) : Handler() {
        override fun handleMessage(msg: Message) {
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            sendEmptyMessageDelayed(0, 3000)
        }
    }

    /**
     * The pager position is virtual, so it is reduced modulo the banner count. For example, with 3
     * banners, currentItem 3001 maps to index 1. The result is null when there are no banners.
     */
    val visiableBanner: DySubViewActionBase?
        get() = if (bannerItems.size == 0) {
            null
        } else bannerItems[bannerPager!!.currentItem % bannerItems.size]

    /**
     * Returns the tags from the first through the last visible grid position, inclusive. For
     * example, first 0 and end 3 give subList(0, 4), which is four tags. If gridLayoutManager is
     * null, both positions are null, so they compare equal and index 0 is used.
     */
    val visiableSuperTopic: ArrayList<IndoorsyListResponse.TagInfo>
        get() {
            val result = ArrayList<IndoorsyListResponse.TagInfo>()
            if (tagList.size != 0) {
                val first: Int? = gridLayoutManager?.findFirstVisibleItemPosition()
                val end: Int? = gridLayoutManager?.findLastVisibleItemPosition()

                if (first == end) {
                    val info = tagList[first ?: 0]
                    result.add(info)
                } else {
                    result.addAll(tagList.subList(first ?: 0, (end ?: 0) + 1))
                }
            }
            return result
        }

    /**
     * Uses the same modulo mapping as visiableBanner, but returns 0 when there are no banners or
     * no pager.
     */
    val visibaleBannerIndex: Int
        get() {
            var position = 0
            if (bannerItems.size != 0) {
                position = bannerPager?.currentItem ?: 0
                position = position % bannerItems.size
            }
            return position
        }

    /**
     * Each history entry is converted and marked as history, which makes onBindViewHolder show its
     * history label. If the tag adapter has not been created yet, the converted list is dropped.
     */
    fun setHistoryList(historyList: List<TagHistoryInfoDetail>) {
        val list = mutableListOf<IndoorsyListResponse.TagInfo>()
        historyList.forEach {
            val tag = it.toTagInfo()
            tag.setHistory()
            list.add(tag)
        }
        topicAdapter?.replaceHistory(list)
    }

    fun hasContent(): Boolean {
        return bannerItems.size != 0 || tagList.size != 0
    }

    /**
     * Auto-scroll resumes on attach and stops on detach, so the handler does not keep re-posting
     * while the view is off screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    fun hasHotRanking(): Boolean {
        return hotRankingInfo != null
    }

    fun hasTags(): Boolean {
        return tagList.size != 0
    }

    /**
     * Sets the state to content, hides every state overlay and shrinks the view back to
     * wrap-content.
     */
    fun showContent() {
        mPageState = STATE_CONTENT
        pageStateView?.hideAll()
        setStateHeight()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Runs for both constructors after the super call. It inflates the layout into this view and
     * caches the child views that the other methods use.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_indoorsy_head_msg, this)

        pageStateView = findViewById(R.id.state)
        bannerLayout = findViewById(R.id.banner_layout)
        bannerPager = findViewById(R.id.viewpager)
        bannerIndicator = findViewById(R.id.circle_indicator)

        tagLayout = findViewById(R.id.tag_layout)
        tagRecycler = findViewById(R.id.tag_recycler)
        todayTopicRankLayout = findViewById(R.id.today_topic_rank_layout)
        joinUserCountView = findViewById(R.id.join_user_count)
        joinUsersView = findViewById(R.id.join_users)
        tagDivider = findViewById(R.id.tag_line)

        // The banner is the screen width minus 32 dp, and its height comes from banner_ratio. For
        // example, a 1080 px screen at density 3 gives 1080 − 96 = 984 px wide and (984 × 0.4 =
        // 393.6) 393 px high.
        var params = bannerLayout?.layoutParams as LinearLayout.LayoutParams
        params.width = ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(32f)
        params.height = (params.width * banner_ratio).toInt()
        bannerLayout?.layoutParams = params

        params = tagLayout?.layoutParams as LinearLayout.LayoutParams
        params.width = ScreenUtils.getRealScreenWidth()
        tagLayout?.layoutParams = params
        // With no viewAction set, the click opens a fixed weex page; otherwise viewAction is
        // turned into a jump. Either way, one page click is reported. Both paths cast context to
        // Activity, so this view must be created with an Activity context.
        tagLayout?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (viewAction == null) {
                    UIHelper.openWeexPage(context as Activity, "圈子广场", "user/read_task", "")
                } else {
                    val jumpAction = DynamicViewBase.toViewJumpAction(viewAction)
                    jumpAction.startToJump(
                        context as Activity,
                        jumpAction,
                        report?.getFromId("stopic")
                    )
                }
                val bean = ReportBean()
                bean.withReporter(report).withScene(TAG_TYPE)
                bean.withModule(ALL_TYPE)
                BeaconReportUtil.reportOnPageClick(bean)
            }
        })
    }


    fun setData(
        iMta: IReport,
        bannerList: ArrayList<DySubViewActionBase>?,
        tagList: ArrayList<IndoorsyListResponse.TagInfo>?,
        viewAction: ViewAction?,
        hotRankingInfo: IndoorsyListResponse.HotRankingInfo
    ) {
        // report is stored before initBannerAdapter runs because BannerAdapter receives it in its
        // constructor. An adapter created earlier keeps the report it was first given.
        report = iMta

        if (bannerList != null && bannerList.size != 0) {
            initBannerAdapter()
            bannerLayout?.visibility = View.VISIBLE
            // The jump to size × 1000 happens only on the first non-empty fill, so later refreshes
            // keep the current page. For example, 5 banners start at item 5000, which maps to
            // index 0 and leaves room to swipe backwards.
            var isInit = false
            if (bannerItems.size == 0) {
                isInit = true
            }
            bannerItems.clear()
            bannerItems.addAll(bannerList)
            bannerIndicator?.count = bannerItems.size
            bannerAdapter?.setBannerList(bannerItems)
            if (isInit) {
                bannerPager?.currentItem = bannerItems.size * 1000
            }

            // startAutoScroll returns at once when there is only one banner, so a single banner
            // stays still.
            startAutoScroll()
        } else {
            // With no banners, the section is hidden, the indicator is emptied and any pending
            // scroll message is removed.
            bannerLayout?.visibility = View.GONE
            bannerIndicator?.count = 0
            stopAutoScroll()
        }

        // When tags are null or empty, only the views are hidden. this.tagList keeps its previous
        // contents, so hasTags and hasContent still reflect the last non-empty set.
        if (tagList != null && tagList.size != 0) {
            initTagAdapter()
            tagLayout?.visibility = View.VISIBLE
            tagRecycler?.visibility = View.VISIBLE
            tagDivider?.visibility = View.VISIBLE

            this.tagList.clear()
            this.tagList.addAll(tagList)
            topicAdapter?.setTags(this.tagList)
        } else {
            tagLayout?.visibility = View.GONE
            tagRecycler?.visibility = View.GONE
            tagDivider?.visibility = View.GONE
        }

        // viewAction is stored even when it is null; a null value sends a tag-area click to the
        // weex-page fallback.
        this.viewAction = viewAction
        this.hotRankingInfo = hotRankingInfo
        // The hot-ranking entry is shown only when hotRankingEntrance equals 2. The participant
        // count goes through StringUtil.formatCountWan and then gets a suffix. The click handler
        // reports with the iMta captured from this call.
        if(this.hotRankingInfo?.hotRankingEntrance == 2) {
            todayTopicRankLayout?.visibility = View.VISIBLE
            joinUserCountView?.text =
                StringUtil.formatCountWan(hotRankingInfo.hotRankingInteractiveNum.toLong()) + "人正在讨论"
            joinUsersView?.loadHeads(hotRankingInfo.hotRankingUserAvatars)
            joinUsersView?.setHeadSizeByDp(24F)
            joinUsersView?.setArrowVisibility(View.GONE)
            todayTopicRankLayout?.setOnClickListener {
                val bean = ReportBean()
                bean.withReporter(iMta).withScene(HOT_TOPIC_TYPE)
                bean.withModule(HOT_TOPIC_SOURCE)
                BeaconReportUtil.reportOnPageClick(bean)
                UIHelper.openHotTopic(context, "")
            }

        } else {
            todayTopicRankLayout?.visibility = View.GONE
        }
    }

    fun setIView(iView: IIndoorsy) {
        this.indoorsyView = iView
    }

    fun setPageStateListener(listener: PageStateView.PageStateClickListener) {
        pageStateView?.setPageStateClickListener(listener)
    }

    /**
     * Does nothing until the view has layout params from a parent. Non-content states use
     * match-parent so that the state overlay fills the available space.
     */
    fun setStateHeight() {
        val params = layoutParams ?: return
        if (mPageState == STATE_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        layoutParams = params
    }

    /**
     * Guarded by the null check, so the adapter, page listener and touch listener are created and
     * registered only once, however often setData runs.
     */
    fun initBannerAdapter() {
        if (bannerAdapter == null) {
            bannerAdapter = BannerAdapter(report, banner_ratio, context)
            bannerPager?.adapter = bannerAdapter
            bannerPager?.addOnPageChangeListener(onPageChangeListener)
            bannerPager?.setOnTouchListener(onTouchListener)
        }
    }

    /**
     * Builds a two-column grid; orientation value 1 is RecyclerView.VERTICAL. This also runs only
     * once.
     */
    fun initTagAdapter() {
        if (topicAdapter == null) {
            topicAdapter = SuperTopicAdapter(context)
            gridLayoutManager = GridLayoutManager(context, 2)
            gridLayoutManager?.orientation = 1
            tagRecycler?.layoutManager = gridLayoutManager
            tagRecycler?.adapter = topicAdapter
        }
    }

    /**
     * The state is set and the error report is sent at once, but the overlay and the height change
     * are posted to run after the current message. The overlay's community action is forwarded to
     * indoorsyView, if one is set.
     */
    fun showError() {
        mPageState = STATE_ERROR
        post {
            pageStateView?.showEmptyForCommunity(object : PageStateView.CommunityPageStateClickListener {
                override fun onCommunityAction() {
                    super.onCommunityAction()
                    indoorsyView?.showIndoorsyEmpty()
                }

            })
            setStateHeight()
        }
        val bean = ReportBean()
        bean.withReporter(report).withScene("load_error")
        BeaconReportUtil.reportOnPageMod(bean)
    }

    /**
     * Records a non-content state, so setStateHeight makes the view match-parent.
     */
    fun showLoading() {
        mPageState = STATE_LOADING
        pageStateView?.showError(false)
        setStateHeight()
    }

    /**
     * Records the empty state; as with loading, the height becomes match-parent.
     */
    fun showEmpty() {
        mPageState = STATE_EMPTY
        pageStateView?.showLoading(false)
        setStateHeight()
    }

    /**
     * Reuses a pool of four banner views, picked by position % 4. When there is more than one
     * banner, getCount is Int.MAX_VALUE so the carousel appears endless.
     */
    class BannerAdapter(
        private var report: IReport?,
        private var bannerScale: Float,
        private var context: Context
    ) : PagerAdapter() {

        private val bannerViews = ArrayList<CustomBigInformationView>()

        private var bannerList: ArrayList<DySubViewActionBase>? = null

        private val screenWidth: Int = ScreenUtils.getRealScreenWidth()

        init {
            // The list is always empty at construction, so this creates exactly four views (0..3).
            if (bannerViews.size == 0) {
                for (i in 0..3) {
                    val view = CustomBigInformationView(context)
                    view.setScale(bannerScale)
                    bannerViews.add(view)
                }
            }
        }

        fun setBannerList(bannerList: ArrayList<DySubViewActionBase>) {
            this.bannerList = bannerList
            notifyDataSetChanged()
        }

        /**
         * Views are pooled rather than recreated, so destroyItem only detaches the view.
         * instantiateItem adds it back when it has no parent.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as CustomBigInformationView)
        }

        /**
         * A list of zero or one banner reports its own size, so the pager does not loop. Lists
         * with more than one banner report Int.MAX_VALUE.
         */
        override fun getCount(): Int {
            return if (bannerList?.size == 0 || bannerList?.size == 1) {
                bannerList?.size ?: 0
            } else {
                Int.MAX_VALUE
            }
        }

        /**
         * The pooled view and the banner are chosen with different moduli. For example, with 3
         * banners, position 5001 uses view 5001 % 4 = 1 and banner 5001 % 3 = 0. The click
         * listener receives the real banner index.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = bannerViews[position % bannerViews.size]
            view.setScale(bannerScale)
            view.setWidth(ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(32f))

            // A pooled view may still be attached from an earlier page, and adding it again would
            // throw.
            if (view.parent == null) {
                container.addView(view)
            }

            val banner = bannerList?.get(position % (bannerList?.size ?: 0))
            if (banner != null) {
                // A banner with no picture is passed an empty string.
                view.setMsg(banner.view?.pic ?: "", screenWidth)
                view.setOnClickListener(
                    OnBannerClickListener(
                        report,
                        context,
                        banner,
                        position % (bannerList?.size ?: 1)
                    )
                )
            }
            return view
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getItemPosition(obj: Any): Int {
            // 由于viewpager中相同的object 始终只有一个，为了使banner图随着动态数据变能正常刷新，故这里return这个常量
            return POSITION_NONE
        }

        /**
         * On click, builds a ViewJumpAction from the banner's action name, params and receiver
         * (defaulting to ""), starts the jump, and reports with the 1-based banner index as
         * status.
         */
        class OnBannerClickListener(
            var report: IReport?,
            var context: Context,
            var banner: DySubViewActionBase?,
            var position: Int
        ) : View.OnClickListener {

            override fun onClick(v: View?) {
                if (banner == null) {
                    return
                }

                val jumpAction: PubJumpType = ViewJumpAction(
                    banner?.action?.name,
                    banner?.action?.params,
                    null,
                    banner?.action?.receiver ?: ""
                )

                jumpAction.startToJump(context as Activity, banner, report?.getFromId(""))

                val bean = ReportBean()
                bean.withReporter(report).withScene("banner")
                    .withReportInfo(banner?.dyReportInfo)
                    .withStatus(position + 1)
                    .withTag(report?.getFromId("banner"))
                BeaconReportUtil.reportOnClick(bean)
            }
        }
    }

    /**
     * This is an inner class so it can read the outer report. Its list holds the server tags
     * followed by any history entries.
     */
    inner class SuperTopicAdapter(private val context: Context) :
        RecyclerView.Adapter<SuperTopicAdapter.TagHolder>() {

        private var tags = ArrayList<IndoorsyListResponse.TagInfo>()
        private var historyList = ArrayList<IndoorsyListResponse.TagInfo>()

        /**
         * Removes the previous history entries before appending the new ones, so repeated calls
         * replace rather than pile up. removeAll matches by equals. A null list changes nothing.
         */
        fun replaceHistory(historyList: List<IndoorsyListResponse.TagInfo>?) {
            if (historyList != null) {
                tags.removeAll(this.historyList)
                this.historyList.clear()
                this.historyList.addAll(historyList)
                tags.addAll(this.historyList)
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_tag_item_bg, null)
            return TagHolder(view)
        }

        /**
         * The index is reduced modulo tags.size. Any exception, such as the division by zero on an
         * empty list, is caught and printed, leaving the holder as it was.
         */
        override fun onBindViewHolder(holder: TagHolder, position: Int) {
            try {
                val tagInfo: IndoorsyListResponse.TagInfo?
                tagInfo = tags[position % tags.size]
                if (tagInfo != null) {
                    // An empty picture URL falls back to the bundled default icon instead of a
                    // network load.
                    if (TextUtils.isEmpty(tagInfo.getTagPic())) {
                        holder.tagPic.setImageResource(R.drawable.tag_share_default_icon)
                    } else {
                        ImageLoaderHelper.getDefault()
                            .loadImage(this@IndoorsyHeadMsgView.context, tagInfo.getTagPic(), holder.tagPic)
                    }

                    holder.titleView.text = "#${tagInfo.getTagTitle()}"
                    holder.userCountView.text = tagInfo.userCount.toString()
                    // The listener captures the adapter position and uses it in the click report.
                    holder.itemLayout.setOnClickListener(
                        OnTagClickListener(
                            context,
                            tagInfo,
                            position
                        )
                    )
                    holder.iconView.visibility = if (tagInfo.isHot()) View.VISIBLE else View.GONE
                    holder.historyView.visibility =
                        if (tagInfo.isHistory()) View.VISIBLE else View.GONE

                    // An exposure report is sent on every bind, so a tag that is re-bound while
                    // scrolling is reported again.
                    val bean = ReportBean()
                    bean.withReporter(report).withScene(TAG_TYPE)
                        .withReportInfo(DyReportInfo("topic/list", tagInfo.getTagId()))
                        .withStatus(position + 1)
                        .withTag(report?.getFromId(TAG_TYPE))
                    BeaconReportUtil.reportOnView(bean)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun getItemCount(): Int {
            return tags.size
        }

        /**
         * The list is always cleared first. With null, it stays empty and no change is notified.
         */
        fun setTags(tags: ArrayList<IndoorsyListResponse.TagInfo>?) {
            this.tags.clear()
            tags?.let {
                this.tags.addAll(it)
                notifyDataSetChanged()
            }
        }

        /**
         * The item layout's root must be a RelativeLayout that contains all of these ids, or the
         * cast or lookup fails.
         */
        inner class TagHolder(item: View) : RecyclerView.ViewHolder(item) {
            var itemLayout: RelativeLayout = itemView as RelativeLayout
            var tagPic: RoundImageView = itemView.findViewById(R.id.tag_pic)
            var titleView: TextView = itemView.findViewById(R.id.title)
            var iconView: ImageView = itemView.findViewById(R.id.icon)
            var userCountView: TextView = itemView.findViewById(R.id.user_count)
            var historyView: TextView = itemView.findViewById(R.id.history_text)

            init {
                tagPic.setBorderRadiusInDP(6)
            }
        }

        inner class OnTagClickListener(
            private val context: Context,
            private val tag: IndoorsyListResponse.TagInfo?,
            private val position: Int
        ) : OnClickListener {
            /**
             * Opens the tag's detail page and then reports a click with the same fields as the
             * bind-time exposure.
             */
            override fun onClick(v: View?) {
                if (tag == null) {
                    return
                }

                UIHelper.openTagDetail(context, tag.getTagId())

                val bean = ReportBean()
                bean.withReporter(report).withScene(TAG_TYPE)
                    .withReportInfo(DyReportInfo("topic/list", tag.getTagId()))
                    .withStatus(position + 1)
                    .withTag(report?.getFromId(TAG_TYPE))
                BeaconReportUtil.reportOnClick(bean)
            }
        }
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        // Updates the indicator with the real banner index derived from currentItem, and posts
        // event code 27 on RxBus with an empty payload.
        override fun onPageSelected(position: Int) {
            if (bannerItems.size != 0) {
                bannerIndicator?.setCurrentItem(bannerPager!!.currentItem % bannerItems.size)
                RxBus.getInstance().post(27, "")
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * Zero or one banner never scrolls. The handler is created lazily and bound to the pager.
     * Clearing pending messages before posting keeps at most one message queued, so repeated calls
     * do not speed up the loop.
     */
    fun startAutoScroll() {
        if (bannerItems.size <= 1) {
            return
        }
        if (autoScrollHandler == null && bannerPager != null) {
            autoScrollHandler = AutoScrollHandler(bannerPager!!)
        }
        stopAutoScroll()
        // 开始自动滚动
        autoScrollHandler?.sendEmptyMessageDelayed(0, 3000)
    }

    /**
     * Does nothing before the handler has been created.
     */
    fun stopAutoScroll() {
        autoScrollHandler?.removeMessages(0)
    }

    private val onTouchListener = object : OnTouchListener {
        // Every event except ACTION_UP and ACTION_CANCEL pauses scrolling, and those two resume
        // it. Returning false lets the ViewPager still handle the swipe.
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    startAutoScroll()
                }
                else -> {
                    stopAutoScroll()
                }
            }
            return false
        }
    }

}
