/*
 * Shows two anchor ranking pages in a ViewPager: tab 0 loads rank type COIN_TYPE and tab 1 loads
 * STONE_TYPE. Under them sits a footer row for the current anchor with a send-gift button. The
 * host configures the view through setData, setPageId, setContextId and the dialog and listener
 * setters, then calls startLoad. Both tabs load through requestRankData into one shared
 * AnchorRankModel LiveData, and handleRankData sends each result to the matching page of the inner
 * PageAdapter by data.type. The mutable tabType decides the report scene, the footer data, the
 * reported rank position and the gift id. Follow changes go to both pages and out over EventBus,
 * which this view listens to only while attached.
 */
package com.qq.ac.android.community.live.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.qq.ac.android.R
import com.qq.ac.android.community.live.AnchorRankModel
import com.qq.ac.android.community.live.data.AnchorInfo
import com.qq.ac.android.community.live.data.CurrentAnchorInfo
import com.qq.ac.android.community.live.data.GetAnchorRankData
import com.qq.ac.android.eventbus.event.FollowRefreshEvent
import com.qq.ac.android.jectpack.recyclerview.ListItem
import com.qq.ac.android.jectpack.util.Status
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.anchorrank.AnchorRankDialog
import com.qq.ac.android.live.anchorrank.IAuthorRankView
import com.qq.ac.android.live.audiencerank.RankNumView
import com.qq.ac.android.presenter.RelationshipPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.RelationshipUtil
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.fragment.dialog.CommonDialog
import com.qq.ac.android.view.interfacev.IRelationship
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts drive the view through IAuthorRankView. Its behavior branches on the type of context:
 * AnchorRankActivity, IReport or Activity. requestRankData casts context to FragmentActivity, so
 * any other context throws ClassCastException on the first load.
 */
class AnchorRankView : ConstraintLayout, PageStateView.PageStateClickListener, IRelationship, IAuthorRankView {

    // 0 为能量榜，1 为元气榜
    private var tabType: Int = 0
    /**
     * Created in onAttachedToWindow and unsubscribed on detach. Before the first attach it is
     * null, so follow clicks do nothing.
     */
    private var relationshipPresenter: RelationshipPresenter? = null
    /**
     * Used only by dismissDialog. While unset, every dismissDialog call does nothing.
     */
    private var dialogFragment: DialogFragment? = null
    /**
     * Footer data from the latest COIN_TYPE result, replaced on each one. stoneRankInfo below
     * holds the same for STONE_TYPE, and updateCurrentAnchorView reads both.
     */
    private var coinRankInfo: CurrentAnchorInfo? = null
    private var stoneRankInfo: CurrentAnchorInfo? = null
    private var sendGiftListener: AnchorRankDialog.OnSendGiftClickListener? = null

    /**
     * Built on first use, so the first load creates it. One model serves both rank types, so
     * results of both types arrive on the same LiveData.
     */
    private val rankModel by lazy { AnchorRankModelFactory(this).create(AnchorRankModel::class.java) }

    /**
     * Holds the value produced by setData, not the raw argument. An empty value hides the footer,
     * and the value is also sent to the model, compared with item uins and used in gift reports.
     */
    private var anchorUin: String = ""
    private var pageId: String = ""
    private var contextId: String = ""
    /**
     * Copies of the latest lists per type, kept only so rankPosition can report a 1-based position
     * for clicked items.
     */
    private val coinAnchorList = mutableListOf<AnchorInfo>()
    private val stoneAnchorList = mutableListOf<AnchorInfo>()

    private var actionBarLayout: RankActionBarLayout? = null
    private var viewPager: ViewPager? = null
    private var stateView: PageStateView? = null
    private var currentLayout: LinearLayout? = null
    private var shadowView: ImageView? = null
    private var rankNumView: RankNumView? = null
    private var anchorHeadView: RoundImageView? = null
    private var anchorNickView: TextView? = null
    private var sendGiftView: TextView? = null

