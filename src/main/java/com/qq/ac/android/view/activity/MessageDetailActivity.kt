/*
 * Shows a paged list of messages of one type, which arrives as the "type" intent extra. Pages are
 * fetched through MessageDetailPresenter and drawn by MsgDetailAdapter. The presenter calls back
 * into this screen to show loading, empty, error and loaded states. The page counter pageIndex is
 * the shared state: each request uses it, each successful load moves it forward, and
 * pull-to-refresh or a login/logout broadcast sets it back to FIRST_PAGE and reloads. After each
 * load, and on resume, the visible list items are reported through BeaconReportUtil.
 */
package com.qq.ac.android.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.qq.ac.android.R
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.presenter.MessageDetailPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.ReportRecyclerView
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.SwipRefreshRecyclerView
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.themeview.ThemeTextView

class MessageDetailActivity : BaseActionBarActivity(), MsgDetailContract.MessageView,
        View.OnClickListener, RefreshRecyclerview.OnRefreshListener, PageStateView.PageStateClickListener {

    // UI相关的view
    private var backButton: View? = null // 返回
    private var titleView: TextView? = null // title
    private var allReadView: ThemeTextView? = null // 全部已读按钮
    private var pushSettingLayout: View? = null // 消息推送选择区域
    private var pushButton: View? = null
    private var recyclerFrame: SwipRefreshRecyclerView? = null // 列表容器
    private var recyclerView: RefreshRecyclerview? = null
    private var pageStateView: PageStateView? = null // 页面状态
    //消息详情展示数据来源
    private var presenter: MessageDetailPresenter? = null // 逻辑层
    private var adapter: MsgDetailAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    //消息类型
    private var messageType: String? = null

    //首页页码
    private var pageIndex = FIRST_PAGE


    /**
     * Reloads from the first page when a user-login broadcast carries LOGIN_SUCCESS or LOGOUT, so
     * the list matches the current account. Every other state is ignored.
     */
    private val loginStateReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.qq.ac.intent.action.ACTION_USER_LOGIN"){
                val state = intent.getSerializableExtra("state") as LoginBroadcastState
                when(state){
                    LoginBroadcastState.LOGIN_SUCCESS,LoginBroadcastState.LOGOUT->{
                        onRefresh()
                    }
                    else -> {}
                }
            }

        }

    }


    // 设置全部已读按钮样式
    private fun applyAllReadStyle() {
        allReadView?.apply {
            this.setTextType(6)
        }
    }

    /**
     * The presenter must be created before initList, because the adapter is built with it and
     * reads its items. The first page is requested only after the list is wired up.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_message_detail)
        messageType = intent.getStringExtra(TYPE_EXTRA_KEY)
        presenter = MessageDetailPresenter(this, this, messageType)
        initView()
        initList()
        registerLoginReceiver()
        requestData()
    }


    //注册登录状态
    private fun registerLoginReceiver(){
        BroadcastManager.registerUserLogin(activity,loginStateReceiver)
    }

    private fun initView() {
        backButton = findViewById(R.id.btn_actionbar_back)
        titleView = findViewById(R.id.tv_actionbar_title)
        allReadView = findViewById(R.id.tv_actionbar_allread)
        pushSettingLayout = findViewById(R.id.push_setting_layout)
        pushButton = findViewById(R.id.push_btn)
        recyclerFrame = findViewById(R.id.recycler_frame)
        recyclerView = recyclerFrame?.getRecyclerView()
        recyclerView?.setUniversalHeaderLoading()
        pageStateView = findViewById(R.id.page_state)

        backButton?.setOnClickListener(this)
        pageStateView?.setPageStateClickListener(this)
    }

    /**
     * A null title hides the title view. Any non-null title is shown, even an empty one.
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
     * The adapter and layout manager are created only once, so calling this again reuses them.
     */
    private fun initList() {
        if (adapter == null) {
            adapter = MsgDetailAdapter(presenter, this)
        }
        if (layoutManager == null) {
            layoutManager = CustomLinearLayoutManager(this)
        }
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setLoadMoreEnable(true)
        recyclerView?.setRefreshEnable(true)
        // Loading more starts off disabled. It is turned on only when onDataLoaded or
        // onLoadComplete is called with more = true, through setNoMore(!more).
        recyclerView?.setNoMore(true)
        // Load-more asks for the current pageIndex. A successful load has already advanced it, so
        // this requests the next page.
        recyclerView?.setOnLoadListener(object : RefreshRecyclerview.OnLoadListener {
            override fun onLoadMore(currentItemCount: Int) {
                requestData()
            }

        })
        recyclerView?.setOnRefreshListener(this)
        recyclerView?.setAdapter(adapter)
        recyclerView?.setRecyclerReportListener(mtaReportListener)
    }

    /**
     * Adapter position 0 is the header slot, so list positions are shifted down by one. For
     * example, visible positions 0..3 report items 0, 1 and 2, each with its adapter position as
     * the status. Each position is reported only if it has not already been recorded.
     */
    private val mtaReportListener = object : ReportRecyclerView.ReportRecyclerReportListener {
        override fun onVisibleItemsChanged(firstVisiblePosition: Int, lastVisiblePosition: Int) {
            if (presenter?.getItems() == null) {
                return
            }
            for (i in firstVisiblePosition..lastVisiblePosition) {
                //从1开始的位置
                val realPosition = i - 1
                var item: DynamicViewData? = null
                if (realPosition >= 0) {
                    item = presenter?.getItems()?.get(realPosition)
                    if (checkIsNeedReport(realPosition.toString())) {
                        addAlreadyReportId(realPosition.toString())
                        val mtaReportBean = ReportBean()
                        mtaReportBean.withReporter(this@MessageDetailActivity)
                        mtaReportBean.withReportInfo(item?.getDyMtaInfo())
                        mtaReportBean.withStatus(i)
                        mtaReportBean.withTag(getFromId(""))//给个空标识位
                        BeaconReportUtil.reportOnView(mtaReportBean)
                    }
                }
                if (i == lastVisiblePosition) {
                    break
                }
            }
        }

    }

    override fun checkListReportOnResume() {
        super.checkListReportOnResume()
        // Posting defers the report until the pending layout has run, so the visible range
        // reflects the data just bound.
        recyclerView?.post {
            recyclerView?.reportVisibleItems()
        }
    }


    /**
     * Makes a non-refresh request for the current page. It is shared by the first load, load-more
     * and retry.
     */
    private fun requestData() {
        presenter?.loadPage(pageIndex, false)
    }

    override fun onRetry() {
        requestData()
    }

    override fun showEmptyView(text: String?) {
        // The empty-state tip depends on the message type: "2" gets the praise tip, "1" gets the
        // comment tip, and any other value, including null, gets the generic tip.
        val tips = when (messageType) {
            "2" -> {
                resources.getString(R.string.message_praise_empty_tips)
            }
            "1" -> {
                resources.getString(R.string.message_comment_empty_tips)
            }
            else -> {
                resources.getString(R.string.empty_view_tips)
            }
        }
        val btnTips = resources.getString(R.string.message_empty_btn_tips)
        //点击事件
        val clickLister = object : View.OnClickListener {
            override fun onClick(view: View?) {
                UIHelper.goToMainTab(activity, "GO_GROUND_INDOORSY")
            }
        }
        pageStateView?.showEmptyView(true, 2, 0, tips, btnTips, clickLister)
    }

    /**
     * On the first page, onLoadComplete(false) bumps pageIndex from 1 to 2, so it is set back to
     * FIRST_PAGE. That way a retry asks for page 1 again. On later pages only the list footer
     * shows an error, and pageIndex is left unchanged, so the next load-more retries the same
     * page.
     */
    override fun showError() {
        when (pageIndex) {
            FIRST_PAGE -> {
                onLoadComplete(false)
                pageIndex = FIRST_PAGE
                pageStateView?.showError(false)
            }
            else -> {
                recyclerView?.setErrorWithDefault()
            }
        }
    }

    /**
     * pageIndex advances only after a successful load. For example, after page 1 arrives it
     * becomes 2, and the next load-more requests page 2. Passing more = false stops further
     * load-more.
     */
    override fun onDataLoaded(more: Boolean) {
        pageStateView?.hideAll()
        recyclerView?.setNoMore(!more)
        adapter?.notifyDataSetChanged()
        checkListReportOnResume()
        pageIndex++
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            pageStateView?.showLoading(false)
        } else {
            pageStateView?.hideLoadingCat()
        }
    }

    /**
     * Like onDataLoaded, but it also ends the pull-to-refresh animation instead of refreshing the
     * adapter.
     */
    override fun onLoadComplete(more: Boolean) {
        pageStateView?.hideAll()
        recyclerView?.setNoMore(!more)
        recyclerView?.finishRefresh()
        checkListReportOnResume()
        pageIndex++
    }

    /**
     * Resets to the first page and loads with the refresh flag set. The success callback then
     * moves pageIndex to 2.
     */
    override fun onRefresh() {
        pageIndex = FIRST_PAGE
        presenter?.loadPage(pageIndex,true)
    }

    override fun onLoadingBack() {
    }

    override fun onErrorBack() {
    }

    override fun onNetDetect() {
    }



    /**
     * The back button closes the screen. No click listener is attached to the "all read" view
     * here.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_actionbar_back -> {
                finish()
            }
            R.id.tv_actionbar_allread -> {
                applyAllReadStyle()
            }
        }

    }

    /**
     * Unregisters the receiver that onNewCreate registered, so broadcasts no longer reach a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterLoginReceiver()
    }

    private fun unregisterLoginReceiver(){
        BroadcastManager.unregisterReceiver(activity,loginStateReceiver)
    }

    companion object {
        //界面跳转的参数的key
        val TYPE_EXTRA_KEY = "type"
        //列表第一页的页码
        val FIRST_PAGE = 1
    }

    override fun getReportPageId(): String {
        return "MessageDetailPage"
    }

}
