/*
 * Shows a novel's detail page: a RecyclerView fed by NovelDetailAdapter, an action bar whose
 * background and title react to scrolling, plus a share panel, a one-time comic bubble and a grade
 * popup. onNewCreate reads the novel id from the intent and finishes at once if it is null or
 * empty. Otherwise it wires the views and asks NovelDetailPresenter for the detail, and for the
 * user record when logged in. Presenter callbacks then push novelData and the record into the
 * adapter, cache the detail JSON and sync local reading history. Collect and remove go through
 * NovelCollectionOperatingPresenter and are settled in its callbacks. Comment posts arrive over
 * RxBus and praise or score updates over EventBus; these subscriptions are made in onNewCreate and
 * dropped in onDestroy.
 */
package com.qq.ac.android.readengine.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.qq.ac.android.R
import com.qq.ac.android.bean.CommentInfo
import com.qq.ac.android.bean.ShareActivities
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent
import com.qq.ac.android.eventbus.event.ScoreSuccessEvent
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.library.manager.usertask.UserTaskHelper
import com.qq.ac.android.readengine.bean.NovelHistory
import com.qq.ac.android.readengine.bean.response.NovelData
import com.qq.ac.android.readengine.bean.response.NovelDetailResponse
import com.qq.ac.android.readengine.bean.response.NovelSameSeries
import com.qq.ac.android.readengine.bean.response.NovelTopic
import com.qq.ac.android.readengine.bean.response.NovelUserRecordResponse
import com.qq.ac.android.readengine.db.facade.NovelCollectionFacade
import com.qq.ac.android.readengine.db.facade.NovelHistoryFacade
import com.qq.ac.android.readengine.presenter.NovelCollectionOperatingPresenter
import com.qq.ac.android.readengine.presenter.NovelDetailPresenter
import com.qq.ac.android.readengine.ui.adapter.NovelDetailAdapter
import com.qq.ac.android.readengine.ui.interfacev.INovelCollectionOperating
import com.qq.ac.android.readengine.ui.interfacev.INovelCommentView
import com.qq.ac.android.readengine.ui.interfacev.INovelDetail
import com.qq.ac.android.readengine.ui.interfacev.INovelDetailViewClick
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.ShareUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.UgcUtil
import com.qq.ac.android.utils.bindView
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.GradePopupWindow
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.ShareBtnView
import com.qq.ac.android.view.activity.BaseActionBarActivity

import kotlin.Pair

import rx.functions.Action1

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 小说简介页
 *
 */
