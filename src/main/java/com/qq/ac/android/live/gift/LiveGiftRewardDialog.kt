/*
 * Shows a gift panel as a full-screen dialog anchored to the bottom, and keeps its coin and stone
 * balance labels in step with BalanceHelper. Callers set the panel adapter and event listener,
 * then call showDialog. onCreateDialog inflates the layout and binds the views, which builds a
 * one-tab ViewPager whose page is a CommonPageGiftView. onGiftsLoaded then supplies the tabs and
 * gifts, picks the visible tab and gift page, and binds noble and fan-club info. Gift sends from
 * the page pass through panelListener, which forwards them, sends through the adapter and updates
 * the balances. A low balance or a tap on the balance opens ReChargeDialog, whose result comes
 * back through chargeCallback.
 */
package com.qq.ac.android.live.gift

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ac.router.ProxyContainer
import com.qq.ac.android.live.BaseDialogFragment
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.R
import com.qq.ac.android.live.balance.bean.LiveBalanceInfo
import com.qq.ac.android.live.gift.bean.PanelSendGiftInfo
import com.qq.ac.android.live.gift.utils.NobleLevelIconUtil
import com.qq.ac.android.live.gift.widget.CommonPageGiftView
import com.qq.ac.android.live.gift.widget.LiveGiftRadioGroup
import com.qq.ac.android.live.noble.OnLiveNobleInfoListener
import com.qq.ac.android.live.request.bean.GetNobleInfoResponse
import com.qq.ac.export.IAppService
import com.tencent.falco.base.libapi.hostproxy.HostChargeCallback
import com.tencent.falco.utils.ThreadCenter
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponentAdapter
import com.tencent.ilive.giftpanelcomponent_interface.callback.GiftPanelResProvider
import com.tencent.ilive.giftpanelcomponent_interface.callback.PanelEventListener
import com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimplePanelEventListener
import com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimpleUiServiceCallback
import com.tencent.ilive.giftpanelcomponent_interface.model.BalanceInfo
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelGiftInfo
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent
import com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo

class LiveGiftRewardDialog : BaseDialogFragment(), ThreadCenter.HandlerKeyable {

    /**
     * True from showDialog until onDismiss, or reset at once if showing failed; isShowing reads
     * it.
     */
    private var showing: Boolean = false
    /**
     * The filtered gift list from the last onGiftsLoaded; while it is null, refreshGifts does
     * nothing.
     */
    private var gifts: List<PanelGiftInfo>? = null

     /**
      * Assigned in bindViews, so balance updates made before the dialog is created are skipped by
      * the safe calls.
      */
     var stoneBalanceView: TextView? = null
     var coinBalanceView: TextView? = null
    private var chargeLayout: View? = null
    private var chargeView: TextView? = null
    private var giftPageView: CommonPageGiftView? = null
    private var viewPager: ViewPager? = null
    private var container: FrameLayout? = null
    private var tipView: View? = null

    // 贵族信息
    private var nobleInfoLayout: ConstraintLayout? = null
    private var nobleIcon: ImageView? = null
    private var levelProgress: ProgressBar? = null
    private var levelDesc: TextView? = null
    private var goRightsLayout: LinearLayout? = null
    private var fanIcon: ImageView? = null
    private var fanClubTip: TextView? = null

    /**
     * Must be set through setPanelAdapter before the dialog is created, because bindViews, the
     * gift page and the resource overrides all read it then.
     */
    private var panelAdapter: CustomGiftPanelComponentAdapter? = null

    private var eventListener: PanelEventListener? = null
    private var resProvider: GiftPanelResProvider? = null
    private var rechargeDialog: ReChargeDialog? = null
    private var lifeCycleCallback: LifeCycleCallback? = null
    private var webDialog: WebDialog? = null

    private val logTag = "LiveGiftRewardDialog"

    /**
     * One adapter instance for the whole dialog; setupViewPager reattaches it to force the pager
     * to rebuild its pages.
     */
    private val tabAdapter = GiftTabAdapter()

