/*
 * Hosts the home screen's paged channels: a ViewPager filled by HomePageAdapter from a list of
 * HomeTagBean tabs, a HomeTabLayout strip above it, and a header whose colour, alpha and
 * status-bar font follow events posted by the child pages. onViewCreated wires everything in a
 * fixed order and then asks the HomePageViewModel for tags. Its cache and network LiveData feed
 * showHomeTagUpdate and showHomeTags, and both rebuild the tabs through setTabsData when errorCode
 * is 2. currentTabId and offset come from the arguments, jump events or page selection, and they
 * decide which tab is selected and which DailyUpdateFragment sub-tab is chosen. RxBus, EventBus
 * and a login broadcast receiver are registered in subscribeRxBus and released together in
 * unsubscribeAll from onDestroyView.
 */
package com.qq.ac.android.view.activity

import android.animation.ArgbEvaluator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.gyf.immersionbar.ImmersionBar
import com.qq.ac.android.R
import com.qq.ac.android.bean.ChannelWindowResponse
import com.qq.ac.android.bean.HomeTagBean
import com.qq.ac.android.bean.KeyWord
import com.qq.ac.android.bean.Style
import com.qq.ac.android.bean.TabsOrderChange
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.bean.httpresponse.HomeTagResponse
import com.qq.ac.android.bean.httpresponse.HotSearchResultResponse
import com.qq.ac.android.bean.httpresponse.SearchResultResponse
import com.qq.ac.android.eventbus.event.HomePageTabJumpEvent
import com.qq.ac.android.eventbus.event.HomePageTopAlphaEvent
import com.qq.ac.android.eventbus.event.HomePageTopBarChangeEvent
import com.qq.ac.android.eventbus.event.HomePageTopBarEvent
import com.qq.ac.android.eventbus.event.HomeRefreshSearchData
import com.qq.ac.android.homepage.viewmodel.HomePageViewModel
import com.qq.ac.android.jectpack.util.Status
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.GDTReadPayManager
import com.qq.ac.android.library.manager.HotSearchManager
import com.qq.ac.android.library.manager.VersionUpdateManager
import com.qq.ac.android.main.IHeaderStyle
import com.qq.ac.android.presenter.ChannelWindowPresenter
import com.qq.ac.android.presenter.SearchPresenter
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.search.bean.SearchItem
import com.qq.ac.android.search.listener.ISearch
import com.qq.ac.android.teen.manager.TeenManager
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.DataTypeCastUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.Utils
import com.qq.ac.android.utils.presetCurrentItem
import com.qq.ac.android.utils.test.ConsumeTimeLog
import com.qq.ac.android.view.LoadingCat
import com.qq.ac.android.view.fragment.base.ComicBaseFragment
import com.qq.ac.android.view.fragment.channel.ChannelFragment
import com.qq.ac.android.view.fragment.channel.DailyUpdateFragment
import com.qq.ac.android.view.fragment.channel.adapter.HomePageAdapter
import com.qq.ac.android.view.interfacev.IChannelWindow
import com.qq.ac.android.view.interfacev.IHomeTag
import com.qq.ac.android.view.tablayout.HomeTabLayout
import com.qq.ac.android.view.themeview.ThemeIcon
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.functions.Action1