class NovelDetailActivity : BaseActionBarActivity(), INovelDetail, INovelDetailViewClick, View.OnClickListener,
    ShareBtnView.ShareBtnClickListener, INovelCommentView, PageStateView.PageStateClickListener,
    INovelCollectionOperating, ShareUtil.OnSharedCallBackListener {

    private val adapter = NovelDetailAdapter(this, this, this)
    private val recyclerView by bindView<RecyclerView>(R.id.recycler)
    private var layoutManager: CustomLinearLayoutManager? = null
    private val actionBarFrame by bindView<View>(R.id.actionbar_frame)
    private val actionBarBack by bindView<View>(R.id.actionbar_back)
    private val actionBarTitle by bindView<TextView>(R.id.actionbar_title)
    private val actionBarShare by bindView<View>(R.id.actionbar_share)
    private val pageStateView by bindView<PageStateView>(R.id.page_state)
    private val shareView by bindView<ShareBtnView>(R.id.view_share)
    private var handler: Handler? = null

    private var loadError = false

    /**
     * Scroll distance in pixels past which the action bar title animates in; scrollListener
     * compares scrollHeight against it.
     */
    private val scrollThreshold = ScreenUtils.dip2px(200f)
    /**
     * Set only by the two animation start listeners, so it reflects the last title animation that
     * began. scrollListener and refreshView read it so they don't restart the same animation on
     * every scroll event.
     */
    private var titleVisible = false
    private var novelData: NovelData? = null
    private var novelId: String? = null
    private var novelTitle: String? = null
    private var userGrade = 0  //用户打的小说评分
    private var gradePopup: GradePopupWindow? = null
    private var traceId: String? = null
    private var fromId: String? = null
    /**
     * Used both for the login request and for the grade popup; onActivityResult reacts only to
     * RESULT_OK with this code.
     */
    private val requestCode = 2
    /**
     * Blocks a second collect or remove request while one is pending. Every success and failure
     * callback below resets it, including onCollectionExceedLimit.
     */
    private var collecting = false

    private var titleInAnim: Animation? = null
    private var titleOutAnim: Animation? = null

    private val presenter = NovelDetailPresenter(this)
    private val collectionPresenter = NovelCollectionOperatingPresenter(this)
    /**
     * This field and lastReadNo are filled in onUserRecordLoaded. onCollectClick falls back on
     * them when there is no local reading history.
     */
    private var lastChapterId: String? = null
    private var lastReadNo: Int? = null
    private val novelComicTips by bindView<View>(R.id.novel_comic_tips)
    private val actionBarComic by bindView<View>(R.id.actionbar_comic)
    private val novelComicText by bindView<TextView>(R.id.novel_comic_tv)
    private val novelComicIcon by bindView<ImageView>(R.id.novel_comic_icon)

    override fun doBeforeOnCreate() { }

    /**
     * Builds a new popup on every call and keeps it in gradePopup. Confirm publishes the current
     * userGrade; cancel does nothing.
     */
    private fun createGradePopupWindow(): GradePopupWindow? {
        gradePopup = GradePopupWindow(this)
        gradePopup?.setCommendListener(object :
            GradePopupWindow.OnCommendClickListener {

            override fun onConfirm() {
                publishScore(userGrade)
            }

            override fun onCancel() {

            }

        })

        return gradePopup
    }

    /**
     * The grade argument is not used; userGrade from the user record decides the path. Above zero
     * the grade popup opens, otherwise publishScore runs with the current userGrade. The method
     * returns early when UgcUtil reports that comment editing is disabled.
     */
    override fun onCommentEntryClick(grade: Int) {
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)) {
            return
        }
        if (userGrade > 0) {
            showGradePopup()
        } else {
            publishScore(userGrade)
        }
    }

    override fun onNetDetect() {

    }

    private fun hideComicTips() {
        novelComicTips?.visibility = View.GONE
    }

    /**
     * Hands the reader's chapter list the same id, title, trace id and from id that this page
     * received.
     */
    override fun openChapterList() {
        val intent = Intent(this, NovelChapterActivity::class.java)
        intent.putExtra("novel_id",  novelId)
        intent.putExtra("novel_title",  novelTitle)
        intent.putExtra("STR_MSG_TRACE_ID", traceId)
        intent.putExtra("STR_MSG_FROM_ID", fromId)
        startActivity(intent)
    }

    /**
     * Stores the whole response as JSON under "NOVEL_DETAIL_" plus the id, so id 123 gives
     * NOVEL_DETAIL_123. The !! relies on onNewCreate having already rejected a null id.
     */
    override fun onDetailLoaded(ret: NovelDetailResponse) {
        this.novelData = ret.data
        updateNovelData()
        val json = GsonUtil.getGson().toJson(ret)
        CacheFacade.saveCache("NOVEL_DETAIL_${novelId!!}", json)
        setupComicTips()
        hideLoading()
    }

    /**
     * Shows the refreshed data at once, then starts loadNovelDetail for another fetch. Unlike
     * onDetailLoaded, it neither writes the cache nor hides the page state view.
     */
    override fun onDetailRefresh(ret: NovelDetailResponse) {
        this.novelData = ret.data
        updateNovelData()
        setupComicTips()
        loadNovelDetail()
    }

    /**
     * The novelTitle copied here is what the scrolling title and openChapterList use.
     */
    private fun updateNovelData() {
        adapter.setNovelData(novelData)
        novelTitle = novelData?.detail?.title
    }

    /**
     * Opens the first same-series entry when a sameSeries list exists, then hides the bubble.
     * Without a list nothing opens, but the bubble still hides.
     */
    private fun onComicTipsClick() {
        novelData?.sameSeries?.let { it ->
            val series =  if (novelData != null && it != null) {
                it[0]
            } else {
                null
            }
            openSameSeries(series)
        }
        hideComicTips()
    }

    private fun openSameSeries(series: NovelSameSeries?) {
        // Type "2" goes to openTvkVideoDetail together with the entry's lastVid. Any other type, including a null
        // entry, goes to openComicDetail with 0.
        if (series?.type == "2") {
            UIHelper.openTvkVideoDetail(
                this,
                series?.id,
                series?.lastVid,
                resources.getString(R.string.PdElsePage),
                getFromId("")
            )
        } else {
            UIHelper.openComicDetail(this, series?.id ?: null, 0)
        }
    }

    /**
     * Returns early for a null or empty sameSeries list. The comic button is shown when the first
     * entry is non-null. The bubble is scheduled through globalLayoutListener only while
     * SharedPreferencesUtil reports it has not been shown yet.
     */
    private fun setupComicTips() {
        if (novelData?.sameSeries == null || (novelData?.sameSeries != null && novelData?.sameSeries?.size == 0)) {
            return
        }

        if (novelData?.sameSeries != null) {
            val series =  if (novelData != null) {
                novelData?.sameSeries?.get(0)
            } else {
                null
            }
            if (series != null) {
                actionBarComic.visibility = View.VISIBLE
            }

            val isOnceShow = SharedPreferencesUtil.isNovelComicTipsShow()

            if (actionBarComic != null && !isOnceShow) {
                val vto = actionBarComic?.viewTreeObserver
                vto?.addOnGlobalLayoutListener(globalLayoutListener)
            }
        }
    }

    // Places the tips bubble centred under the comic button once the layout is known
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Example: a button with left 900px and width 120px gives a left margin of 900 + 60 -
        // dip2px(85). The button's position is only known after layout, which is why this runs in
        // a layout listener.
        val layoutParams = novelComicTips?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = actionBarComic!!.left + actionBarComic!!.width / 2 - ScreenUtils.dip2px(85f)
        LogUtil.debugWithTag("ComicNovelTips","mRlNovelBtn!!.left = " + actionBarComic!!.left + " mRlNovelBtn!!.width = " + actionBarComic!!.width + " ScreenUtils.dip2px(85f) = " + ScreenUtils.dip2px(85f) )
        novelComicTips?.visibility = View.VISIBLE
        novelComicTips?.layoutParams = layoutParams
        novelComicText?.text = "同名漫画传送门"
        // Sets the shown flag and removes the listener, so later layout passes neither move nor
        // re-show the bubble.
        SharedPreferencesUtil.setNovelComicTipsShow(true)
        removeComicTipsListener()
    }

    private fun removeComicTipsListener() {
        // removeOnGlobalLayoutListener exists from API 16, the level after ICE_CREAM_SANDWICH_MR1;
        // older devices use the deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            val vto = actionBarComic?.viewTreeObserver
            vto?.removeOnGlobalLayoutListener(globalLayoutListener)
        } else {
            val vto = actionBarComic?.viewTreeObserver
            vto?.removeGlobalOnLayoutListener(globalLayoutListener)
        }
    }

    /**
     * The error page appears only when the adapter has no data yet, so an already shown page stays
     * visible. loadError also stops the delayed loading indicator from onNewCreate from appearing.
     */
    override fun onLoadError(e: Throwable) {
        if (adapter.getNovelData() == null) {
            showError()
        }
        loadError = true
    }

    /**
     * Reacts to a failed detail load by starting loadNovelDetail again.
     */
    override fun onDetailLoadFailed(e: Throwable) {
        loadNovelDetail()
    }

    private fun hideLoading() {
        pageStateView.hideAll()
    }

    override fun onDataRefresh() {

    }

    /**
     * Redraws the list and returns the action bar to its top state. It cancels a running title-in
     * animation, plays title-out if the title is up, and clears the bar background.
     */
    override fun refreshView() {
        adapter.notifyDataSetChanged()

        titleInAnim?.cancel()
        if (titleVisible) {
            actionBarTitle?.clearAnimation()
            titleOutAnim?.fillAfter = true
            actionBarTitle?.animation = titleOutAnim
            titleOutAnim?.start()
        }

        actionBarFrame.setBackgroundDrawable(null)
    }

    override fun onAlphaChanged(alpha: Float) {
        setComicNovelViewAlpha(alpha)
    }

    /**
     * Any alpha change from the adapter also hides the comic bubble.
     */
    private fun setComicNovelViewAlpha(alpha: Float) {
        LogUtil.debugWithTag("ComicDetailActivity", "setComicNovelViewAlpha alpha = $alpha")
        novelComicIcon?.alpha = alpha
        hideComicTips()
    }

    override fun onChapterClick(chapterId: String, readed: Boolean) {
        UIHelper.openNovelReader(this,  novelId!!,  chapterId, traceId, fromId)
    }

    override fun onContentClick(comment: NovelTopic) {
        UIHelper.openCommentListForComic(this,  novelId,  comment.commentId,  false)
    }

    /**
     * Any exception thrown while starting the reload is discarded, which leaves the page state as
     * it was.
     */
    override fun onReloadClick() {
        try {
            loadNovelDetail()
        } catch (e: Exception) {
        }
    }

    /**
     * isPraised is taken as the state to apply: true adds a praise, false removes it. Null ids are
     * sent as empty strings.
     */
    override fun onPraise(comment: NovelTopic) {
        if (comment.isPraised) {
            presenter.addCommentGood( novelId ?: "",  comment.commentId ?: "")
        } else {
            presenter.delCommentGood( novelId ?: "",  comment.commentId ?: "")
        }
    }

    override fun onUserHeadClick(comment: NovelTopic) {
        UIHelper.openUserCardDefault(this, false, comment.hostQq)
    }

    /**
     * The popup is anchored to the window's decor view and carries requestCode.
     */
    private fun showGradePopup() {
        val popupWindow = createGradePopupWindow()
        popupWindow?.showForTarget( novelId ?:"", requestCode, window.decorView, null)
    }

    /**
     * There are three outcomes. A logged-out user is sent to login for a result. A logged-in user
     * without publish permission is handed to PublishPermissionManager. Otherwise the score page
     * opens with the given grade.
     */
    private fun publishScore(grade: Int) {
        if (isUserLoggedIn()) {
            if (!PublishPermissionManager.instance.isPublishAllowed()) {
                PublishPermissionManager.instance.checkPublishPermission(this, null)
            } else {
                UIHelper.publishScore(activity, novelId, grade, 1)
            }
        } else {
            gotoLoginForResult()
        }
    }

    override fun onDismiss() {
        super<ShareBtnView.ShareBtnClickListener>.onDismiss()
    }

    override fun onSaveLocalClick() {

    }

    override fun onReplyClick(comment: NovelTopic) {
        UIHelper.openCommentListForComic(this,  novelId,  comment.commentId,  true)
    }

    /**
     * After login or scoring returns OK, reloads the user record so userGrade, lastChapterId and
     * lastReadNo and the adapter's record are brought up to date.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            adapter.notifyDataSetChanged()
            presenter.loadUserRecord(novelId!!)
        }
    }

    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_novel_detail)

        var top = 0
        // From KitKat on, the status bar is translucent, so the action bar is pushed down by its
        // height. The same height goes to scrollListener as offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            top = BarUtils.getStatusBarHeight(this)
            this.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        val frameParams = actionBarFrame.layoutParams as ViewGroup.MarginLayoutParams
        frameParams.topMargin += top
        actionBarFrame.layoutParams = frameParams

        try {
            novelId = intent.getStringExtra("novel_id")
            traceId = intent.getStringExtra("STR_MSG_TRACE_ID")
            fromId = intent.getStringExtra("STR_MSG_FROM_ID")
        } catch (e: Exception) {
        }
        // Finishing here, before any presenter call or bus registration, is what lets later code
        // use novelId!!.
        if (novelId == null ||  novelId!!.isEmpty()) {
            finish()
            return
        }
        adapter.setNovelId(novelId)
        layoutManager = CustomLinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Change animations are off, so notifyItemChanged on the header rows redraws them in
        // place.
        recyclerView.itemAnimator?.changeDuration = 0
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // If an animation resource is missing, the field stays null and every later ?. call on it
        // is skipped.
        try {
            titleInAnim = AnimationUtils.loadAnimation(this, R.anim.novel_title_in_from_bottom_trans)
        } catch (e: Resources.NotFoundException) {
        }

        try {
            titleOutAnim = AnimationUtils.loadAnimation(this, R.anim.novel_title_out_to_bottom_trans)
        } catch (e: Resources.NotFoundException) {
        }

        titleInAnim?.setAnimationListener(titleInListener())
        titleOutAnim?.setAnimationListener(titleOutListener())

        recyclerView.addOnScrollListener(scrollListener(top))

        actionBarBack.setOnClickListener(this)
        actionBarShare.setOnClickListener(this)
        actionBarComic.setOnClickListener(this)
        novelComicTips.setOnClickListener(this)
        shareView.setOutSideHide(true)
        shareView.setSaveLocalVisibility(View.INVISIBLE)
        shareView.setShareBtnClickListener(this,  novelId ?: "")
        pageStateView.setPageStateClickListener(this)

        presenter.loadNovelDetail( novelId!!)
        if (isUserLoggedIn()) {
            presenter.loadUserRecord( novelId!!)
        }
        registerRxBus()
        ShareUtil.addCallBackListener(this)
        // After 600 ms the loading state appears only if no detail has arrived and no error was
        // reported. A load that finishes sooner never shows it.
        handler = Handler()
        handler?.postDelayed(object : Runnable {
            override fun run() {
                if (adapter.getNovelData() == null && (!loadError)) {
                    showLoading()
                }
            }
        }, 600)
        // Registered last; unregisterRxBus, called from onDestroy, removes this registration.
        EventBus.getDefault().register(this)
    }

    /**
     * At start the title text is set, the view is shown and titleVisible becomes true. fillAfter
     * keeps the final frame after the animation ends.
     */
    private fun titleInListener(): Animation.AnimationListener {
        return object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                actionBarTitle?.text = novelTitle
                actionBarTitle?.visibility = View.VISIBLE
                titleVisible = true
            }

            override fun onAnimationEnd(animation: Animation?) {

            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        }
    }

    /**
     * Only flips titleVisible. The title view is never set to GONE, and fillAfter holds it at the
     * animation's end position.
     */
    private fun titleOutListener(): Animation.AnimationListener {
        return object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                titleVisible = false
            }

            override fun onAnimationEnd(animation: Animation?) {

            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        }
    }

    /**
     * Syncs the collected flag with the local collection store. Example: adapter not collected,
     * store collected, count 10 becomes 11. When both agree the count is left alone. Rows 0 and 1
     * are redrawn either way.
     */
    override fun onResume() {
        super.onResume()
        val isCollected =  NovelCollectionFacade.INSTANCE.exists(novelId!!)
        if (adapter.collected != isCollected) {
            val count = adapter.getCollectCount()
            if (isCollected) {
                adapter.setCollectCount(count + 1)
            } else {
                adapter.setCollectCount(count - 1)
            }
        }
        adapter.collected = isCollected
        adapter.notifyItemChanged(0)
        adapter.notifyItemChanged(1)
    }

    /**
     * Acts only while item 0 is the first visible item. scrollHeight is minus that child's top, so
     * a top of -300 gives 300. From 236dp minus the status bar offset onward, the bar uses the
     * adapter's headBitmap as background. Past scrollThreshold (200dp) the title animates in; at
     * or below it, the title animates out.
     */
    private fun scrollListener(offset: Int) = object :RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (recyclerView.layoutManager is LinearLayoutManager) {
                if ((recyclerView.layoutManager!! as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
                    val scrollHeight = -(recyclerView.layoutManager?.getChildAt(0)?.top ?: 0)
                    if (scrollHeight >= ScreenUtils.dp2px(this@NovelDetailActivity, 236f) - offset) {
                        actionBarFrame.setBackgroundDrawable(BitmapDrawable(adapter.headBitmap))
                    } else {
                        actionBarFrame.setBackgroundDrawable(null)
                    }
                    if (scrollHeight > scrollThreshold) {
                        // Each branch cancels the opposite animation first, so a quick change of
                        // direction doesn't leave both running.
                        titleOutAnim?.cancel()
                        actionBarTitle?.text = novelTitle
                        if (!titleVisible) {
                            actionBarTitle?.clearAnimation()
                            titleInAnim?.fillAfter = true
                            actionBarTitle?.animation = titleInAnim
                            titleInAnim?.start()
                        }
                    } else {
                        titleInAnim?.cancel()
                        if (titleVisible) {
                            actionBarTitle?.clearAnimation()
                            titleOutAnim?.fillAfter = true
                            actionBarTitle?.animation = titleOutAnim
                            titleOutAnim?.start()
                        }
                    }
                    // Passes the same scrollHeight and the header view on to the adapter's own
                    // scroll listener.
                    recyclerView.layoutManager?.getChildAt(0)?.let { adapter.scrollListener.onScroll(scrollHeight, it) }
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

        }
    }

    override fun getReportPageId() = "NovelDetailPage"

    override fun onHintClosed() {

    }

    /**
     * For a novel that is in the local collection, the hasNew flag is cleared when the page
     * closes. Then both presenters and all bus subscriptions are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (novelId != null && NovelCollectionFacade.INSTANCE.exists(novelId!!)) {
            NovelCollectionFacade.INSTANCE.setHasNew(novelId!!, false)
        }
        presenter.unSubscribe()
        collectionPresenter.unSubscribe()
        unregisterRxBus()
        ShareUtil.removeCallBackListener(this)
    }

    override fun onLoadingBack() {
        finish()
    }

    override fun onErrorBack() {
        finish()
    }

    private fun showLoading() {
        pageStateView.showLoading(true)
    }

    private fun showError() {
        pageStateView.showError(true)
    }

    /**
     * Clears loadError before the fetch, so the flag reflects only the latest attempt.
     */
    private fun loadNovelDetail() {
        loadError = false
        presenter.loadNovelDetailAndCache( novelId!!)
    }

    private fun gotoLoginForResult() {
        UIHelper.openLoginForResult(activity, requestCode)
    }

    private fun isUserLoggedIn() = LoginManager.isLoggedIn()

    /**
     * Used only by onWeiboClick. Every field is read from the adapter's current detail.
     */
    private fun buildShareActivities(): ShareActivities {
        val shareActivities = ShareActivities()
        shareActivities.title =  ShareUtil.buildNovelTitle(adapter.getNovelData()?.detail)
        shareActivities.content = adapter.getNovelData()?.detail?.description
        shareActivities.pageurl = "https://m.novelshare.example/Novel/share/novel_id/" + adapter.getNovelData()?.detail?.novelId
        shareActivities.imgurl = adapter.getNovelData()?.detail?.pic
        return shareActivities
    }

    override fun onAddGood() {
        UserTaskHelper.onAddGood(this)
    }

    /**
     * The comic button opens the same series and hides the bubble. Tapping the bubble itself only
     * hides it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionbar_back -> finish()
            R.id.actionbar_share -> {
                shareView.visibility = View.VISIBLE
            }
            R.id.actionbar_comic -> onComicTipsClick()
            R.id.novel_comic_tips -> hideComicTips()
        }
    }

    override fun onQqClick() {
        ShareUtil.shareNovelToQQ(this, adapter.getNovelData()?.detail)
    }

    override fun onQzoneClick() {
        ShareUtil.shareNovelToQzone(this, adapter.getNovelData()?.detail)
    }

    /**
     * The only difference from onMomentsClick is the last argument, false here and true there.
     */
    override fun onWechatClick() {
        ShareUtil.shareNovelToWx(this, adapter.getNovelData()?.detail, null, false)
    }

    override fun onMomentsClick() {
        ShareUtil.shareNovelToWx(this, adapter.getNovelData()?.detail, null, true)
    }

    override fun onWeiboClick() {
        ShareUtil.shareActivitiesToWeibo(this, buildShareActivities(), null)
    }

    override fun onSuccess(message: String) {

    }

    override fun onError(message: String) {

    }

    override fun onCancel() {

    }

    /**
     * Listens on channel 16 for a Pair of CommentInfo and comment id. The new comment is appended
     * to goodCommentList only while it holds fewer than 3, so 2 becomes 3 and a fourth post adds
     * nothing. topicCount rises on every post: "12" becomes "13", and null becomes "1". Row 1 is
     * redrawn.
     */
    private fun registerRxBus() {
        RxBus.getInstance().subscribe(this, 16, Action1<Any> {
            @Suppress("UNCHECKED_CAST")
            val commentAndCommentId = it as Pair<CommentInfo, String>
            val comment = commentAndCommentId.first
            val commentId = commentAndCommentId.second
            val oldGoodCommentList = adapter.getNovelData()?.goodCommentList
            val oldSize = oldGoodCommentList?.size ?: 0
            if (oldSize < 3) {
                val topic = NovelTopic(
                    comment.commentId,
                    "刚刚",
                    comment.hostQq,
                    comment.userType.toString(),
                    commentId,
                    comment.qqHead,
                    comment.avatarBox,
                    comment.nickName,
                    "1",
                    arrayListOf(),
                    "0",
                    "0"
                )
                val novelData = adapter.getNovelData()
                // A null list is replaced by a new one, so a first comment gives a one-item list.
                // When novelData is null, nothing is stored.
                val newCommentList = novelData?.goodCommentList?: arrayListOf()
                newCommentList.add(topic)
                novelData?.goodCommentList = newCommentList
                adapter.setNovelData(novelData)
            }
            val num = adapter.getNovelData()?.detail?.topicCount
            val number: Long = num?.toLong() ?: 0
            adapter.getNovelData()?.detail?.topicCount = (number + 1L).toString()
            adapter.notifyItemChanged(1)
        })
    }

    /**
     * Drops channels 15 and 16 and also the EventBus registration made in onNewCreate.
     */
    private fun unregisterRxBus() {
        RxBus.getInstance().unsubscribe2(this, 15)
        RxBus.getInstance().unsubscribe2(this, 16)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Ignored while a request is pending. Logged-out users go to login instead, and once a request
     * is sent, collecting is set until a callback resets it.
     */
    override fun onCollectClick() {
        if (collecting) {
            return
        }
        if (isUserLoggedIn()) {
            if (adapter.collected) {
                collectionPresenter.delNovelCollection( novelId!!)
                collecting = true
            } else {
                // The bookmark comes from local history first, then from the user record. Example:
                // history with seqno 5 and a null chapterId, plus lastChapterId "abc", gives 5 and
                // "abc".
                val novelHistory = NovelHistoryFacade.INSTANCE.getHistory( novelId!!)
                var chapterSeqNo = 0
                var chapterId = "0"
                if (novelHistory != null) {
                    chapterSeqNo = novelHistory.chapterSeqno ?: 0
                    chapterId = novelHistory.chapterId ?: lastChapterId ?: "0"
                } else {
                    chapterSeqNo = lastReadNo ?: 0
                    chapterId = lastChapterId ?: "0"
                }
                // Keeps the pair consistent: both real values, or 0 with "0". Seqno 0 with "abc"
                // becomes "0", and seqno 7 with "0" becomes 0.
                if (chapterSeqNo==0) {
                    chapterId = "0"
                }
                if (chapterId=="0") {
                    chapterSeqNo = 0
                }
                collectionPresenter.addNovelCollection( novelId!!, chapterSeqNo, chapterId)
                collecting = true
            }
        } else {
            gotoLoginForResult()
        }
    }

    override fun onDeleteCollectionFailed(novelId: String) {
        super<INovelCollectionOperating>.onDeleteCollectionFailed(novelId)
        ToastHelper.showWarningToast(this, "取消失败")
        collecting = false
    }

    override fun onAddCollectionFailed( novelId: String) {
        super<INovelCollectionOperating>.onAddCollectionFailed(novelId)
        ToastHelper.showWarningToast(this, "收藏失败")
        collecting = false
    }

    /**
     * Counts one fewer collector and redraws row 0.
     */
    override fun onDeleteCollectionSuccess( novelIdList: String) {
        super<INovelCollectionOperating>.onDeleteCollectionSuccess(novelIdList)
        adapter.collected = false
        adapter.setCollectCount(adapter.getCollectCount() - 1)
        adapter.notifyItemChanged(0)
        ToastHelper.showToast(this, "已从我的书架移除")
        collecting = false
    }

    /**
     * Saving to the local store means the next onResume finds the adapter and the store both
     * collected, so the count is not raised a second time. The !! requires the adapter to hold a
     * detail.
     */
    override fun onAddCollectionSuccess( novelId: String) {
        super<INovelCollectionOperating>.onAddCollectionSuccess(novelId)
        adapter.collected = true
        adapter.setCollectCount(adapter.getCollectCount() + 1)
        adapter.notifyItemChanged(0)
        ToastHelper.showToast(this, "成功收藏到书架")
        NovelCollectionFacade.INSTANCE.save(adapter.getNovelData()?.detail?.toCollection(null)!!)
        collecting = false
    }

    override fun onCollectionExceedLimit( novelId: String) {
        ToastHelper.showAlertRes(activity, R.string.collection_exceeds_the_upper_limit)
        collecting = false
    }

    /**
     * userGrade feeds onCommentEntryClick and the grade popup.
     */
    override fun onUserRecordLoaded(ret: NovelUserRecordResponse) {
        adapter.setUserRecord(ret.data)
        try {
            // If chapterId is null, the !! throws before lastReadNo is set, so both keep their
            // earlier values. A non-numeric readNo throws from toInt after lastChapterId is
            // already updated.
            lastChapterId = ret.data!!.chapterId!!
            lastReadNo = ret.data!!.readNo?.toInt() ?: 0
        } catch (e: Exception) {

        }
        userGrade = ret.data?.userGrade ?: 0

        // Local history is written only when readNo and chapterId are both present and not "0". An
        // existing row is updated, otherwise a new one is made; subOffset defaults to 0.
        if (ret.data?.readNo != null && ret.data?.readNo != "0" && ret.data?.chapterId != null && ret.data?.chapterId != "0") {
            try {
                var history = NovelHistoryFacade.INSTANCE.getHistory( novelId!!)
                if (history != null) {
                    history.chapterSeqno = ret.data?.readNo?.toInt() ?: 1
                    history.chapterId = ret.data?.chapterId
                    history.readWords = ret.data?.subOffset ?: 0
                } else {
                    history = NovelHistory()
                    history.chapterSeqno = ret.data?.readNo?.toInt() ?: 1
                    history.chapterId = ret.data?.chapterId
                    history.readWords = ret.data?.subOffset ?: 0
                }
                history.novelId =  novelId
                NovelHistoryFacade.INSTANCE.save(history)
            }catch (e:Exception){
                LogUtil.error(e.toString())
            }
        }
    }

    /**
     * Forwards praise changes to each visible view holder's catalogAdapter. Without a layout
     * manager, only position 0 is checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPraiseRefreshEvent(event: PraiseRefreshEvent) {
        val firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastVisiblePosition = layoutManager?.findLastVisibleItemPosition() ?: 0
        for (i in firstVisiblePosition..lastVisiblePosition) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
            if (viewHolder != null && viewHolder is NovelDetailAdapter.NovelDetailViewHolder) {
                val catalogAdapter = viewHolder.catalogAdapter
                catalogAdapter?.onPraiseRefresh(event)
            }
        }
    }

    /**
     * Events for other novels are ignored. A from value of 1 reopens the grade popup. When the
     * event is not a score update, the grade is stored and the count rises by one, so "4" becomes
     * "5" and null becomes "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshScoreSuccessEvent(event: ScoreSuccessEvent) {
        if (event.getTargetID() == novelId) {
            if (event.getFrom() == 1) {
                showGradePopup()
            }
            if (!event.getUpdateScore()) {
                userGrade = event.getGrade()
                val score = adapter.getGradeCount()
                val number: Long = score?.toLong() ?: 0
                adapter.setGradeCount((number + 1L).toString())
            }
        }
    }
}
