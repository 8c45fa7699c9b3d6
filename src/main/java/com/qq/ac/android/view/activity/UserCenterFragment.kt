/*
 * Drives the user-center tab, a RecyclerView with a wrapped header view and the profile header on
 * top, one row per server-described module in infoList, and a settings footer last. Modules come
 * from UserCenterPresenter, first from its stored response and then from showDynamicViews. Modules
 * with an async key are indexed in asyncIndexMap so their data can be requested and swapped in
 * place by updateAsyncItems. Broadcasts, RxBus and EventBus events and a LiveData keep the header,
 * the history module and the message module current. All of them are registered in
 * initRecyclerView and removed in onDestroyView.
 */
package com.qq.ac.android.view.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.gyf.immersionbar.ImmersionBar
import com.qq.ac.android.R
import com.qq.ac.android.aclog.ACLogs
import com.qq.ac.android.adapter.HeaderAndFooterAdapter
import com.qq.ac.android.bean.History
import com.qq.ac.android.bean.UserBusinessInfo
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.bean.httpresponse.SignResponse
import com.qq.ac.android.bean.httpresponse.UserCenterResponse
import com.qq.ac.android.community.message.MessageNoticeManager
import com.qq.ac.android.eventbus.event.HybrideSendMessageChangeAvatar
import com.qq.ac.android.eventbus.event.HybrideSendMessageChangeNewUser
import com.qq.ac.android.eventbus.event.HybrideSendMessageGetTaskReward
import com.qq.ac.android.library.LottieUtil
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.ThemeManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.library.manager.usertask.TaskManager
import com.qq.ac.android.library.manager.usertask.UserTaskHelper
import com.qq.ac.android.presenter.UserCenterPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.user.UpdateProfileSuccessEvent
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.KeyboardUtils
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.skin.SkinManager
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.LevelNumView
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.SwipRefreshRecyclerView
import com.qq.ac.android.splash.SplashManager
import com.qq.ac.android.view.UserHeadView
import com.qq.ac.android.view.dynamicview.DyViewDisplayNone
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.ActionParams
import com.qq.ac.android.view.dynamicview.bean.ButtonsData
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.dynamicview.bean.SubViewData
import com.qq.ac.android.view.dynamicview.bean.ViewAction
import com.qq.ac.android.view.fragment.base.ComicBaseFragment
import com.qq.ac.android.view.fragment.dialog.SigninDialog
import com.qq.ac.android.view.interfacev.IUserCenter
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.android.view.uistandard.custom.CustomUserCard1r1cCreator
import com.qq.ac.android.view.uistandard.custom.CustomUserCard1rNcCanSlide
import com.qq.ac.android.view.uistandard.custom.CustomUserCard1rNcMedium
import com.qq.ac.android.view.uistandard.custom.CustomUserCard1rNcSmall
import com.qq.ac.android.view.uistandard.custom.CustomUserCardEvent
import com.qq.ac.android.view.uistandard.custom.CustomUserCardILive
import com.qq.ac.android.view.uistandard.custom.CustomUserCardVClub

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.functions.Action1

class UserCenterFragment : ComicBaseFragment(), IUserCenter {
    private var recyclerView: RefreshRecyclerview? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Adapter rows map to infoList as position = index + 2. Row 0 is the wrapped header, row 1 is
     * the profile header and the last row is the footer. With 4 modules the count is 7, and the
     * modules occupy rows 2 to 5.
     */
    private var adapter: InfoListAdapter? = null

    private var presenter: UserCenterPresenter? = null
    /**
     * The presenter's last stored response, set once in loadCachedResponse. Its isDefault flag
     * makes reportStart refetch, and showDynamicViews clears that flag.
     */
    private var response: UserCenterResponse? = null

    //列表中的条目
    private var infoList: ArrayList<DynamicViewData> = arrayListOf()

    /**
     * Maps each module's async key to its index in infoList. It is rebuilt whenever the list is
     * refilled and read by every path that updates one module in place; when two modules share a
     * key, the later index wins.
     */
    private var asyncIndexMap = HashMap<String, Int>()

    /**
     * Pic URLs of history items already reported as viewed, so each cover is reported at most once
     * while this fragment instance lives.
     */
    private val reportedPics = HashSet<String>()

    /**
     * 缓存已解析的动画
     */
    private val lottieCache = HashMap<String, LottieComposition>()

    /**
     * Reading minutes seen at the last header bind; the read-prize animation plays only when the
     * current value differs. It starts at 0 and becomes -1 on a logged-out bind.
     */
    private var lastReadMinutes: Int? = 0

    /**
     * Adapter position, not infoList index, of the module whose first child has the sign key. It
     * stays -1 until such a row is bound, and showSignResult refreshes only that row.
     */
    private var signItemPosition: Int = -1

    /**
     * Set when the message LiveData fires while the page is not resumed; reportStart then rebinds
     * the profile header row and clears the flag.
     */
    private var needRefreshOnResume: Boolean = true

    /**
     * True from the end of reportStart until reportStop.
     */
    private var pageResumed: Boolean = false

    private var needRefreshOnLogin: Boolean = false

    private lateinit var rootView: View

    private var scrollListener: OnScrollListener? = null

    /**
     * Set in reportStart and read by getTraceId; it stays 0 until the page has been shown once.
     */
    private var pageStartTime: Long = 0

    /**
     * Set when a history item is added without a cover URL; the next reportStart requests the
     * history module again.
     */
    private var historyScrollPending = false

    /**
     * Makes the footer's gender animation jump to its end frame only on the first footer bind of
     * this fragment.
     */
    private var footerAnimated = false

    /**
     * Ten minutes in milliseconds (600000). reportStart refetches once the last module refresh is
     * older than this.
     */
    private val cacheExpireMillis = 10 * 60 * 1000

    init {
        ScreenUtils.dpToPx(240F)
    }

    /**
     * Must run after onCreateView because it reads rootView. Besides the list, it creates the
     * presenter and registers every listener, so loadCachedResponse and refreshUserData rely on it
     * having run. Pull-to-refresh only ends the refresh on the next main-loop turn and loads
     * nothing.
     */
    fun initRecyclerView() {
        val swipeRefresh = rootView.findViewById<View>(R.id.recycler_frame) as SwipRefreshRecyclerView
        recyclerView = swipeRefresh.recyclerView
        recyclerView?.setUniversalHeaderLoading()
        recyclerView?.setRefreshEnable(true)
        recyclerView?.setLoadMoreEnable(false)
        recyclerView?.setOnRefreshListener(object : RefreshRecyclerview.OnRefreshListener {
            override fun onRefresh() {
                Handler().post { recyclerView?.finishRefresh() }
            }
        })
        layoutManager = CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        layoutManager?.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager

        adapter = InfoListAdapter()
        recyclerView?.adapter = adapter
        recyclerView?.isFocusableInTouchMode = false
        scrollListener = OnScrollListener()
        recyclerView?.addOnScrollListener(scrollListener!!)

        presenter = UserCenterPresenter(this)
        registerListeners()
    }

    /**
     * 请求异步模块数据
     */
    fun requestAsyncModules() {
        //生成获取参数
        if (!asyncIndexMap.isEmpty()) {
            // Builds one pipe-joined request from every async key, ending with a pipe: the keys
            // sign and user_message give "sign|user_message|", in HashMap order. Nothing is
            // requested when no module has an async key.
            var reqModules = ""
            for (e in asyncIndexMap.keys) {
                reqModules = "$reqModules$e|"
            }
            presenter?.loadModules(reqModules)
        }
    }

