/*
 * Shows the user's messages as a paged list with pull-to-refresh and a header row, driven by
 * MyMessagePresenter. The activity asks the presenter for pages, and the presenter answers through
 * the MyMsgContract.MessageView callbacks that set the title, edit mode, empty, error and footer
 * state. The page counter starts at FIRST_PAGE and advances after each load the presenter reports
 * through setLoading or setFooterVisible. It goes back to FIRST_PAGE on refresh or on a first-page
 * error. Login broadcasts trigger a refresh, so the receiver is registered in onNewCreate and
 * removed in onDestroy, and a banner prompts for push permission at most once per day.
 */
package com.qq.ac.android.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.qq.ac.android.R
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.eventbus.event.RefreshMessageEvent
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.presenter.MyMessagePresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.ReportRecyclerView
import com.qq.ac.android.utils.NotificationUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.SwipRefreshRecyclerView
import com.qq.ac.android.view.themeview.ThemeTextView

import org.greenrobot.eventbus.EventBus

class MyMessageActivity : BaseActionBarActivity(), MyMsgContract.MessageView, View.OnClickListener, RefreshRecyclerview.OnRefreshListener, PageStateView.PageStateClickListener {

    private var backButton: View? = null
    private var titleView: TextView? = null
    private var allReadView: ThemeTextView? = null
    private var pushSettingLayout: View? = null
    private var pushButton: View? = null
    private var swipRefreshRecyclerView: SwipRefreshRecyclerView? = null
    private var recyclerView: RefreshRecyclerview? = null
    private var pageStateView: PageStateView? = null
    private var presenter: MyMessagePresenter? = null
    private var adapter: MyMsgAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Set when the system notification settings are opened, so that onResume can hide the push
     * banner once notifications are on; cleared when that happens.
     */
    private var waitingNotificationResult = false
    /**
     * Next page to request; advanced by setLoading and setFooterVisible after each completed load,
     * reset to FIRST_PAGE by onRefresh and by a first-page error.
     */
    private var page = FIRST_PAGE

