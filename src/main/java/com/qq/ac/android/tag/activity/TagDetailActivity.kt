/*
 * Shows a tag's detail screen: a collapsing header with cover, title, counts and related tags
 * above a ViewPager holding one or two topic lists. TagDetailPresenter loads the data and calls
 * back through the ITagDetail, ITopic and IComicTopic overrides, which fill the header views and
 * hand topic pages to the private PageAdapter. onNewCreate must inflate the layout and run init()
 * before the presenter starts, so that the lazy views and the adapter exist when results arrive.
 * Video autoplay is keyed per list by hashCode plus an AutoPlayManager offset and follows the
 * lifecycle. Login broadcasts and EventBus events become PayLoadData pushed into the visible rows
 * of both lists.
 */
package com.qq.ac.android.tag.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.selvenor.common.pag.PAGAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.community.CommonTopicView
import com.qq.ac.android.eventbus.event.CommentRefreshEvent
import com.qq.ac.android.eventbus.event.FollowRefreshEvent
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.TagHistoryFacade
import com.qq.ac.android.library.imageload.BitmapListener
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.presenter.RelationshipPresenter
import com.qq.ac.android.presenter.TopicAddPraisePresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.report.report.ReportRecyclerView
import com.qq.ac.android.tag.adapter.TagDetailTopicAdapter
import com.qq.ac.android.tag.interfacev.ITagDetail
import com.qq.ac.android.tag.presenter.TagDetailPresenter
import com.qq.ac.android.tag.view.RelatedTagView
import com.qq.ac.android.tag.view.TagHotUserLayout
import com.qq.ac.android.tag.view.TagTopicLayout
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.RelationshipUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.ShareUtil
import com.qq.ac.android.utils.UgcUtil
import com.qq.ac.android.view.CustomDividerItemDecoration
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RefreshLayout
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.ShareBtnView
import com.qq.ac.android.view.TagSortView
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.blur.BlurKit
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.ViewAction
import com.qq.ac.android.view.interfacev.IComicTopic
import com.qq.ac.android.view.interfacev.IRelationship
import com.qq.ac.android.view.interfacev.ITopic
import com.qq.ac.android.view.payload.PayLoadData
import com.qq.ac.android.view.themeview.TScanTextView
import com.qq.ac.android.widget.AnimationTabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the view and listener interfaces itself, so the presenters, the page state view, the
 * share panel and the refresh layout can all be given this same instance as their callback.
 */