    /**
     * Created once in initView and owns both page views. Until then every pageAdapter?. call does
     * nothing.
     */
    private var pageAdapter: PageAdapter? = null

    companion object {
        /**
         * Rank type values passed to the model and matched against data.type. setData maps the
         * string form of COIN_TYPE to tab 0 and of STONE_TYPE to tab 1.
         */
        const val COIN_TYPE = 1
        const val STONE_TYPE = 2
        /**
         * Report scene names returned by currentPageId: tab 0 uses COIN_PAGE_ID, any other tab
         * uses STONE_PAGE_ID.
         */
        const val COIN_PAGE_ID = "coin_rank"
        const val STONE_PAGE_ID = "stone_rank"
        /**
         * Module names for click reports: FOLLOW_MODULE for follow buttons, PIC_MODULE for item
         * taps, GIFT_MODULE for the gift button.
         */
        const val FOLLOW_MODULE = "follow"
        const val PIC_MODULE = "pic"
        private const val GIFT_MODULE = "gift"
    }

    /**
     * Both constructors inflate the same layout and look up the same views. initView must run last
     * because it wires up the views found here.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_anchor_rank, this, true)
        actionBarLayout = findViewById(R.id.actionbar_layout)
        viewPager = findViewById(R.id.viewpager)
        stateView = findViewById(R.id.state_view)
        stateView?.setPageStateClickListener(this)
        currentLayout = findViewById(R.id.current_layout)
        shadowView = findViewById(R.id.shadow)
        rankNumView = findViewById(R.id.rank_num)
        anchorHeadView = findViewById(R.id.anchor_head)
        anchorNickView = findViewById(R.id.anchor_nick)
        sendGiftView = findViewById(R.id.send_gift)
        initView(context)

    }

    /**
     * XML-inflation constructor, doing the same steps as the single-argument one.
     */
    constructor (context: Context, attr: AttributeSet) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.layout_anchor_rank, this, true)
        actionBarLayout = findViewById(R.id.actionbar_layout)
        viewPager = findViewById(R.id.viewpager)
        stateView = findViewById(R.id.state_view)
        stateView?.setPageStateClickListener(this)
        currentLayout = findViewById(R.id.current_layout)
        shadowView = findViewById(R.id.shadow)
        rankNumView = findViewById(R.id.rank_num)
        anchorHeadView = findViewById(R.id.anchor_head)
        anchorNickView = findViewById(R.id.anchor_nick)
        sendGiftView = findViewById(R.id.send_gift)
        initView(context)
    }

    /**
     * Connects the action bar to the pager and installs the two-page adapter and click listeners.
     * The action bar is visible only when the host is AnchorRankActivity and gone in any other
     * host.
     */
    private fun initView(context: Context) {
        actionBarLayout?.setViewPager(viewPager)
        viewPager?.addOnPageChangeListener(AnchorRankPageChangeListener())
        pageAdapter = PageAdapter(context, viewPager)
        viewPager?.adapter = pageAdapter
        pageAdapter?.notifyDataSetChanged()
        actionBarLayout?.setOnActionBarListener(AnchorRankActionBarListener())
        sendGiftView?.setOnClickListener(AnchorRankSendGiftListener())
        if (context is AnchorRankActivity) {
            actionBarLayout?.setActionBarvisibility(View.VISIBLE)
        } else {
            actionBarLayout?.setActionBarvisibility(View.GONE)
        }
    }

    /**
     * Dismisses the hosting dialog if one was set. Item taps, the gift button and showAllDialog
     * all call it.
     */
    fun dismissDialog() {
        dialogFragment?.dismiss()
    }

    /**
     * The page-view report uses currentPageId at attach time, so setData must run before attach
     * for the scene to match the starting tab. IReport hosts report through ReportBean; other
     * hosts report through BeaconUtil with pageId and contextId.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (context is IReport) {
            val reportBean = ReportBean().apply {
                withReporter(context as IReport)
                withScene(currentPageId())
            }
            BeaconReportUtil.reportOnPageMod(reportBean)
        } else {
            BeaconUtil.reportView(pageId, currentPageId(), contextId)
        }
        EventBus.getDefault().register(this)
        // A new presenter is made on each attach. It is paired with unSubscribe in
        // onDetachedFromWindow.
        relationshipPresenter = RelationshipPresenter(this)
    }

    /**
     * Only the active tab loads now; the other loads when it is first selected. Example: with
     * tabType 1, setting currentItem to 1 calls onPageSelected(1) while tabType is already 1, so
     * that listener starts no second load.
     */
    override fun startLoad() {
        // Each tab requests its own data here and then switches to its page.
        when (tabType) {
            0 -> {
                loadCoinRank(false)
                viewPager?.currentItem = 0
            }
            1 -> {
                loadStoneRank(false)
                viewPager?.currentItem = 1
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        relationshipPresenter?.unSubscribe()
    }

    /**
     * Called from the retry of a full-page or per-page error state. It reloads only the rank type
     * of the active tab.
     */
    override fun onRetry() {
        super.onRetry()
        when (tabType) {
            0 -> {
                loadCoinRank(false)
            }
            1 -> {
                loadStoneRank(false)
            }
        }
    }

    /**
     * Reloads both rank types. Outside AnchorRankActivity the pager first goes to page 0, and
     * onPageSelected(0) then sets tabType to 0 if it was 1.
     */
    override fun refresh() {
        if (context !is AnchorRankActivity) {
            viewPager?.currentItem = 0
        }
        loadCoinRank(false)
        loadStoneRank(false)
    }

    /**
     * A tabType string equal to COIN_TYPE ("1") selects tab 0 and one equal to STONE_TYPE ("2")
     * selects tab 1. Null or any other value leaves tabType unchanged.
     */
    override fun setData(tabType: String?, anchorUin: String) {
        // An empty uin stays empty. Otherwise it is parsed as Long and XORed with the fixed
        // constant, and the decimal result is stored. A non-numeric uin makes toLong throw
        // NumberFormatException.
        this.anchorUin = if (TextUtils.isEmpty(anchorUin)) "" else (anchorUin.toLong() xor 0x140ed8L).toString()
        when (tabType) {
            COIN_TYPE.toString() -> {
                this.tabType = 0
            }
            STONE_TYPE.toString() -> {
                this.tabType = 1
            }
        }
    }

    override fun setContextId(contextId: String) {
        this.contextId = contextId
    }

    override fun setDialogFragment(dialogFragment: DialogFragment) {
        this.dialogFragment = dialogFragment
    }

    override fun setOnSendGiftClickListenr(listener: AnchorRankDialog.OnSendGiftClickListener) {
        sendGiftListener = listener
    }

    override fun setPageId(pageId: String) {
        this.pageId = pageId
    }

    override fun showRelationshipError(uin: String) {
    }

    /**
     * Refreshes follow state in both pages with hash code 0 and posts an event flagged false.
     * updateRelationship posts the same kind of event flagged true.
     */
    override fun showRelationshipStatus(uin: String) {
        pageAdapter?.notifyFollowChanged(uin, 0)
        // This view is itself subscribed to FollowRefreshEvent, so the post also reaches
        // refreshRelationShipSuccessEvent and both pages are notified again.
        EventBus.getDefault().post(FollowRefreshEvent(false, uin, 0))
    }

    override fun getView(): View {
        return this
    }

    // 关注关系恢复
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRelationShipSuccessEvent(data: FollowRefreshEvent) {
        // A null uin in the event is passed on as an empty string.
        pageAdapter?.notifyFollowChanged(data.uin ?: "", data.clickBtnHashCode)
    }

    // 关注后刷新列表并通知其他页面
    override fun updateRelationship(uin: String, outerHashCode: Int?) {
        // Updates both pages, since the same anchor can appear in both lists, then broadcasts the
        // change, which also comes back to this view's subscriber.
        pageAdapter?.notifyFollowChanged(uin, outerHashCode)
        EventBus.getDefault().post(FollowRefreshEvent(true, uin, outerHashCode))
    }

    override fun showRelationshipLoading(uin: String) {
    }

    private fun loadCoinRank(refresh: Boolean) {
        requestRankData(COIN_TYPE, refresh)
    }

    private fun loadStoneRank(refresh: Boolean) {
        requestRankData(STONE_TYPE, refresh)
    }

    /**
     * Starts the fetch, then clears observers on the shared LiveData before observing again.
     * However many loads run, only one observer stays active, and it handles results of both
     * types.
     */
    private fun requestRankData(rankType: Int, refresh: Boolean) {
        rankModel.getAnchorRankData(rankType, anchorUin, refresh)
        rankModel.getAnchorRankLiveData().removeObservers(context as FragmentActivity)
        rankModel.getAnchorRankLiveData().observe(context as FragmentActivity, Observer {
            LogUtil.infoWithTag("AuchorRankFragment", "initData: $it")
            // A null status, or SUCCESS with null data, changes nothing on screen.
            when (it?.status) {
                Status.SUCCESS -> {
                    val data = it.data
                    if (data != null) {
                        handleRankData(data)
                    }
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
        RelationshipUtil.fetchFollowListIfNeeded()
    }

    /**
     * A page not yet instantiated counts as empty. If both pages are empty, the full-page loading
     * view and action bar loading state cover everything. Otherwise only the first empty page has
     * its page state hidden, checking the coin page first.
     */
    private fun showLoadingState() {
        if (pageAdapter?.isCoinEmpty() == true && pageAdapter?.isStoneEmpty() == true) {
            actionBarLayout?.setLoadingState()
            stateView?.showLoading(false)
            return
        }
        if (pageAdapter?.isCoinEmpty() == true) {
            pageAdapter?.hideCoinPageState()
        } else if (pageAdapter?.isStoneEmpty() == true) {
            pageAdapter?.hideStonePageState()
        }
    }

    /**
     * If both pages are empty, the full-page error is shown. Otherwise this view becomes the retry
     * listener of the first empty page, checking the coin page first, so a retry tap reaches
     * onRetry.
     */
    private fun showErrorState() {
        if (pageAdapter?.isCoinEmpty() == true && pageAdapter?.isStoneEmpty() == true) {
            stateView?.showError(false)
            return
        }
        if (pageAdapter?.isCoinEmpty() == true) {
            pageAdapter?.setCoinStateListener(this)
        } else if (pageAdapter?.isStoneEmpty() == true) {
            pageAdapter?.setStoneStateListener(this)
        }
    }

    /**
     * Clears full-page state and syncs the cursor with the current page before routing by type. A
     * result of any other type only refreshes the footer. Example: a STONE_TYPE result while tab 0
     * is active fills the stone page and stoneRankInfo, but the footer keeps showing coinRankInfo.
     */
    private fun handleRankData(data: GetAnchorRankData) {
        stateView?.hideAll()
        actionBarLayout?.showCursorLayout()
        actionBarLayout?.setCurrentPosition(viewPager?.currentItem ?: 0)
        when (data.type) {
            COIN_TYPE -> {
                coinAnchorList.clear()
                coinAnchorList.addAll(data.anchorList)
                pageAdapter?.setCoinItems(data.getListItem())
                coinRankInfo = data.anchorRankInfo
            }
            STONE_TYPE -> {
                stoneAnchorList.clear()
                stoneAnchorList.addAll(data.anchorList)
                pageAdapter?.setStoneItems(data.getListItem())
                stoneRankInfo = data.anchorRankInfo
            }
        }
        updateCurrentAnchorView()
    }

    /**
     * Tab 0 uses coinRankInfo, tab 1 uses stoneRankInfo, and any other tab gets null. The footer
     * and shadow are hidden when anchorUin is empty, there is no info, or isNoCurrent is true.
     */
    private fun updateCurrentAnchorView() {
        val currentInfo = when {
            tabType == 0 && coinRankInfo != null -> {
                coinRankInfo
            }
            tabType == 1 -> {
                stoneRankInfo
            }
            else -> {
                null
            }
        }
        if (TextUtils.isEmpty(anchorUin) || currentInfo == null || currentInfo.isNoCurrent()) {
            currentLayout?.visibility = View.GONE
            shadowView?.visibility = View.GONE
        } else {
            currentLayout?.visibility = View.VISIBLE
            shadowView?.visibility = View.VISIBLE
            rankNumView?.setRank(currentInfo.rank)
            ImageLoaderHelper.getDefault().loadImage(context, currentInfo.avatar, anchorHeadView)
            anchorNickView?.let {
                // A scoreText of exactly "0" shows a prompt instead of a number. Example:
                // scoreText "120" on tab 0 gives "120能量", and the button reads "送能量".
                val scoreStr = if (tabType == 0) {
                    sendGiftView?.text = "送能量"
                    if (currentInfo.scoreText == "0") "快来送能量" else "${currentInfo.scoreText}能量"
                } else {
                    sendGiftView?.text = "送元气"
                    if (currentInfo.scoreText == "0") "快来送元气" else "${currentInfo.scoreText}元气"
                }
                it.text = scoreStr
            }
        }
    }

    private fun currentPageId(): String {
        return when (tabType) {
            0 -> COIN_PAGE_ID
            else -> STONE_PAGE_ID
        }
    }

    /**
     * Always exactly two pages. Each is a single AnchorRankRecyclerView created on the first
     * instantiateItem for its position and then kept, so its list survives being removed in
     * destroyItem and added again. Until then the page's recycler is null: setCoinItems does
     * nothing and isCoinEmpty reports true.
     */
    inner class PageAdapter(private var pageContext: Context, pager: ViewPager?) : PagerAdapter() {

        private var coinRecyclerView: AnchorRankRecyclerView? = null
        private var stoneRecyclerView: AnchorRankRecyclerView? = null

        /**
         * Both pages are notified because the same uin can be listed in both.
         */
        fun notifyFollowChanged(uin: String, outerHashCode: Int?) {
            coinRecyclerView?.notifyVisibleItemsChanged(uin, outerHashCode)
            stoneRecyclerView?.notifyVisibleItemsChanged(uin, outerHashCode)
        }

        override fun getCount(): Int {
            return 2
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Pages are keyed by the view itself, since instantiateItem returns the page view as
            // its object.
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return when (position) {
                0 -> {
                    if (coinRecyclerView == null) {
                        coinRecyclerView = AnchorRankRecyclerView(COIN_TYPE, pageContext)
                    }
                    // The page view is added only when it has no parent. ViewGroup.addView throws
                    // IllegalStateException for a view that is already attached elsewhere.
                    if (coinRecyclerView?.parent == null) {
                        container.addView(coinRecyclerView)
                    }
                    coinRecyclerView ?: View(pageContext)
                }
                1 -> {
                    if (stoneRecyclerView == null) {
                        stoneRecyclerView = AnchorRankRecyclerView(STONE_TYPE, pageContext)
                    }
                    if (stoneRecyclerView?.parent == null) {
                        container.addView(stoneRecyclerView)
                    }
                    stoneRecyclerView ?: View(pageContext)
                }
                else -> {
                    View(pageContext)
                }
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as AnchorRankRecyclerView)
        }

        /**
         * A null list makes this view the page's retry listener, an empty list shows the empty
         * state, and anything else fills the page. Row clicks are routed to onAnchorItemClick and
         * onAnchorFollowClick.
         */
        fun setCoinItems(data: List<ListItem>?) {
            when {
                data == null -> {
                    coinRecyclerView?.setStateClickListener(this@AnchorRankView)
                }
                data.isEmpty() -> {
                    coinRecyclerView?.showEmpty()
                }
                else -> {
                    coinRecyclerView?.hideLoading()
                    coinRecyclerView?.setData(data, object : OnRankItemClickListener {
                        override fun onItemClick(item: AnchorInfo) {
                            onAnchorItemClick(item)
                        }

                        override fun onFollowClick(view: View, item: AnchorInfo) {
                            onAnchorFollowClick(view, item)
                        }
                    })
                }
            }
        }

        /**
         * Same rules as setCoinItems, applied to the stone page.
         */
        fun setStoneItems(data: List<ListItem>?) {
            when {
                data == null -> {
                    stoneRecyclerView?.setStateClickListener(this@AnchorRankView)
                }
                data.isEmpty() -> {
                    stoneRecyclerView?.showEmpty()
                }
                else -> {
                    stoneRecyclerView?.hideLoading()
                    stoneRecyclerView?.setData(data, object : OnRankItemClickListener {
                        override fun onItemClick(item: AnchorInfo) {
                            onAnchorItemClick(item)
                        }

                        override fun onFollowClick(view: View, item: AnchorInfo) {
                            onAnchorFollowClick(view, item)
                        }
                    })
                }
            }
        }

        /**
         * True when the page has not been created yet or its list is empty.
         */
        fun isCoinEmpty(): Boolean {
            return coinRecyclerView == null || (coinRecyclerView != null && coinRecyclerView!!.isListEmpty())
        }

        fun isStoneEmpty(): Boolean {
            return stoneRecyclerView == null || (stoneRecyclerView != null && stoneRecyclerView!!.isListEmpty())
        }

        fun setCoinStateListener(listener: PageStateView.PageStateClickListener) {
            coinRecyclerView?.setStateClickListener(this@AnchorRankView)
        }

        fun setStoneStateListener(listener: PageStateView.PageStateClickListener) {
            stoneRecyclerView?.setStateClickListener(this@AnchorRankView)
        }

        fun hideCoinPageState() {
            coinRecyclerView?.hidePageState()
        }

        fun hideStonePageState() {
            stoneRecyclerView?.hidePageState()
        }
    }


    /**
     * Callbacks that the page lists use to report row and follow-button taps back to this view.
     */
    interface OnRankItemClickListener {

        fun onItemClick(item: AnchorInfo)

        fun onFollowClick(view: View, item: AnchorInfo)
    }

    /**
     * Reports the tap first, then navigates. A live anchor inside AnchorRankActivity enters the
     * room directly. In any other host, tapping the anchor whose uin matches anchorUin only
     * dismisses the dialog, and other anchors enter the room after a confirm dialog. Anchors that
     * are not live open the user card.
     */
    private fun onAnchorItemClick(item: AnchorInfo) {
        if (context is IReport) {
            val reportBean = ReportBean().apply {
                withReporter(context as IReport)
                withScene(currentPageId())
                withModule(PIC_MODULE)
                withItemId(rankPosition(item))
            }
            BeaconReportUtil.reportOnPageClick(reportBean)
        } else {
            BeaconUtil.reportClick(pageId, currentPageId(), PIC_MODULE, contextId, rankPosition(item))
        }

        if (item.isLiving()) {
            if (context is AnchorRankActivity) {
                LiveManager.enterRoom(context, item.roomId)
            } else {
                // Compares the item's uin as a decimal string with the stored anchorUin value from
                // setData.
                if (item.uin.toString() == anchorUin) {
                    dismissDialog()
                } else {
                    DialogHelper.showJumpLiveDialog(context as Activity, object : CommonDialog.OnPositiveBtnClickListener {
                        override fun onClick() {
                            LiveManager.enterRoom(context, item.roomId)
                            dismissDialog()
                        }
                    })
                }
            }
        } else {
            UIHelper.openUserCardDefault(context, false, item.uin.toString())
        }
    }

    /**
     * Logged-out users are sent to login with no report. Logged-in taps are reported and then
     * passed to followUser with the uin and the tapped view's hash code.
     */
    private fun onAnchorFollowClick(view: View, item: AnchorInfo) {
        when {
            LoginManager.isLoggedIn() -> {
                if (context is IReport) {
                    val reportBean = ReportBean().apply {
                        withReporter(context as IReport)
                        withScene(currentPageId())
                        withModule(FOLLOW_MODULE)
                        withItemId(rankPosition(item))
                    }
                    BeaconReportUtil.reportOnPageClick(reportBean)
                } else {
                    BeaconUtil.reportClick(pageId, currentPageId(), FOLLOW_MODULE, contextId, rankPosition(item))
                }
                relationshipPresenter?.followUser(item.uin.toString(), view.hashCode(), 2)
            }
            else -> {
                UIHelper.openLogin(context)
            }
        }
    }

    /**
     * Returns the item's 1-based position in the active tab's list, matched by equals. Example:
     * index 2 gives "3", and an item not in the list gives "0".
     */
    private fun rankPosition(item: AnchorInfo): String {
        return when (tabType) {
            0 -> (coinAnchorList.indexOf(item) + 1).toString()
            else -> (stoneAnchorList.indexOf(item) + 1).toString()
        }
    }

    /**
     * Keeps tabType in step with the pager. Each branch acts only when the tab really changes: it
     * loads the new tab if its page is empty or else clears the full-page state, then refreshes
     * the footer.
     */
    private inner class AnchorRankPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            actionBarLayout?.setCurrentPosition(position)
            when (position) {
                0 -> if (tabType == 1) {
                    tabType = 0
                    if (pageAdapter?.isCoinEmpty() == true) {
                        loadCoinRank(false)
                    } else {
                        stateView?.hideAll()
                    }
                    updateCurrentAnchorView()
                }
                1 -> if (tabType == 0) {
                    tabType = 1
                    if (pageAdapter?.isStoneEmpty() == true) {
                        loadStoneRank(false)
                    } else {
                        stateView?.hideAll()
                    }
                    updateCurrentAnchorView()
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * Back finishes the host only when context is an Activity. showAllDialog opens
     * AnchorRankActivity for the stored anchorUin and then dismisses the dialog.
     */
    private inner class AnchorRankActionBarListener : RankActionBarLayout.OnActionBarListener {

        override fun onBackClick() {
            (context as? Activity)?.finish()
        }

        fun refresh(adapter: PagerAdapter?) {
            this@AnchorRankView.refresh()
        }

        fun showAllDialog(adapter: PagerAdapter?) {
            val intent = AnchorRankActivity.createIntent(context, anchorUin)
            context.startActivity(intent)
            dismissDialog()
        }

    }

    /**
     * The dialog is dismissed before reporting, and the send-gift listener is called last. When no
     * listener is set, a tap only dismisses and reports.
     */
    private inner class AnchorRankSendGiftListener : OnClickListener {

        override fun onClick(v: View?) {
            // The gift id depends on the active tab. It is reported together with anchorUin as
            // "uin_giftId"; the send-gift listener is then notified.
            val giftId = if (tabType == 0) {
                571
            } else {
                584
            }
            dismissDialog()
            if (context is IReport) {
                val reportBean = ReportBean().apply {
                    withReporter(context as IReport)
                    withScene(currentPageId())
                    withModule(GIFT_MODULE)
                    withItemId("${anchorUin}_$giftId")
                }
                BeaconReportUtil.reportOnPageClick(reportBean)
            } else {
                BeaconUtil.reportClick(pageId, currentPageId(), GIFT_MODULE, contextId, "${anchorUin}_$giftId")
            }
            sendGiftListener?.onSendGiftClick()
        }
    }
}
