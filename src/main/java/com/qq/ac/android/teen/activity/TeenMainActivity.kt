/*
 * Hosts the home page fragment in teen mode and keeps a close button above it, positioned just
 * below the status bar. Tapping close asks TeenManager for the teen state through a
 * TeenMainListener, which may call back into showExitDialog. EventBus events drive the rest: one
 * exits the app, two restyle the close icon from the current tab's top-bar state, and one opens
 * the password page. onNewCreate must inflate the layout and bind closeTeen before registering for
 * events, because the handlers write to closeTeen.
 */
package com.qq.ac.android.teen.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.gyf.immersionbar.ImmersionBar
import com.qq.ac.android.R
import com.qq.ac.android.bean.Style
import com.qq.ac.android.eventbus.event.HomePageTopAlphaEvent
import com.qq.ac.android.eventbus.event.HomePageTopBarEvent
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.DoubleClickExitHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.teen.event.TeenEvent
import com.qq.ac.android.teen.event.TeenShowPage
import com.qq.ac.android.teen.manager.TeenManager
import com.qq.ac.android.teen.manager.TeenUseTimeLockManager
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.activity.HomePageFragment
import com.qq.ac.android.view.fragment.channel.ChannelFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * teen模式系统主页
 */
class TeenMainActivity : BaseActionBarActivity(), View.OnClickListener {

    /**
     * Callback passed to TeenManager on each close tap; it holds this activity so it can open the
     * exit dialog.
     */
    private val client = TeenMainListener(this)

    /**
     * Returning false here; its effect depends on BaseActionBarActivity.
     */
    override fun launchMainActivity(): Boolean {
        return false
    }

    /**
     * One fragment instance for the activity's life; report data, the current tab id and the tab
     * margin are all read from or set on it.
     */
    private val homePageFragment = HomePageFragment()
    private val reportModule = "tools"
    private val reportAction = "exit"

    /**
     * Bound in initView; any event handler that runs before then would throw because the property
     * is lateinit.
     */
    lateinit var closeTeen: ImageView
    override fun getReportPageId(): String? {
        return ""
    }
    /**
     * Last alpha and status-bar type seen per channel id, kept only for channels whose layout sits
     * under the bar (isLayoutLoseIn), so the icon can be restored on a tab switch.
     */
    private var tabStyleMap = HashMap<String, TabStyleData>()

    private fun removeTeenListener(){
        // Despite the name, this only starts the teen-mode query; TeenMainListener decides from
        // the result whether to show the exit dialog or close teen mode.
        TeenManager.queryTeenMode(client)
    }

    private fun exitApp(){
        // Every activity is finished first, then the main tab for the region is opened.
        ActivitiesManager.finishAll()
        UIHelper.openMainTabByRegion(activity)
    }

    internal fun showExitDialog(){
        // The fragment's current report, if any, is passed so the dialog can report against the
        // visible page.
        DialogHelper.showTeenExitDialog(this, homePageFragment.getCurrentReport())
    }

    private fun showHomeFragment(){
        supportFragmentManager.beginTransaction().apply {
            // replace drops a home fragment restored from saved state, so only this one shows.
            replace(R.id.fragment_container, homePageFragment)
            show(homePageFragment)
            commitAllowingStateLoss()
        }
    }

    private fun registerEventBus(){
        EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus(){
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only state 1 is handled (it exits the app); all other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homePageTeenEvent(data: TeenEvent){
        when(data.state){
            1 -> {
                exitApp()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homePageTopAlphaEvent(data: HomePageTopAlphaEvent){
        // Events from tabs other than the one on screen are dropped so they cannot restyle the
        // shared close button.
        if (homePageFragment.getCurrentTabIdFromPager() != data.channel) {
            return
        }
        closeTeen.alpha = data.msgAlpha
        // Other type values leave the icon image unchanged, though the alpha above is still
        // applied.
        when (data.type) {
            Style.STATUS_BAR_WHITE_TYPE -> closeTeen.setImageResource(R.drawable.close_teen_white)
            Style.STATUS_BAR_BLACK_TYPE -> closeTeen.setImageResource(R.drawable.close_teen_black)
        }

        if (ChannelFragment.isLayoutLoseIn(data.channel)) {
            // The entry is created on first use and then overwritten in place, so each channel
            // holds only the latest alpha and type.
            var tabStyleData = tabStyleMap[data.channel] ?: TabStyleData()
            tabStyleData.alpha = data.msgAlpha
            tabStyleData.statusBarType = data.type
            tabStyleMap[data.channel] = tabStyleData
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homePageTopBarEvent(data: HomePageTopBarEvent) {
        // On a tab change, a lose-in tab gets its cached style back, or the white icon if none is
        // cached; every other tab gets the black icon.
        val isLoseIn = ChannelFragment.isLayoutLoseIn(data.style?.channelId)
        if (isLoseIn) {
            val tabStyle = tabStyleMap[data.style?.channelId]
            if (tabStyle != null) {
                closeTeen.alpha = tabStyle.alpha
                // An unknown cached type falls back to the white icon.
                val iconStyle = when (tabStyle.statusBarType) {
                    Style.STATUS_BAR_WHITE_TYPE -> R.drawable.close_teen_white
                    Style.STATUS_BAR_BLACK_TYPE -> R.drawable.close_teen_black
                    else -> R.drawable.close_teen_white
                }
                closeTeen.setImageResource(iconStyle)
            } else {
                closeTeen.setImageResource(R.drawable.close_teen_white)
            }
        } else {
            closeTeen.setImageResource(R.drawable.close_teen_black)
        }
    }

    private fun initView(){
        closeTeen = findViewById(R.id.close_teen)
        closeTeen.setOnClickListener(this)
        // Keeps the tabs 132 dp clear of the right edge, leaving room for the close button.
        homePageFragment.setTabRightMargin(ScreenUtils.dpToPx(132f))
        (closeTeen.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The button is pushed down by the status bar height because the immersion bar setup
            // draws content behind it.
            topMargin = BarUtils.getStatusBarHeight(this@TeenMainActivity)
            closeTeen.layoutParams = this
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.close_teen -> {
                removeTeenListener()
                // The click report is sent only when the fragment has a current report; the teen
                // query runs either way.
                homePageFragment.getCurrentReport()?.let {
                    val bean = ReportBean()
                    bean.withReporter(it)
                    bean.withScene(reportModule)
                    bean.withModule(reportAction)
                    BeaconReportUtil.reportOnPageClick(bean)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with the register call in onNewCreate, and the usage-time lock
        // manager is shut down with the activity.
        unregisterEventBus()
        TeenUseTimeLockManager.INSTANCE.onDestroy2()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back goes to the double-click exit helper instead of the default handling; other keys
        // behave as usual.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            DoubleClickExitHelper.handleKeyDown(keyCode, this)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_teen_home)
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        // The fragment is shown first, then the views are bound, then events are subscribed, and
        // the time lock starts last.
        showHomeFragment()
        initView()
        registerEventBus()
        TeenUseTimeLockManager.INSTANCE.start()
    }

    class TabStyleData {
        /**
         * Defaults to -1 and white; in practice an entry is stored only after both fields are set
         * from an event.
         */
        var alpha: Float = -1f
        var statusBarType = Style.STATUS_BAR_WHITE_TYPE
    }


    //通知teen主页打开密码页
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun timeClockEvent(data: TeenShowPage){
        // Opens the password page in the mode carried by the event.
        UIHelper.openTeenPwd(this,data.mode)
    }


}
