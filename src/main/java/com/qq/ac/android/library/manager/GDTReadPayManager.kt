/*
 * Loads and shows a rewarded video ad and forwards chapter-purchase results to a listener.
 * loadRewardVideo builds a new TangramRewardAD. Its listener tracks whether a reward was granted
 * and shows the ad once it loads, unless it was released, already shown or about to expire. Each
 * outcome goes to the caller's IReward. startReward separately asks the shared
 * BaseReadingPresenter to buy a chapter and keeps the IState that gets the buy callbacks.
 */
package com.qq.ac.android.library.manager

import android.content.Context
import android.os.SystemClock

import com.qq.ac.android.bean.ReadPayInfo
import com.qq.ac.android.bean.httpresponse.BuyChapterResponse
import com.qq.ac.android.bean.httpresponse.ChapterListResponse
import com.qq.ac.android.bean.httpresponse.ComicInfoResponse
import com.qq.ac.android.bean.httpresponse.DanmuCountInfo
import com.qq.ac.android.library.manager.memory.CrashReportManager
import com.qq.ac.android.presenter.BaseReadingPresenter
import com.qq.ac.android.reader.comic.data.bean.PicListDetailResponse
import com.qq.ac.android.splash.gdt.GDTUtils
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.view.interfacev.IBuyComicAdChapter
import com.qq.e.comm.util.AdError
import com.qq.e.tg.rewardAD.RewardResult
import com.qq.e.tg.rewardAD.TangramRewardAD
import com.qq.e.tg.rewardAD.TangramRewardADData
import com.qq.e.tg.rewardAD.TangramRewardADListener

import java.sql.Date
import java.text.SimpleDateFormat

object GDTReadPayManager : IBuyComicAdChapter {
    /**
     * Ad from the most recent load; it is replaced on each load and nulled by release and
     * unsubscribeAndClear, so callbacks read whichever instance is current.
     */
    private var rewardAd: TangramRewardAD? = null
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    private lateinit var presenter: BaseReadingPresenter
    /**
     * onError gets -1 for an expired ad, -2 when the ad is missing or already shown, otherwise the
     * SDK error code, or 0 if no error object was given.
     */
    interface IReward {
        fun onExpose()
        fun onClose(rewarded: Boolean)
        fun onError(errorCode: Int?)
    }

    /**
     * Load time, the ad's hash at load and the count of show attempts are only read in the
     * diagnostic reports below.
     */
    private var loadStartTime: Long = 0L
    private var loadStartHash: Int = 0
    private var invokeCount: Int = 0
    /**
     * Set by loadRewardVideo and cleared on cache, error or a non-released load; while set,
     * loadRewardVideo returns early so only one request is in flight.
     */
    private var loading: Boolean = false
    /**
     * Set by release so that a load completing afterwards neither shows the ad nor clears loading;
     * each new load resets it.
     */
    private var released: Boolean = false

    private var state: IState? = null

