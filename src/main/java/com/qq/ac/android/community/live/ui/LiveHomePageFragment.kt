/*
 * Shows the community live home page as a two-column grid fed by a ViewModel, and reports which
 * items were seen and clicked. On the first view creation the layout is inflated, the RecyclerView
 * gets a multi-type adapter plus span and spacing rules keyed on item type, and the ViewModel's
 * LiveData is observed. Each SUCCESS result is flattened by bindData into an ordered list of
 * header, banner, follow, recommend, rank, live and empty items. Visibility callbacks from the
 * lazy base class decide between a reload and re-reporting the visible rows. Follow actions go
 * through RelationshipPresenter and return as EventBus FollowRefreshEvents that update rank rows
 * in place.
 */
package com.qq.ac.android.community.live.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.community.live.LiveConstant
import com.qq.ac.android.community.live.LiveHomePageViewModel
import com.qq.ac.android.community.live.PayloadType
import com.qq.ac.android.community.live.data.AnchorType
import com.qq.ac.android.community.live.data.BannerItem
import com.qq.ac.android.community.live.data.EmptyItem
import com.qq.ac.android.community.live.data.FollowItem
import com.qq.ac.android.community.live.data.LiveAnchor
import com.qq.ac.android.community.live.data.LiveHomePageData
import com.qq.ac.android.community.live.data.LiveItemCallback
import com.qq.ac.android.community.live.data.RankItem
import com.qq.ac.android.community.live.data.RecommendTitleItem
import com.qq.ac.android.eventbus.event.FollowRefreshEvent
import com.qq.ac.android.jectpack.recyclerview.HeaderDelegate
import com.qq.ac.android.jectpack.recyclerview.HeaderItem
import com.qq.ac.android.jectpack.util.Status
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.presenter.RelationshipPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.ReportRecyclerView
import com.qq.ac.android.thirdlibs.multitype.ComicMultiTypeAdapter
import com.qq.ac.android.utils.DataTypeCastUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.SwipRefreshRecyclerView
import com.qq.ac.android.view.activity.CommunityFragment
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.fragment.dialog.effects.LazyFragment
import com.qq.ac.android.view.interfacev.IRelationship
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor is private, so instances come only from newInstance, which puts the top-margin
 * argument in place.
 */
