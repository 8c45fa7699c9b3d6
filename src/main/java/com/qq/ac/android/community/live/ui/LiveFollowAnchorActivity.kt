/*
 * Shows a screen of followed live anchors as a two-column grid, built from one view model result.
 * onNewCreate sets the layout and calls initView, which sets up the refresh list, span rules,
 * margins and adapter delegates. It then calls observeData, which starts a load and maps the
 * LiveData status to the loading, error or success display. showSuccessState turns the data into
 * an ordered list of typed items, and the delegates call back into two click listeners that send
 * Beacon reports and jump. A FollowRefreshEvent only sets needRefresh, and onResume uses that flag
 * to reload once.
 */
package com.qq.ac.android.community.live.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.qq.ac.android.R
import com.qq.ac.android.bean.PubJumpType
import com.qq.ac.android.community.live.FollowAnchorPageViewModel
import com.qq.ac.android.community.live.data.AnchorMoreItem
import com.qq.ac.android.community.live.data.AnchorTitleItem
import com.qq.ac.android.community.live.data.FollowAnchorListData
import com.qq.ac.android.community.live.data.GoGroundItem
import com.qq.ac.android.community.live.data.LiveAnchor
import com.qq.ac.android.community.live.data.LiveAnchorCalendarItem
import com.qq.ac.android.community.live.data.LiveItemCallback
import com.qq.ac.android.community.live.data.NonLiveAnchorItem
import com.qq.ac.android.eventbus.event.FollowRefreshEvent
import com.qq.ac.android.jectpack.recyclerview.HeaderDelegate
import com.qq.ac.android.jectpack.recyclerview.HeaderItem
import com.qq.ac.android.jectpack.util.Status
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.thirdlibs.multitype.ComicMultiTypeAdapter
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.ButtonsData
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own PageStateClickListener, so the retry on stateView's error page reaches
 * onRetry and starts a reload.
 */
class LiveFollowAnchorActivity : BaseActionBarActivity(), PageStateView.PageStateClickListener {

    private val titleView: TextView by lazy {
        findViewById(R.id.tv_actionbar_title)
    }
    private val backButton: LinearLayout by lazy {
        findViewById(R.id.btn_actionbar_back)
    }

    private val followListView: RefreshRecyclerview by lazy {
        findViewById(R.id.follow_list)
    }

    private val stateView: PageStateView by lazy {
        findViewById(R.id.state_view)
    }

    /**
     * Both are created in initView. The span lookup and item decoration read adapter items by
     * position; while the adapter is null every position counts as a non-anchor item.
     */
    private var layoutManager: GridLayoutManager? = null
    private var adapter: ComicMultiTypeAdapter? = null

    /**
     * Set by the EventBus handler and cleared in onResume. Several events before the next resume
     * lead to a single reload.
     */
    private var needRefresh: Boolean = false

    private val viewModel: FollowAnchorPageViewModel by lazy {
        ViewModelProvider(this).get(FollowAnchorPageViewModel::class.java)
    }

    /**
     * Item clicks only send an exposure report, and only for recommend anchors. Action clicks
     * always report and then jump.
     */
    private val anchorClickListener = object : LiveAnchorDelegate.OnLiveAnchorClickListener {
        override fun onAnchorItemClick(item: LiveAnchor) {
            if (item.modId == recommendModId) {
                val bean = ReportBean()
                bean.withReporter(iReport)
                bean.withScene(item.modId)
                bean.withReportInfo(item.anchorViewAction?.dyReportInfo)
                // localIndex counts from 0 within its section, so the reported status is 1-based:
                // the first anchor reports 1.
                bean.withStatus(item.localIndex + 1)
                bean.withTag(getFromId(item.modId))
                bean.withExtraParams(item.anchorViewAction?.report)
                BeaconReportUtil.reportOnView(bean)
            }
        }

        override fun onAnchorActionClick(item: LiveAnchor) {
            // Playing anchors send a page-click report with module watch and no item details.
            // Every other anchor sends an item-click report with report info, position, tag and
            // extra params.
            if (item.modId == playingModId) {
                val bean = ReportBean()
                bean.withReporter(iReport)
                bean.withScene(item.modId)
                bean.withModule(watchModId)
                BeaconReportUtil.reportOnPageClick(bean)


                DynamicViewBase.toViewJumpAction(item.anchorViewAction?.action).startToJump(
                    activity,
                    item.anchorViewAction,
                    getFromId(item.modId)
                )
            } else {
                val bean = ReportBean()
                bean.withReporter(iReport)
                bean.withScene(item.modId)
                bean.withReportInfo(item.anchorViewAction?.dyReportInfo)
                bean.withStatus(item.localIndex + 1)
                bean.withTag(getFromId(item.modId))
                bean.withExtraParams(item.anchorViewAction?.report)
                BeaconReportUtil.reportOnClick(bean)

                DynamicViewBase.toViewJumpAction(item.anchorViewAction?.action)
                    .startToJump(
                        activity,
                        item.anchorViewAction,
                        getFromId(item.modId)
                    )
            }
        }
    }


