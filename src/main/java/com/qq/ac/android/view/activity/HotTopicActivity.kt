/*
 * Shows a ranked list of topics, either a hot-topic ranking or a tag's talent list depending on
 * whether the launching intent carries a tag id, with HotTopicPresent loading the data and calling
 * back into the IHotTopic methods here. onNewCreate sets the layout and immersion bar, then init
 * wires views, listeners and receivers, then requests the first page; the presenter's show
 * callbacks fill the adapter and switch the page state. Scrolling the app bar fades the title bar
 * between a light, transparent look and a dark, opaque one. Login broadcasts and EventBus follow
 * and praise events become payload refreshes of the rows on screen through notifyPayloadChanged,
 * and onDestroy undoes the EventBus and receiver registrations made in init.
 */
package com.qq.ac.android.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvenor.common.pag.PAGAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.qq.ac.android.R
import com.qq.ac.android.adapter.HotTopicAdapter
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.community.CommonTopicView
import com.qq.ac.android.eventbus.event.FollowRefreshEvent
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.presenter.HotTopicPresent
import com.qq.ac.android.presenter.RelationshipPresenter
import com.qq.ac.android.presenter.TopicAddPraisePresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.ReportRecyclerView
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.RelationshipUtil
import com.qq.ac.android.utils.UgcUtil
import com.qq.ac.android.view.HotTopPicView
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.interfacev.IHotTopic
import com.qq.ac.android.view.interfacev.IRelationship
import com.qq.ac.android.view.interfacev.ITopic
import com.qq.ac.android.view.payload.PayLoadData
import com.qq.ac.android.view.themeview.ThemeIcon
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for the hot-topic presenter, the relationship presenter and the topic item
 * callbacks at once, so all three presenters are constructed with this activity.
 */
class HotTopicActivity : BaseActionBarActivity(), ITopic, IHotTopic, IRelationship {
    private var adapter: HotTopicAdapter? = null
    /**
     * Read and written only by updateTitleBarAlpha, so ImmersionBar is re-initialised only when
     * the rate crosses the 0.7 threshold, not on every offset change.
     */
    private var isStatusBarDarkFont = false
    /**
     * Scene and module values sent with the tag button click report.
     */
    private val headKey = "head"
    private val tagKey = "tag"

    /**
     * These lazy views resolve on first access, so they must not be touched before setContentView
     * runs in onNewCreate.
     */
    private val recyclerView by lazy {
        findViewById<RefreshRecyclerview>(R.id.recycler)
    }
    private val titleBar  by lazy {
        findViewById<ConstraintLayout>(R.id.title_bar)
    }
    private val backButton  by lazy {
        findViewById<LinearLayout>(R.id.btn_actionbar_back)
    }
    private val backIcon  by lazy {
        findViewById<ThemeIcon>(R.id.iv_back)
    }
    private val tagButton  by lazy {
        findViewById<LinearLayout>(R.id.btn_actionbar_tag)
    }
    private val tagIcon  by lazy {
        findViewById<ThemeIcon>(R.id.iv_tag)
    }
    private val titleText  by lazy {
        findViewById<TextView>(R.id.tv_actionbar_title)
    }
    private val pageState  by lazy {
        findViewById<PageStateView>(R.id.page_state)
    }
    private val appBarLayout  by lazy {
        findViewById<AppBarLayout>(R.id.app_bar_layout)
    }
    private val topPic  by lazy {
        findViewById<HotTopPicView>(R.id.top_pic)
    }
    private val contentLayout  by lazy {
        findViewById<ConstraintLayout>(R.id.content_layout)
    }
    private val sendTopicView  by lazy {
        findViewById<PAGAnimationView>(R.id.send_topic)
    }
    /**
     * Stays null until showSendVideoTopicProgress first inflates the stub, so the upload callbacks
     * do nothing before then.
     */
    private var sendTopicProgress: ProgressBar? = null
    /**
     * Shared by the recycler view, the exposure report listener and notifyPayloadChanged, which
     * all read visible positions from it.
     */
    private var layoutManager: LinearLayoutManager? = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    private var presenter: HotTopicPresent = HotTopicPresent(this)
    private val relationshipPresenter = RelationshipPresenter(this)
    override fun getTopicConfig(): CommonTopicView.Config {
        return CommonTopicView.Config()
    }

