/*
 * Shows the launch splash screen and tells the host through SplashListener when it is done. It
 * picks, in order, a locally cached priority image, then a GDT ad, then a non-priority image.
 * onCreateView calls startLoadSplash, which reads SplashConfig; with AC splash on, a Wi-Fi network
 * fetch races a 500 ms timer, and whichever reaches beginPrimarySplash first decides the list. A
 * shown image or ad schedules an auto close after skipTime seconds, and clicks or skips cancel
 * every timer on mainHandler. finishSplash runs only once and waits for onResume while the
 * fragment is paused or after an ad click.
 */
package com.qq.ac.android.splash

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.WorkerThread
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.GlideApp
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.qq.ac.android.R
import com.qq.ac.android.aclog.ACLogs
import com.qq.ac.android.bean.ViewJumpAction
import com.qq.ac.android.databinding.LayoutSplashBinding
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.db.facade.SplashInfoFacade
import com.qq.ac.android.library.db.objectbox.entity.SplashInfoPO
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.report.report.util.DyToReportUtil
import com.qq.ac.android.splash.data.SplashConfig
import com.qq.ac.android.splash.data.SplashInfo
import com.qq.ac.android.splash.data.SplashInfoResponse
import com.qq.ac.android.splash.data.SplashLoadState
import com.qq.ac.android.splash.gdt.GDTSplashLoader
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.fragment.base.ComicBaseFragment
import com.qq.e.comm.util.AdError
import com.qq.e.tg.splash.TGSplashAdListener
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 开屏展示 Fragment
 * - 依次尝试优先开屏、广点通开屏与其他开屏
 */
class SplashFragment : ComicBaseFragment(), TGSplashAdListener {
    /**
     * Inflated in onCreateView before startLoadSplash runs, because every load path writes to
     * these views.
     */
    private lateinit var binding: LayoutSplashBinding

    /**
     * beginPrimarySplash is reached by both the network callback and the 500 ms timer; this flag
     * lets only the first caller proceed.
     */
    private var isStartLoadSplash = false
    /**
     * True when the primary list came from the network response; getNetworkSourceId turns it into
     * "1" and the local list into "2".
     */
    private var isLoadNetwork = false
    /**
     * Set by onADClicked and cleared in onResume; while it is true, finishSplash only records the
     * request in isAdFinished.
     */
    private var isAdClicked = false
    /**
     * Set by every finishSplash call, including deferred ones, so that onResume can replay a
     * finish that was held back while paused or clicked.
     */
    private var isAdFinished = false
    private var isPaused = false
    /**
     * Once true, finishSplash returns at once, so onSplashFinished and the GDT preload happen at
     * most once.
     */
    private var isSplashFinished = false
    /**
     * Monotonic start time, used for the 1.5 s minimum in onImageLoadFailed and for the network
     * timing log.
     */
    private var startRealtime: Long = 0
    /**
     * Wall-clock seconds at load start; each isShowable check uses this one value, so primary and
     * secondary filtering agree on "now".
     */
    private var startTimeSeconds: Long = 0
    private var splashListener: SplashListener? = null
    /**
     * All delayed work (race timeout, auto close, minimum-duration finish) is posted here, so
     * removeCallbacksAndMessages(null) cancels all of it in one call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts at PRIMARY, becomes GDT in loadGdtSplash and SECONDARY in loadSecondarySplash; report
     * scene and item id depend on it.
     */
    private var loadState = SplashLoadState.PRIMARY
    /**
     * Holds the whole list chosen by the race, important and non-important entries alike, so
     * loadSecondarySplash can re-filter it later.
     */
    private val primarySplashInfos = mutableListOf<SplashInfoPO>()
    /**
     * Important, showable entries waiting to be tried; entries are taken from the front.
     */
    private val primaryQueue = LinkedList<SplashInfoPO>()
    private val secondaryQueue = LinkedList<SplashInfoPO>()

    /**
     * Implemented by the host; finishSplash, report context ids and the go-button click depend on
     * it.
     */
    interface SplashListener {
        /**
         * 是否为广点通开屏
         * true 广点通开屏
         * false 非广点通
         */
        fun isGdtSplash(): Boolean

        /**
         * 开屏点击跳转
         */
        fun onJumpClicked()

        /**
         * 开屏完成回调
         */
        fun onSplashFinished()
    }