     /**
      * Sentinel compared against giftTabIndex and pendingTabId to mean that no value was chosen.
      */
     val unsetValue = Int.MIN_VALUE
     val giftId = Int.MIN_VALUE
     /**
      * Page views keyed by tab id. initGiftPage stores the gift page under id 1, the id initTabs
      * gives its only tab, and instantiateItem looks pages up by that id.
      */
     val pageViews: MutableMap<Int, View> = LinkedHashMap<Int, View>()

     /**
      * Starts as a mutable list so that initTabs can append to it; relayoutTabs later replaces it
      * with the caller's list.
      */
     var tabInfos: List<TabInfo>? = ArrayList()

    /**
     * Installed on the gift page through setParentPEL, so every page event passes here before
     * reaching eventListener.
     */
    private val panelListener = object : SimplePanelEventListener() {
        // Forwards the event, then opens recharge flagged as an insufficient balance.
        override fun onLeftBalanceLow(leftBalance: Int) {
            eventListener?.onLeftBalanceLow(leftBalance)
            jumpToCharge(true)
        }

        // The event must be a PanelSendGiftInfo, or the cast throws. The labels show the
        // precomputed remaining balance before the event is forwarded. Stone gifts also call
        // initUserTask when the router provides IAppService.
        override fun sendComboGiftEvent(event: PanelSendGiftEvent) {
            val info = event as PanelSendGiftInfo
            updateBalanceAfterGift(info)
            eventListener?.sendComboGiftEvent(event)
            if (info.isTypeStone) {
                val iAppService = ProxyContainer.instance.getService(IAppService::class.java)
                iAppService?.initUserTask()
            }
        }

        // Forwards the event first, then sends it through the adapter. On failure, the labels are
        // restored from the values cached in BalanceHelper.
        override fun sendGift(event: PanelSendGiftEvent) {
            eventListener?.sendGift(event)
            panelAdapter?.sendGift(event, object : SimpleUiServiceCallback() {
                override fun onPresentGiftFail(giftMessage: PanelSendGiftEvent) {
                    updateBalance(BalanceHelper.coinBalance, BalanceHelper.stoneBalance)
                }

                override fun onPresentGift(giftMessage: PanelSendGiftEvent) {
                    // Updates only when a reported value is below the cached one. Example: cached
                    // coin 500 and stone 20, reported mBalance 450 and parsedValue 20; since 450 <
                    // 500, both labels are set, to 450 and 20.
                    if (giftMessage.mBalance < BalanceHelper.coinBalance || (giftMessage as PanelSendGiftInfo).parsedValue < BalanceHelper.stoneBalance) {
                        updateBalance(giftMessage.mBalance, (giftMessage as PanelSendGiftInfo).parsedValue.toLong())
                    }
                    // After a coin gift, noble info is requested again so the noble section is
                    // rebuilt.
                    if (event is PanelSendGiftInfo && event.isTypeCoin) {
                        resetNobleInfo()
                    }
                }
            })
        }

        override fun sendGiftOver(event: PanelSendGiftEvent) {
            eventListener?.sendGiftOver(event)
        }
    }

     /**
      * Both are set by onGiftsLoaded: the tab that holds the gift page and the page that holds the
      * gift.
      */
     var giftTabIndex = Int.MIN_VALUE
     var selectedGiftIndex = -1
     /**
      * When it differs from unsetValue, onGiftsLoaded switches to this tab instead of using its
      * own choice of tab.
      */
     val pendingTabId = Int.MIN_VALUE

    /**
     * Registered in onGiftsLoaded and cleared with the service listener in onDismiss.
     */
    private val nobleInfoListener = object : OnLiveNobleInfoListener {
        override fun onNobleInfoLoaded(response: GetNobleInfoResponse) {
            bindNobleInfo(response)
        }
    }

    /**
     * Passed to ReChargeDialog by jumpToCharge. FAIL_CODE shows the error toast and any other code
     * shows the cancel toast.
     */
    private val chargeCallback = object : HostChargeCallback {

        override fun onChargeError(errorCode: Int, desc: String) {
            if (errorCode == ReChargeDialog.FAIL_CODE) {
                panelAdapter?.toast?.showToast(R.string.recharge_error)
            } else {
                panelAdapter?.toast?.showToast(R.string.recharge_cancel)
            }
        }

        // The balance passed in is not shown; both balances are queried again instead.
        override fun onChargeOk(balance: Long) {
            refreshBalance()
            panelAdapter?.toast?.showToast(R.string.recharge_success, 2)
        }
    }
    fun isShowing() = showing