    /**
     * Replaces the whole module list with the presenter's result. The index must be rebuilt before
     * the request and before the cached async response is applied, because both look up slots in
     * asyncIndexMap. Cached data shows at once, and the network answer arrives later through
     * showUserCenter. The stored time feeds the ten-minute check in reportStart.
     */
    override fun showDynamicViews(list: ArrayList<DynamicViewData>) {
        //先刷新缓存数据
        infoList.clear()
        infoList.addAll(list)

        notifyMessageItemChanged()
        adapter?.notifyDataSetChanged()

        rebuildAsyncIndex()

        //请求异步接口
        requestAsyncModules()

        // 先用异步缓存数据刷新
        updateAsyncItems(presenter?.getCachedResponse())
        // Clears the flag on the response loaded from cache, so later reportStart calls use the
        // time check instead of refetching every time.
        response?.isDefault = false

        SharedPreferencesUtil.setTimeToRefreshUserCenterMsg(System.currentTimeMillis())
    }

    /**
     * Refreshes the row of the first module whose async key is the message key, at its index + 2
     * in adapter terms.
     */
    private fun notifyMessageItemChanged() {
        for (e in infoList) {
            if (messageKey == e.async) {
                val position = infoList.indexOf(e) + 2
                adapter?.notifyItemChanged(position)
                break
            }
        }
    }

    /**
     * Rebinds the profile header when the user is a member but the header still hides the
     * membership icon, for example when it was bound before membership was known, and then
     * requests the async modules again. The GONE test is false while no header holder exists, so
     * the cast only ever sees a bound holder.
     */
    fun refreshHeadHolder() {
        if (LoginManager.isVipUser() || LoginManager.isVClubYearMember()) {
            if (adapter?.findHeadHolder()?.vClubIcon?.visibility == View.GONE) {
                val holder: InfoListAdapter.HeadHolder? = adapter?.findHeadHolder()
                adapter?.bindHeader(holder as InfoListAdapter.HeadHolder)
                requestAsyncModules()
            }
        }
    }

    /**
     * Always reloads the user center. The sign state is also fetched when the sign prompt should
     * not be shown, or in every case when isRefresh is true, as after a login.
     */
    private fun refreshUserData(isRefresh: Boolean) {
        presenter?.loadUserCenter()
        // 不能签到时也拉取签到状态
        if (!UserTaskHelper.shouldShowSignin() || isRefresh) {
            presenter?.doSign()
        }
    }

    /**
     * Applies a network response only when its errorCode is 2 and the list is already filled,
     * because updateAsyncItems writes into existing slots.
     */
    override fun showUserCenter(response: UserCenterResponse?) {
        if (response != null && response.errorCode == 2 && infoList.size != 0) {
            updateAsyncItems(response)
        }
    }

    /**
     * Only a successful response whose isSign is 2 stores the missed-day count and caches the JSON
     * under SIGN_DATA. The sign row is refreshed in every case once its position is known.
     */
    override fun showSignResult(response: SignResponse) {
        if (response.data != null && response.isSuccess) {
            if (response.data!!.isSign == 2) {
                SharedPreferencesUtil.setSetMissDayTimes(response.data!!.missDays)
                CacheFacade.saveCache("SIGN_DATA", GsonUtil.toJson(response))
            }
        }
        if (signItemPosition >= 0) {
            adapter?.notifyItemChanged(signItemPosition)
        }
    }

    /**
     * Hidden modules are never reported. Others are reported only when checkIsNeedReport allows
     * it, and the id is recorded through addAlreadyReportId first.
     */
    private fun reportModuleExposure(data: DynamicViewData?) {
        if (data?.style == "display_none") { //不需要上报曝光
            return
        }
        if (checkIsNeedReport(data?.moduleId)) {
            addAlreadyReportId(data?.moduleId)
            val beanModule = ReportBean()
            beanModule.withReporter(this).withScene(data?.moduleId)
            BeaconReportUtil.reportOnPageMod(beanModule)
        }
    }

    /**
     * Reports the click, gates some modules behind login and then jumps. Items of the history
     * module report status 1, other history items report their 1-based position, and all other
     * items report a page click with the view title. For the four login-only modules, a logged-out
     * user is sent to login and no jump follows. The sign module shows the sign dialog or the
     * login page and still falls through to the jump.
     */
    override fun onDynamicSubViewAction(
        view: View,
        moduleId: String,
        position: Int,
        info: DySubViewActionBase,
        isHistory: Boolean
    ) {
        if (info.async == historyComicKey) {
            val beanComic = ReportBean()
            beanComic.withReporter(this)
                .withScene(moduleId)
                .withReportInfo(DyReportInfo("comic/view", info.action?.params?.comicId))
                .withStatus(1)
                .withTag(getFromId(moduleId))
            BeaconReportUtil.reportOnClick(beanComic)
        } else if (isHistory) {
            val beanComic = ReportBean()
            beanComic.withReporter(this)
                .withScene(moduleId)
                .withReportInfo(DyReportInfo("comic/view", info.action?.params?.comicId))
                .withStatus(position+1)
                .withTag(getFromId(moduleId))
            BeaconReportUtil.reportOnClick(beanComic)
        } else {
            val beanModule = ReportBean()
            beanModule.withReporter(this)
                .withScene(moduleId)
                .withModule(info.view?.title)
            BeaconReportUtil.reportOnPageClick(beanModule)
        }

        if ((info.async == weeklyTaskKey || info.async == eventCenterKey
                    || info.async == dbMallKey || info.async == gachaponKey) && !LoginManager.isLoggedIn()
        ) {
            UIHelper.openLogin(activity)
            return
        }

        if (info.async == signKey) {
            if (LoginManager.isLoggedIn()) {
                //签到弹窗及跳转
                DialogHelper.showSigninDialog(activity, object : SigninDialog.OnSignDialogDisminnListener {
                    override fun onDismiss() {
                        // Fetches the sign state again when the dialog closes, so the sign row
                        // reflects what happened in it.
                        presenter?.doSign()
                    }
                }, 2)
            } else {
                UIHelper.openLogin(activity)
            }
        }

        val jumpAction = DynamicViewBase.toViewJumpAction(info.action)
        info.itemSeq=position
        if (jumpAction.params != null) {
            // moduleSeq is the clicked view's layout position minus 1; a view at adapter position
            // 3 gets 2, and a missing layout manager gives -1.
            jumpAction.params!!.moduleSeq = (layoutManager?.getPosition(view) ?: 0) - 1
        }
        if (jumpAction.params != null) {
            // Ties the jump to this page visit through the trace id built from pageStartTime.
            jumpAction.params!!.traceId = getTraceId()
        }
        jumpAction.startToJump(requireActivity(), info,getFromId(moduleId))
    }

    /**
     * Called once from onViewCreated, after initRecyclerView. It appends the stored response to
     * infoList without clearing it, rebuilds the index and overlays the cached async modules, so
     * the page shows the last known state before any network reply.
     */
    fun loadCachedResponse() {
        response = presenter?.getLastResponse()

        if (response != null && response?.data != null) {
            infoList.addAll(response?.data!!)
            adapter?.notifyDataSetChanged()
            rebuildAsyncIndex()
            updateAsyncItems(presenter?.getCachedResponse())
        }
    }