    override fun getReportPageId(): String {
        return ""
    }

    /**
     * Runs each time the view is created, so every new view starts a fresh load.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        ACLogs.INSTANCE.debug(TAG, "onCreateView: ")
        binding = LayoutSplashBinding.inflate(inflater, container, false)
        startLoadSplash()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        ACLogs.INSTANCE.debug(TAG, "onResume: ")
        isPaused = false
        isAdClicked = false
        // Replays a finish that was requested while paused or after an ad click.
        if (isAdFinished) {
            finishSplash()
        }
    }

    /**
     * 广点通开屏成功获得广告数据
     */
    @WorkerThread
    override fun onADFetch() {
        ACLogs.INSTANCE.debug(TAG, "onADFetch: ")
        // onADFetch runs on a worker thread, so the view changes are posted to the main thread.
        // applySkipStyle(true) shows relSplashBottom and the next line hides it again, so only the
        // light skip-button style remains.
        mainHandler.post {
            applySkipStyle(true)
            binding.relSplashBottom.visibility = View.INVISIBLE
        }
    }

    /**
     * 广告曝光
     */
    override fun onADExposure() {
        ACLogs.INSTANCE.debug(TAG, "onADExposure: ")
    }

    /**
     * 开屏广告成功展示
     */
    override fun onADPresent() {
        // GDT shows pass a null jump action; the auto-close timer starts only once the ad is
        // actually on screen.
        reportSplashShow(null)
        scheduleAutoClose()
        SplashManager.instance.saveLastStartTime()
        ACLogs.INSTANCE.debug(TAG, "onADPresent: ")
    }

