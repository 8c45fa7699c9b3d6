/*
 * Shows a user's profile page: a collapsing header with the user's details, plus two tabs (posts,
 * and works or watching). doBeforeOnCreate reads the target user from the intent and starts the
 * presenter load, and onNewCreate binds the layout and its listeners. The showVCenter callback
 * fills the header, sets the follow buttons and builds the ViewPager once. Follow state lives in
 * isFollowed and is updated from the response, from relationship callbacks and from
 * FollowRefreshEvent bus events. Profile edits, avatar boxes and background changes arrive as bus
 * events and patch both the views and the cached vCenterResponse in place.
 */
package com.qq.ac.android.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.bean.PubJumpType
import com.qq.ac.android.bean.VCenterResponse
import com.qq.ac.android.bean.httpresponse.UserBackgroundData
import com.qq.ac.android.eventbus.event.FollowRefreshEvent
import com.qq.ac.android.eventbus.event.HybrideSendMessageChangeAvatar
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.presenter.RelationshipPresenter
import com.qq.ac.android.presenter.UserCardPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.user.UpdateProfileSuccessEvent
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.RelationshipUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.bindView
import com.qq.ac.android.view.FragmentViewPagerIndicate
import com.qq.ac.android.view.LevelNumView
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.UserHeadView
import com.qq.ac.android.view.dynamicview.bean.ActionParams
import com.qq.ac.android.view.dynamicview.bean.ViewAction
import com.qq.ac.android.view.fragment.UserCardReadFragment
import com.qq.ac.android.view.fragment.UserCardTopicFragment
import com.qq.ac.android.view.fragment.dialog.CommonDialog
import com.qq.ac.android.view.interfacev.IBlock
import com.qq.ac.android.view.interfacev.IRelationship
import com.qq.ac.android.view.interfacev.IUserCardRecyclerView
import com.qq.ac.android.view.interfacev.IVCenterViewNew
import com.qq.ac.android.view.interfacev.IVPrivacy
import com.qq.ac.android.view.themeview.TScanTextView
import com.qq.ac.android.view.themeview.ThemeButton2
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.functions.Action1
import java.util.ArrayList