    /**
     * Modules with an empty async key are skipped. If only entries 0 and 3 carry keys, the map
     * holds exactly those two keys with indexes 0 and 3.
     */
    fun rebuildAsyncIndex() {
        //记录异步接口item的位置列表
        asyncIndexMap.clear()
        infoList.forEachIndexed { index, dynamicViewData ->
            if (TextUtils.isEmpty(dynamicViewData.async)) {
                return@forEachIndexed
            }
            LogUtil.debugWithTag("UserCenterFragment", "setAsyncData index =  $index async=${dynamicViewData.async}")
            asyncIndexMap[dynamicViewData.async!!] = index
        }
    }

    /**
     * Runs inside initRecyclerView from onViewCreated, so viewLifecycleOwner exists and the
     * LiveData observer ends with the view. Each registration here has a matching removal in
     * unregisterListeners.
     */
    fun registerListeners() {
        BroadcastManager.registerUserSignin(signSuccStateReceiver)
        BroadcastManager.registerCenterClick(
            context,
            tabClickReceiver
        )
        BroadcastManager.registerUserLogin(context, loginStateReceiver)

        // A notice change refreshes the message module at once. The profile header row is
        // refreshed at once only while resumed; otherwise the refresh is deferred to reportStart
        // through needRefreshOnResume.
        MessageNoticeManager.getNoticeLiveData().observe(viewLifecycleOwner, Observer {
            notifyMessageItemChanged()
            if (pageResumed) {
                adapter?.notifyItemChanged(1)
            } else {
                needRefreshOnResume = true
            }
        })

        // Event 37 carries pipe-separated entries, each cut at its first underscore, so
        // "12_3|45_6" yields the ids 12 and 45. Matching children leave the live history module,
        // matched by action or view comic id, and the row is refreshed only if something was
        // removed. The second block repeats the removal on the presenter's cached response,
        // matched by action comic id only, and stores that response again.
        RxBus.getInstance().subscribe(this, 37, Action1 { bookId: String? ->
            val idlist: ArrayList<String> = ArrayList()
            try {
                if (!asyncIndexMap.containsKey(historyComicKey) || infoList == null || infoList.size == 0 || bookId == null) {
                    return@Action1
                }
                val index = asyncIndexMap[historyComicKey] ?: -1
                if (index < 0) {
                    return@Action1
                }
                val children = infoList?.get(index)?.children
                if (children == null || children.size == 0) {
                    return@Action1
                }
                val ids = bookId.split("|")
                ids.forEach {
                    val itesm = it.split("_")
                    idlist.add(itesm[0])
                }
                val deletes: ArrayList<DySubViewActionBase> = ArrayList()
                children.forEach {
                    val comicId: String? = it?.action?.params?.comicId
                    if (idlist.contains(comicId) || idlist.contains(it?.view?.comicId)) {
                        deletes.add(it!!)
                    }
                }
                children.removeAll(deletes)
                if (deletes.size != 0) {
                    adapter?.notifyItemChanged(index + 2)
                }
            } catch (e: Exception) {
                // Any failure in the live update ends the handler before the cache is touched.
                e.printStackTrace()
                return@Action1
            }
            try {
                val deleteItems = ArrayList<DySubViewActionBase>()
                val data: UserCenterResponse = presenter?.getCachedResponse() ?: return@Action1
                for (i in data.data!!.indices) {
                    if (data.data!![i].async == historyComicKey) {
                        for (j in data.data!![i].children!!.indices) {
                            // 判断更新内容是否命中 children
                            if (idlist.contains(data.data!![i].children!![j].action!!.params?.comicId)) {
                                deleteItems.add(data.data!![i].children!![j])
                            }
                        }
                        // 删除所有被删除的 children
                        for (item in deleteItems) {
                            data.data!![i].children!!.remove(item)
                        }
                    }
                }
                presenter?.cacheResponse(data)
            } catch (e: Exception) {
            }
        })

        // Event 31 carries one comic id, whose reading state comes from ComicFacade. An existing
        // child is matched by action comic id, or for H5 comics by view comic id. It gets a text
        // such as "12话/30话" for chapter 12 read of 30, moves to the front, is written to the
        // cache, and its row is refreshed. The return right after the move keeps forEach from
        // stepping on over the changed list.
        RxBus.getInstance().subscribe(this, 31, Action1 { bookId: String? ->
            if (!asyncIndexMap.containsKey(historyComicKey) || infoList == null || infoList.size == 0 || bookId == null) {
                return@Action1
            }
            val index: Int = asyncIndexMap[historyComicKey] ?: -1
            if (index < 0) {
                return@Action1
            }

            // A module without children gets an empty list so the new item can be inserted.
            if (infoList[index].children == null) {
                infoList[index].children = ArrayList()
            }
            val children: ArrayList<DySubViewActionBase> = infoList[index].children!!
            val history: History? = ComicFacade.findHistory(bookId.toInt())
            children.forEach {
                val actionableComicId = it?.action?.params?.comicId ?: ""
                if (bookId == actionableComicId || (history?.isH5Comic == true && history.comicId == it?.view?.comicId)) {
                    val currentHistory: History? = ComicFacade.findHistory(bookId.toInt())
                    if (currentHistory != null) {
                        val description =
                            StringBuilder().append(currentHistory.lastReadSeqno.toString()).append("话/")
                                .append(
                                    currentHistory.latedSeqno
                                        .toString()
                                )
                                .append('话').toString()
                        it?.view?.description = description
                        it?.action?.params?.chapterId = currentHistory.chapterId
                        if (currentHistory.isH5Comic) {
                            it?.action?.params?.url = currentHistory.chapterUrl
                            it?.view?.comicId = currentHistory.comicId
                            it?.view?.chapterId = currentHistory.chapterId
                        }
                        children.remove(it)
                        children.add(0, it) //提前到最前面

                        updateHistoryChildren(children)
                        adapter?.notifyItemChanged(index + 2)
                        return@Action1
                    }
                }
            }
            // Keeps the module at ten items: with 10 children the last is dropped before the new
            // item goes to the front, leaving 10.
            if (children.size >= 10) {
                children.removeAt(children.size - 1)
            }
            val logo = history?.extraCoverUrl ?: ""
            val caption = history?.title ?: ""
            val description = StringBuilder().append(history?.lastReadSeqno).append("话/").append(history?.latedSeqno).append('话').toString()
            // A new item links to webview/ac when the history has a chapter URL and to comic/view
            // otherwise; missing history fields become empty strings.
            val historyItem = DySubViewActionBase(
                SubViewData(pic = logo, title = caption, description = description, comicId = history?.comicId ?: "", chapterId = history?.chapterId ?: ""),
                null,
                ViewAction(name = if (history?.chapterUrl.isNullOrEmpty()) "comic/view" else "webview/ac", params = ActionParams(null, null, history?.comicId, history?.chapterId, history?.chapterUrl)),
                null,
                0,
                ""
            )
            children.add(0, historyItem)

            updateHistoryChildren(children)
            adapter?.notifyItemChanged(index + 2)

            if (history?.coverUrl.isNullOrEmpty()) {
                historyScrollPending = true
            }
        })

        // Event 44 rebinds every row.
        RxBus.getInstance()
            .subscribe(this, 44, Action1<Any?> { adapter?.notifyDataSetChanged() })

        EventBus.getDefault().register(this)
    }