    /**
     * 广告被点击
     */
    override fun onADClicked() {
        reportSplashClick(null)
        ACLogs.INSTANCE.debug(TAG, "onADClicked: ")
        // Holds back any later finishSplash until onResume clears this flag.
        isAdClicked = true
        // Cancels the auto close and any other pending finish while the user is away on the ad.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 广告倒计时回调
     */
    override fun onADTick(leftTime: Long) {
        ACLogs.INSTANCE.debug(TAG, "onADTick: $leftTime")
    }

    /**
     * 广告被关闭回调
     */
    override fun onADDismissed() {
        ACLogs.INSTANCE.debug(TAG, "onADDismissed: ")
        finishSplash()
    }

    /**
     * 广告请求失败回调
     */
    @WorkerThread
    override fun onNoAD(error: AdError?) {
        ACLogs.INSTANCE.error(TAG, "onNoAD: ${error?.errorMsg}")
        // Posted to the main thread. With AC splash on, it falls back to the non-priority entries
        // already held in primarySplashInfos; otherwise it reports an empty splash and finishes.
        mainHandler.post {
            val slashConfig = SplashConfig.Companion.load()
            if (slashConfig.isAcSplashOpened) {
                loadSecondarySplash()
            } else {
                reportSplashEmpty()
                finishSplash()
            }
        }
    }

    /**
     * 广告点击跳过
     */
    override fun onADSkip() {
        ACLogs.INSTANCE.debug(TAG, "onADSkip: ")
        finishSplash()
        // Cancelling afterwards stops the auto-close timer from also sending an auto_close report.
        reportSplashClose(false)
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        ACLogs.INSTANCE.debug(TAG, "onPause: ")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops delayed finishSplash calls from running after destroy, where requireContext would
        // throw.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 开屏上报，区分是否为广点通开屏
     */
    private fun getReportContextId2(): String {
        // "2" only when the listener reports a GDT splash; a missing listener gives "1".
        return if (splashListener?.isGdtSplash() == true) {
            "2"
        } else {
            "1"
        }
    }

    private fun getNetworkSourceId(): String {
        return if (isLoadNetwork) {
            "1"
        } else {
            "2"
        }
    }

    /**
     * 上报使用的页面类型
     */
    private fun getReportPageType(): String {
        return if (loadState == SplashLoadState.GDT) {
            "expose"
        } else {
            "ac"
        }
    }

    /**
     * The host activity must implement IReport; nothing is reported when the fragment is detached.
     */
    private fun reportSplashShow(c: ViewJumpAction?) {
        if (activity == null) return
        // 广点通开屏不上报数据来源
        val itemId = if (loadState == SplashLoadState.GDT) null else getNetworkSourceId()
        val report =  activity as IReport
        val reportBean = ReportBean().apply {
            withReporter(report)
            withScene(getReportPageType())
            withReportInfo(DyToReportUtil.fromJumpAction(c))
            withStatus(1)
            withItemId(itemId)
            withTag(report.getFromId(getReportPageType()))
        }
        BeaconReportUtil.reportOnView(reportBean)
    }

    /**
     * Called with null for GDT clicks and with the parsed action for go-button clicks.
     */
    private fun reportSplashClick(c: ViewJumpAction?) {
        if (activity == null) return
        val report =  activity as IReport
        val reportBean = ReportBean().apply {
            withReporter(activity as IReport)
            withScene(getReportPageType())
            withReportInfo(DyToReportUtil.fromJumpAction(c))
            withStatus(1)
            withTag(report.getFromId(getReportPageType()))
        }
        BeaconReportUtil.reportOnClick(reportBean)

    }

    /**
     * Uses a fixed "splash_empty" scene, whatever the load state.
     */
    private fun reportSplashEmpty() {
        if (activity == null) return
        val reportBean = ReportBean().apply {
            withReporter(activity as IReport)
            withScene("splash_empty")
        }
        BeaconReportUtil.reportOnPageMod(reportBean)
    }

    /**
     * isAutoClose picks the module: "auto_close" from scheduleAutoClose, "close" from the skip
     * actions.
     */
    private fun reportSplashClose(isAutoClose: Boolean) {
        if (activity == null) return
        val reportBean = ReportBean().apply {
            withReporter(activity as IReport)
            withScene(getReportPageType())
            withModule(if (isAutoClose) "auto_close" else "close")
        }
        BeaconReportUtil.reportOnPageClick(reportBean)
    }

    /**
     * 每次 onCreateView 时开始加载开屏
     * - 开启 AC 开屏时走优先开屏竞速
     * - 否则开启广点通开屏时加载广点通开屏
     * - 都未开启时上报空开屏并在 1.5 秒后结束开屏
     */
    private fun startLoadSplash() {
        startTimeSeconds = System.currentTimeMillis() / 1000
        val splashConfig = SplashConfig.Companion.load()
        ACLogs.INSTANCE.debug(TAG, "startLoadSplash: $splashConfig")
        startRealtime = SystemClock.elapsedRealtime()
        // The report context id must be on the activity before any show, click or close report. It
        // reads the listener, so a listener set later yields "1".
        requireActivity().run {
            (this as IReport).setReportContextId(getReportContextId2())
        }
        // AC splash takes precedence and may still reach GDT once the primary queue empties. With
        // both off, it waits 1.5 s and then finishes.
        if (splashConfig.isAcSplashOpened) {
            startAcSplashRace()
        } else if (splashConfig.isGDTSplashOpened) {
            loadGdtSplash()
        } else {
            reportSplashEmpty()
            mainHandler.postDelayed({
                finishSplash()
            }, 1500)
        }
    }

    /**
     * 通用的外链与AC内容跳转
     */
    private fun jumpFromSplash(c: ViewJumpAction?) {
        // Jumps only when the action is non-null and has a non-empty name.
        c?.let {
            if (!TextUtils.isEmpty(it.name)) {
                val report = activity as IReport
                c.startToJump(
                    requireActivity(),
                    c,
                     report.getFromId(getReportPageType())
                )
            }
        }
    }

    /**
     * 设置开屏底部布局与跳过按钮样式
     */
    private fun applySkipStyle(isShowJumpIcon: Boolean) {
        // The same radius fills all eight cornerRadii entries (x and y for four corners), giving a
        // fully rounded pill.
        val sizeDimen = ScreenUtils.dpToPx(14.75f).toFloat()
        // true gives a visible bottom bar and an F5 background with gray text; false hides the bar
        // and uses black_50 with white text.
        if (isShowJumpIcon) {
            binding.relSplashBottom.visibility = View.VISIBLE
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setColor(resources.getColor(R.color.F5))
            drawable.cornerRadii = floatArrayOf(
                sizeDimen,
                sizeDimen,
                sizeDimen,
                sizeDimen,
                sizeDimen,
                sizeDimen,
                sizeDimen,
                sizeDimen
            )
            binding.skip.background = drawable
            binding.skip.setTextColor(resources.getColor(R.color.FF7A7A7A))
        } else {
            binding.relSplashBottom.visibility = View.INVISIBLE
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setColor(resources.getColor(R.color.black_50))
            drawable.cornerRadii = floatArrayOf(
                sizeDimen,
                sizeDimen,
                sizeDimen,
                sizeDimen,
                sizeDimen,
                sizeDimen,
                sizeDimen,
                sizeDimen
            )
            binding.skip.background = drawable
            binding.skip.setTextColor(resources.getColor(R.color.white))
        }
    }

    /**
     * 设置跳转按钮的显示和点击事件
     *
     * @param c 页面跳转动作容器，用于处理点击后的跳转逻辑
     */
    private fun setupGoButton(c: ViewJumpAction?) {
        // A null action or the name "default" hides the go button.
        if (c == null || c.name == "default") {
            binding.btnGo.visibility = View.GONE
        } else {
            binding.btnGo.visibility = View.VISIBLE
            binding.btnGo.playAnimation()
            // It jumps without calling finishSplash; the timers are cancelled so the auto close
            // cannot end the splash during the jump.
            binding.btnGo.setOnClickListener {
                jumpFromSplash(c)
                getSplashListener()?.onJumpClicked()
                reportSplashClick(c)
                mainHandler.removeCallbacksAndMessages(null)
            }
        }
    }

    /**
     * 设置跳过按钮
     * - 可见性
     * - 点击回调
     */
    private fun setupSkipButton() {
        binding.skip.visibility = View.VISIBLE
        // Cancelling after finishing keeps the auto-close timer from also sending an auto_close
        // report.
        binding.skip.setOnClickListener {
            finishSplash()
            reportSplashClose(false)
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 开屏图片加载成功时执行
     * - 广点通开屏不走此回调
     */
    private fun onImageLoadSuccess(splashInfoPO: SplashInfoPO) {
        ACLogs.INSTANCE.debug(TAG, "onImageLoadSuccess: ")
        // The display count and last start time are recorded only once the image has actually
        // rendered.
        SplashInfoFacade.INSTANCE.incrementDisplayTimes(splashInfoPO.itemId)
        SplashManager.instance.saveLastStartTime()
        setupSkipButton()
        // showLogo selects the skip style: true gives the visible bottom bar, false the dark
        // overlay button.
        applySkipStyle(splashInfoPO.showLogo)
        val jumpAction = GsonUtil.fromJson(splashInfoPO.action, ViewJumpAction::class.java)
        setupGoButton(jumpAction)
        scheduleAutoClose()
        reportSplashShow(jumpAction)
    }

    /**
     * Returns true whenever a boost file exists, even if loadLocalImage returns null, which
     * finishes the splash. It returns false only when no file exists, so the caller moves to the
     * next entry. Later Glide failures go to onImageLoadFailed and do not try the next entry.
     */
    private fun tryLoadLocalSplash(splashInfoPO: SplashInfoPO): Boolean {
        val findBoostFile = SplashManager.instance.findBoostFile(splashInfoPO.itemId)
        if (findBoostFile?.exists() == true) {
            loadLocalImage(findBoostFile.path, splashInfoPO) ?: run {
                ACLogs.INSTANCE.error(TAG, "loadComicSplash: loadLocalImage failed")
                finishSplash()
            }
            return true
        }
        return false
    }

    /**
     * 开屏图片加载失败时执行
     * - 上报空开屏
     * - 开屏总时长不少于 1.5 秒
     */
    private fun onImageLoadFailed() {
        ACLogs.INSTANCE.error(TAG, "onImageLoadFailed: ")
        reportSplashEmpty()
        // Example: a failure at 400 ms after start waits 1100 ms more; a failure at 2000 ms
        // finishes at once.
        val duration: Long = 1500
        val diff = SystemClock.elapsedRealtime() - startRealtime
        if (diff > duration) {
            finishSplash()
        } else {
            mainHandler.postDelayed({ finishSplash() }, duration - diff)
        }
    }

    /**
     * Binds each Glide request to its SplashInfoPO. Both callbacks return false, so Glide still
     * updates the target as usual.
     */
    inner class SplashRequestListener(private val splashInfo: SplashInfoPO) : RequestListener<Drawable> {
        /**
         * 图片加载成功
         */
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            onImageLoadSuccess(splashInfo)
            return false
        }

        /**
         * 图片加载失败
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            onImageLoadFailed()
            return false
        }
    }

    /**
     * 加载优先开屏的网络数据
     * - 网络数据与本地数据合并后加载优先开屏
     * - 500ms 内未返回则使用本地数据
     */
    private fun startAcSplashRace() {
        // Reads local records synchronously. They are the fallback list and also the itemId lookup
        // for the network entries.
        val splashInfoPOs = SplashInfoFacade.INSTANCE.allSplashPOs
        val hasPrimarySplash = splashInfoPOs.isNotEmpty()
        ACLogs.INSTANCE.debug(TAG, "startRace: hasPrimarySplash=${splashInfoPOs.size}")
        // The network path runs only on Wi-Fi with at least one local record; otherwise the local
        // list, possibly empty, is used at once.
        val isWifi = NetWorkManager.getInstance().isWifi && hasPrimarySplash
        if (isWifi) {
            // 网络请求
            lifecycleScope.launch(Dispatchers.IO)  {
                val networkSplashPOs = try {
                    // Maps itemId to local record so buildSplashInfoPOList can pair network
                    // children with stored entries; a null list gives null.
                    fun convert(list: List<SplashInfo.SplashChildren>?): List<SplashInfoPO>? {
                        if (list == null) return null
                        val localMap = HashMap<Long, SplashInfoPO>()
                        splashInfoPOs.forEach { localMap[it.itemId] = it }
                        return SplashManager.instance.buildSplashInfoPOList(list, localMap)
                    }
                    // Any null along the chain, or a response whose isSuccess is false, yields
                    // null, and so the local list.
                    val r = RequestHelper.getObject(
                        RequestHelper.buildUrl("Support/bootScreen"),
                        SplashInfoResponse::class.java
                    )?.takeIf { it.isSuccess }?.data?.children

                    convert(r)
                } catch (e: Exception) {
                    // Exceptions also fall back to the local list.
                    e.printStackTrace()
                    null
                }
                // Switches to the main thread before touching fragment state or views.
                withContext(Dispatchers.Main) {
                    val elapsedTime = SystemClock.elapsedRealtime() - startRealtime
                    ACLogs.INSTANCE.debug(TAG, "loadNetworkSplash: time=$elapsedTime ${networkSplashPOs?.size}")
                    // A non-null network list, even an empty one, wins with isLoadNetwork true; an
                    // empty one leads straight to GDT or secondary loading with nothing to fall
                    // back on.
                    networkSplashPOs?.run {
                        beginPrimarySplash(this, true)
                    } ?: run {
                        beginPrimarySplash(splashInfoPOs, false)
                    }
                }

            }
            // Example: a response at 300 ms uses the network list and this timer call returns
            // early; a response at 800 ms is dropped because the local list already started.
            mainHandler.postDelayed({ beginPrimarySplash(splashInfoPOs, false) }, 500)
        } else {
            beginPrimarySplash(splashInfoPOs, false)
        }
    }

    /**
     * 走网络与走本地优先开屏走的路径相同，只执行一次
     */
    private fun beginPrimarySplash(splashInfoPOs: List<SplashInfoPO>, isLoadNetwork: Boolean) {
        ACLogs.INSTANCE.debug(TAG, "loadPrimarySplash: isStartLoadSplash=$isStartLoadSplash")
        // Only the first caller proceeds; later calls are ignored.
        if (isStartLoadSplash) return
        isStartLoadSplash = true
        this.isLoadNetwork = isLoadNetwork
        // Keeps every entry, not just the important ones, for loadSecondarySplash.
        this.primarySplashInfos.addAll(splashInfoPOs)
        val splashPOs = ArrayList<SplashInfoPO>()
        this.primarySplashInfos.forEach {
            if (it.important && SplashManager.instance.isShowable(it, startTimeSeconds)) {
                splashPOs.add(it)
            }
        }
        ACLogs.INSTANCE.debug(TAG, "loadPrimarySplash: isLoadNetwork=$isLoadNetwork splashPOs=${splashPOs.size}")
        primaryQueue.addAll(splashPOs)
        loadNextPrimarySplash()
    }

    /**
     * 加载可展示的非优先开屏（isImportant为false）
     */
    private fun loadSecondarySplash() {
        ACLogs.INSTANCE.debug(TAG, "loadSecondarySplash: ")
        loadState = SplashLoadState.SECONDARY
        val splashPOs = ArrayList<SplashInfoPO>()
        primarySplashInfos.forEach {
            if (!it.important && SplashManager.instance.isShowable(it, startTimeSeconds)) {
                splashPOs.add(it)
            }
        }
        secondaryQueue.addAll(splashPOs)
        loadNextSecondarySplash()
    }

    /**
     * Skips entries without a boost file recursively. When the queue is empty it goes to GDT if
     * enabled, otherwise to secondary splashes.
     */
    private fun loadNextPrimarySplash() {
        ACLogs.INSTANCE.debug(TAG, "loadPrimarySplash: ${primaryQueue.size}")
        val poll = primaryQueue.pollFirst()
        if (poll != null) {
            if (!tryLoadLocalSplash(poll)) {
                loadNextPrimarySplash()
            }
        } else {
            val splashConfig = SplashConfig.Companion.load()
            if (splashConfig.isGDTSplashOpened) {
                loadGdtSplash()
            } else {
                loadSecondarySplash()
            }
        }
    }

    /**
     * With no entry left to try, it reports an empty splash and finishes.
     */
    private fun loadNextSecondarySplash() {
        ACLogs.INSTANCE.debug(TAG, "pollSecondarySplash: ${secondaryQueue.size}")
        val poll = secondaryQueue.pollFirst()
        if (poll != null) {
            if (!tryLoadLocalSplash(poll)) {
                loadNextSecondarySplash()
            }
        } else {
            reportSplashEmpty()
            finishSplash()
        }
    }

    /**
     * 结束开屏，暂停中或广告被点击时延后到恢复时结束
     */
    private fun finishSplash() {
        ACLogs.INSTANCE.debug(TAG, "onSplashFinish: isPaused=$isPaused isAdClicked=$isAdClicked isAdFinished=$isAdFinished " +
                "mSplashLoadState=$loadState" +
                " isSplashFinished=$isSplashFinished")
        if(isSplashFinished) return
        // Recorded before the pause/click check so onResume can replay the finish.
        isAdFinished = true
        // Example: finishing during onPause sets only isAdFinished; the next onResume calls
        // finishSplash again and completes it.
        if (!isPaused && !isAdClicked) {
            isSplashFinished = true
            val requireContext = requireContext()
            val isGdtSplash = splashListener?.isGdtSplash() == true
            // 预加载广点通开屏
            GDTSplashLoader.instance.preloadSplash(requireContext, isGdtSplash)
            splashListener?.run {
                onSplashFinished()
            }
        }
    }

    /**
     * 加载本地开屏图片
     */
    private fun loadLocalImage(path: String, splashInfoPO: SplashInfoPO): ViewTarget<ImageView, Drawable>? {
        ACLogs.INSTANCE.debug(TAG, "loadLocalImage: $path")
        // Returns null if the file is missing or the fragment is detached; tryLoadLocalSplash then
        // finishes the splash.
        File(path).takeIf { it.exists() } ?: run { return  null }
        if (activity == null) return null
        // Loads at original size with the memory cache skipped, a cross-fade and
        // SplashBitmapTransformation; the result reaches SplashRequestListener.
        val view = GlideApp.with(this)
            .load(File(path))
            .priority(Priority.IMMEDIATE)
            .skipMemoryCache(true)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(SplashBitmapTransformation())
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .listener(SplashRequestListener(splashInfoPO))
            .into(binding.splashImage)
        return view
    }

    /**
     * 加载广点通开屏
     */
    fun loadGdtSplash() {
        ACLogs.INSTANCE.debug(TAG, "loadGDTSplash: ")
        loadState = SplashLoadState.GDT
        GDTSplashLoader.instance.showSplash(requireContext(), binding, splashListener?.isGdtSplash() == true, this)
    }


    /**
     * Example: skipTime 3 closes after 3000 ms, then sends an auto_close report; clicks and skips
     * cancel it first.
     */
    private fun scheduleAutoClose() {
        mainHandler.postDelayed({
            finishSplash()
            reportSplashClose(true)
        }, SplashConfig.Companion.load().skipTime * 1000L)
    }

    /**
     * set方法
     */
    fun setSplashListener(splashListener: SplashListener?) {
        // Set this before onCreateView, because startLoadSplash and loadGdtSplash read isGdtSplash
        // during loading.
        this.splashListener = splashListener
    }

    /**
     * get方法
     */
    fun getSplashListener(): SplashListener? {
        return splashListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "SplashFragment"
    }
}