    /**
     * When topic is null, the praise call gets a null id, target type 0 and a praised flag of
     * true.
     */
    override fun updateTopicFollow(topic: Topic?, isFav: Boolean) {
        TopicAddPraisePresenter.addPraise(topic?.topicId, topic?.targetType ?: 0, null, topic?.isPraised() ?: true)
    }

    /**
     * A null or empty tag id selects the hot rank page id, any other value selects the tag talent
     * page id.
     */
    override fun getReportPageId(): String {
        return if(TextUtils.isEmpty(presenter.getTagId())){
            "TopicHotRankPage"
        }else{
            "TagTalentPage"
        }
    }

    private val loginStateReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.qq.ac.intent.action.ACTION_USER_LOGIN" -> {
                    // Expects every login broadcast to carry a LoginBroadcastState under "state";
                    // a missing extra makes this cast throw.
                    val state = intent.getSerializableExtra(
                        "state"
                    ) as LoginBroadcastState
                    when (state) {
                        // Successful login asks the visible rows to refresh with payload code 100
                        // and an empty second value.
                        LoginBroadcastState.LOGIN_SUCCESS -> {
                            // 发送刷新整个列表Item的PayLoad
                            notifyPayloadChanged(PayLoadData(100, ""))
                        }
                        LoginBroadcastState.LOGIN_FAIL -> {
                            // 不用处理
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    private fun init() {
        EventBus.getDefault().register(this)
        BroadcastManager.registerUserLogin(this, loginStateReceiver)
        // The tag id must be set first, because the report context, title, adapter and tag/topic
        // mode below all read it from the presenter.
        presenter.setTagId(intent.getStringExtra("STR_TAG_ID"))
        setReportContextId(presenter.getTagId())
        titleText.text = presenter.getTitle()
        adapter = HotTopicAdapter(activity, this, AutoPlayManager.auto, presenter.getTagId())
        adapter?.setReportInfo2(this, "topic")
        // Tag mode shows the tag button and hides the send-topic button; the plain hot-topic mode
        // does the reverse.
        if(presenter.hasTagId()) {
            topPic.setTagTalent()
            tagButton.visibility = View.VISIBLE
            sendTopicView.visibility = View.GONE
        }else{
            topPic.setTopicTalent()
            tagButton.visibility = View.GONE
            sendTopicView.visibility = View.VISIBLE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // Consumes the system window insets so they are not passed on to the content layout's
            // children, on API 20 and above.
            contentLayout.setOnApplyWindowInsetsListener { _, insets -> insets.consumeSystemWindowInsets() }
        }
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = layoutManager
        // Pull-to-refresh is off; the only reload is load-more, which ignores the page number and
        // leaves paging to the presenter.
        recyclerView?.setRefreshEnable(false)
        recyclerView?.setOnLoadListener(object : RefreshRecyclerview.OnLoadListener {
            override fun onLoadMore(page: Int) {
                presenter.loadTopics(false)
            }
        })

        recyclerView?.setRecyclerReportListener(object : ReportRecyclerView.ReportRecyclerReportListener {
            override fun onVisibleItemsChanged(firstVisibleItemPosition: Int, lastVisiblieItemPosition: Int) {
                try {
                    // The callback's own positions are shadowed and re-read from the layout
                    // manager; a null from it throws here and is caught below.
                    val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition()!!
                    val lastVisiblieItemPosition = layoutManager?.findLastVisibleItemPosition()!!
                    for (i in firstVisibleItemPosition..lastVisiblieItemPosition) {
                        // Position 0 is never treated as a topic, and each topic's report index is
                        // one less than its adapter position, so position 3 reports as 2.
                        if(i == 0){
                            continue
                        }
                        val topic = adapter?.getItemAt(i)
                        if (topic != null && topic is Topic) {
                            // Assumes each topic row's root is a ConstraintLayout whose first
                            // child is a CommonTopicView; any other layout throws and is swallowed
                            // by the catch.
                            val itemView = (layoutManager?.findViewByPosition(i) as ConstraintLayout).getChildAt(0) as CommonTopicView
                            // A topic is reported only when checkIsNeedReport accepts its id, and
                            // the id is then recorded with addAlreadyReportId.
                            if (checkIsNeedReport(topic.topicId.toString())) {
                                itemView.reportTopicClick(i - 1)
                                addAlreadyReportId(topic.topicId.toString())
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // verticalOffset is 0 when expanded and negative as it collapses, so the distance is
        // |offset| plus the title bar height; with height 100 and scroll range 500, offset -200
        // gives 300/500 = 0.6 and a faded bar, while offset -400 reaches 500 and turns it fully
        // dark.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                // Fully expanded turns the bar light only when topics exist, so the dark bar set
                // by the empty, error and loading states is kept.
                if(!presenter.isTopicListEmpty()){
                    setTitleBarLight()
                }
            } else if (Math.abs(verticalOffset - titleBar.height) >= appBarLayout.totalScrollRange) {
                setTitleBarDark()
            } else {
                val verticalOffsetRate = Math.abs(verticalOffset - titleBar.height) * 1.0f / appBarLayout.totalScrollRange
                updateTitleBarAlpha(verticalOffsetRate)
            }
        })
        backButton.setOnClickListener {
            finish()
        }
        tagButton.setOnClickListener {
            val bean = ReportBean()
            bean.withReporter(iReport)
            bean.withScene(headKey)
            bean.withModule(tagKey)
            BeaconReportUtil.reportOnPageClick(bean)
            UIHelper.openTagDetail(activity, presenter.getTagId())
        }
        sendTopicView.setOnClickListener {
            // Checks run in order: login, then whether topic posting is enabled, then publish
            // permission; each failure stops before the publish dialog opens.
            if (!LoginManager.isLoggedIn()) {
                UIHelper.openLogin(activity)
                return@setOnClickListener
            }
            if (!UgcUtil.INSTANCE.checkDisplayEnabledOrToast(UgcUtil.UgcType.UGC_TOPIC)) {
                return@setOnClickListener
            }
            if (!PublishPermissionManager.instance.isEditAllowed()) {
                PublishPermissionManager.instance.checkPublishPermission(activity, "发表帖子")
                return@setOnClickListener
            }
            DialogHelper.showCommunityPublishSelectDialog(activity, 10, "", "", "")
        }
        // Registers this list with the auto-play group that onPause, onResume and onDestroy later
        // release, enable and remove.
        AutoPlayManager.instance.bindGroup(AutoPlayManager.auto, recyclerView, 0, 0)
    }

    /**
     * Shows the empty state with the given title as its text, over a dark title bar.
     */
    override fun showHotTopicTitle(title: String) {
        setTitleBarDark()
        pageState.showEmpty(false, R.drawable.empty_image3, title)
    }

    /**
     * Ends both refresh and load-more indicators first, so the list never stays stuck loading
     * whether or not topics arrived.
     */
    override fun showHotTopics(topics: MutableList<Topic>?, refresh: Boolean, hasMore: Boolean) {
        recyclerView?.finishRefresh()
        recyclerView?.finishLoadMore()

        topPic?.setMsg(presenter.getRankingRule())
        // A refresh clears the current topics before appending, otherwise the new page is added to
        // the end.
        if (refresh) {
            adapter?.clearTopics()
        }
        adapter?.appendTopics(topics)
        recyclerView?.noMore = !hasMore
        // Posted so the visible rows are reported after the newly appended items have been laid
        // out.
        recyclerView?.post({
            recyclerView?.reportVisibleItems()
        })

        if (refresh) {
            AutoPlayManager.instance.setPageEnabled(AutoPlayManager.auto, true)
        }
    }

    /**
     * The retry listener reloads with the same loadTopics(false) call used for the first page and
     * for load-more.
     */
    override fun showError() {
        setTitleBarDark()
        pageState.showError(false)
        pageState.setPageStateClickListener(object : PageStateView.PageStateClickListener {
            override fun onRetry() {
                super.onRetry()
                presenter.loadTopics(false)
            }
        })
    }

    /**
     * Hides every page state and the send-topic button while giving the bar the light look.
     */
    override fun showHotTopicEmpty() {
        setTitleBarLight()
        pageState.hideAll()
        sendTopicView.visibility = View.GONE
    }
    override fun showLoading() {
        setTitleBarDark()
        pageState.showLoading(false)
    }
    override fun showRelationshipLoading(uin: String) {
        ToastHelper.showWarningToast(this,"关注失败,请稍后重试!")
    }
    override fun showRelationshipStatus(uin: String) {
    }
    override fun showRelationshipError(uin: String) {
    }
    /**
     * Records the followed uin and posts a FollowRefreshEvent, which this activity also receives
     * in refreshRelationShipSuccessEvent to refresh its visible rows.
     */
    override fun updateRelationship(uin: String, followType: Int?) {
        RelationshipUtil.addFollowed(uin)
        EventBus.getDefault().post(FollowRefreshEvent(true, uin, followType))
    }
    /**
     * Progress is only written while the bar is visible, so updates after uploadTopicVideoFinish
     * hides it are ignored.
     */
    override fun uploadTopicVideo(percent: Int) {
        super<BaseActionBarActivity>.uploadTopicVideo(percent)
        sendTopicProgress?.let {
            if (it.visibility == View.VISIBLE) {
                it.progress = percent
            }
        }
    }
    override fun uploadTopicVideoFinish(error: Boolean) {
        super<BaseActionBarActivity>.uploadTopicVideoFinish(error)
        sendTopicProgress?.visibility = View.GONE
    }
    /**
     * The stub is inflated only once; later calls just show the existing bar and reset it to 0.
     */
    override fun showSendVideoTopicProgress() {
        super.showSendVideoTopicProgress()
        if (sendTopicProgress == null) {
            val root = findViewById<ViewStub>(R.id.stub_progress).inflate()
            sendTopicProgress = root.findViewById(R.id.progress)
            val layoutParams = sendTopicProgress!!.layoutParams
            // The bar sits under the transparent status bar, so its height grows by the status bar
            // height, for example 4 plus 24 gives 28.
            layoutParams.height = layoutParams.height + BarUtils.getStatusBarHeight(this)
            sendTopicProgress!!.layoutParams = layoutParams
        }
        sendTopicProgress!!.visibility = View.VISIBLE
        sendTopicProgress!!.progress = 0
    }

    override fun onNewCreate(savedInstanceState: Bundle?) {
        // setContentView must come before init, since init reads the lazily found views.
        setContentView(R.layout.activity_hot_topic)
        ImmersionBar.with(this)
                .transparentStatusBar()
                .titleBar(R.id.title_bar)
                .navigationBarColor(R.color.white)
                .init()
        init()
        presenter.loadTopics(false)
    }

    /**
     * Unsubscribes both presenters and removes the EventBus, login receiver and auto-play
     * registrations made in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.unSubscribe()
        EventBus.getDefault().unregister(this)
        relationshipPresenter.unSubscribe()
        BroadcastManager.unregisterReceiver(this,loginStateReceiver)
        AutoPlayManager.instance.removePage(AutoPlayManager.auto)
    }

    override fun onPause() {
        super.onPause()
        // Auto-play is released while paused and enabled again in onResume.
        AutoPlayManager.instance.releasePage(AutoPlayManager.auto)
    }

    override fun onResume() {
        super.onResume()
        AutoPlayManager.instance.setPageEnabled(AutoPlayManager.auto, true)
    }

    override fun onDelete(topic: Topic?) {
        // do nothing
    }

    /**
     * Logged-in users have the topic host followed with addPraise and 1 passed through; others are
     * sent to the login page.
     */
    override fun onTopicCountChanged(topic: Topic?, addPraise: Int) {
        // 判断关注
        if(LoginManager.isLoggedIn()){
            relationshipPresenter?.followUser(topic?.hostQq, addPraise, 1)
        }else {
            //未登录
            UIHelper.openLogin(activity)
        }
    }

    /**
     * Light look: icon type 4, a fully transparent bar background, a hidden title and light status
     * bar text.
     */
    private fun setTitleBarLight() {
        backIcon.setIconType(4)
        tagIcon.setIconType(4)
        val backgroud = titleBar.background.mutate()
        backgroud.alpha = (0 * 255).toInt()
        titleText.alpha = 0f
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    /**
     * Dark look: icon type 8, an opaque background, a visible title in the default text colour and
     * dark status bar text.
     */
    private fun setTitleBarDark() {
        backIcon.setIconType(8)
        tagIcon.setIconType(8)
        titleText.setTextColor(ContextCompat.getColor(activity, R.color.text_color_3_default))
        val backgroud = titleBar.background.mutate()
        backgroud.alpha = (1 * 255).toInt()
        titleText.alpha = 1f
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    /**
     * Above a rate of 0.7 the icons and status bar text switch to the dark look; the background
     * and title fade linearly, so 0.6 gives a background alpha of 153.
     */
    private fun updateTitleBarAlpha(verticalOffsetRate: Float) {
        if (verticalOffsetRate > 0.7) {
            backIcon.setIconType(8)
            tagIcon.setIconType(8)
            if (!isStatusBarDarkFont) {
                ImmersionBar.with(this).statusBarDarkFont(true).init()
                isStatusBarDarkFont = true
            }
        } else {
            backIcon.setIconType(4)
            tagIcon.setIconType(4)
            if (isStatusBarDarkFont) {
                ImmersionBar.with(this).statusBarDarkFont(false).init()
                isStatusBarDarkFont = false
            }
        }
        val backgroud = titleBar.background.mutate()
        backgroud.alpha = (verticalOffsetRate * 255).toInt()
        titleText.alpha = 1f * verticalOffsetRate
    }

    /**
     * Widens the visible range by one row on each side, then by one more where allowed; with rows
     * 3 to 7 visible and 20 items, start becomes 2 then 1, the end becomes 8 then 9, and rows 1 to
     * 9 are notified.
     */
    fun notifyPayloadChanged(payLoad: Any?) {
        // 判断页面正在显示的item范围，避免刷新屏幕外的item
        var start = layoutManager?.findFirstVisibleItemPosition()!! - 1
        var count = layoutManager?.findLastVisibleItemPosition()!! + 1
        // 在范围允许时前后各多刷新一个item
        start = if (start - 1 < 0) start else start - 1
        count = if (count + 1 > (adapter?.itemCount ?: 0)) count else count + 1
        adapter?.notifyItemRangeChanged(start, count - start + 1, payLoad)
    }

    /**
     * A follow change is refreshed with payload code 100, carrying the clicked button's hash code
     * as a string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRelationShipSuccessEvent(data: FollowRefreshEvent){
        notifyPayloadChanged(
                PayLoadData(
                        100,
                        data.clickBtnHashCode.toString()
                )
        )
    }

    /**
     * A praise change is refreshed with payload code 200, the target id, count and status; a null
     * status throws here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPraiseRefreshEvent(data: PraiseRefreshEvent){
        // 发送刷新点赞Payload数据
        notifyPayloadChanged(
                PayLoadData(
                        200,
                        data.targetId,
                        data.praiseCount,
                        data.praiseStatus!!
                )
        )
    }
}