     /**
      * Asks the ext-info service for noble info again; bindNobleInfo calls this when it has no
      * response to show.
      */
     fun resetNobleInfo() {
        panelAdapter?.getLiveUserExtInfoService()?.requestNobleInfo(false)
    }

    /**
     * Reuses a single ReChargeDialog, refreshing its callback and flag on every call, and shows it
     * over the adapter's top activity.
     */
    fun jumpToCharge(insufficientBalance: Boolean) {
        Log.d(logTag, "onChargeJump")
        if (rechargeDialog == null) {
            rechargeDialog = ReChargeDialog(chargeCallback)
        } else {
            rechargeDialog?.callback = chargeCallback
        }
        rechargeDialog?.insufficientBalance = insufficientBalance
        val activity = panelAdapter?.activityLifeService?.getTopActivity()
        rechargeDialog?.showSafely(activity)
    }

     /**
      * Asynchronous; the result must be a LiveBalanceInfo, and updateBalance clamps it before
      * display.
      */
     fun refreshBalance() {
        this.panelAdapter?.queryTBalance(object : SimpleUiServiceCallback() {
            override fun onQueryTBalance(balanceInfo: BalanceInfo) {
                val info = balanceInfo as LiveBalanceInfo
                val coinBalance = info.getCoinBalance()
                val stoneBalance = info.getStoneBalance()
                updateBalance(coinBalance, stoneBalance)
            }
        })
    }

     /**
      * Null or empty input is ignored and the current tabs stay. A change means a different size
      * or a different tab id at some position. Example: ids [1] against [1] gives no change, while
      * [1] against [1,2] reattaches the adapter.
      */
     fun relayoutTabs(tabInfos: List<TabInfo>?) {
        if (tabInfos == null || tabInfos.size == 0) {
            Log.i(logTag, "relayoutTabs, tabInfos == null || tabInfos.size() == 0")
            return
        }

        var isChange = false
        if (this.tabInfos == null || tabInfos.size != this.tabInfos!!.size) {
            isChange = true
        } else {
            for (i in tabInfos.indices) {
                val tabId = tabInfos[i]?.mTabId
                val curTabId = this.tabInfos!![i]?.mTabId
                if (tabId != curTabId) {
                    isChange = true
                    break
                }
            }
        }

        // Replaced even when no change was found, so new tab names take effect without a rebuild.
        this.tabInfos = tabInfos
        if (isChange) {
            setupViewPager()
            tabAdapter.notifyDataSetChanged()
            Log.i(logTag, "tabinfo changed, adapter chaned")
        }
    }

     /**
      * Pushes the stored gifts into the page view and then resets its paging.
      */
     fun refreshGifts() {
        val gifts = gifts
        if (gifts != null) {
            giftPageView?.updateGifts(gifts)
            giftPageView?.resetPages()
        }
    }

     /**
      * A null response triggers a fresh request instead of hiding the layout. If levelExp is 0 the
      * bar is shown full at 100/100. Otherwise its max is levelExp and its progress is userExp,
      * with 100 and 50 used for null values. Example: levelExp 200 and userExp 80 fill 40% of the
      * bar.
      */
     fun bindNobleInfo(response: GetNobleInfoResponse?) {
        if (response == null) {
            resetNobleInfo()
            return
        }
        nobleInfoLayout?.visibility = View.VISIBLE
        nobleIcon?.setImageResource(NobleLevelIconUtil.INSTANCE.getIconRes(response.isEffective(), response.level))
        if (response.levelExp == 0) {
            levelProgress?.max = 100
            levelProgress?.progress = 100
        } else {
            levelProgress?.max = response.levelExp ?: 100
            levelProgress?.progress = response.userExp ?: 50
        }
        levelDesc?.text = response.text

        // Creates the WebDialog once and shares it with the fan-club tip; it is shown first and
        // its web view is cleared afterwards.
        goRightsLayout?.setOnClickListener {
            val dialog = webDialog ?: WebDialog().apply {
                webDialog = this
            }
            dialog.showSafely(panelAdapter?.activityLifeService?.getTopActivity())
            webDialog?.clearWebView()
        }
    }