    /**
     * Points the cached history module at the same list object the live module uses, then stores
     * the cache. A cached history module whose children are null is left unchanged.
     */
    private fun updateHistoryChildren(list: ArrayList<DySubViewActionBase>) {
        val cache: UserCenterResponse = presenter?.getCachedResponse() ?: return
        val data = cache.data ?: return
        for (item in data) {
            if (item?.async == historyComicKey && item?.children != null) {
                item.children = list
                break
            }
        }
        presenter?.cacheResponse(cache)
    }

    /**
     * Called from onDestroyView. It mirrors registerListeners and also removes the scroll listener
     * and hides the keyboard.
     */
    fun unregisterListeners() {
        RxBus.getInstance().unsubscribe2(this, 31)
        RxBus.getInstance().unsubscribe2(this, 37)
        RxBus.getInstance().unsubscribe2(this, 44)
        BroadcastManager.unregisterReceiver(activity, signSuccStateReceiver)
        BroadcastManager.unregisterReceiver(activity, tabClickReceiver)
        BroadcastManager.unregisterReceiver(activity, loginStateReceiver)
        KeyboardUtils.hideKeyboard(activity)

        if (scrollListener != null) {
            recyclerView?.removeOnScrollListener(scrollListener!!)
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * pageResumed decides whether the message handler refreshes the header now or defers it.
     */
    override fun reportStop() {
        super.reportStop()
        pageResumed = false
    }

    /**
     * Runs each time the page becomes visible. It records pageStartTime, handles a pending history
     * reload, refreshes the message module and history exposure, and rechecks the header's
     * membership icon. Then at most one branch runs: a default response refetches, a refresh older
     * than ten minutes also reloads user info (stored 1000000 and now 1600001, for example), and
     * otherwise a deferred header refresh is applied. A stored time of 0 skips the age check.
     */
    override fun reportStart() {
        super.reportStart()
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()
        pageStartTime = System.currentTimeMillis()

        scrollToHistoryIfNeeded()

        notifyMessageItemChanged()

        reportVisibleSubItems()

        refreshHeadHolder()

        if (response != null && response!!.isDefault) {
            refreshUserData(false)
        } else if (SharedPreferencesUtil.getTimeToRefreshUserCenterMsg() != 0L && System.currentTimeMillis() - SharedPreferencesUtil.getTimeToRefreshUserCenterMsg() > cacheExpireMillis) {
            loadUserInfo()
            refreshUserData(false)
        } else if (needRefreshOnResume) {
            adapter?.notifyItemChanged(1)
        }

        needRefreshOnResume = false

        pageResumed = true
    }

    /**
     * Acts only when historyScrollPending is set and the history module is indexed, and then
     * requests just that module. Returning on a negative index leaves the flag set for the next
     * call.
     */
    fun scrollToHistoryIfNeeded() {
        if (!historyScrollPending) {
            return
        }
        try {
            if (asyncIndexMap.containsKey(historyComicKey) && infoList.size != 0) {
                val index = asyncIndexMap[historyComicKey] ?: -1
                if (index < 0) {
                    return
                }
                if (historyScrollPending) {
                    presenter?.loadModules(historyComicKey)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        historyScrollPending = false
    }

    /**
     * Reports view exposure only for the history module, and only for children that
     * getVisiableChildList returns; the status is each child's 1-based place in that list.
     * Children without a pic, or already in reportedPics, are skipped. It runs on scroll idle, in
     * reportStart and after updateAsyncItems.
     */
    private fun reportVisibleSubItems() {
        if (adapter == null || infoList == null || !asyncIndexMap.containsKey(historyComicKey)) {
            return
        }
        try {
            val index = asyncIndexMap[historyComicKey] ?: -1
            if (index < 0) {
                return
            }
            // findViewByPosition looks up the attached view at the adapter position, which is the
            // infoList index plus 2.
            val view = layoutManager?.findViewByPosition(index + 2)
            if (view is DynamicViewBase) {
                val dynamicViewData: DynamicViewData = view.data ?: return
                val reportedItems = ArrayList<DySubViewActionBase>()
                val visibleItems = view.getVisiableChildList()
                visibleItems.forEach {
                    if (!TextUtils.isEmpty(it.view?.pic) && !reportedPics.contains(it.view?.pic) && view.getData() != null) {
                        val position: Int = view.getVisiableChildList().indexOf(it) + 1
                        val bean = ReportBean()
                        bean.withReporter(this)
                        bean.withScene(dynamicViewData.moduleId)
                        bean.withReportInfo(DyReportInfo("comic/view", it.action?.params?.comicId ?: ""))
                        bean.withStatus(position).withTag(getFromId(dynamicViewData.moduleId))
                        BeaconReportUtil.reportOnView(bean)
                        reportedPics.add(it.view?.pic ?: "")
                        reportedItems.add(it)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * EventBus handlers run on the main thread; a new-user change requests the async modules
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeNewUser(sendMessageChangeNewUser: HybrideSendMessageChangeNewUser?) {
        requestAsyncModules()
    }

    /**
     * Copies a non-empty new avatar URL or nick name into LoginManager. When either changed, the
     * header row is rebound and the login type is persisted again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateProfileSuccessEvent(data: UpdateProfileSuccessEvent) {
        if (!LoginManager.isLoggedIn()) {
            return
        }
        var needSaveAccount = false
        if (!TextUtils.isEmpty(data.thumbHeaderUrl)) {
            LoginManager.setQqHead(data.thumbHeaderUrl)
            needSaveAccount = true
        }
        if (!TextUtils.isEmpty(data.nickName)) {
            LoginManager.setNickName(data.nickName)
            needSaveAccount = true
        }
        if (needSaveAccount) {
            adapter?.notifyItemChanged(1)
            LoginManager.persistLoginType(LoginManager.getCurrentLoginType())
        }
    }

    /**
     * Takes the avatar_box value from the event params, stores it, rebinds the header and persists
     * the login type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hybrideSendMessageChangeAvatarEvent(data: HybrideSendMessageChangeAvatar) {
        if (!LoginManager.isLoggedIn()) {
            return
        }
        val headBox = data.params.getString("avatar_box")
        LoginManager.setAvatarBox(headBox)
        adapter?.notifyItemChanged(1)
        LoginManager.persistLoginType(LoginManager.getCurrentLoginType())
    }

    /**
     * Marks the task named by task_type as rewarded; logged-out users are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hybrideSendMessageGetTaskRewardEvent(data: HybrideSendMessageGetTaskReward) {
        if (!LoginManager.isLoggedIn()) {
            return
        }
        TaskManager.getInstance().markPrized(data.params.getString("task_type"))
    }

    /**
     * Opens the history page and reports a "more" click under the given page id.
     */
    override fun showMessage(pageId: String?) {
        UIHelper.openHistory(context as Activity, 0)

        val beanMsg = ReportBean()
        beanMsg.withReporter(this).withScene(pageId).withModule("more")
        BeaconReportUtil.reportOnPageClick(beanMsg)
    }

    /**
     * Module buttons jump with the button title and moduleSeq (layout position minus 1); here the
     * jump action itself is passed as the jump's info. The report uses the fixed module name V会员
     * for the two v_club actions and the button title otherwise.
     */
    override fun onButtonsAction(
        view: View,
        moduleId: String,
        info: ButtonsData
    ) {
        val jumpAction = DynamicViewBase.toViewJumpAction(info.action)
        if (jumpAction.params != null) {
            jumpAction.params!!.title = info.title
        }
        if (jumpAction.params != null) {
            jumpAction.params!!.moduleSeq = (layoutManager?.getPosition(view) ?: 0) - 1
        }
        jumpAction.startToJump(requireActivity(), jumpAction, getFromId(moduleId))

        if (info.action?.name == "v_club/home" || info.action?.name == "v_club/join") {
            val beanVIP = ReportBean()
            beanVIP.withReporter(this).withScene(moduleId).withModule("V会员")
            BeaconReportUtil.reportOnPageClick(beanVIP)
        } else {
            val beanButtons = ReportBean()
            beanButtons.withReporter(this).withScene(moduleId).withModule(info.title)
            BeaconReportUtil.reportOnPageClick(beanButtons)
        }
    }

    /**
     * View types for modules are DyViewStyle ordinals (0 to 8), which stay apart from the fixed
     * types 100, 1000 and 1001 used for the wrapped header, profile header and footer.
     */
    inner class InfoListAdapter : HeaderAndFooterAdapter() {
        var headHolder: HeadHolder? = null
        private val headerViewType = 1000
        private val footerViewType = 1001

        override fun getItemCount(): Int {
            return infoList.size + 3 // 上下headerview 和 footerview
        }

        /**
         * A module whose style is missing from the style map falls back to DY_DISPLAY_NONE and so
         * gets a DyViewDisplayNone view.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return 100
            } else if (position == 1) {
                return headerViewType
            } else if (position == itemCount - 1) {
                return footerViewType
            } else {
                val data = infoList[position - 2]
                return getStyleMap()[data?.style]?.ordinal
                    ?: DyViewStyle.DY_DISPLAY_NONE.ordinal
            }
        }

        /**
         * Module rows record the sign row's position, pass the fragment to the view as its IView,
         * set its data and send the module exposure report. Header and footer rows are rebound
         * from LoginManager and stored settings on every bind.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder.itemView == null) {
                return
            }
            when (holder) {
                is HeadHolder -> bindHeader(holder)
                is FooterHolder -> bindFooter(holder)
                is InfoHolder -> {
                    val dynamicViewData = infoList[position - 2]
                    if (dynamicViewData?.children != null && !dynamicViewData.children?.isEmpty()!!
                        && dynamicViewData.children?.get(0)?.async == signKey) {
                        signItemPosition = position
                    }
                    val data = infoList[position - 2]
                    (holder.itemView as DynamicViewBase).setIView(this@UserCenterFragment)
                    (holder.itemView as DynamicViewBase).data = data
                    reportModuleExposure(dynamicViewData)
                }
            }
        }

        /**
         * Creates one custom view per style, and the sliding card also receives the fragment's
         * scroll listener. Unmatched types, including DY_DEFAULT's ordinal 0, fall to
         * DyViewDisplayNone. The profile header holder is kept in headHolder for findHeadHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            LogUtil.infoWithTag(
                "UserCenterFragment",
                "onCreateViewHolder: viewType=$viewType"
            )
            return when (viewType) {
                DyViewStyle.DY_DISPLAY_NONE.ordinal -> {
                    InfoHolder(DyViewDisplayNone(context!!))
                }
                DyViewStyle.USER_CARD_1RNC_MEDIUM.ordinal -> {
                    InfoHolder(CustomUserCard1rNcMedium(context!!))
                }
                DyViewStyle.DY_USER_CARD_1RNC_CAN_SLIDE.ordinal -> {
                    InfoHolder(CustomUserCard1rNcCanSlide(context!!).apply { setOnScrollListener(scrollListener) })
                }
                DyViewStyle.DY_USER_CARD_1RNC_SMALL.ordinal -> {
                    InfoHolder(CustomUserCard1rNcSmall(context!!))
                }
                DyViewStyle.DY_USER_CARD_1R1C_CREATOR.ordinal -> {
                    InfoHolder(CustomUserCard1r1cCreator(context!!))
                }
                DyViewStyle.USER_CARD_1R1C_V_CLUB.ordinal -> {
                    InfoHolder(CustomUserCardVClub(context!!))
                }
                DyViewStyle.USER_CARD_1R1C_EVENT.ordinal -> {
                    InfoHolder(CustomUserCardEvent(context!!))
                }
                DyViewStyle.USER_CARD_1RNC_ILIVE.ordinal -> {
                    InfoHolder(CustomUserCardILive(context!!))
                }
                100 -> {
                    wrapView(headerView)
                }
                headerViewType -> {
                    headHolder =
                        HeadHolder(LayoutInflater.from(activity).inflate(R.layout.layout_usercenter_header, parent, false))
                    headHolder!!
                }
                footerViewType -> {
                    FooterHolder(LayoutInflater.from(activity).inflate(R.layout.layout_usercenter_footer, parent, false))

                }
                else -> {
                    InfoHolder(
                        DyViewDisplayNone(
                            context!!
                        )
                    )
                }
            }
        }

        fun findHeadHolder(): HeadHolder? {
            return headHolder
        }

        //绑定个人信息
        fun bindHeader(view: HeadHolder) {
            // When logged in, the name, membership icon, level, avatar, avatar box, account text
            // and weekly reading text come from LoginManager and MessageNoticeManager. The yearly
            // icon needs both the yearly and the VIP check. Minutes above 999 show as 999+, and
            // negative values show as --. Listeners are reattached and the holder is stored on
            // every bind.
            if (LoginManager.isLoggedIn()) {
                //已经登录状态
                view.nameText.text = LoginManager.getNickName()

                if (LoginManager.isVClubYearMember() && LoginManager.isVipUser()) {
                    view.vClubIcon?.visibility = View.VISIBLE
                    view.vClubIcon?.setImageResource(R.drawable.v_club_year_icon) //年度V会员图标
                } else if (LoginManager.isVipUser()) {
                    view.vClubIcon?.visibility = View.VISIBLE
                    view.vClubIcon?.setImageResource(R.drawable.v_club_icon)
                } else {
                    view.vClubIcon?.visibility = View.GONE
                }

                view.levelView.setLevelBig(LoginManager.getGrade(), LoginManager.getLevel())
                view.headView.loadUserHead(LoginManager.getQqHead()) //加载头像
                view.headView.loadHeadBox(LoginManager.getAvatarBox()) //加载头像框
                view.headView.setVIconType(LoginManager.getUserType())

                if (!TextUtils.isEmpty(LoginManager.getRechargeDesc())) {
                    view.accountDescText.text = LoginManager.getRechargeDesc()
                } else {
                    view.accountDescText.text = "填饱我的小金库"
                }

                //阅读
                if (MessageNoticeManager.getReadMinutes() >= 0) {
                    if (MessageNoticeManager.getReadMinutes() > 999) {
                        view.readPrizeDescText.text = "本周已读999+分钟"
                    } else {
                        view.readPrizeDescText.text = "本周已读" + MessageNoticeManager.getReadMinutes() + "分钟"
                    }
                    if (MessageNoticeManager.isPrizeReceivable()) {
                        if (lastReadMinutes != MessageNoticeManager.getReadMinutes()) { //当分钟数发生变化时播放动画
                            playLottieAnimation(
                                view.readPrizeIcon,
                                "lottie/user/read_prize.json"
                            )
                        }
                    }
                    // Stored after the check, so the animation plays again only when the minutes
                    // change: 30 then 45 plays, and 45 again does not.
                    lastReadMinutes = MessageNoticeManager.getReadMinutes()
                } else {
                    view.readPrizeDescText.text = "本周已读--分钟"
                }
                if (MessageNoticeManager.isPrizeReceivable()) {
                    view.readPrizeText.text = "来领奖啦"
                } else {
                    view.readPrizeText.text = "阅读领奖"
                }

                // A VClubState of 2 selects the membership background; every other value uses the
                // default one.
                if (LoginManager.getVClubState() == 2) {
                    view.mainLayout.setBackgroundResource(R.drawable.user_center_v_club_head_bg)
                } else {
                    view.mainLayout.setBackgroundResource(R.drawable.bg_user_center_header)
                }
            } else {
                //未登陆状态
                view.nameText.text = "点我登录"
                view.levelView.setLevelBig(-1, 12)
                view.accountDescText.text = "填饱我的小金库"

                //阅读
                view.readPrizeDescText.text = "登录查看阅读时长"
                view.readPrizeText.text = "阅读领奖"
                view.headView.loadUserHead("") //加载头像
                view.headView.loadHeadBox("") //加载头像框
                view.headView.setVIconType(0)
                // -1 differs from any count of 0 or more, so the first logged-in bind with a
                // receivable prize animates.
                lastReadMinutes = -1

                view.mainLayout.setBackgroundResource(R.drawable.bg_user_center_header)
                view.vClubIcon?.visibility = View.GONE

            }
            view.userMsgLayout.setOnClickListener(HeaderOnClickListener())
            view.levelView.setOnClickListener(LevelOnClickListener())
            view.readGiftLayout.setOnClickListener(ReadPrizeOnClickListener())
            view.accountLayout.setOnClickListener(AccountOnClickListener())
            headHolder = view
        }

        /**
         * The footer follows the current theme and stored settings. VIP expiry is formatted from 0
         * when no time is stored, and the red dot follows hasNewMessage.
         */
        private fun bindFooter(holder: FooterHolder) {
            if (ThemeManager.isNightTheme()) {
                holder.nightSetBtn.setImageResource(R.drawable.user_center_night)
                holder.nightSetTips.text = "点击切换日间模式"
            } else {
                holder.nightSetBtn.setImageResource(R.drawable.user_center_day)
                holder.nightSetTips.text = "点击切换夜间模式"
            }
            if (!footerAnimated) {
                footerAnimated = true
                // A stored value of 1 or 2 picks which transition is shown at its end frame; any
                // other value shows none.
                if (SharedPreferencesUtil.getUserSexual() == 1) {
                    setLottieAnimation(
                        holder.sexSetBtn,
                        "lottie/user/girl_to_boy.json"
                    )
                } else if (SharedPreferencesUtil.getUserSexual() == 2) {
                    setLottieAnimation(
                        holder.sexSetBtn,
                        "lottie/user/boy_to_girl.json"
                    )
                }
            }
            //vip
            if (LoginManager.isLoggedIn() && LoginManager.isUserVipActive()) {
                holder.vipLayout.visibility = View.VISIBLE
                holder.vipTimeText.text =
                    "到期时间：" + StringUtil.formatDate(LoginManager.getVipExpiredTime() ?: 0L)
            } else {
                holder.vipLayout.visibility = View.GONE
            }
            //红点
            if (MessageNoticeManager.hasNewMessage()) {
                holder.redPoint.visibility = View.VISIBLE
            } else {
                holder.redPoint.visibility = View.GONE
            }

            holder.nightSetBtn.setOnClickListener(NightOnClickListener(holder))
            holder.sexSetBtn.setOnClickListener(SexOnClickListener(holder.sexSetBtn))
            holder.vipLayout.setOnClickListener(VipOnClickListener())
            holder.settingLayout.setOnClickListener(SettingOnClickListener())
            holder.helpLayout.setOnClickListener(HelpOnClickListener())
        }

        /**
         * Both animation helpers parse an asset once and keep the composition in lottieCache,
         * keyed by path. The first call parses asynchronously and applies the result in its
         * callback. This helper adds the composition through addComposition and skips parsing when
         * the fragment has no activity.
         */
        private fun playLottieAnimation(
            c: LottieAnimationView?,
            b: String
        ) {
            if (lottieCache.containsKey(b)) {
                LottieUtil.addComposition(c, lottieCache[b])
            } else if (activity != null) {
                LottieComposition.Factory.fromAssetFileName(activity, b
                ) { composition ->
                    if (composition != null) {
                        lottieCache[b] = composition
                        LottieUtil.addComposition(c, composition)
                    }
                }
            }
        }

        /**
         * Uses the same cache but moves the view to the animation's end through toLottieEnd.
         */
        private fun setLottieAnimation(
            c: LottieAnimationView?,
            b: String
        ) {
            if (lottieCache.containsKey(b)) {
                LottieUtil.toLottieEnd(c, lottieCache[b])
            } else {
                LottieComposition.Factory.fromAssetFileName(activity, b
                ) { composition ->
                    if (composition != null) {
                        lottieCache[b] = composition
                        LottieUtil.toLottieEnd(c, composition)
                    }
                }
            }
        }

        /**
         * Opens the user's own card when logged in and login otherwise; the v_user click is
         * reported in both cases.
         */
        inner class HeaderOnClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                if (LoginManager.isLoggedIn()) {
                    UIHelper.openUserCardDefault(activity, true, LoginManager.getEncodedUin())
                } else {
                    UIHelper.openLogin(activity)
                }
                //上报
                val beanLogin = ReportBean()
                beanLogin.withReporter(this@UserCenterFragment).withScene("v_user").withModule("v_user")
                BeaconReportUtil.reportOnPageClick(beanLogin)
            }

        }

        inner class LevelOnClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                if (LoginManager.isLoggedIn()) {
                    UIHelper.openUserLevel(activity)
                } else {
                    UIHelper.openLogin(activity)
                }
                //上报
                val beanLogin = ReportBean()
                beanLogin.withReporter(this@UserCenterFragment).withScene("level").withModule("level")
                BeaconReportUtil.reportOnPageClick(beanLogin)
            }
        }

        /**
         * When logged in, opens the read-task page and posts RxBus event 55 with no payload.
         */
        inner class ReadPrizeOnClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                if (LoginManager.isLoggedIn()) {
                    UIHelper.openWeexPage(activity, "", "user/read_task", "")
                    RxBus.getInstance().post(55, null)
                } else {
                    UIHelper.openLogin(activity)
                }
                //上报
                val beanLogin = ReportBean()
                beanLogin.withReporter(this@UserCenterFragment).withScene("readreward").withModule("readreward")
                BeaconReportUtil.reportOnPageClick(beanLogin)
            }
        }

        inner class AccountOnClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                if (LoginManager.isLoggedIn()) { //入账页面
                    UIHelper.startActivityClass(activity, UserAccountActivity::class.java)
                } else {
                    UIHelper.openLogin(activity)
                }
                //上报
                val beanLogin = ReportBean()
                beanLogin.withReporter(this@UserCenterFragment).withScene("account").withModule("account")
                BeaconReportUtil.reportOnPageClick(beanLogin)
            }
        }

        inner class SettingOnClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                UIHelper.startActivityClass(activity, SettingActivity::class.java)
                //上报
                val beanLogin = ReportBean()
                beanLogin.withReporter(this@UserCenterFragment).withScene("set").withModule("set")
                BeaconReportUtil.reportOnPageClick(beanLogin)
            }
        }

        /**
         * When logged in, opens feedback, marks messages read, rebinds every row so the footer red
         * dot updates, and uploads logs.
         */
        inner class HelpOnClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                if (LoginManager.isLoggedIn()) {
                    UIHelper.openFeedback(activity)
                    MessageNoticeManager.markRead()
                    adapter?.notifyDataSetChanged()
                    ACLogs.INSTANCE.upload(null)
                } else {
                    UIHelper.openLogin(activity)
                }
                //上报
                val beanLogin = ReportBean()
                beanLogin.withReporter(this@UserCenterFragment).withScene("help").withModule("help")
                BeaconReportUtil.reportOnPageClick(beanLogin)
            }
        }

        inner class VipOnClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                UIHelper.startActivityClass(activity, VipListActivity::class.java)
            }
        }

        /**
         * Toggles the stored value between 1 and 2, notifies skin listeners, plays the matching
         * transition and reports it. Any other stored value changes nothing, but the splash
         * refresh still runs.
         */
        inner class SexOnClickListener(var lottie: LottieAnimationView) : View.OnClickListener {
            override fun onClick(v: View) {
                if (SharedPreferencesUtil.getUserSexual() == 1) {
                    SharedPreferencesUtil.setUserSexual(2)
                    SkinManager.getInstance().notifyUpdateListeners()
                    LottieUtil.playLottie(
                        lottie,
                        "lottie/user/boy_to_girl.json",
                        "",
                        false
                    )
                    //上报
                    val beanLogin =
                        ReportBean()
                    beanLogin.withReporter(this@UserCenterFragment)
                        .withScene("female").withModule("female")
                    BeaconReportUtil.reportOnPageClick(beanLogin)
                } else if (SharedPreferencesUtil.getUserSexual() == 2) {
                    SharedPreferencesUtil.setUserSexual(1)
                    SkinManager.getInstance().notifyUpdateListeners()
                    LottieUtil.playLottie(
                        lottie,
                        "lottie/user/girl_to_boy.json",
                        "",
                        false
                    )
                    //上报
                    val beanLogin =
                        ReportBean()
                    beanLogin.withReporter(this@UserCenterFragment).withScene("male")
                        .withModule("male")
                    BeaconReportUtil.reportOnPageClick(beanLogin)
                }
                // 刷新闪屏缓存. The refresh runs in GlobalScope, so it is not cancelled when the
                // fragment or view goes away.
                GlobalScope.launch {
                    SplashManager.refreshSplash()
                }
            }
        }

        /**
         * Updates the footer icon and text to the target theme before switching to it, and reports
         * the target mode.
         */
        inner class NightOnClickListener(var holder: FooterHolder) : View.OnClickListener {

            override fun onClick(v: View) {
                if (!ThemeManager.isNightTheme()) {
                    holder.nightSetBtn.setImageResource(R.drawable.user_center_night)
                    holder.nightSetTips.text = "点击切换日间模式"
                    //上报
                    val beanLogin = ReportBean()
                    beanLogin.withReporter(this@UserCenterFragment).withScene("nighttime").withModule("nighttime")
                    BeaconReportUtil.reportOnPageClick(beanLogin)
                    ThemeManager.setNightTheme()
                } else {
                    holder.nightSetBtn.setImageResource(R.drawable.user_center_day)
                    holder.nightSetTips.text = "点击切换夜间模式"
                    //上报
                    val beanLogin = ReportBean()
                    beanLogin.withReporter(this@UserCenterFragment).withScene("daytime").withModule("daytime")
                    BeaconReportUtil.reportOnPageClick(beanLogin)
                    ThemeManager.setDefaultTheme()
                }
            }
        }

        inner class InfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * Looks up every header view once per holder; the read-prize icon starts with a static
         * drawable until an animation is set on it.
         */
        inner class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mainLayout: FrameLayout

            val userMsgLayout: RelativeLayout
            val headView: UserHeadView
            val nameText: ThemeTextView
            val vClubIcon: ImageView?
            val levelView: LevelNumView

            //阅读有礼
            val readGiftLayout: RelativeLayout
            //账户
            val accountLayout: RelativeLayout
            val accountDescText: ThemeTextView
            //领奖语句
            val readPrizeDescText: ThemeTextView
            //领奖图标
            val readPrizeIcon: LottieAnimationView
            val readPrizeText: ThemeTextView

            init {
                mainLayout = itemView.findViewById<View>(R.id.main) as FrameLayout
                userMsgLayout = itemView.findViewById<View>(R.id.layout_user_msg) as RelativeLayout
                headView = itemView.findViewById<View>(R.id.head) as UserHeadView
                nameText = itemView.findViewById<View>(R.id.name) as ThemeTextView
                vClubIcon = itemView.findViewById<View>(R.id.v_club_icon) as ImageView

                levelView = itemView.findViewById<View>(R.id.level) as LevelNumView
                readGiftLayout =
                    itemView.findViewById<View>(R.id.read_gift_layout) as RelativeLayout
                accountLayout =
                    itemView.findViewById<View>(R.id.user_center_account_layout) as RelativeLayout

                accountDescText = itemView.findViewById<View>(R.id.account_desc) as ThemeTextView
                readPrizeDescText =
                    itemView.findViewById<View>(R.id.read_prize_desc) as ThemeTextView
                readPrizeIcon =
                    itemView.findViewById<View>(R.id.read_prize_icon) as LottieAnimationView
                readPrizeText = itemView.findViewById<View>(R.id.read_prize_text) as ThemeTextView
                //读奖图标
                readPrizeIcon.setImageResource(R.drawable.icon_user_center_read_prize)
            }
        }

        /**
         * Looks up the footer views once per holder.
         */
        inner class FooterHolder(private val itemRootView: View) : RecyclerView.ViewHolder(itemRootView) {
            //设置
            val settingLayout: View
            //夜间模式
            val nightSetTips: ThemeTextView
            val nightSetBtn: ThemeImageView
            //性别切换
            val sexSetBtn: LottieAnimationView
            //帮助与反馈
            val helpLayout: View
            //消息中心小红点
            val redPoint: View
            //V club
            val vipLayout: View
            val vipTimeText: ThemeTextView

            init {
                settingLayout = itemRootView.findViewById(R.id.layout_setting)
                nightSetTips = itemRootView.findViewById<View>(R.id.night_set_tips) as ThemeTextView
                nightSetBtn = itemRootView.findViewById<View>(R.id.night_set_btn) as ThemeImageView
                sexSetBtn = itemRootView.findViewById<View>(R.id.sex_set_btn) as LottieAnimationView
                helpLayout = itemRootView.findViewById(R.id.layout_help)
                redPoint = itemRootView.findViewById(R.id.red_point)
                vipLayout = itemRootView.findViewById(R.id.layout_vip)
                vipTimeText = itemRootView.findViewById<View>(R.id.vip_time) as ThemeTextView
            }
        }
    }

    /**
     * Reports history exposure whenever the list, or the sliding card that holds this listener,
     * stops scrolling.
     */
    inner class OnScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleSubItems()
            }
        }
    }

    /**
     * 签到成功信息广播
     */
    private var signSuccStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.qq.ac.intent.action.ACTION_USER_SIGNIN") {
            }
        }
    }

    /**
     * A tab-click broadcast scrolls the list back to the top.
     */
    private val tabClickReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            recyclerView?.smoothScrollToPosition(0)
        }
    }

    /**
     * Every received broadcast first clears the presenter cache. A login refetches with isRefresh
     * true, so the sign state is always fetched. A logout refetches, drops the history module's
     * children and rebinds all rows. A profile refresh rebinds only the header.
     */
    private val loginStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            presenter?.clearCache()
            if ("com.qq.ac.intent.action.ACTION_USER_LOGIN" == action) {
                val state: LoginBroadcastState = intent.getSerializableExtra("state") as LoginBroadcastState
                when (state) {
                    LoginBroadcastState.LOGIN_SUCCESS -> {
                        needRefreshOnLogin = true
                        refreshUserData(true)
                    }
                    LoginBroadcastState.LOGOUT -> {
                        needRefreshOnLogin = true
                        refreshUserData(false)
                        updateAsyncItems(null)
                        infoList.forEach {
                            if (it.async == historyComicKey) {
                                it.children = null
                            }
                        }
                        adapter?.notifyDataSetChanged()
                    }
                    LoginBroadcastState.REFRESH_SUCCESS -> {
                        adapter?.notifyItemChanged(1)
                    }
                    else -> {
                    }
                }
            }
        }
    }


    /**
     * Writes each async module of the response into the infoList slot recorded for its key, so
     * asyncIndexMap must match the current list; an empty list or a null response changes nothing.
     * After a full rebind, exposure reporting is posted so it runs after the next layout.
     * Exceptions are printed and not rethrown.
     */
    private fun updateAsyncItems(response: UserCenterResponse?) {
        try {
            if (infoList.size == 0) {
                return
            }

            response?.data?.apply {

                val async: ArrayList<DynamicViewData> =
                    this.filter { !it?.async.isNullOrEmpty() }.mapTo(ArrayList()) { it!! }
                async.forEach { asyncData ->
                    if (!TextUtils.isEmpty(asyncData.async)) {
                        val index: Int? = asyncIndexMap.get(asyncData.async!!)
                        infoList[index!!] = asyncData
                    }
                }

                notifyMessageItemChanged()
                adapter?.notifyDataSetChanged()
                // 列表刷新后上报可见的子项
                recyclerView?.post(Runnable { reportVisibleSubItems() })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only inflates and keeps the root; the list is set up in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, parent, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_usercenter, parent, false)
        return rootView
    }

    /**
     * Stops presenter work and removes every listener registered for this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.unSubscribe()
        unregisterListeners()
    }

    /**
     * Order matters: initRecyclerView creates the adapter and presenter that loadCachedResponse
     * and refreshUserData use. The guide preference is set to false once it reads true.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        loadCachedResponse()
        refreshUserData(false)
        // fetch remote data
        loadUserInfo()
        if (SharedPreferencesUtil.getBoolean(
                "isNeedShowUserCenterGuide7.19",
                true
            )
        ) {
            SharedPreferencesUtil.putBoolean(
                "isNeedShowUserCenterGuide7.19",
                false
            )
        }
    }

    /**
     * Joins the stored report config with pageStartTime and fixed page fields: config C and start
     * 1000 give C_1000_UserCenterPage_-1_50100.
     */
    fun getTraceId(): String {
        //traceId由上报配置 + 进入页面时的时间戳 + 页面等参数组成
        return (
            BeaconUtil.getInstance().storedConfig +
                "_" + pageStartTime + "_UserCenterPage_-1_50100"
            )
    }

    /**
     * Runs only when logged in, in a coroutine on the main thread. It rebinds the header when
     * business info comes back. It shows the level-up dialog when the stored from-level is 0 or
     * more and below the current level: stored 5 with level 6 shows it, and stored -1 never does.
     */
    fun loadUserInfo() {
        if (!LoginManager.isLoggedIn()) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val userBusinessInfo: UserBusinessInfo? = LoginManager.fetchUserBusinessInfo()
            if (userBusinessInfo != null) {
                adapter?.notifyItemChanged(1)
            }
            if (SharedPreferencesUtil.getLevelUpFromNum() >= 0) {
                if (SharedPreferencesUtil.getLevelUpFromNum() < LoginManager.getLevel()?:0) {
                    DialogHelper.showLevelUpDialog(activity)
                }
            }
        }

    }

    override fun showRetry() {

    }

    override fun onLogoutSuccess() {

    }

    override fun getReportPageId(): String {
        return "UserCenterPage"
    }

    /**
     * Async keys compared with DynamicViewData.async to find specific modules.
     */
    companion object {
        private const val messageKey = "user_message"
        private const val weeklyTaskKey = "weekly_task"
        private const val signKey = "sign"
        private const val eventCenterKey = "event_center"
        private const val gachaponKey = "gachapon_machine"
        private const val dbMallKey = "db_mall"
        private const val historyComicKey = "user_history_comic_v2"

        /**
         * Maps server style names to view styles. The repeated keys carry the same values as their
         * first entries, so the map holds eight styles.
         */
        private var dyViewStyleMap: Map<String, DyViewStyle> = mapOf(
            "display_none" to DyViewStyle.DY_DISPLAY_NONE,
            "user_card_1rnc_can_slide" to DyViewStyle.DY_USER_CARD_1RNC_CAN_SLIDE,
            "user_card_1rnc_small" to DyViewStyle.DY_USER_CARD_1RNC_SMALL,
            "user_card_1r1c_creator" to DyViewStyle.DY_USER_CARD_1R1C_CREATOR,
            "user_card_1rnc_medium" to DyViewStyle.USER_CARD_1RNC_MEDIUM,
            "user_card_1r1c_v_club" to DyViewStyle.USER_CARD_1R1C_V_CLUB,
            "user_card_1r1c_event" to DyViewStyle.USER_CARD_1R1C_EVENT,
            "display_none" to DyViewStyle.DY_DISPLAY_NONE,
            "user_card_1rnc_can_slide" to DyViewStyle.DY_USER_CARD_1RNC_CAN_SLIDE,
            "user_card_1rnc_small" to DyViewStyle.DY_USER_CARD_1RNC_SMALL,
            "user_card_1r1c_creator" to DyViewStyle.DY_USER_CARD_1R1C_CREATOR,
            "user_card_1rnc_medium" to DyViewStyle.USER_CARD_1RNC_MEDIUM,
            "user_card_1r1c_v_club" to DyViewStyle.USER_CARD_1R1C_V_CLUB,
            "user_card_1rnc_ilive" to DyViewStyle.USER_CARD_1RNC_ILIVE
        )

        fun getStyleMap(): Map<String, DyViewStyle> {
            return dyViewStyleMap
        }

        /**
         * Ordinals serve as adapter view types, so the order of the entries decides them;
         * DY_DEFAULT has no entry in the style map.
         */
        enum class DyViewStyle {
            DY_DEFAULT, DY_DISPLAY_NONE, DY_USER_CARD_1RNC_CAN_SLIDE, DY_USER_CARD_1RNC_SMALL, DY_USER_CARD_1R1C_CREATOR,
            USER_CARD_1RNC_MEDIUM, USER_CARD_1R1C_V_CLUB, USER_CARD_1R1C_EVENT,USER_CARD_1RNC_ILIVE
        }
    }
}