    /**
     * One instance serves the calendar, non-live, more and go-ground delegates, so each callback
     * reports under a fixed scene and module.
     */
    private val followClickListener = object : OnLiveFollowClickListener {
        override fun onButtonClick(button: ButtonsData) {
            val bean = ReportBean()
            bean.withReporter(iReport)
            bean.withScene(recommendModId)
            bean.withModule(iliveTabKey)
            BeaconReportUtil.reportOnPageClick(bean)

            // The report is sent first. If the button has no action, nothing jumps.
            button.action?.let {
                PubJumpType.Companion.startToJump(
                    activity,
                    it,
                    getFromId(recommendModId)
                )
            }
        }

        override fun onLoginClick() {
            val bean = ReportBean()
            bean.withReporter(iReport)
            bean.withScene(followModId)
            bean.withModule(moreModId)
            BeaconReportUtil.reportOnPageClick(bean)
            // Opens the follow list for the currently logged-in user's encoded uin, even though
            // this callback is named for login.
            UIHelper.openFellowList(
                activity,
                false,
                LoginManager.getEncodedUin()
            )
        }

        override fun onItemClick(base: DySubViewActionBase?) {
            val bean = ReportBean()
            bean.withReporter(iReport)
            bean.withScene(followModId)
            bean.withModule(picModId)
            BeaconReportUtil.reportOnPageClick(bean)
            DynamicViewBase.toViewJumpAction(base?.action).startToJump(
                activity,
                base,
                getFromId(followModId)
            )
        }
    }


    override fun onNetDetect() {
        super.onNetDetect()
    }

    /**
     * Retry reloads without the argument that pull-to-refresh passes.
     */
    override fun onRetry() {
        super.onRetry()
        viewModel.loadFollowAnchorListData()
    }

    override fun onLoadingBack() {
        super.onLoadingBack()
    }

    override fun onErrorBack() {
        super.onErrorBack()
    }