    fun setEventListener(l: PanelEventListener?) {
        eventListener = l
    }

    fun showDialog(context: Context, lifeCycleCallback: LifeCycleCallback?): Boolean {
        this.lifeCycleCallback = lifeCycleCallback
        // Set before showing and cleared in onDismiss, or right away if the dialog could not be shown.
        showing = true
        val shown = super.showSafely(context)
        if (!shown) {
            showing = false
        }
        return shown
    }

     /**
      * Negative values are clamped to 0, so (-5, 30) becomes (0, 30). BalanceHelper is written
      * before the labels, so later reads of the cache see the clamped values.
      */
     fun updateBalance(coinBalance: Long, stoneBalance: Long) {
        var validCoinBalance = coinBalance
        var validStoneBalance = stoneBalance
        if (validCoinBalance < 0) {
            validCoinBalance = 0
        }
        if (validStoneBalance < 0) {
            validStoneBalance = 0
        }
        BalanceHelper.setBalance(validCoinBalance, validStoneBalance)

        this.coinBalanceView?.text = validCoinBalance.toString()
        this.stoneBalanceView?.text = validStoneBalance.toString()
    }

     /**
      * The precomputed remaining balance replaces the currency the gift uses; the other currency
      * keeps its cached value.
      */
     fun updateBalanceAfterGift(info: PanelSendGiftInfo) {
        if (info.isTypeCoin) {
            updateBalance(info.preCalcLeftBalance, BalanceHelper.stoneBalance)
        } else {
            updateBalance(BalanceHelper.coinBalance, info.preCalcLeftBalance)
        }
    }

     /**
      * Only non-empty texts and non-zero colors override the layout, so a color of 0 means no
      * override. refreshBalance's callback later writes numbers into coinBalanceView, which
      * replaces any provider text when it arrives.
      */
     fun applyResProvider() {
        resProvider?.apply {
            val balanceText = this.getBalanceText()
            if (!TextUtils.isEmpty(balanceText)) {
                coinBalanceView?.text = balanceText
            }
            val balanceTvColor = this@LiveGiftRewardDialog.resProvider?.getBalanceTvColor() ?: 0
            if (balanceTvColor != 0) {
                coinBalanceView?.setTextColor(balanceTvColor)
            }
            val chargeText = this@LiveGiftRewardDialog.resProvider?.getChargeText()
            if (!TextUtils.isEmpty(chargeText)) {
                chargeView?.text = chargeText
            }
            val chargeTvColor = this@LiveGiftRewardDialog.resProvider?.getChargeTvColor() ?: 0
            if (chargeTvColor != 0) {
                chargeView?.setTextColor(chargeTvColor)
            }
        }
    }

    /**
     * The window fills the screen, has a transparent background and a translucent status bar, and
     * uses the bottom gravity and animation style. The views are bound before the window is set
     * up, and lifeCycleCallback is notified last.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, R.style.Actionsheet_Theme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        val dialogContentView = inflater.inflate(R.layout.dialog_give_gift, null, false)
        dialog.setContentView(dialogContentView)
        dialog.setCanceledOnTouchOutside(true)
        bindViews(dialogContentView, panelAdapter)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(0))
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.attributes = lp
        window?.setWindowAnimations(R.style.DialogAnimationStyle)
        lifeCycleCallback?.onDialogCreated()
        return dialog
    }

    /**
     * Clears the flag and the service listener, so no noble info is bound into a dismissed dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showing = false
        panelAdapter?.getLiveUserExtInfoService()?.clearListener()
    }

     /**
      * Order matters: the view fields must be set before initGiftPage, which needs container;
      * balance loading starts in bindClickListeners; and the resource overrides run last.
      */
     fun bindViews(view: View, panelAdapter: GiftPanelComponentAdapter?) {
        this.container = view.findViewById(R.id.container)
        this.coinBalanceView = view.findViewById(R.id.coin_balance)
        this.stoneBalanceView = view.findViewById(R.id.stone_balance)
        this.chargeLayout = view.findViewById(R.id.charge_layout)
        this.chargeView = view.findViewById(R.id.charge)
        this.tipView = view.findViewById(R.id.dgg_ttpt_yt_word_tx)
        this.nobleInfoLayout = view.findViewById(R.id.noble_info_layout)
        nobleIcon = view.findViewById(R.id.noble_icon)
        levelProgress = view.findViewById(R.id.level_pro)
        levelDesc = view.findViewById(R.id.level_desc)
        goRightsLayout = view.findViewById(R.id.go_rights)
        fanIcon = view.findViewById(R.id.fan_icon)
        fanClubTip = view.findViewById(R.id.fan_club_tip)

        initGiftPage(view)

        bindClickListeners()
        applyResProvider()
    }