    fun loadRewardVideo(context: Context, reward: IReward?) {
        if (loading) {
            return
        }
        released = false
        // Per-load flag captured by this load's listener, so a reward from an earlier ad never
        // leaks into this ad's onClose.
        val rewarded = BooleanArray(1)
        rewarded[0] = false
        rewardAd = TangramRewardAD(context, "YOUR_GDT_APP_ID", "YOUR_GDT_REWARD_POS_ID",
            object : TangramRewardADListener {
                override fun onADCached() {
                    setLoading(false)
                    LogUtil.debugWithTag("GDTReadPayManager", "onVideoCached")
                }

                override fun onADExpose() {
                    LogUtil.debugWithTag("GDTReadPayManager", "onADExpose")
                    reward?.onExpose()
                }

                override fun onReward(result: RewardResult?) {
                    LogUtil.infoWithTag("GDTReadPayManager", "onReward: $result")
                    rewarded[0] = true
                }

                override fun onReward() {
                    LogUtil.debugWithTag("GDTReadPayManager", "onReward")
                    rewarded[0] = true
                }

                override fun onADClick() {
                    LogUtil.debugWithTag("GDTReadPayManager", "onADClick")
                }

                // The caller learns on close whether either onReward overload fired during this
                // ad.
                override fun onADClose() {
                    LogUtil.debugWithTag("GDTReadPayManager", "onADClose")
                    reward?.onClose(rewarded[0])
                }

                override fun onADShow() {
                    LogUtil.debugWithTag("GDTReadPayManager", "onADShow")
                }

                override fun onADPlay(data: TangramRewardADData?) {
                    LogUtil.infoWithTag("GDTReadPayManager", "onADPlay: ")
                }

                override fun onError(error: AdError?) {
                    setLoading(false)
                    LogUtil.debugWithTag("GDTReadPayManager", "e=$error")
                    reward?.onError(error?.errorCode ?: 0)
                    CrashReportManager.reportException(
                        Exception("广告请求错误 ${error?.errorMsg} error=${error?.errorCode}"),
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                    )
                }

                override fun onADComplete() {
                    LogUtil.infoWithTag("GDTReadPayManager", "onADComplete: ")
                }

                override fun onADLoad() {

                    if (released) return
                    setLoading(false)
                    LogUtil.debugWithTag("GDTReadPayManager", "onADLoad")

                    rewardAd?.setLeftTopTips("观看视频%d秒后，可解锁章节", "已观看%d秒，关闭广告可解锁")
                    rewardAd?.setCloseDialogTips("观看%d秒视频可解锁章节", "继续观看", "关闭广告")

                    // These checks read the rewardAd field, which may by now be a newer instance,
                    // or null, rather than the ad that loaded.
                    if (rewardAd == null || rewardAd!!.hasShown()) {
                        reward?.onError(-2)
                        LogUtil.debugWithTag("GDTReadPayManager", "广告已展示过")
                        CrashReportManager.reportException(
                            Exception("广告已展示过\n load_hash=$loadStartHash\ncurrent_hash=" +
                                    "${rewardAd?.hashCode() ?: -1}\nreward_view=$rewardAd" +
                                    "\n hasShown=${rewardAd?.hasShown() == true}，invoke_time=$invokeCount"),
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                        )
                        return
                    }
                    // 距实际过期时间不足 1 秒时直接算过期
                    if (rewardAd!!.expireTimestamp != 0L &&
                        SystemClock.elapsedRealtime() >= rewardAd!!.expireTimestamp - 1000L
                    ) {
                        reward?.onError(-1)
                        LogUtil.debugWithTag("GDTReadPayManager", "激励广告已过期")
                        CrashReportManager.reportException(
                            Exception("广告已过期 \nload_start_hash=$loadStartHash\ncurrent_hash=" +
                                    "${rewardAd?.hashCode() ?: -1}\n load_start_time=$loadStartTime\n" +
                                    "current_time=${SystemClock.elapsedRealtime()}\n" +
                                    "expire_time=${rewardAd?.expireTimestamp}"),
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                        )
                        return
                    }
                    try {
                        // A failing show is only reported; the attempt still counts toward
                        // invokeCount below.
                        rewardAd!!.showAD()
                    } catch (e: Exception) {
                        CrashReportManager.reportException(
                            Exception("广点通-showAD ${e.message}"),
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                        )
                    }
                    invokeCount++
                    if (rewardAd!!.expireTimestamp == 0L) {
                        CrashReportManager.reportException(
                            Exception("广告过期时间为0"),
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                        )
                    }
                }            }
        )
        // Hash recorded at load; the reports compare it with the current hash to show whether the
        // ad was replaced or cleared (-1) in between.
        loadStartHash = rewardAd?.hashCode() ?: -1
        loadStartTime = SystemClock.elapsedRealtime()
        invokeCount = 0
        rewardAd?.setLoadAdParams(GDTUtils.instance.createLoadAdParams())
        rewardAd?.loadAD()
        setLoading(true)
    }

    fun clearCacheAsync() {
        // Deletion runs on the shared executor; the returned Future is dropped, so its result is
        // not read.
        ThreadManager.getExecutorService().submit(
            CLEAR_TASK
        )
    }


    fun startReward(chapterId: String?, topicId: String?, state: IState) {
        // The buy request goes out before state is stored. Its result arrives through
        // onBuyChapterResult or onAdChapter, which call whatever state is held at that time.
        presenter.buyChapter(chapterId, topicId)
        this.state = state
        state.onStart(chapterId, topicId)
    }