class HomePageFragment : ComicBaseFragment(), IHomeTag, OnClickListener, IChannelWindow, ISearch {
    lateinit var mRootView: View
    /**
     * Last pixel offset seen by onPageScrolled. It is -1 before the first scroll and is reset to
     * the new offset whenever it or the new offset is not positive.
     */
    private var pagePosition2 = -1
    /**
     * Snapshot of the stored sex preference, taken at construction. reportStart compares it with
     * the current preference to decide whether to force a tag refresh, then updates it.
     */
    private var userSex: Int = SharedPreferencesUtil.getUserSexual()
    private val argbEvaluator = ArgbEvaluator()
    /**
     * Set through setTabRightMargin and applied to the tab strip only in onCreateView, and only
     * when positive, so it must be set before the view is created.
     */
    private var tabRightMargin = 0
    private lateinit var homePageViewModel: HomePageViewModel
    /**
     * Last status-bar font type applied through ImmersionBar. applyTopAlpha compares against it so
     * ImmersionBar is re-initialised only when the type changes, and reportStart reapplies it each
     * time the page is shown.
     */
    private var statusBarType = Style.STATUS_BAR_DEFALUT_TYPE
    /**
     * Only the LOGOUT state of the login broadcast does anything: it clears the cached home data
     * of the current tabs. Every other state is ignored.
     */
    private val loginStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.qq.ac.intent.action.ACTION_USER_LOGIN" == action) {
                val state = intent.getSerializableExtra("state") as LoginBroadcastState
                when (state) {
                    LoginBroadcastState.LOGOUT -> {
                        clearHomeCache()
                    }
                    else -> {

                    }
                }
            }
        }
    }

    private var viewCache: HashMap<Any, Any>? = null
    //状态栏的高度
    private var statusBarHeight = 0
    //顶部Tab栏加状态栏的高度
    private var pageTopOffset = 0
    /**
     * Tab list from the last accepted response, null until setTabsData first runs. The same list
     * goes to the adapter and the tab strip, so its indexes match ViewPager positions.
     */
    private var tagBeans: ArrayList<HomeTagBean>? = null
    private var adapter: HomePageAdapter? = null
    lateinit var viewPager: ViewPager
    lateinit var slidingTabLayout: HomeTabLayout
    lateinit var tabHeaderLayout: ViewGroup
    lateinit var loading: LoadingCat
    lateinit var loadingError: View
    lateinit var tabMore: ThemeIcon
    lateinit var tabGradient: ImageView
    lateinit var homePageLayout: View
    private var searchPresenter: SearchPresenter? = null
    private var channelWindowPresenter: ChannelWindowPresenter? = null
    /**
     * Tab to select. It comes from the arguments, jump events or onPageSelected, and a null or
     * empty value makes selection fall back to the tab flagged active.
     */
    private var currentTabId: String? = null
    /**
     * One-based sub-tab index forwarded to jumpToDailyUpdateTab. setTabsData clears it together
     * with currentTabId when the response no longer contains that tab.
     */
    private var offset: String? = null

    companion object {
        private const val TAG = "HomePageFragment"
        /**
         * Static cursor shared by every instance, advanced by getNextHotSearchTitle.
         */
        private var hotSearchIndex: Int = 0
        var hotSearchData: ArrayList<HotSearchResultResponse.HotSearchData>? = null
        /**
         * Returns hot-search titles round robin. With three entries, successive calls read indexes
         * 0, 1, 2, 0. The cursor wraps to 0 once it passes the end, which also covers a list that
         * shrank after a refresh. It returns "" without advancing when the data is null or empty,
         * and a null title also yields "".
         */
        fun getNextHotSearchTitle(): String {
            var hotSearch = ""
            if (!hotSearchData.isNullOrEmpty() && hotSearchData?.size ?: 0 != 0) {
                if (hotSearchIndex >= hotSearchData!!.size) {
                    hotSearchIndex = 0
                }
                hotSearch = hotSearchData!![hotSearchIndex].view.title ?: ""
                hotSearchIndex++
            }
            return hotSearch
        }

        /**
         * Stores the tab id and offset under the same keys that readArguments reads back in
         * onViewCreated.
         */
        fun newInstance(tabId: String?, offset: String?): HomePageFragment {
            val fragment = HomePageFragment()
            val bundle = Bundle()
            bundle.putString("tab_id", tabId)
            bundle.putString("offset", offset)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Requests channel windows only when VersionUpdateManager reports no version check is due;
     * otherwise it just logs. loadChannelWindowImpl skips this check and is reached from the RxBus
     * subscription 59 when it receives true.
     */
    fun loadChannelWindow() {
        if (!VersionUpdateManager.getInstance().shouldCheckVersion()) {
            channelWindowPresenter?.loadChannelWindow()
        } else {
            LogUtil.debugWithTag(TAG, "loadChannelWindow don't request")
        }
    }

    fun loadChannelWindowImpl() {
        LogUtil.debugWithTag(TAG, "loadChannelWindowImpl request")
        channelWindowPresenter?.loadChannelWindow()
    }

    fun requestSearchData() {
        searchPresenter?.loadHotSearch()
    }

    /**
     * Runs on the main thread. msgAlpha becomes applyTopAlpha's barAlpha, which fades the strip,
     * and bgAlpha becomes titleAlpha, which scales the header background's alpha.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun HomePageTopAlphaEvent(data: HomePageTopAlphaEvent) {
        applyTopAlpha(data.channel, data.msgAlpha, data.bgAlpha, data.type, data.bgColor)
    }

    /**
     * This shows the loading view. cancelRequests reloads the locally ordered tags, and their
     * result hides the loading view again through showHomeTags.
     */
    fun loadChannelDataFromNet() {
        LogUtil.debugWithTag(TAG, "pagedebug loadChannelDataNet")
        loading.visibility = View.VISIBLE
        homePageViewModel.cancelRequests()
    }

    /**
     * Result path of networkTagsLiveData, with isNetData taken from its loaded flag. It hides both
     * placeholders. Tabs are rebuilt only when errorCode is 2 and either the data is marked loaded
     * or the adapter has zero pages; otherwise the existing strip is only refreshed. For example,
     * data not marked loaded that arrives while the adapter already holds five pages is not
     * re-applied.
     */
    override fun showHomeTags(data: HomeTagResponse, isNetData: Boolean) {
        LogUtil.debugWithTag(TAG, "onGetTagsSuccess data = $data")
        ConsumeTimeLog.mark("HomePageFragment-onGetTagsSuccess")
        loading.visibility = View.GONE
        loadingError.visibility = View.GONE
        if ((isNetData || (adapter != null && adapter!!.count == 0)) && data.errorCode == 2) {
            LogUtil.debugWithTag(TAG, "onGetTagsSuccess refresh")
            setTabsData(data)
            finishTabLayout()
        } else {
            LogUtil.debugWithTag(
                TAG,
                "pagedebug onGetTagsSuccess need't refresh = $isNetData error_code = ${data.errorCode}"
            )
            finishTabLayout()
        }
    }

    fun refreshChannelData() {
        loadChannelData(true)
    }

    /**
     * Result path of cacheTagsLiveData. Unlike showHomeTags, it also requests hot-search data, and
     * when errorCode is not 2 it leaves the tab strip untouched, without even refreshing it.
     */
    override fun showHomeTagUpdate(data: HomeTagResponse) {
        ConsumeTimeLog.mark("HomePageFragment-onGetTagsCacheSuccess")
        LogUtil.debugWithTag(TAG, "onGetTagsCacheSuccess")
        loading.visibility = View.GONE
        loadingError.visibility = View.GONE
        requestSearchData()
        if (data.errorCode == 2) {
            setTabsData(data)
            finishTabLayout()
        }
    }

    /**
     * Acts only when channel equals the tab id of the page currently shown, so events from other
     * pages are ignored. titleAlpha scales the alpha of the background colour, and barAlpha fades
     * the tab strip and the more icon. For tabs where ChannelFragment.isLayoutLoseIn is true, the
     * white and black status types switch icon type, text colour and status-bar font. Every other
     * tab gets the dark font.
     */
    private fun applyTopAlpha(
        channel: String?,
        barAlpha: Float,
        titleAlpha: Float,
        statusBarColorType: Int,
        backgroundColor: Int
    ) {
        // Requires viewPager.currentItem to be a valid index into tagBeans whenever tagBeans is
        // set, since List.get throws otherwise. A null list gives a null tagId, which matches only
        // a null channel.
        val tagId = if (tagBeans != null && tagBeans?.get(viewPager.currentItem) != null) {
            tagBeans?.get(viewPager.currentItem)?.tabId
        } else {
            null
        }
        if (tagId == channel) {
            tabHeaderLayout.setBackgroundColor(Utils.adjustColorAlpha(backgroundColor, titleAlpha))
            tabMore.alpha = barAlpha
            slidingTabLayout.alpha = barAlpha
            if (ChannelFragment.isLayoutLoseIn(currentTabId)) {
                if (statusBarColorType == Style.STATUS_BAR_WHITE_TYPE) {
                    tabMore.setIconType(4)
                    slidingTabLayout.setTabsTextColorWhite()
                } else if (statusBarColorType == Style.STATUS_BAR_BLACK_TYPE) {
                    tabMore.setIconType(8)
                    slidingTabLayout.setTabsTextColorBlack()
                }
                // ImmersionBar is initialised only when the requested type differs from
                // statusBarType, so repeated scroll events with the same type do no work.
                if (statusBarColorType == Style.STATUS_BAR_WHITE_TYPE && statusBarColorType != statusBarType) {
                    ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
                    statusBarType = statusBarColorType
                } else if (statusBarColorType == Style.STATUS_BAR_BLACK_TYPE && statusBarColorType != statusBarType) {
                    ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
                    statusBarType = statusBarColorType
                }
            } else {
                // Non-immersive layouts always end with dark status-bar text. The statusBarType
                // guard keeps repeated events from re-initialising the bar.
                if (statusBarType != Style.STATUS_BAR_BLACK_TYPE) {
                    ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
                    statusBarType = Style.STATUS_BAR_BLACK_TYPE
                }
            }
        }
    }

    /**
     * Delegates to the page currently shown, giving "" when there is no adapter or no current
     * page.
     */
    override fun getFloatingReportPageId(): String {
        return adapter?.currentFragment?.getFloatingReportPageId() ?: ""
    }

    /**
     * Requires homePageLayout to carry RelativeLayout.LayoutParams; the cast throws otherwise.
     */
    private fun setHomePageBottomMargin(marginBottom: Int) {
        val lp = homePageLayout.layoutParams as RelativeLayout.LayoutParams
        lp.bottomMargin = marginBottom
        homePageLayout.layoutParams = lp
    }

    override fun showHomeTagEmpty() {
        LogUtil.debugWithTag(TAG, "onGetTagsCacheError")
    }

    /**
     * Pads the header by the status-bar height so the tabs sit below the bar. pageTopOffset is the
     * tab height plus that height, for example 144 + 72 = 216 px. initAdapter hands this value to
     * the adapter, so this method must run before initAdapter.
     */
    private fun initStatusBarPadding() {
        statusBarHeight = BarUtils.getStatusBarHeight(activity)
        tabHeaderLayout.setPadding(0, statusBarHeight, 0, 0)
        pageTopOffset = getTabHeight() + statusBarHeight
    }

    /**
     * Persists the response through HotSearchManager and replaces the static hotSearchData, which
     * becomes null when the response or its data is null, so getNextHotSearchTitle reads the new
     * list. A HomeRefreshSearchData event is posted only when the current page has a non-empty
     * report page id.
     */
    override fun showHotSearchResult(response: HotSearchResultResponse?) {
        HotSearchManager.saveHotSearch(response)
        hotSearchData = response?.data?.children //更新一次热搜数据
        //刷新热搜词
        if (adapter?.currentFragment != null && !TextUtils.isEmpty(adapter?.currentFragment?.reportPageId ?: "")) {
            EventBus.getDefault().post(
                HomeRefreshSearchData(
                    adapter?.currentFragment?.reportPageId ?: "",
                    true
                )
            )
        }
    }

    fun setTabRightMargin(rightMargin: Int) {
        tabRightMargin = rightMargin
    }

    /**
     * Order matters. The list is stored first, a requested tab missing from the response is
     * dropped, and only then is the target index computed. The adapter gets the tags,
     * presetCurrentItem runs before notifyDataSetChanged, and setCurrentItem without animation
     * runs after it. Last, the strip is bound to the same list and onPageSelected(index) is called
     * so its highlight matches the pager.
     */
    private fun setTabsData(response: HomeTagResponse) {
        ConsumeTimeLog.mark("HomePageFragment-setTabsData")
        this.tagBeans = response.data
        //当前的页面参数中的tabid如果不存在了，就取消参数对这个tabid的选择
        if (!response.contains(currentTabId)) {
            currentTabId = null
            offset = null
        }
        val index = getIndexOfTabId()
        adapter?.setTags(tagBeans)
        presetCurrentItem(viewPager, index)
        adapter?.notifyDataSetChanged()
        viewPager.setCurrentItem(index, false)
        if (!TextUtils.isEmpty(currentTabId)) { //当跳转到每日更新首页时需要选中每日更新，每日更新的index从0开始
            // Posted so it runs after the pager has handled the data change, when the adapter can
            // return the fragment at index. The offset captured here is the one current when the
            // block runs.
            viewPager.post { jumpToDailyUpdateTab(adapter?.getFragment(index), offset) }
        } else { //开始运行的时候当前的标签应该由后台配置决定，而不一定永远都是index = 0
            // Example: tags a, b (active), c with no requested tab give index 1, and currentTabId
            // becomes "b".
            currentTabId = getTabIdAt(index)
        }
        slidingTabLayout.setViewPager(viewPager, tagBeans)
        slidingTabLayout.setPageChangeListener(pageChangeListener)
        slidingTabLayout.onPageSelected(index)
    }

    /**
     * Centres the 24dp more icon vertically within the tab height. With a 144 px tab and 24dp = 72
     * px at 3x density, topMargin = (144 - 72) / 2 = 36.
     */
    private fun layoutTabMore() {
        val lp = tabMore.layoutParams as RelativeLayout.LayoutParams
        lp.topMargin = (getTabHeight() - ScreenUtils.dpToPxWithContext(context, 24f)) / 2
        tabMore.layoutParams = lp
    }

    private fun finishTabLayout() {
        slidingTabLayout.refreshTabs()
    }

    private fun isSexChanged(): Boolean {
        return userSex != SharedPreferencesUtil.getUserSexual()
    }

    /**
     * Removes one cache entry per current tab, keyed by tab id and the current sex value. Tab "a"
     * with value 1 gives "HOME_ASYNC_DATA_a_1". Entries stored under another sex value stay, and
     * nothing happens when tagBeans is null.
     */
    private fun clearHomeCache() {
        tagBeans?.forEach {
            CacheFacade.removeCache("HOME_ASYNC_DATA_" + it.tabId + "_" + SharedPreferencesUtil.getUserSexual())
        }
    }

    /**
     * The flag alone chooses between the special and the ordinary channel-window dialog.
     */
    override fun showChannelWindows(list: List<ChannelWindowResponse.ChannelDySubViewActionBase>, isSebasticon: Boolean) {
        if (isSebasticon) {
            DialogHelper.showChannelWindowSpecialDialog(activity, list)
        } else {
            DialogHelper.showChannelWindowDialog(activity, list)
        }
    }

    /**
     * Index of the first tab flagged active, or 0 when none is flagged or the list is null.
     */
    private fun getActiveTabIndex(): Int {
        tagBeans?.forEachIndexed { index, tag -> if (tag.active) return index }
        return 0
    }

    /**
     * Registers RxBus ids 23, 44 and 59, the login receiver and EventBus; unsubscribeAll releases
     * exactly these. It must run once per created view, since EventBus throws when the same
     * subscriber registers twice while still registered.
     */
    private fun subscribeRxBus() {
        LogUtil.debugWithTag(TAG, "RxBus addSubscription subscribe : 9")
        RxBus.getInstance().subscribe(this, 23, object : Action1<TabsOrderChange> {
            override fun call(tabsOrderChange: TabsOrderChange) {
                // A true loadFromNet goes through refreshTags without forcing. A false one goes
                // through loadChannelDataFromNet, which calls cancelRequests.
                if (tabsOrderChange.loadFromNet) {
                    loadChannelData()
                } else { //当移动了channel之后需要重新拉取数据
                    loadChannelDataFromNet()
                }
            }
        })
        // Hides the header gradient only when the current tab satisfies isLayoutLoseIn.
        RxBus.getInstance().subscribe(this, 44, object : Action1<String> {
            override fun call(theme: String) {
                LogUtil.debugWithTag(TAG, "changeTheme theme = ${activity?.theme}")
                if (ChannelFragment.isLayoutLoseIn(currentTabId)) {
                    tabGradient.visibility = View.GONE
                }
            }
        })
        RxBus.getInstance().subscribe(this, 59, object : Action1<Boolean> {
            override fun call(data: Boolean?) {
                if (data == true) {
                    loadChannelWindowImpl()
                }
            }

        })
        BroadcastManager.registerUserLogin(activity, loginStateReceiver)
        EventBus.getDefault().register(this)
    }

    /**
     * Returns "" when the list is null or the index is out of range.
     */
    private fun getTabIdAt(index: Int): String {
        tagBeans?.forEachIndexed { i, tag -> if (i == index) return tag.tabId }
        return ""
    }

    /**
     * Teen mode hides the more button and drops the bottom margin to 0. Otherwise the button shows
     * and the margin comes from R.dimen.margin_bottom, or 0 without a context.
     */
    private fun updateTeenModeView() {
        if (TeenManager.isTeenModeEnabled()) {
            tabMore.visibility = View.GONE
            setHomePageBottomMargin(0)
        } else {
            tabMore.visibility = View.VISIBLE
            val bottomMarginHeight =
                context?.resources?.getDimension(R.dimen.margin_bottom)?.toInt() ?: 0
            setHomePageBottomMargin(bottomMarginHeight)
        }
    }

    /**
     * Returns null without tags, and requires currentItem to be in range when tags exist.
     */
    fun getCurrentTabIdFromPager(): String? {
        return tagBeans?.get(viewPager.currentItem)?.tabId
    }

    /**
     * Counterpart of subscribeRxBus and initPresenters, called from onDestroyView.
     */
    fun unsubscribeAll() {
        RxBus.getInstance().unsubscribe2(this, 23)
        RxBus.getInstance().unsubscribe2(this, 44)
        RxBus.getInstance().unsubscribe2(this, 59)
        BroadcastManager.unregisterReceiver(activity, loginStateReceiver)
        searchPresenter?.unSubscribe()
        channelWindowPresenter?.unSubscribe()
        EventBus.getDefault().unregister(this)
    }

    fun getCurrentReport(): IReport? {
        return adapter?.currentFragment
    }

    override fun reportStop() {
        super<ComicBaseFragment>.reportStop()
        LogUtil.debugWithTag(TAG, "onHide")
    }

    /**
     * A getter, so each read creates a new listener object. setTabsData reads it once per tab
     * rebuild.
     */
    private val pageChangeListener: OnPageChangeListener
        get() = object : OnPageChangeListener {
            // Derives the scroll direction from the change in pixel offset and ignores changes of
            // 10 px or less. From 100 to 150 px, the page entering is position + 1, the page
            // leaving is position, and percent equals positionOffset. From 150 to 100 px, position
            // enters, position + 1 leaves, and percent is 1 - positionOffset, so an offset of 0.3
            // gives 0.7.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Resetting the baseline when either value is not positive makes the first
                // movement after settling compare against itself, giving a difference of 0.
                if (pagePosition2 <= 0 || positionOffsetPixels <= 0) {
                    pagePosition2 = positionOffsetPixels
                }
                if (Math.abs(pagePosition2 - positionOffsetPixels) > 10) {
                    if (pagePosition2 != positionOffsetPixels) {
                        var enterPosition: Int
                        var leavePosition: Int
                        var percent: Float
                        if (pagePosition2 <= positionOffsetPixels) {
                            enterPosition = position + 1
                            leavePosition = enterPosition - 1
                            percent = positionOffset
                        } else {
                            enterPosition = position
                            leavePosition = position + 1
                            percent = 1 - positionOffset
                        }
                        pagePosition2 = positionOffsetPixels
                        LogUtil.debugWithTag(
                            TAG,
                            "onPageScrolled  position = " + position + " positionOffset = " + positionOffset
                                + " enterPosition = " + enterPosition + " leavePosition = " + leavePosition + " percent = "
                                + percent + " currentPositionOffsetSum = " + positionOffsetPixels + " positionOffsetPixels = "
                                + positionOffsetPixels
                        )
                    }
                }
            }

            // Skipped entirely while the adapter has no current fragment. Otherwise the page gets
            // its position, and an entrance report is sent with the 1-based position and the tab
            // title ("unKnow" if missing), but only when currentTabId was already set and the
            // position lies within tagBeans. currentTabId then becomes the adapter's id for that
            // position.
            override fun onPageSelected(position: Int) {
                LogUtil.debugWithTag(TAG, "getPageChangeListener onPageSelected position = $position")
                if (adapter?.currentFragment != null) {
                    adapter?.currentFragment?.setPagePosition(position)
                    val channel = adapter?.getTabId2(position)
                    if (currentTabId != null && tagBeans?.size != 0
                        && position < (tagBeans?.size ?: 0)
                    ) {
                        val channelTitle = tagBeans?.getOrNull(position)?.title ?: "unKnow"
                        BeaconUtil.reportEntrance(
                            "推荐",
                            channelTitle, position + 1
                        )
                    }
                    currentTabId = channel
                    LogUtil.debugWithTag(TAG, "HOME_HEADER_NOTIFY isLayoutLoseIn =  " + ChannelFragment.isLayoutLoseIn(currentTabId) + " ")
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> LogUtil.debugWithTag(TAG, "onPageScrollStateChanged ViewPager.SCROLL_STATE_IDLE")
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        LogUtil.debugWithTag(TAG, "onPageScrollStateChanged ViewPager.SCROLL_STATE_DRAGGING")
                        // The header gradient is hidden as soon as a drag starts.
                        tabGradient.visibility = View.GONE
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> LogUtil.debugWithTag(
                        TAG,
                        "onPageScrollStateChanged ViewPager.SCROLL_STATE_SETTLING"
                    )
                }
            }
        }

    /**
     * Each time the page is shown, it reapplies the status-bar font recorded in statusBarType. A
     * change in the stored sex preference since the last show forces a tag refresh, and the
     * snapshot is then updated so the refresh happens only once per change.
     */
    override fun reportStart() {
        super<ComicBaseFragment>.reportStart()
        if (statusBarType == Style.STATUS_BAR_WHITE_TYPE) {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
        } else {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
        }
        LogUtil.debugWithTag(
            TAG, "onShow changeSex mOldSexValue = "
                    + userSex
                    + " local USER_SEXUAL = "
                    + SharedPreferencesUtil.getUserSexual()
        )
        if (isSexChanged()) {
            LogUtil.debugWithTag(TAG, "onShow changeSex " + SharedPreferencesUtil.getUserSexual())
            refreshChannelData()
        }
        userSex = SharedPreferencesUtil.getUserSexual()
        VersionUpdateManager.getInstance().checkShowFreeDialog()
    }

    private fun getTabHeight(): Int {
        return resources.getDimension(R.dimen.tab_height).toInt()
    }

    override fun getReportContextId(): String {
        return getCurrentReport()?.reportContextId ?: ""
    }

    override fun getReportPageId(): String {
        return getCurrentReport()?.reportPageId ?: ""
    }

    /**
     * Prefers the requested tab; with no request it falls back to the tab flagged active.
     */
    private fun getIndexOfTabId(): Int {
        var index = 0
        if (!TextUtils.isEmpty(currentTabId)) {
            index = getTabIndex(currentTabId)
        } else {
            index = getActiveTabIndex()
        }
        return index
    }

    /**
     * Returns 0 when the id is not found, so an unknown id selects the first tab.
     */
    private fun getTabIndex(tabId: String?): Int {
        var position = 0
        if (tagBeans != null) {
            for (i in 0 until tagBeans!!.size) {
                if (tagBeans!![i].tabId == tabId) {
                    position = i
                    break
                }
            }
        }
        return position
    }

    /**
     * Sets currentTabId even when no tab matches or tagBeans is still null. In that case the next
     * setTabsData keeps the id only if its response contains it. Each matching tab is selected
     * without animation, and event.position is forwarded as the one-based sub-tab offset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homePageTabJumpEvent(event: HomePageTabJumpEvent) {
        currentTabId = event.tabId
        if (!TextUtils.isEmpty(currentTabId) && tagBeans != null) {
            for (i in 0 until tagBeans!!.size) {
                if (tagBeans!![i].tabId == currentTabId) {
                    viewPager.setCurrentItem(i, false)
                    jumpToDailyUpdateTab(adapter?.getFragment(i), event.position)
                }
            }
        }
    }

    /**
     * Blends from the current page's own header colour, with its title alpha applied, toward the
     * event's background colour. A percent of 0 keeps the page colour, 1 gives the event colour,
     * and a null percent counts as 0. Requires the current page to implement IHeaderStyle, since
     * the cast is unconditional.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homePageTopBarChangeEvent(data: HomePageTopBarChangeEvent) {
        LogUtil.debugWithTag("ChannelMainFragment", "refreshHeader homePageTopBarChangeEvent percent:${data.percent}")
        val currentFragment = adapter?.getFragment(viewPager.currentItem)
        val style = currentFragment as IHeaderStyle
        val average = argbEvaluator.evaluate(
            data.percent ?: 0f, Utils.adjustColorAlpha(style.backgroundColor, style.titleAlpha),
            data.backgroundColor
        ) as Int
        tabHeaderLayout.setBackgroundColor(average)
        tabMore.setIconColor(data.unSelectTextColor ?: 0)
    }

    /**
     * Ignored unless the current page implements IHeaderStyle and the event carries a style. It
     * sets the background and icon colour from the event, then calls applyTopAlpha. For
     * isLayoutLoseIn tabs it passes the page's own alphas and status type; otherwise it passes
     * full opacity and the status type from the event's style. applyTopAlpha then re-sets the
     * background from the page's colour when channelId matches the current tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homePageTopBarEvent(data: HomePageTopBarEvent) {
        val currentFragment = adapter?.getFragment(viewPager.currentItem)
        if (currentFragment != null && currentFragment is IHeaderStyle) {
            val style = currentFragment as IHeaderStyle
            if (data.style != null) {
                tabHeaderLayout.setBackgroundColor(data.style?.backgroundColor ?: 0)
                tabMore.setIconColor(data.style?.unSelectTextColor ?: 0)
                if (ChannelFragment.isLayoutLoseIn(currentTabId)) {
                    applyTopAlpha(
                        style.channelId,
                        style.barAlpha,
                        style.titleAlpha,
                        style.statusBarType,
                        style.backgroundColor,
                    )
                } else {
                    applyTopAlpha(
                        style.channelId,
                        1f,
                        1f,
                        Style.getStatusBarType(data.style?.statusBar),
                        style.backgroundColor,
                    )
                }
            }
        }
    }

    /**
     * Error path of networkTagsLiveData. When tabs are already shown it returns early and leaves
     * every view untouched. Otherwise it swaps the loading view for the error placeholder, whose
     * click runs loadChannelData through onClick.
     */
    override fun showHomeTagLoading() {
        LogUtil.debugWithTag(TAG, "onGetTagsError")
        if (tagBeans != null && tagBeans!!.size != 0) {
            return
        }
        loading.visibility = View.GONE
        loadingError.visibility = View.VISIBLE
    }

    private fun readArguments() {
        currentTabId = arguments?.getString("tab_id")
        offset = arguments?.getString("offset")
    }

    /**
     * offset is one-based, and only 1 and 2 are accepted: "2" selects sub-tab index 1. Any other
     * value, a non-numeric offset or a page that is not a DailyUpdateFragment is ignored.
     */
    private fun jumpToDailyUpdateTab(fragment: ComicBaseFragment?, offset: String?) {
        if (fragment != null && !TextUtils.isEmpty(offset)) {
            val offsetInt = DataTypeCastUtil.Companion.toInt(offset)
            if (fragment is DailyUpdateFragment && 1 <= offsetInt && 2 >= offsetInt) {
                fragment.selectTab(offsetInt - 1)
            }
        }
    }

    private fun initPresenters() {
        searchPresenter = SearchPresenter(this)
        channelWindowPresenter = ChannelWindowPresenter(this)
    }

    override fun onClick(v: View?) {
        val resId = v?.id
        if (resId != null) {
            if (resId == R.id.placeholder_error) {
                loadChannelData()
            } else if (resId == R.id.home_tab_more) {
                UIHelper.openHomeTagManage(activity)
            }
        }
    }

    /**
     * Only inflates the layout and finds views. tabRightMargin is applied here, and everything
     * that depends on state or data waits for onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        LogUtil.debugWithTag(TAG, "onCreateView")
        mRootView = inflater.inflate(R.layout.fragment_tabs_recommend, container, false)
        viewPager = mRootView.findViewById(R.id.viewpager) as ViewPager
        slidingTabLayout = mRootView.findViewById(R.id.recommend_tab) as HomeTabLayout
        tabHeaderLayout = mRootView.findViewById(R.id.recommend_tab_layout) as ViewGroup
        loading = mRootView.findViewById(R.id.placeholder_loading) as LoadingCat
        loadingError = mRootView.findViewById(R.id.placeholder_error)
        tabMore = mRootView.findViewById(R.id.home_tab_more) as ThemeIcon
        tabGradient = mRootView.findViewById(R.id.home_tab_gradient) as ImageView
        homePageLayout = mRootView.findViewById(R.id.home_page_layout)
        slidingTabLayout.setSnapOnTabClick(true)
        if (tabRightMargin > 0) {
            val params = slidingTabLayout.layoutParams as ViewGroup.MarginLayoutParams
            params.rightMargin = tabRightMargin
            slidingTabLayout.layoutParams = params
        }
        return mRootView
    }

    /**
     * Releases subscriptions, presenters and adapter resources tied to this view. A new view
     * registers them again in onViewCreated.
     */
    override fun onDestroyView() {
        super<ComicBaseFragment>.onDestroyView()
        LogUtil.debugWithTag(TAG, "onDestroyView")
        unsubscribeAll()
        adapter?.release()
        clearViewCache()
    }

    override fun onResume() {
        LogUtil.debugWithTag(TAG, "onResume isHidden = $isHidden")
        super.onResume()
        ConsumeTimeLog.mark("HomePageFragment-onResume")
    }

    /**
     * Order matters. initStatusBarPadding computes pageTopOffset before initAdapter uses it, and
     * readArguments sets the requested tab before any tags arrive. observeViewModel assigns the
     * lateinit homePageViewModel that loadChannelDataFromCache needs. initListeners hides both
     * placeholders before loadChannelDataFromCache shows the loading view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ConsumeTimeLog.mark("HomePageFragment-onNewCreate")
        LogUtil.debugWithTag(TAG, "onViewCreated")
        initStatusBarPadding()
        layoutTabMore()
        readArguments()
        initPresenters()
        subscribeRxBus()
        initListeners()
        updateTeenModeView()
        initAdapter()
        observeViewModel()
        loadChannelDataFromCache()
        loadChannelWindow()
        GDTReadPayManager.clearCacheAsync()
    }

    override fun removeFloatingLayout() {
        adapter?.currentFragment?.removeFloatingLayout()
    }

    private fun initListeners() {
        tabMore.setOnClickListener(this)
        loadingError.setOnClickListener(this)
        loadingError.visibility = View.GONE
        loading.visibility = View.GONE
    }

    override fun setFloatingLayer(floatingLayer: IReport) {
        adapter?.currentFragment?.setFloatingLayer(floatingLayer)
    }

    /**
     * The view model is obtained with the hosting activity, and observers are bound to
     * viewLifecycleOwner so they end with this view. On SUCCESS, homeTagResponse must be non-null.
     * A cache error only logs, while a network error may show the error placeholder.
     */
    private fun observeViewModel() {
        homePageViewModel = HomePageViewModel.companion.getInstance(requireActivity())
        homePageViewModel.cacheTagsLiveData.observe(viewLifecycleOwner, {
            it?.apply {
                if (status == Status.SUCCESS) {
                    showHomeTagUpdate(homeTagResponse!!)
                } else if (status == Status.ERROR) {
                    showHomeTagEmpty()
                }
            }
        })

        homePageViewModel.networkTagsLiveData.observe(viewLifecycleOwner, {
            it?.apply {
                if (status == Status.SUCCESS) {
                    showHomeTags(homeTagResponse!!, loaded)
                } else if (status == Status.ERROR) {
                    showHomeTagLoading()
                }
            }
        })
    }

    /**
     * Uses childFragmentManager, so channel pages belong to this fragment. The comic bar height
     * passed to the adapter is pageTopOffset from initStatusBarPadding.
     */
    private fun initAdapter() {
        adapter = HomePageAdapter(childFragmentManager)
        viewPager.adapter = adapter
        adapter?.setComicBarHeight(pageTopOffset)
    }

    /**
     * Shows the loading view; whichever tag result arrives first from the LiveData hides it again.
     */
    private fun loadChannelDataFromCache() {
        LogUtil.debugWithTag(TAG, "pagedebug loadChannelDataCache")
        ConsumeTimeLog.mark("HomePageFragment-loadChannelDataNet")
        loading.visibility = View.VISIBLE
        homePageViewModel.loadData()
    }

    /**
     * forceUpdate defaults to false. refreshChannelData passes true, while the error placeholder
     * click and the RxBus tab-order event use the default.
     */
    private fun loadChannelData(forceUpdate: Boolean = false) {
        LogUtil.debugWithTag(TAG, "pagedebug loadChannelDataNet")
        ConsumeTimeLog.mark("HomePageFragment-loadChannelDataNet")
        loading.visibility = View.VISIBLE
        homePageViewModel.refreshTags(forceUpdate)
    }

    override fun showSearchResult(data: SearchResultResponse) {

    }

    override fun showEmptyState() {

    }

    override fun showHistoryItems(list: List<SearchItem>) {

    }

    override fun showAssociateResult(data: SearchResultResponse) {

    }

    override fun showKeyWords(word: String, keyWords: List<KeyWord>) {

    }

    override fun hideLoading() {
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun showMoreResult(data: SearchResultResponse) {
    }
}