     /**
      * Returns early if the fragment has no activity or the container is missing, which leaves
      * giftPageView null and no tabs or pager. The page is stored under key 1 before initTabs
      * creates tab 1. A tap on the container dismisses the dialog.
      */
     fun initGiftPage(view: View) {
        val indicator = view.findViewById<LiveGiftRadioGroup>(R.id.dgg_indicator_container)
        val activity = activity ?: return
        val frame = container ?: return
        val pageView = CommonPageGiftView(activity, panelAdapter, frame, indicator)
        giftPageView = pageView
        pageViews[1] = pageView
        initTabs()
        viewPager = view.findViewById(R.id.gift_view_pager)
        setupViewPager()
        giftPageView?.setParentPEL(panelListener)
        giftPageView?.setOnScrollOverListener(object : CommonPageGiftView.OnScrollOverListener {})
        container?.setOnClickListener { dismissAllowingStateLoss() }
    }

     fun setupViewPager() {
        viewPager?.adapter = tabAdapter
        viewPager?.clipChildren = false
    }

     /**
      * Starts the balance query. The coin label and the charge layout both open recharge without
      * the insufficient flag and report the click.
      */
     fun bindClickListeners() {
        refreshBalance()

        val onClickListener = View.OnClickListener {
            jumpToCharge(insufficientBalance = false)
            DataReport.reportChargeClick()
        }
        coinBalanceView?.setOnClickListener(onClickListener)
        chargeLayout?.setOnClickListener(onClickListener)
    }

    fun setPanelAdapter(adapter: CustomGiftPanelComponentAdapter?) {
        this.panelAdapter = adapter
        this.resProvider = adapter?.getResProvider()
    }