    /**
     * Besides the presenter cleanup, this stops a pending onADLoad from showing and drops the
     * state, so later buy results go nowhere.
     */
    fun release() {
        unsubscribeAndClear()
        released = true
        rewardAd = null
        state = null
    }

    /**
     * The presenter receives this object as its view, so its callbacks come back through the
     * IBuyComicAdChapter overrides below.
     */
    init {
        presenter = BaseReadingPresenter(this)
    }

    fun unsubscribeAndClear() {
        // Clears only the presenter and the ad; unlike release, it keeps state and leaves released
        // unchanged.
        presenter.unSubscribe()
        rewardAd = null
    }

    /**
     * A chapter reported through onAdChapter is passed to the listener as a failure with code -1.
     */
    override fun onAdChapter(chapterId: String?, topicId: String?) {
        state?.onFail(chapterId, topicId, -1)
    }

    override fun onBuyChapterResult(
        response: BuyChapterResponse?,
        chapterId: String?,
        topicId: String?,
    ) {
        // A null response fails with a null code; a success passes response.data's expireTime as a
        // string, or null when it is absent.
        if (response != null && response.isSuccess()) {
            state?.onSuccess(response, chapterId, topicId, response.data?.expireTime?.toString())
        } else {
            state?.onFail(chapterId, topicId, response?.errorCode)
        }
    }

    /**
     * The remaining callbacks just delegate to the interface's default bodies through
     * DefaultImpls.
     */
    override fun onBuyCancelled() = IBuyComicAdChapter.DefaultImpls.onBuyCancelled(this)
    override fun onBuyChapter(readPayInfo: ReadPayInfo, chapterId: String) = IBuyComicAdChapter.DefaultImpls.onBuyChapter(this, readPayInfo, chapterId)
    override fun onChapterBought(position: Int, chapterId: String, payType: Int) = IBuyComicAdChapter.DefaultImpls.onChapterBought(this, position, chapterId, payType)
    override fun onChapterChanged(i: Int) = IBuyComicAdChapter.DefaultImpls.onChapterChanged(this, i)
    override fun onChapterListLoaded(response: ChapterListResponse) = IBuyComicAdChapter.DefaultImpls.onChapterListLoaded(this, response)
    override fun onComicInfoLoaded(response: ComicInfoResponse) = IBuyComicAdChapter.DefaultImpls.onComicInfoLoaded(this, response)
    override fun onDanmuCountLoaded(chapterId: String, danmuCountInfo: DanmuCountInfo?) = IBuyComicAdChapter.DefaultImpls.onDanmuCountLoaded(this, chapterId, danmuCountInfo)
    override fun onLoadFinish() = IBuyComicAdChapter.DefaultImpls.onLoadFinish(this)
    override fun onNetworkError() = IBuyComicAdChapter.DefaultImpls.onNetworkError(this)
    override fun onPayCheck(readPayInfo: ReadPayInfo, chapterId: String) = IBuyComicAdChapter.DefaultImpls.onPayCheck(this, readPayInfo, chapterId)
    override fun onPayInfo(readPayInfo: ReadPayInfo) = IBuyComicAdChapter.DefaultImpls.onPayInfo(this, readPayInfo)
    override fun onPayResult(readPayInfo: ReadPayInfo) = IBuyComicAdChapter.DefaultImpls.onPayResult(this, readPayInfo)
    override fun onPicListLoaded(response: PicListDetailResponse, chapterId: String, requestLang: Int) = IBuyComicAdChapter.DefaultImpls.onPicListLoaded(this, response, chapterId, requestLang)
    override fun onProgressChanged(i: Int) = IBuyComicAdChapter.DefaultImpls.onProgressChanged(this, i)
    override fun onReadStart() = IBuyComicAdChapter.DefaultImpls.onReadStart(this)

    /**
     * Receives the purchase started by startReward: onStart at once, then onSuccess or onFail from
     * the presenter callbacks.
     */
    interface IState {
        fun onSuccess(
            response: BuyChapterResponse,
            chapterId: String?, topicId: String?, expireTime: String?,
        )

        fun onFail(chapterId: String?, topicId: String?, errorCode: Int?)
        fun onStart(chapterId: String?, topicId: String?)
    }

}