class LiveHomePageFragment private constructor() : LazyFragment(), PageStateView.PageStateClickListener, ReportRecyclerView.ReportRecyclerReportListener,
    LiveBannerDelegate.OnBannerShowListener, IRelationship, LiveAnchorDelegate.OnLiveAnchorClickListener {

    /**
     * Scoped to this fragment and created on first access; the let wrapper only returns the
     * provider's result.
     */
    private val viewModel: LiveHomePageViewModel by lazy {
        this.let {
            ViewModelProvider(this).get(LiveHomePageViewModel::class.java)
        }
    }
    /**
     * Kept across view recreation: createLazyView reuses it, so inflation, RecyclerView setup and
     * observation happen once per fragment instance.
     */
    private var rootView: View? = null
    private var pageStateView: PageStateView? = null
    private var recyclerView: RefreshRecyclerview? = null
    private var layoutManager: GridLayoutManager? = null
    private var adapter: ComicMultiTypeAdapter? = null
    /**
     * Set while a reload is wanted but the page is hidden; reportStart consumes it and clears it.
     */
    private var needRefresh = false
    /**
     * Elapsed-realtime milliseconds at the last reportStop. It starts at 0, so the first
     * reportStart forces a reload unless the device booted less than three minutes earlier.
     */
    private var lastVisibleTime = 0L
    /**
     * The presenter reports back through this fragment's IRelationship callbacks
     * (showRelationship*, updateRelationship).
     */
    private val relationshipPresenter = RelationshipPresenter(this)

    override fun createLazyView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?, isVisibleToUser: Boolean): View {
        if (rootView == null) {
            rootView = inflater?.inflate(R.layout.fragment_live_home_page, container, false)
            // The header view must exist in the layout; the !! throws if it does not.
            applyFixedHeight(rootView?.findViewById<View>(R.id.fragment_top_header)!!)
            initRecyclerView()
            // Runs once, with the first inflation: it starts a load and observes the result on the
            // fragment's lifecycle.
            observeData()
        }
        // createLazyView can run again after onDestroyView has unregistered, and EventBus throws
        // if the same subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return rootView!!
    }

    private fun observeData() {
        // The load starts before the observer is attached; LiveData still hands its latest value
        // to the new observer, so no result is lost.
        viewModel.loadHomePageData()
        viewModel.homePageLiveData.observe(this, Observer { result ->
            LogUtil.infoWithTag(TAG, "initData: $result")
            if (result != null) {
                when (result.status) {
                    Status.LOADING -> {
                        showLoading()
                    }
                    Status.SUCCESS -> {
                        // A SUCCESS result is assumed to carry data; a null payload would throw
                        // here.
                        bindData(result.data!!)
                    }
                    Status.ERROR -> {
                        showError()
                    }
                    else -> {
                    }
                }
            }
        })
        pageStateView?.setPageStateClickListener(this)
        // The receiver stays registered until onDestroy, matching the once-per-instance setup
        // above.
        BroadcastManager.registerUserLogin(requireContext(), loginStateReceiver)
    }

    private fun initRecyclerView() {
        recyclerView = (rootView?.findViewById<SwipRefreshRecyclerView>(R.id.swipe_refresh_layout))?.recyclerView
        pageStateView = rootView?.findViewById(R.id.page_state_view)
        // The list has no paging; only pull-to-refresh reloads it.
        recyclerView?.setNoMore(true)
        recyclerView?.setRefreshEnable(true)
        recyclerView?.itemAnimator = null
        layoutManager = GridLayoutManager(requireContext(), 2)
        // Each LiveAnchor takes one of the two spans, so anchors sit two to a row; every other
        // item type spans the full width.
        layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val data = adapter?.items?.get(position)
                return if (data is LiveAnchor) {
                    1
                } else {
                    2
                }
            }
        }
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val pos = parent.getChildAdapterPosition(view)
                val data = adapter?.items?.get(pos)
                when (data) {
                    is HeaderItem -> {
                        outRect.bottom = ScreenUtils.dpToPx(10f)
                    }
                    is LiveAnchor -> {
                        // Parity of localIndex picks the side that gets the gap. For example,
                        // index 0 gets 3dp on the right and index 1 gets 3dp on the left, which
                        // leaves a 6dp gutter between the pair.
                        if (data.localIndex % 2 == 0) {
                            outRect.right = ScreenUtils.dpToPx(3f)
                        } else {
                            outRect.left = ScreenUtils.dpToPx(3f)
                        }
                        // Only LIVE anchors with localIndex 0 or 1 get the extra top space; the
                        // first row of recommend anchors does not.
                        if (data.type == AnchorType.LIVE && data.localIndex <= 1) {
                            //第一行多一些间距
                            outRect.top = ScreenUtils.dpToPx(16f)
                        }
                    }
                }
            }
        })
        recyclerView?.setUniversalHeaderLoading()
        recyclerView?.setRecyclerReportListener(this)
        // Pull-to-refresh passes true, while the first load and onRetry use the default argument.
        recyclerView?.setOnRefreshListener({
            viewModel.loadHomePageData(true)
        })
        recyclerView?.layoutManager = layoutManager
        adapter = ComicMultiTypeAdapter(LiveItemCallback())
        // Stable ids are off, so item identity for updates comes from the LiveItemCallback diff.
        adapter?.setHasStableIds(false)
        adapter?.register(RecommendTitleItem::class.java, LiveTitleDelegate())
        adapter?.register(EmptyItem::class.java, LiveEmptyDelegate())
        adapter?.register(LiveAnchor::class.java, LiveAnchorDelegate(this, requireActivity(), this))
        adapter?.register(FollowItem::class.java, LiveFollowDelegate(this))
        adapter?.register(BannerItem::class.java, LiveBannerDelegate(this, this))
        // When offline, it shows a toast and stops. When online but logged out, it opens login and
        // still calls followUser.
        val followClick: (String, Int) -> Unit = { uin: String, position: Int ->
            if (!NetWorkManager.getInstance().isNetworkAvailable) {
                ToastHelper.showCurrentWarningRes(R.string.net_error)
            } else {
                if (!LoginManager.isLoggedIn()) {
                    UIHelper.openLogin(context)
                }
                relationshipPresenter.followUser(uin, position, 2)
            }
        }
        adapter?.register(RankItem::class.java, LiveRankDelegate(this, followClick))
        // Binds the RecyclerView's own header view; bindData always places the matching HeaderItem
        // at position 0.
        adapter?.register(HeaderItem::class.java, HeaderDelegate(recyclerView?.headerView!!))
        recyclerView?.adapter = adapter
    }

    /**
     * Builds the list in a fixed order and adds each section only when it has content. needEmpty
     * is cleared only by recommend or live anchors. For example, data with only a banner and a
     * rank yields header, banner, rank, then the empty tip.
     */
    private fun bindData(data: LiveHomePageData) {
        pageStateView?.hideAll()
        recyclerView?.finishRefresh()
        val list = mutableListOf<Any?>()
        list.add(HeaderItem.getInstance())
        var needEmpty = true
        //banner
        data.bannerViewAction?.children?.let {
            if (it.isNotEmpty()) {
                list.add(BannerItem(it))
            }
        }
        //关注
        data.followViewAction?.let {
            if (it.view != null) {
                list.add(FollowItem(it))
            }
        }
        //推荐列表
        data.recommendViewAction?.children?.let {
            if (it.isNotEmpty()) {
                // The title row is added only when the view has a title, but the anchors are added
                // either way.
                val titleItem = data.recommendViewAction?.let { item ->
                    item.view?.title?.let { title ->
                        RecommendTitleItem(title)
                    }
                }
                if (titleItem != null) {
                    list.add(titleItem)
                }
                it.forEachIndexed { index, item->
                    val anchor = LiveAnchor(item).apply {
                        type = AnchorType.RECOMMEND
                        localIndex = index
                    }
                    list.add(anchor)
                }
                needEmpty = false
            }
        }
        //排行榜
        data.rankViewAction?.let {
            if (!it.children.isNullOrEmpty()) {
                list.add(RankItem(it))
            }
        }
        //直播列表
        data.liveViewAction?.let {
            if (!it.children.isNullOrEmpty()) {
                it.children!!.forEachIndexed { index, item ->
                    val anchor = LiveAnchor(item).apply {
                        localIndex = index
                    }
                    list.add(anchor)
                }
                needEmpty = false
            }
        }
        if (needEmpty) {
            list.add(EmptyItem(getString(R.string.live_empty_tips)))
        }
        // Reporting is posted so that it runs after the submitted list has been laid out and
        // visible positions are current.
        adapter?.submitListAndRun(list) {
            recyclerView?.post {
                recyclerView?.reportVisibleItems()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires the parent fragment to be a CommunityFragment; attaching under any other parent
        // throws ClassCastException.
        parentFragment as CommunityFragment
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in observeData; it is done here, not in onDestroyView,
        // because setup does not repeat when the view is recreated.
        BroadcastManager.unregisterReceiver(context, loginStateReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the checked register in createLazyView.
        EventBus.getDefault().unregister(this)
    }

    override fun onVisibleItemsChanged(start: Int, count: Int) {
        LogUtil.infoWithTag(TAG, "needReportIndex: $isHomeShown $start $count")
        if (!isHomeShown) return
        // Both bounds are inclusive positions, so count acts as the last index. For example, start
        // 3 and count 5 visit 3, 4 and 5; start greater than count means nothing to visit.
        if (start > count) return
        for (index in start..count) {
            // For each visible row, the code checks the report id first and records it only after
            // sending, so a rejected check sends nothing.
            when (val data = adapter?.items!![index]) {
                is LiveAnchor -> {
                    if (data.type == AnchorType.RECOMMEND) {
                        reportOnce("recommend")
                    } else {
                        reportOnce("feeds")
                    }
                    val roomId = data.anchorViewAction.action?.params?.roomId
                    if (roomId != null) {
                        // The id combines the section key with the room id, so the same room shown
                        // in two sections is reported once per section.
                        val id = "${LiveConstant.INSTANCE.typeKeyOf(data)}_$roomId"
                        if (checkIsNeedReport(id)) {
                            BeaconReportUtil.reportOnView(ReportBean().apply {
                                withReporter(this@LiveHomePageFragment)
                                withScene(LiveConstant.INSTANCE.typeKeyOf(data))
                                withReportInfo(data.anchorViewAction.dyReportInfo)
                                // Status is the 1-based position within the anchor's own section,
                                // not the adapter position.
                                withStatus(data.localIndex + 1)
                                withTag(getFromId(LiveConstant.INSTANCE.typeKeyOf(data)))
                                withExtraParams(data.anchorViewAction.report)
                            })
                            addAlreadyReportId(id)
                        }
                    }
                }
                is FollowItem -> {
                    reportOnce("my_follow")
                    reportFollowList(data.followViewAction)
                }
                is RankItem -> {
                    // One visible rank row reports every one of its children, each keyed by its
                    // icon.
                    data.rankViewAction.children?.forEachIndexed { index, action ->
                        val id = "rank_${action.view?.icon}"
                        if (checkIsNeedReport(id)) {
                            BeaconReportUtil.reportOnView(ReportBean().apply {
                                withReporter(this@LiveHomePageFragment)
                                withScene("rank")
                                withReportInfo(action.dyReportInfo)
                                withStatus(index + 1)
                                withTag(getFromId("rank"))
                                withExtraParams(data.rankViewAction.report)
                            })
                            addAlreadyReportId(id)
                        }
                    }
                }
            }
        }
    }

    /**
     * The stop time is what reportStart compares against.
     */
    override fun reportStop() {
        super.reportStop()
        lastVisibleTime = SystemClock.elapsedRealtime()
    }

    override fun reportStart() {
        super.reportStart()
        // A pending refresh wins. Otherwise, more than 3 × 60 × 1000 ms (three minutes) hidden
        // also reloads; a shorter absence only re-reports and rebinds the visible rows.
        if (needRefresh) {
            viewModel.loadHomePageData(true)
            needRefresh = false
        } else {
            if (SystemClock.elapsedRealtime() - lastVisibleTime > 3 * 60 * 1000) {
                viewModel.loadHomePageData(true)
            } else {
                recyclerView?.reportVisibleItems()
                val start = layoutManager?.findFirstVisibleItemPosition() ?: 0
                val count = (layoutManager?.findLastVisibleItemPosition() ?: 1)
                LogUtil.infoWithTag(TAG, "onShow: start=$start count=$count")
                // Both positions are -1 when nothing is laid out, and this check skips the rebind
                // in that case.
                if (start >= 0 && count >= 0) {
                    // The item count is last minus first plus one. For example, first 2 and last 7
                    // give 6 items starting at position 2.
                    adapter?.notifyItemRangeChanged(start, count - start + 1, PayloadType.MTA)
                }
            }
        }
    }

    override fun showRelationshipLoading(uin: String) {
    }

    override fun showRelationshipStatus(uin: String) {
        // EventBus delivers the event to every registered FollowRefreshEvent subscriber, including
        // this fragment's own handler below.
        EventBus.getDefault().post(FollowRefreshEvent(false, uin, null))
    }

    override fun showRelationshipError(uin: String) {
    }

    override fun onErrorBack() {
        super<PageStateView.PageStateClickListener>.onErrorBack()
    }

    override fun onLoadingBack() {
        super<PageStateView.PageStateClickListener>.onLoadingBack()
    }

    override fun onNetDetect() {
        super<PageStateView.PageStateClickListener>.onNetDetect()
    }

    /**
     * Retry repeats the non-forced load used at startup.
     */
    override fun onRetry() {
        super<PageStateView.PageStateClickListener>.onRetry()
        viewModel.loadHomePageData()
    }

    override fun onBannerShow(index: Int, data: DySubViewActionBase) {
        // Banner exposures are dropped while the page is not shown, and also when the banner has
        // no picture.
        if (!isHomeShown) return
        val pic = data.view?.pic ?: return
        // The id is the hash of the picture URL string, so banners with the same picture share one
        // id.
        val id = pic.hashCode().toString()
        if (checkIsNeedReport(id)) {
            BeaconReportUtil.reportOnView(ReportBean().apply {
                withReporter(this@LiveHomePageFragment)
                withScene("banner")
                withReportInfo(data.dyReportInfo)
                withStatus(index + 1)
                withTag(getFromId("banner"))
                withExtraParams(data.report)
            })
            addAlreadyReportId(id)
        }
    }

    override fun onAnchorItemClick(item: LiveAnchor) {
        super<LiveAnchorDelegate.OnLiveAnchorClickListener>.onAnchorItemClick(item)
    }

    override fun onAnchorActionClick(item: LiveAnchor) {
        // The jump runs before the click report; the scene and the tag both come from the anchor's
        // section key.
        DynamicViewBase.toViewJumpAction(item.anchorViewAction?.action).startToJump(requireActivity(), item.anchorViewAction, getFromId(LiveConstant.INSTANCE.typeKeyOf(item)))
        BeaconReportUtil.reportOnClick(ReportBean().apply {
            withReporter(this@LiveHomePageFragment)
            withScene(LiveConstant.INSTANCE.typeKeyOf(item))
            withReportInfo(item.anchorViewAction.dyReportInfo)
            withStatus(item.localIndex + 1)
            withTag(getFromId(LiveConstant.INSTANCE.typeKeyOf(item)))
            withExtraParams(item.anchorViewAction.report)
        })
    }

    /**
     * Follow entries are keyed by picture, and each child must have a non-null action or the !!
     * throws.
     */
    private fun reportFollowList(data: DySubViewActionBase) {
        data.children?.forEachIndexed { index, action ->
            val id = "my_follow_${action.view?.pic}"
            if (checkIsNeedReport(id)) {
                BeaconReportUtil.reportOnView(ReportBean().apply {
                    withReporter(this@LiveHomePageFragment)
                    withScene("my_follow")
                    withReportInfo(DyReportInfo(action.action!!))
                    withStatus(index + 1)
                    withTag(getFromId("my_follow"))
                    withExtraParams(action.report)
                })
                addAlreadyReportId(id)
            }
        }
    }

    /**
     * The tag itself serves as the id, so the check and record share one id space with the item
     * ids used above.
     */
    private fun reportOnce(tag: String) {
        if (!checkIsNeedReport(tag)) return
        BeaconReportUtil.reportOnPageMod(ReportBean().apply {
            withReporter(this@LiveHomePageFragment)
            withScene(tag)
        })
        addAlreadyReportId(tag)
    }

    private fun showLoading() {
        pageStateView?.showLoading(false)
    }

    private fun showError() {
        recyclerView?.finishRefresh()
        // The full error page appears only when there is nothing to show; otherwise the existing
        // list stays and only the refresh spinner stops.
        if (adapter?.itemCount == 0) {
            pageStateView?.showError(false)
        }
    }

    /**
     * Runs on the main thread because it mutates adapter items and notifies the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRelationShipSuccessEvent(data: FollowRefreshEvent) {
        adapter?.let {
            for (index in 0..(it.items.size - 1)) {
                when (val item = it.items[index]) {
                    is RankItem -> {
                        item.rankViewAction.children?.forEach { anchor ->
                            anchor.view?.let { rankUser ->
                                if (rankUser.uin == DataTypeCastUtil.Companion.toLong(data.uin)) {
                                    // A null follow value leaves the state unchanged but still
                                    // rebinds the row.
                                    when (data.follow) {
                                        true -> {
                                            rankUser.followState = 2
                                        }
                                        false -> {
                                            rankUser.followState = 1
                                        }
                                        else -> {
                                        }
                                    }
                                    // Rebinds only this rank row with a payload. It is called once
                                    // for each matching child, even when several children match in
                                    // the same row.
                                    adapter?.notifyItemRangeChanged(index, 1, 1)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun updateRelationship(uin: String, followState: Int?) {
        EventBus.getDefault().post(FollowRefreshEvent(true, uin, followState))
    }

    /**
     * Reloads now if the page is shown; otherwise it defers the reload to the next reportStart.
     */
    fun markForRefresh() {
        if (isHomeShown) {
            needRefresh = false
            viewModel.loadHomePageData(true)
        } else {
            needRefresh = true
        }
    }

    private val loginStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.qq.ac.intent.action.ACTION_USER_LOGIN") {
                // The receiver only sets the flag; the reload itself waits for the next
                // reportStart.
                needRefresh = true
            }
        }
    }

    companion object {
        private const val TAG = "LiveHomePageFragment"
        fun newInstance(position: Int): LiveHomePageFragment {
            val fragment = LiveHomePageFragment()
            val args = Bundle()
            // The position is stored under LazyFragment's top-margin key.
            args.putInt(LazyFragment.getTopMarginKey(), position)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The page id this fragment returns when it acts as the reporter in the ReportBeans above.
     */
    override fun getReportPageId(): String? {
        return "CommunityILivePage"
    }

}