    /**
     * The pages are the prebuilt views from pageViews, and each item object is the view itself, so
     * isViewFromObject checks identity. A tab id with no page gets a blank view that is not added
     * to the container.
     */
    inner class GiftTabAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return tabInfos?.size ?: 0
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item: View
            val mTabInfos = tabInfos
            item = if (mTabInfos == null) {
                View(context)
            } else if (mTabInfos.size - 1 < position) {
                throw RuntimeException("instantiateItem error " + (mTabInfos.size - 1) + ", pos " + position)
            } else {
                val tabId = mTabInfos[position].mTabId
                val view = pageViews[tabId]
                if (view == null) {
                    View(context)
                } else {
                    container.addView(view)
                    view
                }
            }
            return item
        }

        /**
         * Removes the view only while tabInfos is non-null.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (tabInfos != null && `object` is View) {
                container.removeView(`object` as View?)
            }
        }

        /**
         * Returns an empty title when there are no tabs.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            val mTabInfos = tabInfos ?: return ""
            return mTabInfos[position].mTabName
        }
    }

     /**
      * Appends one tab with id 1 and a title from a string resource. Calling it again would add a
      * second tab with id 1.
      */
     fun initTabs() {
        val titleIds = intArrayOf(R.string.comb_gift_desc)
        for (i in 0 until 1) {
            val info = TabInfo()
            info.mTabId = i + 1
            info.mTabName = context?.getString(titleIds[i])
            (tabInfos as? MutableList<TabInfo>)?.add(info)
        }
    }

    /**
     * Only key 1 of the map is used. In non-debug mode, the gift whose id equals
     * LiveManager.getEnvironment() is dropped, and a null entry is compared as id 0.
     */
    fun onGiftsLoaded(gifts: Map<Int, List<PanelGiftInfo>>, tabInfos: List<TabInfo>?, isDebug: Boolean) {
        relayoutTabs(tabInfos)

        val allGifts = ArrayList<PanelGiftInfo>()
        val normalGifts = gifts.get(1)
        if (normalGifts != null) {
            if (isDebug) {
                allGifts.addAll(normalGifts)
            } else {
                for (info in normalGifts) {
                    if ((info?.mGiftId ?: 0) != LiveManager.getEnvironment().toLong()) {
                        allGifts.add(info)
                    }
                }
            }
        }

        this.gifts = ArrayList<PanelGiftInfo>().apply {
            this.addAll(allGifts)
        }

        refreshGifts()
        // A null page view gives 0. Any result other than -1 puts the gift on tab 1, which is
        // index 0 in the default layout.
        selectedGiftIndex = giftPageView?.getPageOfGift(giftId.toLong()) ?: 0
        if (selectedGiftIndex != -1) {
            giftTabIndex = findTabIndex(1)
        }

        Log.e(logTag, " curItem=" + viewPager?.currentItem)
        // findTabIndex returns 0 both for the first tab and for a missing id, so with index > 0
        // the first tab is never selected here.
        if (pendingTabId != unsetValue) {
            val index = findTabIndex(pendingTabId)
            if (index > 0) {
                viewPager?.setCurrentItem(index, false)
            }
        } else if (viewPager?.currentItem == findTabIndex(1) && giftPageView?.hasPageOffset() ?: false || giftTabIndex != findTabIndex(1)) {
            Log.e(logTag, " select page item$giftTabIndex")
            viewPager?.setCurrentItem(if (giftTabIndex == unsetValue) findTabIndex(1) else giftTabIndex)
        }

        // Selects the gift's page only when the gift tab is the chosen one; otherwise the
        // indicator is refreshed only if there is data.
        if (giftTabIndex == findTabIndex(1)) {
            giftPageView?.selectPage(selectedGiftIndex)
            giftPageView?.updatePageIndicator()
        } else {
            val dataSize = giftPageView?.getDataSize() ?: 0
            if (dataSize > 0) {
                giftPageView?.updatePageIndicator()
            }
        }

        // Registers for later updates first, then binds the cached value; a null value starts a
        // new request through bindNobleInfo.
        panelAdapter?.getLiveUserExtInfoService()?.setNobleInfoListener(nobleInfoListener)

        bindNobleInfo(panelAdapter?.getLiveUserExtInfoService()?.getNobleInfo())

        // Both fan-club views are hidden when the tips are empty.
        val fanClubTips = panelAdapter?.getRoomInfoService()?.getFanClubTips()
        if (TextUtils.isEmpty(fanClubTips)) {
            fanIcon?.visibility = View.GONE
            fanClubTip?.visibility = View.GONE
        } else {
            fanIcon?.visibility = View.VISIBLE
            fanClubTip?.visibility = View.VISIBLE
            fanClubTip?.text = panelAdapter?.getRoomInfoService()?.getFanClubTips()
            fanClubTip?.setOnClickListener {
                (webDialog ?: WebDialog().apply {
                    webDialog = this
                }).showSafely(panelAdapter?.activityLifeService?.getTopActivity())
                // A null room id is passed as the string "null", because of toString on a nullable
                // value.
                webDialog?.loadRoom(panelAdapter?.getRoomId().toString())
                LiveManager.reportButtonClick("gift_fans", "follow_group")
            }
            LiveManager.reportModuleShow("gift_fans")
        }
        Log.i("commonGif", "onGetAllGiftsInfo: " + giftTabIndex + " index=" + selectedGiftIndex + " mGiftId=" + giftId)
    }

     /**
      * Returns the position of the first tab with the id, or 0 if the id is not found or there is
      * no list. Example: ids [1,2] give 1 for id 2 and 0 for id 5.
      */
     fun findTabIndex(tabId: Int): Int {
        val tabInfos = tabInfos
        if (tabInfos == null) {
            return 0
        }
        val iterator = tabInfos.iterator()
        var i = 0
        while (true) {
            if (!iterator.hasNext()) {
                i = 0
                break
            }
            if (iterator.next().mTabId == tabId) {
                break
            }
            i++
        }
        return i
    }

    /**
     * onDialogCreated is called at the end of onCreateDialog, after the views are bound.
     */
    interface LifeCycleCallback {
        fun onDialogCreated()
    }
}