    private fun initView() {
        titleView.text = "关注主播"
        stateView.setPageStateClickListener(this)
        // Paging is turned off, so the list only reloads through pull-to-refresh.
        followListView?.setNoMore(true)
        followListView?.setRefreshEnable(true)
        followListView?.setItemAnimator(null)
        followListView?.setUniversalHeaderLoading()
        followListView?.setOnRefreshListener(object : RefreshRecyclerview.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh passes true, unlike the first load, retry and resume reloads.
                viewModel.loadFollowAnchorListData(true)
            }
        })
        // Side margins for the two columns of live anchors
        followListView?.addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Margins depend on localIndex parity. An even index is the left column, with 16dp
                // outside and 3dp toward the centre; index 3 is the right column, with 16dp right
                // and 3dp left. This holds because each anchor section follows a full-span title,
                // so index 0 always starts a new row.
                val item = adapter?.items?.get(position)
                if (item is LiveAnchor) {
                    if (item.localIndex % 2 == 0) {
                        outRect.left = ScreenUtils.dpToPx(16f)
                        outRect.right = ScreenUtils.dpToPx(3f)
                    } else {
                        outRect.right = ScreenUtils.dpToPx(16f)
                        outRect.left = ScreenUtils.dpToPx(3f)
                    }
                }

            }
        })
        layoutManager = GridLayoutManager(this, spanCount)
        layoutManager?.orientation = RecyclerView.VERTICAL

        // Live anchors take one column, every other item spans the full row
        layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // An anchor takes 1 of the spanCount (2) columns, and every other item takes the full
            // row. A title followed by three anchors gives these rows: title; anchors 0 and 1;
            // anchor 2 alone on the left.
            override fun getSpanSize(position: Int): Int {
                val item = adapter?.items?.get(position)
                return if (item is LiveAnchor) {
                    1
                } else {
                    spanCount
                }
            }
        }

        followListView.layoutManager = layoutManager

        val callback = LiveItemCallback()
        adapter = ComicMultiTypeAdapter(callback)
        adapter?.setHasStableIds(false)
        // Each item class is bound to one delegate. Every object that showSuccessState puts in the
        // list must be one of these registered types.
        adapter?.register(
            LiveAnchorCalendarItem::class.java,
            LiveAnchorCalendarDelegate(followClickListener)
        )
        adapter?.register(AnchorTitleItem::class.java, AnchorLiveTitleDelegate())
        adapter?.register(LiveAnchor::class.java, LiveAnchorDelegate(this,this,anchorClickListener))
        adapter?.register(NonLiveAnchorItem::class.java, AnchorUnLiveDelegate(followClickListener))
        adapter?.register(AnchorMoreItem::class.java, FollowMoreDelegate(followClickListener))
        adapter?.register(GoGroundItem::class.java, AnchorGoGroundDelegate(followClickListener))
        // The header item shows the refresh list's own header view, and the !! throws if that view
        // is null.
        adapter?.register(HeaderItem::class.java, HeaderDelegate(followListView?.headerView!!))

        followListView.adapter = adapter
        backButton.setOnClickListener { finish() }
        // Registered once here and unregistered in onDestroy, so events only arrive while the
        // activity exists.
        EventBus.getDefault().register(this)
    }

    private fun observeData() {
        // The load starts before the observer is attached. LiveData passes its latest value to a
        // new observer, so a result that arrives first is still shown.
        viewModel.loadFollowAnchorListData()
        viewModel.followAnchorListLiveData.observe(this, Observer {
            LogUtil.infoWithTag(logTag, "initData: $it")
            // A null value, or any other status, leaves the screen unchanged.
            when (it?.status) {
                Status.SUCCESS -> {
                    // SUCCESS is treated as always having data; the !! throws if it is null.
                    showSuccessState(it.data!!)
                }
                Status.LOADING -> {
                    showLoadingState()
                }
                Status.ERROR -> {
                    showErrorState()
                }
                else -> {}
            }
        })
    }

    private fun showErrorState() {
        // Stops any pull-to-refresh spinner before the error page is shown.
        followListView.finishRefresh()
        stateView?.showError(false)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_live_anchor_follow_list)
        ImmersionBar.with(this).transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white).init()
        initView()
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the load starts, so an event that arrives during the load
        // schedules another reload.
        if (needRefresh){
            needRefresh = false
            viewModel.loadFollowAnchorListData()
        }
    }

    /**
     * Items go in this order: an optional calendar card, the header, the live section, the
     * everyone-like section with an optional go-ground button, then the non-live section and its
     * "more" item. In the empty and calendar cases the calendar appears as a stateView overlay,
     * yet the list is still submitted.
     */
    private fun showSuccessState(data: FollowAnchorListData) {
        followListView?.finishRefresh()
        // hideAll runs first, so showCalendarState below can show the live-follow empty view
        // again.
        stateView?.hideAll()
        val list = ArrayList<Any>()
        if (data.isShowEmpty()) {
            showCalendarState(data.liveAnchorCalendar)
        } else {
            if (data.isShowLiveAnchorCalendar()) {
                showCalendarState(data.liveAnchorCalendar)
            } else if (data.isOnlyShowEveryoneLike()) {
                // Only when isOnlyShowEveryoneLike is true does the calendar become an inline list
                // card, passed false, instead of the overlay.
                list.add(
                    LiveAnchorCalendarItem(
                        data.liveAnchorCalendar,
                        false
                    )
                )
            }
        }
        // The header is added even when every section below is empty.
        list.add(HeaderItem.getInstance())
        // When liveAnchorList or its children are null, the safe call gives null rather than
        // false, so the section is skipped.
        if (data.liveAnchorList?.children?.isNullOrEmpty() == false) {
            val bean = ReportBean()
            bean.withReporter(this)
            bean.withScene(playingModId)
            // One module exposure report is sent for the playing section on each successful load
            // that has live anchors.
            BeaconReportUtil.reportOnPageMod(bean)
            val title = data.liveAnchorList?.view?.title ?: ""
            list.add(AnchorTitleItem(title))
            data.liveAnchorList?.children?.forEachIndexed { index, dySubViewActionBase ->
                list.add(LiveAnchor(dySubViewActionBase, playingModId).apply {
                    localIndex = index
                })
            }
        }
        if (data.everyoneLikeAnchor?.children.isNullOrEmpty() == false) {
            list.add(AnchorTitleItem(data.everyoneLikeAnchor?.view?.title ?: ""))
            data.everyoneLikeAnchor?.children?.forEachIndexed { index, dySubViewActionBase ->
                list.add(LiveAnchor(dySubViewActionBase, recommendModId).apply {
                    localIndex = index
                })
            }
            // Only the first button of the everyone-like view becomes the go-ground item.
            if (data.hasEveryLikeButton()) {
                list.add(
                    GoGroundItem(
                        data.everyoneLikeAnchor?.view?.buttons?.get(
                            0
                        )
                    )
                )
            }
        }
        // This section shows the non-live followed anchors and ends with the more item, which
        // opens the full follow list through onLoginClick.
        if (data.nonLiveAnchorList?.children.isNullOrEmpty() == false) {
            list.add(
                AnchorTitleItem(
                    data.nonLiveAnchorList?.view?.title.orEmpty()
                )
            )
            data.nonLiveAnchorList?.children?.forEachIndexed { index, dySubViewActionBase ->
                list.add(NonLiveAnchorItem(dySubViewActionBase).apply {
                    localIndex = index
                })
            }
            list.add(AnchorMoreItem("查看全部关注"))
        }
        // Replaces the list contents with the newly built list on every successful load.
        adapter?.submitList(list)
    }

    private fun showLoadingState() {
        stateView.showLoading(false)
    }


    /**
     * Shows the live-follow empty view for b. Tapping it jumps to the action of b's first button;
     * if there is no button or no action, nothing happens.
     */
    private fun showCalendarState(b: DySubViewActionBase?) {
        stateView.showEmptyForLiveFollow(
            b,
            object : PageStateView.LiveFollowStateClickListener {
                override fun onLiveFollowAction() {
                    b?.view?.buttons?.firstOrNull()?.action?.let {
                        PubJumpType.Companion.startToJump(
                            activity,
                            it,
                            getFromId("")
                        )
                    }
                }
            })
    }


    /**
     * Delivered on the main thread, the same thread onResume reads needRefresh on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRelationShipSuccessEvent(data: FollowRefreshEvent) {
        needRefresh = true
    }

    override fun getReportPageId(): String {
        return "ILiveFollowPage"
    }

    /**
     * Implemented by followClickListener. The delegates receive it and call these methods on
     * button, "more" and item taps.
     */
    interface OnLiveFollowClickListener {

        fun onButtonClick(button: ButtonsData)

        fun onLoginClick()

        fun onItemClick(base: DySubViewActionBase?)
    }


    /**
     * The modIds are used both as report scene and module values and as LiveAnchor tags that
     * choose click branches. spanCount sets the grid's two columns for both the layout manager and
     * the span lookup.
     */
    companion object {
        private val playingModId = "playing"
        private val followModId = "follow"
        private val recommendModId = "recommend"
        private val watchModId = "watch"
        private val picModId = "pic"
        private val moreModId = "more"
        private val iliveTabKey = "ilive_tab"
        private val logTag = "LiveFollowAnchorActivity"
        private val spanCount = 2
    }
}