class UserCardActivity : BaseActionBarActivity(), IVCenterViewNew, IRelationship, View.OnClickListener, IVPrivacy, PageStateView.PageStateClickListener, IBlock {
    var presenter: UserCardPresenter? = null
    var relationshipPresenter: RelationshipPresenter? = null
    /**
     * Mirrors data.privacyState == 1 after a load, and is overwritten by setRecommendEnabled; it
     * is passed to the privacy dialog as isPrivacyOpen.
     */
    private var privacyState: Boolean = false
    /**
     * Mirrors data.postState == 1 and is updated by setSearchEnabled; the topic fragment only
     * receives it once, when initViewPager creates it.
     */
    private var postState: Boolean = false
    /**
     * Encoded id of the profile owner from the V_HOST_QQ extra; it stays null if the extra is
     * absent or reading the intent throws.
     */
    var hostQq: String? = null
        private set
    /**
     * Drives the follow button labels, whether the more-point is visible, and whether tapping the
     * button follows or unfollows.
     */
    private var isFollowed = false
    /**
     * From the IS_HOST extra; selects the host variant of loading, buttons, dialogs and the report
     * context id.
     */
    private var isHost = false
    var isAuthor = false
        private set
    private val defaultPage = 0 //默认显示的Item，占位
    private var hasError = false
    private var isShielded = false
    /**
     * Cached profile; event handlers mutate its data fields so later edits and counters see
     * current values.
     */
    var vCenterResponse: VCenterResponse? = null
        private set
    /**
     * Guards initViewPager so a second showVCenter, for example after onRetry, does not recreate
     * the fragments or the adapter.
     */
    private var pagerInitialized = false
    private val workPage = 1 //作品Item
    private val offscreenLimit = 2     //viewpage预缓存的Item数
    private val viewPager by bindView<ViewPager>(R.id.view_pager)
    private val appBar by bindView<AppBarLayout>(R.id.app_bar)
    private val collapsingToolbar by bindView<CollapsingToolbarLayout>(R.id.collapse_toolbar)
    private val bgContainer by bindView<ThemeImageView>(R.id.bg_container)
    private val attentionButton by bindView<ThemeButton2>(R.id.attention_container)
    private val actionBarAttentionButton by bindView<ThemeButton2>(R.id.action_bar_attention_container)
    private val cardView by bindView<View>(R.id.card_view)
    private val nickNameView by bindView<ThemeTextView>(R.id.title1)
    private val title2View by bindView<ThemeTextView>(R.id.title2)
    private val authenticateView by bindView<ThemeTextView>(R.id.authenticate)
    private val activeLayout by bindView<View>(R.id.active_layout)
    private val loginDaysView by bindView<TScanTextView>(R.id.login_days)
    private val watchCountView by bindView<TScanTextView>(R.id.watch_count)
    private val fansCountView by bindView<TScanTextView>(R.id.fans_count)
    private val goodCountLayout by bindView<View>(R.id.good_count_layout)
    private val goodCountView by bindView<TScanTextView>(R.id.topic_good_count)
    private val actionBar by bindView<View>(R.id.action_bar)
    private val introduceView by bindView<ThemeTextView>(R.id.brief_edit)
    private val backView by bindView<View>(R.id.back)
    private val backIcon by bindView<ThemeIcon>(R.id.back_icon)
    private val moreIconView by bindView<ThemeIcon>(R.id.more_icon)
    private val morePoint by bindView<View>(R.id.more_point)
    private val headContainer by bindView<View>(R.id.head_container)
    private val userHead by bindView<UserHeadView>(R.id.user_qqhead)
    private val actionBarTitle by bindView<ThemeTextView>(R.id.action_bar_title)
    private val msgFrame by bindView<View>(R.id.msg_frame)
    private val vClubIconView by bindView<ImageView>(R.id.v_club_icon)
    private val levelView by bindView<LevelNumView>(R.id.detailLevel)
    private val actionBarMsgContainer by bindView<View>(R.id.action_bar_msg_container)
    private val indicator by bindView<FragmentViewPagerIndicate>(R.id.indicator)
    private val toolbar by bindView<View>(R.id.toolbar)
    private val pageStateView by bindView<PageStateView>(R.id.page_state)
    private val bgCard by bindView<View>(R.id.bg_card)
    private val toolbarHeight = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 44f)
    private val requestCode = 1 // 编辑个人资料
    /**
     * Used only for the delayed loading indicator scheduled in doBeforeOnCreate.
     */
    private val handler = Handler()
    /**
     * Kept current by bindDetail and the RxBus 33 subscription so the edit-profile screen receives
     * the latest background.
     */
    private var backgroundUrl = "" //背景图地址
    /**
     * Insertion order (POST, then WORK) must match tabKeys and the tab titles, because position i
     * maps to tabKeys[i] and then to this map.
     */
    val fragments = LinkedHashMap<String, Fragment>()
    private val topicTabKey = "POST" //帖子tab
    private val workTabKey = "WORK" //作品tab
    val tabKeys = arrayListOf(topicTabKey, workTabKey) //tab对应的key
    var currentPosition = defaultPage

    val isPrivacyOpen: Boolean
        get() = privacyState

    val autoPlayId: Int
        get() = hashCode() or AutoPlayManager.getPageIdFlag()

    val hasLoadError: Boolean
        get() = hasError

    val isHostPage: Boolean
        get() = isHost

    val isOwnProfile: Boolean
        get() = hostQq == LoginManager.getEncodedUin()

    override fun showLoading2() {
        // Marks the load as failed so the delayed loading indicator in doBeforeOnCreate stays
        // hidden, then shows the error state.
        hasError = true
        showError()
    }

    override fun showRelationshipStatus(uin: String) {
        // Resets the buttons locally, then broadcasts an unfollow event;
        // refreshRelationShipSuccessEvent in this activity also receives it and adjusts the
        // counters.
        setUnfollowState(uin)
        EventBus.getDefault().post(FollowRefreshEvent(false, uin, null))
    }


    override fun setPushEnabled(checked: Boolean) {
        ToastHelper.showWarningToast(this, "设置失败")
    }

    override fun showRelationshipLoading(uin: String) {
        updateEditVisibility()
    }

    override fun showRelationshipError(uin: String) {
    }

    fun showError() {
        pageStateView.showError(true)
    }

    fun hideLoading() {
        pageStateView.hideAll()
    }

    override fun setLocationEnabled(status: Boolean) {
        // Forwards the switch to the presenter and reports hide_topic when it is on, public_topic
        // when it is off.
        presenter?.updatePrivacyFour(status)
        if (status) {
            reportClick("hide_topic", "hide_topic")
        } else {
            reportClick("public_topic", "public_topic")
        }
    }

    override fun refreshPrivacy() {
        jumpAvatarBox()
        reportClick("avatar", "avatar")
    }

    override fun onRetry() {
        // Repeats the same load as doBeforeOnCreate; showVCenter runs again on success, but
        // initViewPager will not rebuild the tabs.
        presenter?.loadVCenter(isHost, hostQq)
    }

    override fun onNetDetect() {
        // nothing todo
    }

    override fun setRecommendEnabled(status: Boolean) {
        privacyState = status
        ToastHelper.showToast(this, "设置成功")
    }

    override fun onLoadingBack() {
        finish()
    }

    fun closePage() {
        finish()
    }

    override fun setSearchEnabled(status: Boolean) {
        postState = status
        ToastHelper.showToast(this, "设置成功")
    }

    override fun getReportPageId(): String {
        return "VUserPage"
    }

    override fun showPrivacyError() {
        // No-op until a profile has loaded; otherwise opens the background editor with the whole
        // response under "vp_detail".
        vCenterResponse?.let {
            val intent = Intent(this, UserCardBgActivity::class.java)
            intent.putExtra("vp_detail", it)
            startActivity(intent)
            reportClick("change", "change")
        }
    }

    private fun jumpAvatarBox() {
        // A logged-out user is sent to login instead of the avatar box page.
        if (LoginManager.isLoggedIn()) {
            val value = ViewAction("user/avatar_box", ActionParams())
            PubJumpType.Companion.startToJump(activity, value, getFromId(""))
        } else {
            UIHelper.openLogin(activity)
        }
    }

    private fun updateFollowButtons(response: VCenterResponse) {
        // Branch order matters: own profile wins over host page, so a page opened without IS_HOST
        // but for the logged-in user still shows the edit label.
        when {
            isOwnProfile -> {
                attentionButton.visibility = View.VISIBLE
                actionBarAttentionButton.visibility = View.GONE
                attentionButton.text = "编辑资料"
            }
            isHostPage -> {
                attentionButton.visibility = View.GONE
                actionBarAttentionButton.visibility = View.GONE
            }
            else -> {
                attentionButton.visibility = View.VISIBLE
                actionBarAttentionButton.visibility = View.VISIBLE
                // isFans 1 means not followed and 2 means followed; any other value leaves the
                // button texts and isFollowed unchanged.
                when (response.data.isFans) {
                    1 -> {
                        isFollowed = false
                        attentionButton.text = "+ 关注"
                        actionBarAttentionButton.text = "+ 关注"
                        attentionButton.refresh()
                        actionBarAttentionButton.visibility = View.VISIBLE
                        actionBarAttentionButton.refresh()
                    }
                    2 -> {
                        attentionButton.text = "已关注"
                        actionBarAttentionButton.text = "已关注"
                        attentionButton.refresh()
                        actionBarAttentionButton.visibility = View.GONE
                        isFollowed = true
                    }
                }
            }
        }
    }

    override fun doBeforeOnCreate() {
        // Any exception while reading the extras is swallowed, leaving isHost false and hostQq
        // null, and the load still starts.
        try {
            if (null != intent) {
                isHost = intent.getBooleanExtra("IS_HOST", false)
                hostQq = intent.getStringExtra("V_HOST_QQ")
                // The report context id is "2" for the host view and "1" for a visitor view.
                setReportContextId(if (isHost) { "2" } else { "1" })
            }
        } catch (e: Exception) {
        }

        presenter = UserCardPresenter()
        presenter?.setVCenterView(this)
        presenter?.setPrivacyView(this)
        presenter?.loadVCenter(isHost, hostQq)
        relationshipPresenter = RelationshipPresenter(this)
        // 延迟显示loading状态
        handler.postDelayed({
            if (vCenterResponse == null && !hasLoadError) {
                showLoading()
            }
        }, 300)
    }

    override fun showVCenter(detail: VCenterResponse) {
        // isAuthor must be set before fillTabTitles, which reads it to choose the second tab
        // title.
        isAuthor = detail.data.isAuthor
        isShielded = detail.data.isShield
        // The default tab is page 0, which runs with autoplay off, so autoplay is disabled here to
        // match.
        setAutoPlayEnabled(false)
        val list = ArrayList<String>()
        fillTabTitles(list, detail.data.topicCount)
        // Each tab indicator is 110 dp wide and the titles come in tabKeys order; it is bound to
        // page 0 on every call.
        indicator.setIndicates(ScreenUtils.dpToPx(110f), *(list.toTypedArray()))
        indicator.bindViewPager(viewPager, 0)
        hasError=false
        hideLoading()
        vCenterResponse = detail
        // privacyState and postState are read before initViewPager, because the topic fragment is
        // created with postState.
        val data = detail.data ?: return
        privacyState = data.privacyState == 1
        postState = data.postState == 1
        bindDetail(detail)
        updateFollowButtons(detail)
        initViewPager()
        updateEditVisibility()
    }

    private fun bindDetail(response: VCenterResponse) {
        // A null background URL is stored as an empty string, which is what the edit screen
        // receives.
        backgroundUrl = response.data.backgroundImage ?: ""
        ImageLoaderHelper.getDefault().loadImageWithPlaceholder(this, response.data.backgroundImage, bgContainer, R.drawable.bg_vpcenter)
        setIntroduce(response.data.introduce)
        userHead.loadUserHead(response.data.qqHead)
        userHead.loadHeadBox(response.data.avatarBox)
        userHead.setVIconType(response.data.userType)
        userHead.setVIconType(response.data.userType)
        userHead.setOnClickListener(this)
        nickNameView.text = response.data.nickName
        actionBarTitle.text = response.data.nickName
        collapsingToolbar.title = response.data.nickName
        // Sets the same nickname again, using a safe call this time.
        nickNameView.text = response.data?.nickName
        loginDaysView.text = StringUtil.formatCountW(response.data.loginDays)
        watchCountView.text = StringUtil.formatCountW(response.data.watchCount)
        fansCountView.text = StringUtil.formatCountW(response.data.fansCount)
        goodCountView.text = StringUtil.formatCountW(response.data.goodCount)
        if (!TextUtils.isEmpty(response.data.authentication)) {
            title2View.text = response.data.authentication
            authenticateView.visibility = View.VISIBLE
        } else {
            authenticateView.visibility = View.GONE
        }
        if (response.data.isYearVClub()) {
            // The yearly badge takes priority when both isYearVClub and isVClub are true.
            vClubIconView?.visibility = View.VISIBLE
            vClubIconView?.setImageResource(R.drawable.v_club_year_icon)
        } else if (response.data.isVClub()) {
            vClubIconView?.visibility = View.VISIBLE
            vClubIconView?.setImageResource(R.drawable.v_club_icon)
        } else {
            vClubIconView?.visibility = View.GONE
        }
        levelView.setLevelBig(response.data.grade, response.data.level)
        levelView.setOnClickListener(this)
    }


    private fun initViewPager() {
        if (!pagerInitialized) {
            // The topic fragment gets isHost and the current postState at creation; later
            // postState changes do not reach it through this call.
            fragments[topicTabKey] = UserCardTopicFragment.newInstance(isHost, postState)
            fragments[workTabKey] = UserCardReadFragment()
            val list = ArrayList<Fragment>()
            // Converts the map to a list so the adapter positions follow insertion order: 0 is
            // POST and 1 is WORK.
            fragments.entries.forEach { list.add(it.value) }
            viewPager.adapter = VpcenterViewPagerAdapter(supportFragmentManager, list)
            // A limit of 2 keeps both tabs alive, so switching tabs does not destroy either
            // fragment.
            viewPager.offscreenPageLimit = offscreenLimit
            // The GOTO_WORK extra opens the works tab (index 1) directly; otherwise the posts tab
            // (index 0) is shown.
            if (intent.getBooleanExtra("GOTO_WORK", false)) {
                viewPager.currentItem = workPage
            } else {
                viewPager.currentItem = defaultPage
            }
            pagerInitialized=true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hybrideSendMessageEventChangeAvatar(data: HybrideSendMessageChangeAvatar) {
        // Only the host page with a loaded profile reacts, and only when the user is logged in and
        // the message carries params.
        if (isHost && vCenterResponse != null) {
            val params = data.params
            if (LoginManager.isLoggedIn() && params != null) {
                // Writes the new box to both the login state and the cached response, then
                // persists the login data so the change outlives this screen.
                LoginManager.setAvatarBox(params.getString("avatar_box"))
                vCenterResponse?.data?.avatarBox = params.getString("avatar_box")
                userHead.loadHeadBox(vCenterResponse?.data?.avatarBox)
                LoginManager.persistLoginType(LoginManager.getCurrentLoginType())
            }
        }
    }


    private fun initAppBarListener() {
        // Captured by the listener below, it holds the previous absolute offset across callbacks
        // so a return to fully expanded can be detected.
        var lastAbs = 0
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset is 0 when the bar is fully expanded and -totalScrollRange when
                // fully collapsed, so currentAbs runs from 0 to the scroll range.
                val currentAbs = Math.abs(verticalOffset)
                val totalScrollRange = appBarLayout.totalScrollRange
                // Returning to fully expanded from a scrolled state clears the collapse flag on
                // the topic list, refreshes the card lists and halts any fling still running.
                if (currentAbs == 0 && lastAbs > currentAbs) {
                    for ((_, value) in fragments.entries) {
                        if (value is UserCardTopicFragment) {
                            value.getPagerRecyclerView()?.setCollapseFlag(false)
                        }
                        if (value is IUserCardRecyclerView) {
                            value.refreshCards()
                        }
                    }
                    stopFragmentScroll()
                } else if (currentAbs == totalScrollRange) {
                    for ((_, value) in fragments.entries) {
                        if (value is UserCardTopicFragment) {
                            value.getPagerRecyclerView()?.setCollapseFlag(true)
                        }
                    }
                }

                lastAbs = currentAbs
                when {
                    // This branch is checked first, so a zero scroll range (currentAbs 0 >= 0)
                    // lands here and the division in the else branch never sees zero.
                    currentAbs >= totalScrollRange -> {
                        actionBarMsgContainer.alpha = 1f
                        actionBarAttentionButton.alpha = 1f
                        msgFrame.alpha = 0f
                        cardView.alpha = 0f
                        bgCard.alpha = 0f
                        backIcon.setIconType(8)
                        moreIconView.visibility = View.GONE
                        bgContainer.alpha = 0f
                    }
                    verticalOffset == 0 -> {
                        actionBarMsgContainer.alpha = 0f
                        actionBarAttentionButton.alpha = 0f
                        actionBarAttentionButton.visibility = View.GONE
                        msgFrame.alpha = 1f
                        cardView.alpha = 1f
                        bgCard.alpha = 1f
                        bgContainer.alpha = 1f
                        backIcon.setIconType(4)
                        moreIconView.setIconType(4)
                        moreIconView.visibility = View.VISIBLE
                    }
                    else -> {
                        // Header parts fade linearly with the offset; for example, a range of 600
                        // px at offset 150 gives (600 - 150) / 600 = 0.75.
                        msgFrame.alpha = (totalScrollRange - currentAbs) * 1.0f / totalScrollRange
                        cardView.alpha = (totalScrollRange - currentAbs) * 1.0f / totalScrollRange
                        bgCard.alpha = (totalScrollRange - currentAbs) * 1.0f / totalScrollRange
                        bgContainer.alpha = (totalScrollRange - currentAbs) * 1.0f / totalScrollRange
                        // The action bar items fade in over the last 44 dp of scrolling, which is
                        // the toolbar height.
                        val backHeight = ScreenUtils.dpToPxWithContext(this@UserCardActivity, 44f)
                        if (currentAbs < totalScrollRange - backHeight) {
                            actionBarMsgContainer.alpha = 0f
                            actionBarAttentionButton.alpha = 0f
                            backIcon.setIconType(8)
                            moreIconView.setIconType(8)
                        } else {
                            // For example, with backHeight 132 px and a range of 600, the fade
                            // starts at 468; an offset of 534 gives (534 - 468) / 132 = 0.5.
                            actionBarMsgContainer.alpha = ((currentAbs - (totalScrollRange - backHeight)) * 1.0f / backHeight)
                            actionBarAttentionButton.alpha = ((currentAbs - (totalScrollRange - backHeight)) * 1.0f / backHeight)
                            // The compact follow button is only revealed for a visitor who does
                            // not yet follow this user.
                            if (!isFollowed && !isHost) {
                                actionBarAttentionButton.visibility = View.VISIBLE
                            }
                            backIcon.setIconType(4)
                            moreIconView.setIconType(4)
                        }
                    }
                }
            }
        })
    }

    private fun reportClick(scene: String, module: String) {
        // Builds a click report tagged with this page, using the same string for scene and module.
        ReportBean().apply {
            this.withReporter(this@UserCardActivity)
                    .withScene(scene)
                    .withModule(module)
        }.also {
            BeaconReportUtil.reportOnPageClick(it)
        }
    }

    private fun initPageListener() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
                // Guards the tabKeys lookup against positions beyond the two known tabs.
                if (currentPosition < tabKeys.size) {
                    if (currentPosition != defaultPage) {
                        // The two branches pass opposite states to setPageEnabled for this page's
                        // id. A tab switch also reports the items now visible on that tab.
                        AutoPlayManager.instance.setPageEnabled(autoPlayId, true)
                        val fragment = fragments[tabKeys[currentPosition]]
                        if (fragment is UserCardReadFragment) {
                            fragment.reportVisibleItems()
                        }
                    } else {
                        setAutoPlayEnabled(false)
                        val fragment = fragments[tabKeys[currentPosition]]
                        if (fragment is UserCardTopicFragment) {
                            fragment.reportVisibleTopics()
                        }
                    }
                }
                // Stops both lists on every page change so a fling on the old tab does not keep
                // driving the collapsing header.
                stopFragmentScroll()
            }
        })
    }

    private fun setAutoPlayEnabled(isEnabled: Boolean) {
        val autoPlayManager = AutoPlayManager.instance
        autoPlayManager.setPageEnabled(autoPlayId, isEnabled)
    }

    private fun setFollowedState() {
        // Mirror of setUnfollowState; the compact button is hidden because a followed user needs
        // no quick-follow action.
        isFollowed = true
        attentionButton.text = "已关注"
        actionBarAttentionButton.text = "已关注"
        attentionButton.refresh()
        actionBarAttentionButton.visibility = View.GONE
        updateEditVisibility()
    }

    override fun updateRelationship(uin: String, code: Int?) {
        // Broadcasts a follow event; this activity's own subscriber then refreshes the buttons and
        // counters.
        EventBus.getDefault().post(FollowRefreshEvent(true, uin, code))
    }

    fun isCurrentFragment(fragment: androidx.fragment.app.Fragment): Boolean {
        // The size check guards the lookup before initViewPager has filled the map, so any
        // fragment returns false until then.
        return fragments.size > currentPosition && fragments[tabKeys[currentPosition]] == fragment
    }


    override fun setPhoneVisible(phoneVisible: Boolean) {
        ToastHelper.showWarningToast(this, "设置失败")
    }

    override fun setBlockVisible(blockVisible: Boolean) {
        // Blocking asks for confirmation first, and the state, the RxBus 51 broadcast and the
        // presenter call happen only on confirm; unblocking applies immediately.
        if (blockVisible) {
            DialogHelper.showBlockUserDialog(this, object : CommonDialog.OnPositiveBtnClickListener {
                override fun onClick() {
                    this@UserCardActivity.isShielded = blockVisible
                    RxBus.getInstance().post(51, hostQq)
                    presenter?.blockUser(hostQq)
                }
            })
            // Reported when the dialog opens, whether or not the user confirms.
            reportClick("hide_user", "hide_user")
        } else {
            this@UserCardActivity.isShielded = blockVisible
            presenter?.cancelBlockUser(hostQq)
            reportClick("hide_user_cancel", "hide_user_cancel")
        }
    }

    override fun setAdPersonalized(isAdPersonalized: Boolean) {
        // Forwards to the presenter and reports hide_comic when the switch is on, public_comic
        // when it is off.
        presenter?.updatePrivacyThree(isAdPersonalized)
        if (isAdPersonalized) {
            reportClick("hide_comic", "hide_comic")
        } else {
            reportClick("public_comic", "public_comic")
        }
    }

    private fun stopFragmentScroll() {
        for ((_, value) in fragments.entries) {
            // Only fragments that implement IUserCardRecyclerView expose a list; the others are
            // skipped.
            var recyclerView: RecyclerView? = null
            if (value is IUserCardRecyclerView) {
                recyclerView = value.getRecyclerView()
            }
            recyclerView?.let {
                // Both plain and nested scrolling are stopped so no momentum keeps acting on the
                // app bar.
                it.stopScroll()
                it.stopNestedScroll()
            }
        }
    }

    private fun refreshRelation() {
        // Reads the follow state from RelationshipUtil rather than from the last response; a null
        // hostQq is passed on as an empty string.
        if (RelationshipUtil.isFollowed(hostQq)) {
            setFollowedState()
        } else {
            setUnfollowState(hostQq ?: "")
        }
    }

    private fun updateEditVisibility() {
        // This reduces to isHost || !isFollowed: the more-point shows on the host page and for
        // visitors who do not follow, and is hidden only for a followed user.
        if (isHostPage || (!isHostPage && !isFollowed)) {
            morePoint.visibility = View.VISIBLE
        } else {
            morePoint.visibility = View.GONE
        }
    }

    private fun showLoading() {
        pageStateView.showLoading(true)
    }

    /**
     * Checks run in order: login, then for one's own profile network, publish permission and
     * editability; any failed check stops with a prompt.
     */
    private fun onEditClick() {
        if (!LoginManager.isLoggedIn()) {
            UIHelper.openLogin(activity)
            return
        }
        if (isHostPage || isOwnProfile) {
            reportClick("edit", "edit")
            val netWorkManager: NetWorkManager = NetWorkManager.getInstance()
            if (!netWorkManager.isConnected) {
                ToastHelper.showCurrentWarningRes(R.string.net_error)
                return
            }
            val manager = PublishPermissionManager.instance
            if (!(PublishPermissionManager.presenter.isUserInfoAllowed() && manager.isPublishAllowed())) {
                manager.checkEditProfilePermission(activity)
                return
            }
            val data = vCenterResponse?.data
            // The three flags are inverted, so each one tells the edit screen whether that field
            // has not been edited yet; requestCode 1 ties the result to onActivityResult.
            if (data != null && data.isProfileEditable) {
                UIHelper.openEditProfile(
                        activity, requestCode, backgroundUrl,
                        data.nickName,
                        data.qqHead, data.introduce,
                        !data.isHeaderPicEdited,
                        !data.isNickNameEdited,
                        !data.isBriefEdited)
                return
            }
            // Reached when the profile is missing or not editable.
            ToastHelper.showAlertWhenReady("系统升级，资料编辑功能冷却中")
        } else {
            // On other users' pages the same button toggles follow based on the current
            // isFollowed.
            if (isFollowed) {
                relationshipPresenter?.unfollowUser(hostQq)
            } else {
                relationshipPresenter?.followUser(hostQq, 0, 1)
            }
        }
    }

    private fun setUnfollowState(uin: String) {
        isFollowed = false
        attentionButton.text = "+ 关注"
        actionBarAttentionButton.text = "+ 关注"
        attentionButton.refresh()
        actionBarAttentionButton.visibility = View.VISIBLE
        actionBarAttentionButton.refresh()
        updateEditVisibility()
    }

    private fun onLevelClick() {
        // Only the host opens the level page, but the click is reported for every visitor.
        if (isHostPage) {
            UIHelper.openUserLevel(activity)
        }
        ReportBean().apply {
            this.withReporter(this@UserCardActivity)
                    .withScene("level")
                    .withModule("level")
        }.also {
            BeaconReportUtil.reportOnPageClick(it)
        }

    }

    private fun setIntroduce(intro: String?) {
        if (StringUtil.isBlank(intro)) {
            introduceView.text = ""
            introduceView.hint = "天啦噜，什么都没有，可能是神秘的外星人"
            introduceView.setHintTextColor(resources.getColor(R.color.text_color_9))
        } else {
            // Intros longer than 38 characters are cut to the first 38 and padded with three
            // spaces; for example, a 50-character intro shows characters 0 to 37 followed by "
            // ".
            val value =
                    if (intro!!.length > 38) intro.substring(0, 38) + "   "
                    else intro
            introduceView.text = value
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the edit-profile request (code 1) with RESULT_OK shows the success toast; the view
        // updates arrive separately through UpdateProfileSuccessEvent.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            ToastHelper.showToast(this, "修改成功")
        }
    }

    override fun onClick(v: View?) {
        // One listener serves every clickable view; the attention button and the compact attention
        // button both go to onEditClick.
        when (v?.id) {
            R.id.user_qqhead -> onPicClick()
            R.id.detailLevel -> onLevelClick()
            R.id.attention_container, R.id.action_bar_attention_container -> onEditClick()
            R.id.back -> finish()
            R.id.fans_count -> {
                UIHelper.openFansList(this, isHostPage, hostQq)
                ReportBean().apply {
                    this.withReporter(this@UserCardActivity)
                            .withScene("fans")
                            .withModule("fans")
                }.also {
                    BeaconReportUtil.reportOnPageClick(it)
                }
            }
            // Only the host may tap the background to change it; visitors' taps do nothing.
            R.id.bg_container -> if (isHostPage) {
                showPrivacyError()
            }
            R.id.watch_count -> {
                UIHelper.openFellowList(this, isHostPage, hostQq)
                ReportBean().apply {
                    this.withReporter(this@UserCardActivity)
                            .withScene("follow")
                            .withModule("follow")
                }.also {
                    BeaconReportUtil.reportOnPageClick(it)
                }
            }
            R.id.more_point -> onToolClick()
            R.id.active_layout -> {
                DialogHelper.showActiveDaysDialog(this)
                reportClick("days", "days")
            }
            R.id.good_count_layout -> {
                DialogHelper.showLikesDialog(this)
                reportClick("goods", "goods")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenters, the RxBus code 33 subscription and the EventBus registration
        // made in doBeforeOnCreate and registerBusEvents.
        presenter?.unSubscribe()
        relationshipPresenter?.unSubscribe()
        RxBus.getInstance().unsubscribe2(this, 33)
        EventBus.getDefault().unregister(this)
    }

    override fun onNewCreate(savedInstanceState: Bundle?) {
        // Computed before setContentView because it also sets the translucent status bar flag on
        // the window.
        val statusBarHeight = getStatusBarHeight()
        setContentView(R.layout.activity_vpcenter_new)
        // 在沉浸式状态栏下把toolbar下移状态栏的高度
        val bar = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        // On API levels below KitKat the height is 0, so the toolbar keeps its layout margin.
        bar.topMargin += statusBarHeight
        toolbar.layoutParams = bar

        collapsingToolbar.setCollapsedTitleTextColor(resources.getColor(R.color.product_color))
        collapsingToolbar.setExpandedTitleColor(resources.getColor(R.color.text_color_9))
        collapsingToolbar.setBackgroundColor(resources.getColor(R.color.background_color_default))

        attentionButton.setOnClickListener(this)
        actionBarAttentionButton.setOnClickListener(this)
        morePoint.setOnClickListener(this)
        backView.setOnClickListener(this)
        fansCountView.setOnClickListener(this)
        watchCountView.setOnClickListener(this)
        bgContainer.setOnClickListener(this)
        // An empty listener makes the card consume taps so they do not reach the background image
        // beneath it.
        cardView.setOnClickListener(View.OnClickListener { return@OnClickListener })
        pageStateView.setPageStateClickListener(this)
        activeLayout.setOnClickListener(this)
        goodCountLayout.setOnClickListener(this)

        initAppBarListener()
        initPageListener()
        // Subscribes to the buses only after the views are bound, since the handlers write to
        // them.
        registerBusEvents()
    }

    override fun onBlockClick() {
        jumpAvatarBox()
        reportClick("avatar", "avatar")
    }

    private fun onToolClick() {
        if (isHostPage) {
            // The host gets privacy settings; a logged-in visitor who does not follow gets the
            // block dialog; a following visitor gets no dialog, but the tap is still reported.
            DialogHelper.showPrivacySettingDialog(this, isPrivacyOpen, postState, isAuthor, this)
        } else {
            if (LoginManager.isLoggedIn()) {
                if (!isFollowed) {
                    DialogHelper.showBlockSettingDialog(this, isShielded, this)
                }
            } else {
                UIHelper.openLogin(activity)
            }
        }
        reportClick("tool", "tool")
    }

    private fun onPicClick() {
        val qqHead = vCenterResponse?.data?.qqHead
        // Both flags default to false when no profile has loaded; editedHeader is true only when
        // the header has not been edited yet.
        val editable = vCenterResponse?.data?.isProfileEditable == true
        val editedHeader = vCenterResponse?.data?.isHeaderPicEdited == false
        UIHelper.openUserHeader(this, qqHead, isHostPage, editable, editedHeader)
        ReportBean().apply {
            this.withReporter(this@UserCardActivity)
                    .withScene("pic")
                    .withModule("pic")
        }.also {
            BeaconReportUtil.reportOnPageClick(it)
        }
    }

    private fun getStatusBarHeight(): Int {
        var statusBarHeight = 0
        // Below KitKat no translucent status bar is requested and 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = BarUtils.getStatusBarHeight(this)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        return statusBarHeight
    }

    private fun fillTabTitles(titles: ArrayList<String>, postCount: Int) {
        // For example, postCount 0 gives "帖子" and a positive count appends the formatted count in
        // brackets; the second title depends on isAuthor.
        if (postCount > 0) {
            titles.add("帖子(" + StringUtil.formatCountW(postCount) + ")")
        } else {
            titles.add("帖子")
        }
        if (isAuthor) {
            titles.add("作品")
        } else {
            titles.add("在看")
        }
    }

    private fun registerBusEvents() {
        // RxBus code 33 carries a new background image; both the view and backgroundUrl follow it,
        // with a null URL stored as empty.
        RxBus.getInstance().subscribe(this, 33, object : Action1<UserBackgroundData> {
            override fun call(data: UserBackgroundData) {
                backgroundUrl = data.imgUrl ?: ""
                ImageLoaderHelper.getDefault().loadImageWithPlaceholder(this@UserCardActivity, data.imgUrl, bgContainer, R.drawable.bg_vpcenter)
            }
        })
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateProfileSuccessEvent(data: UpdateProfileSuccessEvent) {
        // Each non-empty field updates its view and the cached data and marks that field as
        // edited, so the next openEditProfile call sees it as already edited.
        if (!TextUtils.isEmpty(data.thumbHeaderUrl)) {
            userHead.loadUserHead(data.thumbHeaderUrl)
            vCenterResponse?.data?.qqHead = data.thumbHeaderUrl
            vCenterResponse?.data?.setHeaderEdited(true);
        }

        if (!TextUtils.isEmpty(data.originHeaderUrl)) {
            vCenterResponse?.data?.setOriginHeaderUrl(data.originHeaderUrl)
            vCenterResponse?.data?.setHeaderEdited(true);
        }
        if (!TextUtils.isEmpty(data.nickName)) {
            nickNameView.text = data.nickName
            vCenterResponse?.data?.nickName = data.nickName
            vCenterResponse?.data?.setNickNameEdited(true);
        }
        // Any non-null brief is applied, so an empty one clears the intro and brings back the
        // hint.
        data.brief?.let {
            vCenterResponse?.data?.introduce = it
            setIntroduce(it)
            vCenterResponse?.data?.setBriefEdited(true);
        }
        return
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRelationShipSuccessEvent(data: FollowRefreshEvent) {
        // Follow state is re-read for other users' pages; one's own profile has no follow button
        // to update.
        if (!isOwnProfile)
            refreshRelation()
        if (!TextUtils.isEmpty(data.uin)) {
            // On one's own profile every follow or unfollow changes the following count; on
            // another user's profile only events for that user change its fan count.
            val isSelf = hostQq == LoginManager.getEncodedUin()
            if (isSelf) {
                if (data.follow == true) {
                    vCenterResponse?.data?.apply { this.watchCount++ }
                } else {
                    vCenterResponse?.data?.apply { this.watchCount-- }
                }
                watchCountView.text = StringUtil.formatCountW(vCenterResponse?.data?.watchCount ?: 0)
            } else if (hostQq == data.uin) {
                if (data.follow == true) {
                    // For example, fansCount 10 becomes 11 on a follow event for hostQq, and 9 on
                    // an unfollow event.
                    vCenterResponse?.data?.apply { this.fansCount++ }
                } else {
                    vCenterResponse?.data?.apply { this.fansCount-- }
                }
                fansCountView.text = StringUtil.formatCountW(vCenterResponse?.data?.fansCount ?: 0)
            }
        }
    }
}