    /**
     * Refreshes from the first page when the login state changes: LOGOUT, LOGIN_SUCCESS and
     * LOGIN_FAIL each call onRefresh, while other states and other actions are ignored.
     */
    private val loginStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (TextUtils.equals(action, "com.qq.ac.intent.action.ACTION_USER_LOGIN")) {
                val state = intent.getSerializableExtra("state") as LoginBroadcastState
                when (state) {
                    LoginBroadcastState.LOGOUT -> {
                        onRefresh()
                    }
                    LoginBroadcastState.LOGIN_SUCCESS -> {
                        onRefresh()
                    }
                    LoginBroadcastState.LOGIN_FAIL -> {
                        onRefresh()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun getReportPageId(): String {
        return "MessagePage"
    }

    override fun checkListReportOnResume() {
        super.checkListReportOnResume()
        // Posted so the visible-item report runs after the list has laid out its current rows.
        recyclerView?.post { recyclerView?.reportVisibleItems() }
    }

    override fun onNetDetect() {

    }

    /**
     * Order matters: the presenter must exist before initRecyclerView hands it to MyMsgAdapter,
     * and the list must be set up before requestPage loads the first page with the refresh flag
     * off.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_my_message)
        presenter = MyMessagePresenter(this, this)
        initView()
        initRecyclerView()
        registerLoginReceiver()
        requestPage()
    }

    /**
     * Loads the page held in page without the refresh flag; used for the first load, for load-more
     * and for retry.
     */
    private fun requestPage() {
        presenter?.loadPage(page, false)
    }

    private fun initView() {
        backButton = findViewById(R.id.btn_actionbar_back)
        titleView = findViewById(R.id.tv_actionbar_title)
        allReadView = findViewById(R.id.tv_actionbar_allread)
        pushSettingLayout = findViewById(R.id.push_setting_layout)
        pushButton = findViewById(R.id.push_btn)
        swipRefreshRecyclerView = findViewById(R.id.recycler_frame)
        // The list lives inside the swipe-refresh frame, so recyclerView is null if the frame is
        // missing and every later call on it is skipped.
        recyclerView = swipRefreshRecyclerView?.recyclerView
        recyclerView?.setUniversalHeaderLoading()
        pageStateView = findViewById(R.id.page_state)
        backButton?.setOnClickListener(this)
        pushSettingLayout?.setOnClickListener(this)
        pushButton?.setOnClickListener(this)
        pageStateView?.setPageStateClickListener(this)
        updatePushSettingVisibility()
    }

    private fun setListener() {
        recyclerView?.setLoadMoreEnable(true)
        recyclerView?.setRefreshEnable(true)
        recyclerView?.setNoMore(false)
        // The page argument passed by the list is ignored; the activity's own page counter decides
        // which page is fetched.
        recyclerView?.setOnLoadListener(object : RefreshRecyclerview.OnLoadListener {
            override fun onLoadMore(page: Int) {
                requestPage()
            }
        })
        recyclerView?.setOnRefreshListener(this)
    }

    /**
     * Adapter and layout manager are created only once, so a second call reuses them; the layout
     * manager and listeners are attached before the adapter.
     */
    private fun initRecyclerView() {
        if (adapter == null)
            adapter = MyMsgAdapter(presenter, this)
        if (layoutManager == null)
            layoutManager = CustomLinearLayoutManager(this)
        recyclerView?.layoutManager = layoutManager
        setListener()
        recyclerView?.adapter = adapter
        recyclerView?.setRecyclerReportListener(mtaRecyclerReportListener)
    }

    /**
     * In edit mode the all-read button gets text type 2 and becomes clickable; otherwise it gets
     * type 5 and its click listener is removed. Either way it is made visible.
     */
    override fun setEditMode(isEditMode: Boolean) {
        if (isEditMode) {
            allReadView?.setTextType(2)
            allReadView?.setOnClickListener(this)
        } else {
            allReadView?.setTextType(5)
            allReadView?.setOnClickListener(null)
        }
        allReadView?.visibility = View.VISIBLE
    }

    /**
     * A null title hides the title view; any other value, including an empty string, shows it.
     */
    override fun setTitle(title: String?) {
        titleView?.visibility = View.VISIBLE
        if (title != null) {
            titleView?.text = title
        } else {
            titleView?.visibility = View.GONE
        }
    }

    /**
     * Empty state: hides the all-read button and shows the empty page with the given text, or an
     * empty string when message is null.
     */
    override fun setMessage(message: String?) {
        allReadView?.visibility = View.GONE
        pageStateView?.showEmpty(false, R.drawable.empty_msg, message ?: "")
    }

    /**
     * Called when a page has loaded: isError false marks the list as having no more pages, true
     * leaves load-more on. It also hides page states, ends any pull-to-refresh, re-reports visible
     * items and advances page, e.g. from 1 to 2.
     */
    override fun setLoading(isError: Boolean) {
        recyclerView?.setNoMore(!isError)
        pageStateView?.hideAll()
        recyclerView?.finishRefresh()
        checkListReportOnResume()
        page++
    }

    /**
     * A failed first page shows the full-page error; a failed later page only shows the list's
     * inline error and leaves page unchanged, so load-more asks for the same page again.
     */
    override fun showError() {
        if (page == FIRST_PAGE) {
            setLoading(false)
            // setLoading has just advanced page, so it is put back to FIRST_PAGE and onRetry asks
            // for page 1 again.
            page = FIRST_PAGE
            pageStateView?.showError(false)
        } else {
            recyclerView?.setErrorWithDefault()
        }
    }

    override fun onErrorBack() {

    }

    override fun setEmptyVisible(isVisible: Boolean) {
        if (isVisible)
            pageStateView?.showLoading(false)
        else
            pageStateView?.hideLoadingCat()
    }

    /**
     * Same bookkeeping as setLoading, but it also redraws the whole adapter; isVisible true keeps
     * load-more on, false marks the end of the list.
     */
    override fun setFooterVisible(isVisible: Boolean) {
        recyclerView?.setNoMore(!isVisible)
        pageStateView?.hideAll()
        adapter?.notifyDataSetChanged()
        checkListReportOnResume()
        page++
    }

    override fun onLoadingBack() {

    }

    /**
     * Restarts from page 1 with the refresh flag set; also called by the login receiver and by
     * pull-to-refresh.
     */
    override fun onRefresh() {
        page = FIRST_PAGE
        presenter?.loadPage(page, true)
    }

    override fun onRetry() {
        requestPage()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Both ways out, system back and the action bar back button, post
        // RefreshMessageEvent(true) through EventBus.
        EventBus.getDefault().post(RefreshMessageEvent(true))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_actionbar_back -> {
                EventBus.getDefault().post(RefreshMessageEvent(true))
                finish()
            }
            // Marks everything read through the presenter and gives the all-read button the text
            // type used outside edit mode. The click is then reported with scene and module
            // "read".
            R.id.tv_actionbar_allread -> {
                presenter?.setAllRead()
                resetAllReadStyle()
                val reportBean = ReportBean()
                reportBean.withReporter(this)
                reportBean.withScene("read")
                reportBean.withModule("read")
                BeaconReportUtil.reportOnPageClick(reportBean)
            }
            // Both the banner and its button open the system notification settings and report the
            // click as "push".
            R.id.push_setting_layout, R.id.push_btn -> {
                openNotificationSettings()
                val reportBean = ReportBean()
                reportBean.withReporter(this)
                reportBean.withScene("push")
                reportBean.withModule("push")
                BeaconReportUtil.reportOnPageClick(reportBean)
            }
        }
    }

    // Below API 19 notifications are treated as enabled
    private fun isNotificationEnabled(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) NotificationUtil.isNotificationEnabled(this) else true
    }

    private fun resetAllReadStyle() {
        allReadView?.setTextType(5)
    }

    /**
     * The flag is set after the settings screen is opened; onResume checks it when the user comes
     * back.
     */
    private fun openNotificationSettings() {
        NotificationUtil.openNotificationSettings(this)
        waitingNotificationResult = true
    }

    override fun onResume() {
        super.onResume()
        // Publishes the time of the latest resume through the companion's lastResumeTime, which
        // only this class can write.
        lastResumeTime = System.currentTimeMillis()
        // Hides the banner only after a visit to the settings and only if notifications are now
        // enabled; otherwise the flag stays set for the next resume.
        if (waitingNotificationResult && isNotificationEnabled()) {
            pushSettingLayout?.visibility = View.GONE
            waitingNotificationResult = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterLoginReceiver()
    }

    private fun registerLoginReceiver() {
        BroadcastManager.registerUserLogin(activity, loginStateReceiver)
    }

    private fun unregisterLoginReceiver() {
        BroadcastManager.unregisterReceiver(activity, loginStateReceiver)
    }

    /**
     * With notifications off, the banner is shown when the stored time is not today by
     * StringUtil.isToday, and the current time is then stored, so it appears at most once a day.
     * With notifications on, or if it was already shown today, the banner is hidden.
     */
    private fun updatePushSettingVisibility() {
        if (isNotificationEnabled()) {
            pushSettingLayout?.visibility = View.GONE
        } else {
            if (!StringUtil.isToday(SharedPreferencesUtil.getMessagePushSetting())) {
                pushSettingLayout?.visibility = View.VISIBLE
                SharedPreferencesUtil.setMessagePushSetting(System.currentTimeMillis())
            } else {
                pushSettingLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Reports each newly visible message item once. Adapter positions are shifted by one for the
     * header, so start 0 and end 3 check data indices 0, 1 and 2. An item is reported only if its
     * view title is non-empty and its index string has not been reported yet. The report carries
     * the adapter position as status and the title as item id.
     */
    private val mtaRecyclerReportListener = object : ReportRecyclerView.ReportRecyclerReportListener {
        override fun onVisibleItemsChanged(start: Int, end: Int) {
            val dynamicViewDataList = presenter?.getItems()
            if (dynamicViewDataList == null) {
                return
            } else {
                for (i in start..end) {
                    // Position 0 is the header, data starts at position 1
                    if (i - 1 >= 0) {
                        val dyViewDataTemp = presenter?.getItems()?.get(i - 1)
                        val id = dyViewDataTemp?.view?.title
                        if (!TextUtils.isEmpty(id) && checkIsNeedReport((i - 1).toString())) {
                            addAlreadyReportId((i - 1).toString())
                            val reportBean = ReportBean()
                            reportBean.withReporter(this@MyMessageActivity)
                            reportBean.withReportInfo(dyViewDataTemp?.getDyMtaInfo())
                            reportBean.withStatus(i)
                            reportBean.withTag(getFromId(""))
                            reportBean.withItemId(dyViewDataTemp?.view?.title)
                            BeaconReportUtil.reportOnView(reportBean)
                        }
                    }
                }
            }
        }
    }

    companion object {
        var lastResumeTime = 0L
            private set
        val PAGE_ID = "MessagePage"
        /**
         * Page numbering starts at 1.
         */
        val FIRST_PAGE = 1
    }
}