class TagDetailActivity : BaseActionBarActivity(), ITagDetail, ITopic, PageStateView.PageStateClickListener, ShareBtnView.ShareBtnClickListener, IRelationship, RefreshLayout.OnRefreshListener, IComicTopic {
    /**
     * Each view below is looked up on first access, so none may be touched before setContentView
     * has run in onNewCreate.
     */
    private val refreshLayout: RefreshLayout by lazy {
        findViewById<RefreshLayout>(R.id.refresh_layout)
    }
    private val pageStateView: PageStateView by lazy {
        findViewById<PageStateView>(R.id.page_state)
    }
    /**
     * Created in init() and kept for the activity's life. Every call through it is a safe call, so
     * presenter callbacks that arrive before init() are dropped.
     */
    private var pageAdapter: PageAdapter? = null
    private val actionBarView: RelativeLayout by lazy {
        findViewById<RelativeLayout>(R.id.action_bar)
    }
    private val backView: View by lazy {
        findViewById<View>(R.id.back)
    }
    private val shareView: View by lazy {
        findViewById<View>(R.id.share)
    }
    /**
     * Inflated from its ViewStub on the first tap of the share button and reused afterwards.
     */
    private var shareBtnView: ShareBtnView? = null
    private val actionBtnTopView: TextView by lazy {
        findViewById<TextView>(R.id.action_btn_top)
    }
    private val appBarLayout: AppBarLayout by lazy {
        findViewById<AppBarLayout>(R.id.app_bar)
    }
    private val topMsgLayout: CollapsingToolbarLayout by lazy {
        findViewById<CollapsingToolbarLayout>(R.id.top_msg_layout)
    }
    private val tagTitleTopView: TextView by lazy {
        findViewById<TextView>(R.id.tag_title_top)
    }
    private val actionBtnView: TextView by lazy {
        findViewById<TextView>(R.id.action_btn)
    }
    private val headLayout: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.head_layout)
    }
    private val coverView: RoundImageView by lazy {
        findViewById<RoundImageView>(R.id.cover)
    }
    private val coverBgView: ImageView by lazy {
        findViewById<ImageView>(R.id.cover_bg)
    }
    private val defaultBgView: View by lazy {
        findViewById<View>(R.id.default_bg)
    }
    private val coverJumpView: TextView by lazy {
        findViewById<TextView>(R.id.cover_jump)
    }
    private val titleLayout: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.title_layout)
    }
    private val tagTitleView: TextView by lazy {
        findViewById<TextView>(R.id.tag_title)
    }
    private val topicCountView: TScanTextView by lazy {
        findViewById<TScanTextView>(R.id.topic_count)
    }
    private val joinCountView: TScanTextView by lazy {
        findViewById<TScanTextView>(R.id.join_count)
    }
    private val introductionView: TextView by lazy {
        findViewById<TextView>(R.id.introduction)
    }
    private val tagHotUserLayout: TagHotUserLayout by lazy {
        findViewById<TagHotUserLayout>(R.id.tag_hot_uesr_layout)
    }
    private val relatedTagLayout: RelatedTagView by lazy {
        findViewById<RelatedTagView>(R.id.related_tag_layout)
    }
    private val tabLayout: AnimationTabLayout by lazy {
        findViewById<AnimationTabLayout>(R.id.tab_layout)
    }
    private val tabLayoutBg: View by lazy {
        findViewById<View>(R.id.tab_layout_bg)
    }
    private val viewPager: ViewPager by lazy {
        findViewById<ViewPager>(R.id.viewpager)
    }
    private val sendTopicView: PAGAnimationView by lazy {
        findViewById<PAGAnimationView>(R.id.send_topic)
    }
    /**
     * Inflated from its ViewStub the first time a video upload starts. It stays null until then,
     * which uploadTopicVideo checks.
     */
    private var sendTopicProgress: ProgressBar? = null
    /**
     * Used as the scene, the module and the source key for the hot-comment jump shown below the
     * cover.
     */
    private val hotTopicTab = "hot_topic"

    /**
     * Both presenters get this activity as their view, and unregisterEvents unsubscribes both in
     * onDestroy.
     */
    private val tagDetailPresenter = TagDetailPresenter(this)
    private val relationshipPresenter: RelationshipPresenter? = RelationshipPresenter(this)
    /**
     * Holds the AutoPlayManager key of the list now showing. -1 means no list has been chosen yet,
     * and onPause, onResume and onDestroy skip their autoplay calls in that case.
     */
    private var autoPlayPosition = -1
    /**
     * Base of every autoplay key. The hot list uses this hash plus getHotOffset() and the new list
     * uses it plus getNewOffset(). PageAdapter reads it by casting its activity.
     */
    fun getIdentityCode() = hashCode()
    /**
     * Page indexes in two-tab mode: page 0 is the hot list (hotTabIndex) and page 1 is the new
     * list, matching the order in which showTwoTabs adds the tabs.
     */
    private val newTab = 1
    private val hotSortType = "hot"
    private val newSortType = "new"
    private var hotTabIndex = 0

    /**
     * Fixed scene and module strings passed to ReportBean for the beacon click and exposure
     * reports below.
     */
    private val headCardSource = "headcard"
    private val publishSource = "publish"
    private val tabSource = "tab"
    private val fromIdComic = "comic"
    private val publishTab = "publish"
    private val talentSource = "tagtalent"
    private val sortReplyType = "sort_reply"
    private val sortPublishType = "sort_publish"
    /**
     * Reacts only to the login action and only to LOGIN_SUCCESS, which pushes PayLoadData code 100
     * into both lists' visible rows. The "state" extra has to be present, because a missing one
     * makes the non-null cast throw.
     */
    private val loginStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.qq.ac.intent.action.ACTION_USER_LOGIN") {
                val state = intent.getSerializableExtra("state") as LoginBroadcastState
                when (state) {
                    LoginBroadcastState.LOGIN_SUCCESS -> {
                        dispatchPayload(PayLoadData(100, ""))
                    }
                    else -> {
                    }
                }
            }
        }
    }
    /**
     * Cleared by the app bar listener whenever the header leaves the fully expanded position, and
     * set again only at offset 0.
     */
    private var canRefresh = true

    /**
     * Stores the current tag id in TagHistoryFacade. It is called after each share, on the initial
     * follow update, on video upload progress and after a successful result for request 257.
     */
    private fun recordTagHistory() {
        TagHistoryFacade.INSTANCE.addTag(tagDetailPresenter.getTagIdOrEmpty(), true)
    }

    // Refresh is only allowed while the header is fully expanded
    private fun setRefreshEnabledOf(enable: Boolean) {
        // Both flags must be true. A pager settling to idle passes true, but with the header half
        // collapsed canRefresh is false, so refresh stays off.
        refreshLayout.refreshEnable = enable && canRefresh
    }

    /**
     * Besides clearing the page state overlay, this starts the send-topic animation, so the button
     * only animates once loading has ended.
     */
    override fun hideLoading() {
        pageStateView.hideAll()
        sendTopicView.play()
    }

    /**
     * Lays out the header for the loaded tag: it sizes the cover, shows or hides the hot-comment
     * link, moves the title and counts, refreshes the related tags and pads for the status bar.
     */
    override fun scrollToTop() {
        (coverView.layoutParams as ConstraintLayout.LayoutParams).let {
            defaultBgView.visibility = View.VISIBLE
            // The first matching case wins. If none matches, the cover keeps the size from the
            // layout file. defaultBgView is made visible beforehand, so only the no-icon case
            // hides it.
            when {
                tagDetailPresenter.hasTagIcon() -> {
                    it.width = ScreenUtils.dpToPx(100f)
                    it.height = ScreenUtils.dpToPx(100f)
                }
                tagDetailPresenter.hasTagPic() -> {
                    it.width = ScreenUtils.dpToPx(83f)
                    it.height = ScreenUtils.dpToPx(110f)
                }
                // A zero-width cover leaves the title at the left edge. The blurred background is
                // replaced by a drawable and the default background is hidden.
                tagDetailPresenter.hasNoIcon() -> {
                    it.width = ScreenUtils.dpToPx(0f)
                    it.height = ScreenUtils.dpToPx(100f)
                    //去掉topMargin
                    it.topMargin = 0
                    //去掉默认背景图片
                    coverBgView.setImageResource(R.drawable.tag_detail_default_bg)
                    defaultBgView.visibility = View.GONE
                }
            }
            coverView.layoutParams = it
        }
        // The click listener reads the rank info again at click time instead of capturing it now.
        // An exposure report is sent every time this method shows the link.
        if (tagDetailPresenter.hasHotCommentAction()) {
            coverJumpView.visibility = View.VISIBLE
            coverJumpView.text = "${tagDetailPresenter.getHotCommentRankInfo()?.text} >"
            coverJumpView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    jumpFromHotTopic(tagDetailPresenter.getHotCommentRankInfo()?.action)
                }
            })
            //打点
            var beaconReportBean = ReportBean()
            beaconReportBean.withReporter(iReport)
            beaconReportBean.withScene(hotTopicTab)
            BeaconReportUtil.reportOnPageMod(beaconReportBean)
        } else {
            coverJumpView.visibility = View.GONE
        }
        //重新定位默认标题的位置
        (titleLayout.layoutParams as ConstraintLayout.LayoutParams).let {
            // The margins follow the cover choice: a left margin of 0 when the cover has zero
            // width, 12dp otherwise. The top and bottom padding come from the presenter.
            it.topMargin = tagDetailPresenter.getTopPadding()
            it.leftMargin = if (tagDetailPresenter.hasNoIcon()) {
                0
            } else {
                ScreenUtils.dpToPx(12f)
            }
            titleLayout.layoutParams = it
        }
        (topicCountView.layoutParams as ConstraintLayout.LayoutParams).let {
            it.bottomMargin = tagDetailPresenter.getBottomPadding()
            it.leftMargin = if (tagDetailPresenter.hasNoIcon()) {
                0
            } else {
                ScreenUtils.dpToPx(12f)
            }
            topicCountView.layoutParams = it
        }
        refreshRelatedTags()
        // Pads the action bar by the status bar height.
        actionBarView.setPadding(0, BarUtils.getStatusBarHeight(this), 0, 0)
        // The action bar's height is only known after layout, so the header padding and the
        // toolbar's minimum height are set in a posted runnable. The collapsed toolbar then stays
        // as tall as the padded action bar.
        headLayout.post(object : Runnable {
            override fun run() {
                headLayout.setPadding(0, actionBarView.height, 0, 0)
                topMsgLayout.minimumHeight = actionBarView.height
            }
        })
    }

    /**
     * Binds the talent users strip. The layout is always made visible, and its click opens the tag
     * rank page and sends a click report. The exposure report is sent only when ranking is
     * unlocked.
     */
    private fun talentUsersLayoutSetup() {
        tagHotUserLayout.setData(tagDetailPresenter.isTalentRankingUnlocked(), tagDetailPresenter.getTalentRankingEntranceText(), tagDetailPresenter.getTalentRankingUsers(), object : TagHotUserLayout.OnTagTalentClickListener {
            override fun onTalentClick() {
                UIHelper.openTagRank(getActivity(), tagDetailPresenter.getTagIdOrEmpty())
                val beaconReportBean = ReportBean()
                beaconReportBean.withReporter(this@TagDetailActivity)
                beaconReportBean.withScene(headCardSource)
                beaconReportBean.withModule(talentSource)
                BeaconReportUtil.reportOnPageClick(beaconReportBean)
            }
        })
        tagHotUserLayout.visibility = View.VISIBLE
        //打点
        if (tagDetailPresenter.isTalentRankingUnlocked()) {
            var beaconReportBean = ReportBean()
            beaconReportBean.withReporter(this)
            beaconReportBean.withScene(headCardSource)
            beaconReportBean.withModule(talentSource)
            BeaconReportUtil.reportOnPageMod(beaconReportBean)
        }
    }

    /**
     * Shows the related tags and the tab background together, or hides both. If hasRelatedTags is
     * true but getRelatedTags returns null, the early return leaves both views visible without new
     * data.
     */
    private fun refreshRelatedTags() {
        if (tagDetailPresenter.hasRelatedTags()) {
            relatedTagLayout.visibility = View.VISIBLE
            tabLayoutBg.visibility = View.VISIBLE
            relatedTagLayout.setData(tagDetailPresenter.getRelatedTags() ?: return, tagDetailPresenter.hasNewTagUpdate())
        } else {
            relatedTagLayout.visibility = View.GONE
            tabLayoutBg.visibility = View.GONE
        }
    }

    /**
     * Empty or null text hides both action buttons. Otherwise the header button and the
     * collapsed-bar button get the same text and the same jump action. The app bar listener later
     * changes the top button's alpha and clickability as the header scrolls.
     */
    override fun handleViewAction(text: String?, action: ViewAction?) {
        if (TextUtils.isEmpty(text)) {
            actionBtnView.visibility = View.GONE
            actionBtnTopView.visibility = View.GONE
            actionBtnTopView.isClickable = false
        } else {
            actionBtnView.visibility = View.VISIBLE
            actionBtnTopView.visibility = View.VISIBLE
            actionBtnTopView.isClickable = true
            actionBtnView.text = text
            actionBtnTopView.text = text
            actionBtnView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    jumpFromHeadCard(action)
                }
            })
            actionBtnTopView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    jumpFromHeadCard(action)
                }
            })
        }
    }

    /**
     * Forwards the topic's praise state. A null topic passes a null id, target type 0 and praised
     * true. History is recorded only on the initial call.
     */
    override fun updateTopicFollow(topic: Topic?, isInit: Boolean) {
        TopicAddPraisePresenter.addPraise(topic?.topicId, topic?.targetType
                ?: 0, null, topic?.isPraised() ?: true)
        if (isInit) {
            recordTagHistory()
        }
    }

    override fun setTitle(title: String) {
        tagTitleView.text = title
        tagTitleTopView.text = title
    }

    /**
     * Loads the same url twice: once into the cover, and once as a bitmap that is blurred with
     * radius 25 into the background. BlurKit is initialised before each blur. A load error leaves
     * the background unchanged, and an empty url loads nothing.
     */
    override fun showSubtitle(url: String) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderHelper.getDefault().loadImage(this, url, coverView)
            ImageLoaderHelper.getDefault().loadBitmap(this, url, object : BitmapListener {
                override fun onSuccess(ret: Bitmap?) {
                    BlurKit.init(getActivity())
                    coverBgView.setImageBitmap(BlurKit.getInstance().blur(ret, 25))
                }

                override fun onError(id: String?) {
                }
            })
        }
    }

    /**
     * Shows the participant count with a fixed suffix. refreshData hides it again.
     */
    override fun showErrorMessage(countText: String) {
        joinCountView.visibility = View.VISIBLE
        joinCountView.text = "${countText}参与"
    }

    override fun refreshData() {
        joinCountView.visibility = View.GONE
    }

    /**
     * Sets the topic count text with a fixed suffix. The introduction text is set by showToast
     * below.
     */
    override fun showDialogMessage(countText: String) {
        topicCountView.text = "${countText}帖子"
    }

    override fun showToast(introduction: String) {
        introductionView.text = introduction
    }

    /**
     * Stops the pull-to-refresh spinner and the new list's load-more footer. The hot list's footer
     * is stopped by finishActivity.
     */
    fun showNetworkErrorState() {
        refreshLayout.stopRefresh()
        pageAdapter?.stopNewRefresh()
    }

    /**
     * Retries the whole load through presenter.start() when the network is available. Otherwise it
     * only shows a warning toast.
     */
    override fun showNetworkError() {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            tagDetailPresenter.start()
        } else {
            ToastHelper.showCurrentWarningRes(R.string.no_network_please_check)
        }
    }

    /**
     * An empty message shows the network error state. A non-empty message is shown as the empty
     * state text.
     */
    override fun showMessage(msg: String) {
        if (TextUtils.isEmpty(msg)) {
            pageStateView.showErrorWithCodes(true, resources.getString(R.string.net_error), "")
        } else {
            pageStateView.showEmpty(true, R.drawable.empty_image3, msg)
        }
    }

    override fun getReportPageId(): String {
        return "TagDetailPage"
    }

    /**
     * The tag id serves as the report context id and, below, also as the topic title.
     */
    override fun getReportContextId(): String {
        return tagDetailPresenter.getTagIdOrEmpty()
    }

    override fun getTopicTitle(): String {
        return tagDetailPresenter.getTagIdOrEmpty()
    }

    /**
     * Only stops the refresh spinner and the hot list's load-more footer. The activity stays open.
     */
    override fun finishActivity() {
        refreshLayout.stopRefresh()
        pageAdapter?.stopHotRefresh()
    }

    /**
     * Returns a default Config with nothing customised.
     */
    override fun getTopicConfig(): CommonTopicView.Config {
        var config = CommonTopicView.Config()
        return config
    }

    /**
     * The presenter calls this when a follow fails.
     */
    override fun showRelationshipLoading(uin: String) {
        // Shows a fixed warning toast. The uin is not used.
        showErrorWithCode(uin)
    }

    override fun showRelationshipError(uin: String) {
    }

    override fun showRelationshipStatus(status: String) {
    }

    /**
     * Marks the user as followed in RelationshipUtil and posts FollowRefreshEvent. This activity
     * is itself registered for that event, so the post also reaches
     * refreshRelationShipSuccessEvent and refreshes the visible rows.
     */
    override fun updateRelationship(uin: String, status: Int?) {
        RelationshipUtil.addFollowed(uin)
        EventBus.getDefault().post(FollowRefreshEvent(true, uin, status))
    }

    fun showErrorWithCode(uin: String) {
        ToastHelper.showWarningToast(this, "关注失败,请稍后重试!")
    }

    fun onCancelFollowSuccess(uin: String) {
    }

    fun onCancelFollowFail(uin: String) {
    }

    /**
     * Follows the topic's host when logged in, passing the type and 1 to the presenter. Otherwise
     * it opens the login page and does not follow.
     */
    override fun onTopicCountChanged(topic: Topic, type: Int) {
        if (LoginManager.isLoggedIn()) {
            relationshipPresenter?.followUser(topic.hostQq, type, 1)
        } else {
            UIHelper.openLogin(getActivity())
        }
    }

    override fun showLoading() {
        pageStateView.showLoading(true)
    }

    override fun showEmpty() {
        talentUsersLayoutSetup()
    }

    /**
     * One-page mode builds only the new list. onPageSelected returns early when the adapter has
     * one page, so the new list's autoplay key is set and resumed here directly.
     */
    override fun showSingleTab() {
        tabLayout.clearTabs()
        tabLayout.addTab("最新")
        tabLayout.selectTab(0, false)
        pageAdapter?.setPageCount(1)
        autoPlayPosition = getIdentityCode() + AutoPlayManager.getNewOffset()
        AutoPlayManager.instance.resume(autoPlayPosition, getReportPageId())
    }

    /**
     * Two-page mode puts the hot list first and the new list second. No autoplay key is set here;
     * selectTab or onPageSelected sets it.
     */
    override fun showTwoTabs() {
        tabLayout.clearTabs()
        tabLayout.addTab("精华")
        tabLayout.addTab("最新")
        // setPageCount builds fresh layouts each time it runs.
        pageAdapter?.setPageCount(2)
    }

    fun closePage() {
        finish()
    }

    fun finishPage() {
        finish()
    }

    /**
     * Each share handler calls super first and records the tag in history afterwards. Weibo gets
     * the default icon bitmap only when the tag has no icon; otherwise it gets null.
     */
    override fun onWeiboClick() {
        super.onWeiboClick()
        ShareUtil.shareActivitiesToWeibo(getActivity(), tagDetailPresenter.getShareActivities(),
                if (TextUtils.isEmpty(tagDetailPresenter.getTagIcon())) {
                    BitmapFactory.decodeResource(resources, R.drawable.tag_share_default_icon)
                } else {
                    null
                })
        recordTagHistory()
    }

    /**
     * The default icon is always decoded, and the fourth argument tells ShareUtil whether the tag
     * lacks an icon. This differs from onWechatClick only in the third argument, which is true
     * here.
     */
    override fun onMomentsClick() {
        super.onMomentsClick()
        ShareUtil.shareActivitiesToWx(getActivity(), tagDetailPresenter.getShareActivities(), true, TextUtils.isEmpty(tagDetailPresenter.getTagIcon()),
                BitmapFactory.decodeResource(resources, R.drawable.tag_share_default_icon))
        recordTagHistory()
    }

    override fun onWechatClick() {
        super.onWechatClick()
        ShareUtil.shareActivitiesToWx(getActivity(), tagDetailPresenter.getShareActivities(), false, TextUtils.isEmpty(tagDetailPresenter.getTagIcon()),
                BitmapFactory.decodeResource(resources, R.drawable.tag_share_default_icon))
        recordTagHistory()
    }

    /**
     * When the share data has no image url, a fixed default image address is set through setImgurl
     * before sharing. Otherwise the share data goes out as loaded. onQzoneClick follows the same
     * pattern.
     */
    override fun onQqClick() {
        super.onQqClick()
        if (TextUtils.isEmpty(tagDetailPresenter.getShareActivities().imgurl)) {
            ShareUtil.shareActivitiesToQQ(getActivity(),
                    tagDetailPresenter.getShareActivities().setImgurl("http://download.example/dmpt/zip/material/tag_share_default_icon.png"))
        } else {
            ShareUtil.shareActivitiesToQQ(getActivity(), tagDetailPresenter.getShareActivities())
        }
        recordTagHistory()
    }

    override fun onQzoneClick() {
        super.onQzoneClick()
        if (TextUtils.isEmpty(tagDetailPresenter.getShareActivities().imgurl)) {
            ShareUtil.shareActivitiesToQzone(getActivity(),
                    tagDetailPresenter.getShareActivities().setImgurl("http://download.example/dmpt/zip/material/tag_share_default_icon.png"))
        } else {
            ShareUtil.shareActivitiesToQzone(getActivity(), tagDetailPresenter.getShareActivities())
        }
        recordTagHistory()
    }

    /**
     * Reporting the tag requires login. Without it the login page opens and no report is sent.
     */
    override fun onExtClick() {
        super.onExtClick()
        if (!LoginManager.isLoggedIn()) {
            UIHelper.openLogin(getActivity())
            return
        }
        UIHelper.openTagReport(getActivity(), tagDetailPresenter.getTagIdOrEmpty())
        val beaconReportBean = ReportBean()
        beaconReportBean.withReporter(this)
        beaconReportBean.withScene("share")
        beaconReportBean.withModule("report")
        BeaconReportUtil.reportOnPageClick(beaconReportBean)
    }

    /**
     * Inflates the progress bar once and grows its height by the status bar height. It resets the
     * progress to 0 each time an upload starts.
     */
    override fun showSendVideoTopicProgress() {
        super.showSendVideoTopicProgress()
        if (sendTopicProgress == null) {
            val topicStub = findViewById<ViewStub>(R.id.stub_progress).inflate()
            sendTopicProgress = topicStub.findViewById(R.id.progress)
            val params = sendTopicProgress!!.layoutParams
            params.height += BarUtils.getStatusBarHeight(this)
            sendTopicProgress!!.layoutParams = params
        }
        sendTopicProgress!!.visibility = View.VISIBLE
        sendTopicProgress!!.progress = 0
    }

    /**
     * Updates the progress only while the bar exists and is visible, and records the tag in
     * history on each update.
     */
    override fun uploadTopicVideo(progress: Int) {
        super.uploadTopicVideo(progress)
        if (sendTopicProgress != null && sendTopicProgress?.visibility == View.VISIBLE) {
            sendTopicProgress!!.progress = progress
            recordTagHistory()
        }
    }

    /**
     * Hides the bar, which stays inflated for the next upload.
     */
    override fun uploadTopicVideoFinish(needDelay: Boolean) {
        super.uploadTopicVideoFinish(needDelay)
        sendTopicProgress?.visibility = View.GONE
    }

    /**
     * Adds to the hot list without clearing it. The empty state is shown only when isEnd is false,
     * the page is empty and the presenter holds no recommend topics. For example, isEnd false with
     * an empty list and three cached recommend topics still calls setHotTopics with nothing to
     * add, and load-more is disabled.
     */
    override fun renderTopicList(isEnd: Boolean, list: MutableList<Topic>) {
        refreshLayout.stopRefresh()
        if (isEnd || list.isNotEmpty() || tagDetailPresenter.getRecommendTopics().isNotEmpty()) {
            pageAdapter?.setHotTopics(list)
            pageAdapter?.setHotLoadMore(isEnd)
        } else {
            pageAdapter?.showHotEmpty()
        }
    }

    override fun onDelete(data: Topic?) {
    }

    /**
     * Replaces the hot list's rows with this page, then asks AutoPlayManager to check the hot
     * list's key. Unlike renderTopicList, the empty check here ignores cached recommend topics.
     */
    override fun renderTopicPage(isEnd: Boolean, list: MutableList<Topic>) {
        refreshLayout.stopRefresh()
        if (isEnd || list.isNotEmpty()) {
            pageAdapter?.appendHotTopics(list)
            pageAdapter?.setHotLoadMore(isEnd)
        } else {
            pageAdapter?.showHotEmpty()
        }
        AutoPlayManager.instance.checkAutoPlay(getIdentityCode() + AutoPlayManager.getHotOffset(), true)
    }

    /**
     * Replaces the new list's rows and rechecks autoplay on the new list's key. The sort listener
     * in init also calls this with the presenter's cached lists.
     */
    override fun renderNewTopics(isEnd: Boolean, list: MutableList<Topic>) {
        refreshLayout.stopRefresh()
        if (isEnd || list.isNotEmpty()) {
            pageAdapter?.appendNewTopics(list)
            pageAdapter?.setNewLoadMore(isEnd)
        } else {
            pageAdapter?.showNewEmpty()
        }
        AutoPlayManager.instance.checkAutoPlay(getIdentityCode() + AutoPlayManager.getNewOffset(), true)
    }

    /**
     * Appends to the new list. The empty state is avoided while the presenter still holds
     * publish-sorted topics.
     */
    override fun renderLoadMoreTopics(isEnd: Boolean, list: MutableList<Topic>) {
        refreshLayout.stopRefresh()
        if (isEnd || list.isNotEmpty() || tagDetailPresenter.getNewPublishTopics().isNotEmpty()) {
            pageAdapter?.setNewTopics(list)
            pageAdapter?.setNewLoadMore(isEnd)
        } else {
            pageAdapter?.showNewEmpty()
        }
    }

    /**
     * This also appends to the new list. Here the empty check looks at the topics used by the
     * comment sort.
     */
    override fun renderHotTopics(isEnd: Boolean, list: MutableList<Topic>) {
        refreshLayout.stopRefresh()
        if (isEnd || list.isNotEmpty() || tagDetailPresenter.getNewTopics().isNotEmpty()) {
            pageAdapter?.setNewTopics(list)
            pageAdapter?.setNewLoadMore(isEnd)
        } else {
            pageAdapter?.showNewEmpty()
        }
    }

    override fun getTopicId(): String {
        return tagDetailPresenter.getTargetId()
    }

    /**
     * Records the tag in history only for request code 257 with result -1, which is
     * Activity.RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 257 && resultCode == -1) {
            recordTagHistory()
        }
    }

    /**
     * Picks the list to reload from the page and the sort. Page 0 of a one-page adapter and page 1
     * both reload the new list, using the publish or comment choice of the sort header. Page 0 of
     * a two-page adapter reloads the recommend topics. Each path passes false, while the lists'
     * load-more listeners pass true.
     */
    override fun onRefresh() {
        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            refreshLayout.stopRefresh()
            ToastHelper.showWarningToastRes(getActivity(), R.string.net_error)
            return
        }
        if (viewPager.currentItem == 0) {
            if (pageAdapter?.count == 1) {
                if (pageAdapter?.isSortSelected == true) {
                    tagDetailPresenter.loadNewPublishTopics(false)
                } else {
                    tagDetailPresenter.loadNewTopics(false)
                }
            } else {
                tagDetailPresenter.loadRecommendTopics(false)
            }
        } else {
            if (pageAdapter?.isSortSelected == true) {
                tagDetailPresenter.loadNewPublishTopics(false)
            } else {
                tagDetailPresenter.loadNewTopics(false)
            }
        }
    }

    /**
     * Wires the adapter, app bar, buttons, pager and tabs, then registers the login receiver and
     * EventBus. It needs the views from setContentView and must run before the presenter starts.
     */
    private fun init() {
        coverView.setBorderRadiusInDP(6)
        pageAdapter = PageAdapter(this, viewPager, tagDetailPresenter)
        // Switching the sort sends no request. The new list is redrawn from the topics the
        // presenter already holds, with hasNewPublishPageId or hasNewPageId passed as isEnd.
        pageAdapter?.sortClickListener = object : TagSortView.OnTagSortClick {
            override fun onPublishClick() {
                val beaconReportBean = ReportBean()
                beaconReportBean.withReporter(this@TagDetailActivity)
                beaconReportBean.withScene(newSortType)
                beaconReportBean.withModule(sortPublishType)
                BeaconReportUtil.reportOnPageClick(beaconReportBean)
                renderNewTopics(tagDetailPresenter.hasNewPublishPageId(), tagDetailPresenter.getNewPublishTopics())
            }

            override fun onCommentClick() {
                val beaconReportBean = ReportBean()
                beaconReportBean.withReporter(this@TagDetailActivity)
                beaconReportBean.withScene(newSortType)
                beaconReportBean.withModule(sortReplyType)
                BeaconReportUtil.reportOnPageClick(beaconReportBean)
                renderNewTopics(tagDetailPresenter.hasNewPageId(), tagDetailPresenter.getNewTopics())
            }
        }

        viewPager.adapter = pageAdapter
        // The top action button starts hidden when the presenter has no button text.
        if (!tagDetailPresenter.hasButtonText()) {
            actionBtnTopView.visibility = View.GONE
        }
        // Offsets are in pixels and run from 0 when expanded to -totalScrollRange when collapsed.
        // Refresh is turned off on every call and turned back on only at offset 0.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                setRefreshEnabledOf(false)
                when {
                    // When fully collapsed, the header and tab background vanish and the
                    // collapsed-bar title and button take over.
                    Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                        tagTitleTopView.alpha = 1f
                        actionBtnTopView.alpha = 1f
                        actionBtnTopView.isClickable = true
                        canRefresh = false
                        headLayout.alpha = 0f
                        tabLayoutBg.alpha = 0f
                    }
                    // When fully expanded, both lists jump to their first row, then canRefresh is
                    // restored and refresh is re-enabled.
                    verticalOffset == 0 -> {
                        canRefresh = false
                        pageAdapter?.scrollBothToTop()
                        canRefresh = true
                        setRefreshEnabledOf(true)
                        headLayout.alpha = 1f
                        tabLayoutBg.alpha = 1f
                        tagTitleTopView.alpha = 0f
                        actionBtnTopView.alpha = 0f
                        actionBtnTopView.isClickable = false
                    }
                    else -> {
                        // In between, the header fades linearly. For example, a range of 600 and
                        // an offset of -300 give alpha 1 - 300/600 = 0.5.
                        canRefresh = false
                        headLayout.alpha = 1f - Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                        tabLayoutBg.alpha = 1f - Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                        // The collapsed-bar title and button fade in only over the last 150
                        // pixels. An offset of -500 in a range of 600 leaves 100 pixels, giving
                        // alpha 1 - 100/150 ≈ 0.33.
                        if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) < 150) {
                            tagTitleTopView.alpha = 1f - (appBarLayout.totalScrollRange.toFloat() - Math.abs(verticalOffset)) / 150f
                            actionBtnTopView.alpha = 1f - (appBarLayout.totalScrollRange.toFloat() - Math.abs(verticalOffset)) / 150f
                            actionBtnTopView.isClickable = true
                        } else {
                            tagTitleTopView.alpha = 0f
                            actionBtnTopView.alpha = 0f
                            actionBtnTopView.isClickable = false
                        }
                    }
                }
            }
        })
        // Back only finishes the activity.
        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The share panel is inflated on the first tap. Each tap shows it with its report entry
        // and re-binds this activity as listener for the current tag id.
        shareView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (shareBtnView == null) {
                    shareBtnView = findViewById<ViewStub>(R.id.stub_share).inflate().findViewById(R.id.share_view)
                }
                shareBtnView?.visibility = View.VISIBLE
                shareBtnView?.setReportVisibility(View.VISIBLE)
                shareBtnView?.setShareBtnClickListener(this@TagDetailActivity, tagDetailPresenter.getTagIdOrEmpty())
            }
        })
        // Publishing passes three gates in order: login, the UGC edit check and publish
        // permission, each returning early. Only then is the click reported and the publish dialog
        // opened with the tag id, title and target id.
        sendTopicView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!LoginManager.isLoggedIn()) {
                    UIHelper.openLogin(getActivity())
                    return
                }

                if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_TOPIC)) {
                    return
                }
                if (!PublishPermissionManager.instance.isPublishAllowed()) {
                    PublishPermissionManager.instance.checkPublishPermission(getActivity(), "发表帖子")
                    return
                }
                //打点
                var beaconReportBean = ReportBean()
                beaconReportBean.withReporter(this@TagDetailActivity)
                beaconReportBean.withScene(publishSource)
                beaconReportBean.withModule(publishTab)
                BeaconReportUtil.reportOnPageClick(beaconReportBean)
                //发帖
                DialogHelper.showCommunityPublishSelectDialog(getActivity(), 7, tagDetailPresenter.getTagIdOrEmpty(), tagDetailPresenter.getTitleOrEmpty(), tagDetailPresenter.getTargetId())
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Refresh is allowed only while the pager is idle (state 0). Dragging and settling
                // turn it off.
                setRefreshEnabledOf(state == 0)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the tab strip in step with swipes. With one page nothing else happens. With
            // two, the shown list's visible topics are reported and autoplay moves from the other
            // list's key to this list's key.
            override fun onPageSelected(position: Int) {
                tabLayout.selectTab(position, true)
                if (pageAdapter?.count == 1) {
                    return
                }
                if (position == hotTabIndex) {
                    var beaconReportBean = ReportBean()
                    beaconReportBean.withReporter(this@TagDetailActivity)
                    beaconReportBean.withScene(hotSortType)
                    BeaconReportUtil.reportOnPageMod(beaconReportBean)
                    pageAdapter?.reportHotVisibleTopics()
                    autoPlayPosition = getIdentityCode() + AutoPlayManager.getHotOffset()
                    AutoPlayManager.instance.pause(getIdentityCode() + AutoPlayManager.getNewOffset())
                    AutoPlayManager.instance.resume(getIdentityCode() + AutoPlayManager.getHotOffset(), getReportPageId())
                } else {
                    var beaconReportBean = ReportBean()
                    beaconReportBean.withReporter(this@TagDetailActivity)
                    beaconReportBean.withScene(newSortType)
                    BeaconReportUtil.reportOnPageMod(beaconReportBean)
                    pageAdapter?.reportNewVisibleTopics()
                    autoPlayPosition = getIdentityCode() + AutoPlayManager.getNewOffset()
                    AutoPlayManager.instance.pause(getIdentityCode() + AutoPlayManager.getHotOffset())
                    AutoPlayManager.instance.resume(getIdentityCode() + AutoPlayManager.getNewOffset(), getReportPageId())
                }
            }
        })
        // currentItem is already set to index when the checks below run. Index 1 reports a click
        // on the hot scene, and index 0 a click on the new scene.
        tabLayout.setTabClick { index, _ ->
            viewPager.currentItem = index
            if (index == 1) {
                if (viewPager.currentItem == 0) {
                    pageAdapter?.scrollHotToTop()
                }
                var beaconReportBean = ReportBean()
                beaconReportBean.withReporter(this@TagDetailActivity)
                beaconReportBean.withScene(hotSortType)
                beaconReportBean.withModule(tabSource)
                BeaconReportUtil.reportOnPageClick(beaconReportBean)
            } else if (index == 0) {
                // && binds tighter than ||. So for index 0 the new list is scrolled to the top
                // either when the adapter has one page and page 0 is showing, or when page 1 is
                // showing.
                if (pageAdapter?.count == 1 && viewPager.currentItem == 0 || viewPager.currentItem == 1) {
                    pageAdapter?.scrollNewToTop()
                }
                var beaconReportBean = ReportBean()
                beaconReportBean.withReporter(this@TagDetailActivity)
                beaconReportBean.withScene(newSortType)
                beaconReportBean.withModule(tabSource)
                BeaconReportUtil.reportOnPageClick(beaconReportBean)
            }
        }
        pageStateView.setPageStateClickListener(this)
        refreshLayout.setRefreshListener(this)
        // Event
        registerEvents()
    }

    /**
     * Order matters: views and adapter come first, then the presenter reads its extras and starts
     * loading, so its callbacks find everything in place.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_tag_detail)
        init()
        tagDetailPresenter.readIntentExtras(intent)
        tagDetailPresenter.start()
    }

    /**
     * Pauses only the current list's key. onResume resumes the same key with the report page id.
     */
    override fun onPause() {
        super.onPause()
        if (autoPlayPosition != -1) {
            AutoPlayManager.instance.pause(autoPlayPosition)
        }
    }

    override fun onResume() {
        super.onResume()
        if (autoPlayPosition != -1) {
            AutoPlayManager.instance.resume(autoPlayPosition, getReportPageId())
        }
    }

    /**
     * Unregisters everything on destroy. Once any key has been chosen, the keys of both lists are
     * released.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEvents()
        if (autoPlayPosition != -1) {
            AutoPlayManager.instance.release(getIdentityCode() + AutoPlayManager.getHotOffset())
            AutoPlayManager.instance.release(getIdentityCode() + AutoPlayManager.getNewOffset())
        }
    }

    /**
     * Moves the pager and tab strip to the page. Page 0 reports a hot exposure and selects the hot
     * key, and page 1 selects the new key. Any other page keeps the previous key, which is resumed
     * as it stands, even when it is -1.
     */
    override fun selectTab(page: Int) {
        viewPager.currentItem = page
        tabLayout.selectTab(page, false)
        when {
            page == hotTabIndex -> {
                var beaconReportBean = ReportBean()
                beaconReportBean.withReporter(this)
                beaconReportBean.withScene(hotSortType)
                BeaconReportUtil.reportOnPageMod(beaconReportBean)
                autoPlayPosition = getIdentityCode() + AutoPlayManager.getHotOffset()
            }
            page == newTab -> {
                autoPlayPosition = getIdentityCode() + AutoPlayManager.getNewOffset()
            }
        }
        AutoPlayManager.instance.resume(autoPlayPosition, getReportPageId())
    }

    /**
     * Converts the dynamic-view action into a jump, starts it with the source id for
     * headCardSource, and reports the click. jumpFromHotTopic does the same with hotTopicTab as
     * source, scene and module.
     */
    private fun jumpFromHeadCard(action: ViewAction?) {
        val viewJumpAction = DynamicViewBase.toViewJumpAction(action)
        viewJumpAction.startToJump(getActivity(), viewJumpAction, getFromId(headCardSource))
        //打点
        var beaconReportBean = ReportBean()
        beaconReportBean.withReporter(this)
        beaconReportBean.withScene(headCardSource)
        beaconReportBean.withModule(fromIdComic)
        BeaconReportUtil.reportOnPageClick(beaconReportBean)
    }

    private fun jumpFromHotTopic(action: ViewAction?) {
        val viewJumpAction = DynamicViewBase.toViewJumpAction(action)
        viewJumpAction.startToJump(getActivity(), viewJumpAction, getFromId(hotTopicTab))
        //打点
        var beaconReportBean = ReportBean()
        beaconReportBean.withReporter(this)
        beaconReportBean.withScene(hotTopicTab)
        beaconReportBean.withModule(hotTopicTab)
        BeaconReportUtil.reportOnPageClick(beaconReportBean)
    }

    /**
     * Holds one or two TagTopicLayout pages. Pages exist only after setPageCount, because the
     * count is 0 before it. Each list's adapter and layout manager are created on the first
     * instantiateItem call and reused afterwards. Page 0 is the hot list only when there are two
     * pages; otherwise every page is the new list.
     */
    private class PageAdapter(private val activity: BaseActionBarActivity, private val viewPager: ViewPager, private val presenter: TagDetailPresenter) : PagerAdapter() {
        var hotLayout: TagTopicLayout? = null
        var newLayout: TagTopicLayout? = null
        /**
         * Sort header shown above the new list. isSortSelected reports whether its publish option
         * is chosen, which picks the request in onRefresh and in load-more.
         */
        private val sortView: TagSortView = TagSortView(this.activity)
        /**
         * Passed to AutoPlayManager.bindGroup for both lists: 88dp plus the status bar height.
         */
        private val sortHeight: Int = ScreenUtils.dpToPx(88f) + BarUtils.getContextStatusBarHeight(ComicApplication.getInstance())
        private var pageCount = 0
        var hotAdapter: TagDetailTopicAdapter? = null
        var newAdapter: TagDetailTopicAdapter? = null
        var hotLayoutManager: LinearLayoutManager? = null
        var newLayoutManager: LinearLayoutManager? = null
        val baseActivity: BaseActionBarActivity
            get() = activity
        var sortClickListener: TagSortView.OnTagSortClick? = null

        val isSortSelected: Boolean
            get() = sortView.isPublishSelected()

        /**
         * Every call builds a fresh layout for the new list and, with more than one page, for the
         * hot list too. Both share one divider decoration that skips the first row. The pager is
         * notified at the end.
         */
        fun setPageCount(pageCount: Int) {
            this.pageCount = pageCount
            val itemDecoration = CustomDividerItemDecoration(activity, CustomDividerItemDecoration.VERTICAL)
            itemDecoration.setSkipFirst(true)
            newLayout = TagTopicLayout(activity)
            newLayout?.recyclerview?.setRefreshEnable(false)
            newLayout?.recyclerview?.setLoadMoreEnable(true)
            newLayout?.recyclerview?.addItemDecoration(itemDecoration)
            // Load-more on the new list: without network it shows a toast and stops the footer.
            // Otherwise it loads the next page for the chosen sort, passing true.
            newLayout?.recyclerview?.setOnLoadListener(object : RefreshRecyclerview.OnLoadListener {
                override fun onLoadMore(nextPageNumber: Int) {
                    if (!NetWorkManager.getInstance().isNetworkAvailable()) {
                        ToastHelper.showWarningToastRes(baseActivity, R.string.net_error)
                        stopNewRefresh()
                        return
                    }
                    if (isSortSelected) {
                        presenter.loadNewPublishTopics(true)
                    } else {
                        presenter.loadNewTopics(true)
                    }
                }
            })
            newLayout?.recyclerview?.setRecyclerReportListener(object : ReportRecyclerView.ReportRecyclerReportListener {
                override fun onVisibleItemsChanged(firstPosition: Int, lastPosition: Int) {
                    reportNewVisibleTopics()
                }
            })
            if (pageCount > 1) {
                hotLayout = TagTopicLayout(activity)
                hotLayout?.recyclerview?.setRefreshEnable(false)
                hotLayout?.recyclerview?.setLoadMoreEnable(true)
                hotLayout?.recyclerview?.addItemDecoration(itemDecoration)
                hotLayout?.recyclerview?.setOnLoadListener(object : RefreshRecyclerview.OnLoadListener {
                    override fun onLoadMore(nextPageNumber: Int) {
                        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
                            ToastHelper.showWarningToastRes(baseActivity, R.string.net_error)
                            stopHotRefresh()
                            return
                        }
                        presenter.loadRecommendTopics(true)
                    }
                })
                // The hot list's still-down callback switches the pager to page 1, the new list.
                hotLayout?.recyclerview?.setStillDownListener(object : RefreshRecyclerview.OnStillDownListener {
                    override fun onStillDown() {
                        viewPager.currentItem = 1
                    }
                })
                hotLayout?.recyclerview?.setRecyclerReportListener(object : ReportRecyclerView.ReportRecyclerReportListener {
                    override fun onVisibleItemsChanged(firstPosition: Int, lastPosition: Int) {
                        reportHotVisibleTopics()
                    }
                })
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return pageCount
        }

        /**
         * The adapter is created and bound to the list only on the first call. Later calls just
         * re-add the same layout.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val identityCode = (activity as TagDetailActivity).getIdentityCode()
            // Two pages at position 0 give the hot list. Every other case, including position 0 of
            // a single page, gives the new list.
            if (count == 2 && position == 0) {
                if (hotAdapter == null) {
                    hotAdapter = TagDetailTopicAdapter(activity, activity as ITopic, AutoPlayManager.getHotOffset() + identityCode, presenter.getTagIdOrEmpty())
                    hotAdapter?.setTalentRanking(presenter.isTalentRankingUnlocked(), presenter.getTalentRankingUsers())
                    hotAdapter?.setNoticeList(presenter.getNoticeTopics())
                    hotAdapter?.setReportInfo2(activity as IReport, "hot")

                    hotLayoutManager = LinearLayoutManager(activity)
                    hotLayoutManager?.orientation = LinearLayoutManager.VERTICAL

                    hotLayout?.recyclerview?.adapter = hotAdapter
                    hotLayout?.recyclerview?.layoutManager = hotLayoutManager

                    // Registers the list with AutoPlayManager under the same key that
                    // onPageSelected and selectTab pause and resume.
                    AutoPlayManager.instance.bindGroup(identityCode + AutoPlayManager.getHotOffset(), hotLayout?.recyclerview, sortHeight)
                }
                // A view that already has a parent cannot be added to a container, so the layout
                // is added only while it has none.
                if (hotLayout?.parent == null) {
                    container.addView(hotLayout)
                }
                return hotLayout ?: View(activity)
            } else {
                if (newAdapter == null) {
                    newAdapter = TagDetailTopicAdapter(activity, activity as ITopic, AutoPlayManager.getNewOffset() + identityCode, presenter.getTagIdOrEmpty())
                    sortView.setTagSortClick(sortClickListener)
                    newAdapter?.setHeaderView2(sortView)
                    // Notice topics go to the new list only in one-page mode. With two pages the
                    // hot list carries them.
                    if (count == 1) {
                        newAdapter?.setNoticeList(presenter.getNoticeTopics())
                    }
                    newAdapter?.setReportInfo2(activity as IReport, "new")

                    newLayoutManager = LinearLayoutManager(activity)
                    newLayoutManager?.orientation = LinearLayoutManager.VERTICAL

                    newLayout?.recyclerview?.adapter = newAdapter
                    newLayout?.recyclerview?.layoutManager = newLayoutManager

                    AutoPlayManager.instance.bindGroup(identityCode + AutoPlayManager.getNewOffset(), newLayout?.recyclerview, sortHeight)
                }
                if (newLayout?.parent == null) {
                    container.addView(newLayout)
                }
                return newLayout ?: View(activity)
            }
        }

        /**
         * Each page object is its own view, so equality decides the match.
         */
        override fun isViewFromObject(view1: View, view2: Any): Boolean {
            return view1 == view2
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as RecyclerView)
        }

        /**
         * Adds rows after the existing ones. The visible-topic report is posted so that it runs
         * after the list has laid out the new rows.
         */
        fun setNewTopics(list: List<Topic>) {
            stopNewRefresh()
            newAdapter?.appendTopics(list)
            newLayout?.post(object : Runnable {
                override fun run() {
                    reportNewVisibleTopics()
                }
            })
        }

        fun setHotTopics(list: List<Topic>) {
            stopHotRefresh()
            hotAdapter?.appendTopics(list)
            hotLayout?.post(object : Runnable {
                override fun run() {
                    reportHotVisibleTopics()
                }
            })
        }

        /**
         * Clears first, so the new list shows exactly this page.
         */
        fun appendNewTopics(list: List<Topic>) {
            stopNewRefresh()
            newAdapter?.clearTopics()
            newAdapter?.appendTopics(list)
            newLayout?.post(object : Runnable {
                override fun run() {
                    reportNewVisibleTopics()
                }
            })
        }

        fun appendHotTopics(list: List<Topic>) {
            stopHotRefresh()
            hotAdapter?.clearTopics()
            hotAdapter?.appendTopics(list)
            hotLayout?.post(object : Runnable {
                override fun run() {
                    reportHotVisibleTopics()
                }
            })
        }

        fun stopNewRefresh() {
            newLayout?.recyclerview?.finishLoadMore()
        }

        /**
         * isEnd true turns the no-more flag off and enables load-more. isEnd false sets no-more
         * and disables load-more.
         */
        fun setNewLoadMore(isEnd: Boolean) {
            newLayout?.recyclerview?.setNoMore(!isEnd)
            newLayout?.recyclerview?.setLoadMoreEnable(isEnd)
        }

        fun stopHotRefresh() {
            hotLayout?.recyclerview?.finishLoadMore()
        }

        fun setHotLoadMore(isEnd: Boolean) {
            hotLayout?.recyclerview?.setNoMore(!isEnd)
            hotLayout?.recyclerview?.setLoadMoreEnable(isEnd)
        }

        fun showNewEmpty() {
            stopNewRefresh()
            newLayout?.showEmptyState()
        }

        fun showHotEmpty() {
            stopHotRefresh()
            hotLayout?.showEmptyState()
        }

        fun scrollNewToTop() {
            newLayout?.recyclerview?.scrollToPosition(0)
        }

        fun scrollHotToTop() {
            hotLayout?.recyclerview?.scrollToPosition(0)
        }

        fun scrollBothToTop() {
            scrollHotToTop()
            scrollNewToTop()
        }

        /**
         * Runs only in two-page mode while page 1 is not showing. Row 0 is skipped and row i is
         * reported as position i - 1, so visible rows 0 to 3 report positions 0, 1 and 2. A topic
         * is reported only when checkIsNeedReport accepts its "Recommend_" id, which is then
         * stored with addAlreadyReportId. Any exception, such as a visible row that is not a
         * CommonTopicView, is caught and printed.
         */
        fun reportHotVisibleTopics() {
            if (count == 2 && viewPager.currentItem != 1) {
                try {
                    val fPosition = hotLayoutManager?.findFirstVisibleItemPosition() ?: 0
                    val lPosition = hotLayoutManager?.findLastVisibleItemPosition() ?: 0
                    for (i in fPosition..lPosition) {
                        if (hotAdapter != null && i != 0) {
                            val data: Any? = hotAdapter?.getItemAt(i)
                            if (data != null && data is Topic) {
                                var view = hotLayoutManager?.findViewByPosition(i) as CommonTopicView
                                var topic: Topic? = data
                                if (baseActivity.checkIsNeedReport("Recommend_" + topic?.topicId)) {
                                    view.reportTopicClick(i - 1)
                                    baseActivity.addAlreadyReportId("Recommend_" + topic?.topicId)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Skipped only when there are two pages and page 0 is showing, so in one-page mode it
         * always runs. Otherwise it works like reportHotVisibleTopics, using the "NEW_" prefix.
         */
        fun reportNewVisibleTopics() {
            if (count == 2 && viewPager.currentItem == 0) {
                return
            }
            try {
                val fPosition = newLayoutManager?.findFirstVisibleItemPosition() ?: 0
                val lPosition = newLayoutManager?.findLastVisibleItemPosition() ?: 0
                for (i in fPosition..lPosition) {
                    if (newAdapter != null && i != 0) {

                        val data: Any? = newAdapter?.getItemAt(i)
                        if (data != null && data is Topic) {
                            var view = newLayoutManager?.findViewByPosition(i) as CommonTopicView
                            var topic: Topic? = data
                            if (baseActivity.checkIsNeedReport("NEW_" + topic?.topicId)) {
                                view.reportTopicClick(i - 1)
                                baseActivity.addAlreadyReportId("NEW_" + topic?.topicId)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Sends the payload to the visible rows of each list, widened on both sides. For example,
         * with rows 5 to 8 visible out of 20, first is max(4, 0) = 4, then decremented to 3. last
         * is min(9, 19) = 9, then incremented to 10. So 8 rows starting at 3 are notified. With
         * rows 0 to 2 visible out of 3, neither bound moves and 3 rows from 0 are notified.
         */
        fun notifyPayload(payload: Any) {
            hotAdapter?.let {
                hotLayoutManager?.let {
                    var firstPosition = Math.max(it.findFirstVisibleItemPosition() - 1, 0)
                    var lastPosition = Math.min(it.findLastVisibleItemPosition() + 1, (hotAdapter?.itemCount ?: 0) - 1)
                    if (firstPosition - 1 >= 0) {
                        firstPosition--
                    }
                    // Growth stops once lastPosition + 1 would reach itemCount.
                    if (lastPosition + 1 < (hotAdapter?.itemCount ?: 0)) {
                        lastPosition++
                    }
                    hotAdapter?.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1, payload)
                }
            }

            // The new list gets the same widening, bounded by its own item count.
            newAdapter?.let {
                newLayoutManager?.let {
                    var firstPosition = Math.max(it.findFirstVisibleItemPosition() - 1, 0)
                    var lastPosition = Math.min(it.findLastVisibleItemPosition() + 1, (newAdapter?.itemCount ?: 0) - 1)
                    if (firstPosition - 1 >= 0) {
                        firstPosition--
                    }
                    if (lastPosition + 1 < (newAdapter?.itemCount ?: 0)) {
                        lastPosition++
                    }
                    newAdapter?.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1, payload)
                }
            }
        }
    }

    /**
     * Called at the end of init(). The matching unregisterEvents runs in onDestroy.
     */
    fun registerEvents() {
        BroadcastManager.registerUserLogin(this, loginStateReceiver)
        EventBus.getDefault().register(this)
    }

    /**
     * Also calls unSubscribe on both presenters before removing the receiver and the EventBus
     * registration.
     */
    fun unregisterEvents() {
        tagDetailPresenter.unSubscribe()
        relationshipPresenter?.unSubscribe()
        BroadcastManager.unregisterReceiver(this, loginStateReceiver)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Does nothing until init() has created the adapter.
     */
    private fun dispatchPayload(any: Any) {
        pageAdapter?.notifyPayload(any)
    }

    /**
     * Any comment refresh sends payload code 300 with an empty id. The event's contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCommentEvent(data: CommentRefreshEvent?) {
        dispatchPayload(PayLoadData(300, ""))
    }

    /**
     * Carries the praised target's id, count and status. A null praiseStatus makes the !! throw on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPraiseRefreshEvent(data: PraiseRefreshEvent) {
        dispatchPayload(PayLoadData(200, data.targetId, data.praiseCount, data.praiseStatus!!))
    }

    /**
     * Uses the same code 100 as a login success, but with the clicked button's hash code as the
     * id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRelationShipSuccessEvent(data: FollowRefreshEvent) {
        dispatchPayload(PayLoadData(100, data.clickBtnHashCode.toString()))
    }

}
