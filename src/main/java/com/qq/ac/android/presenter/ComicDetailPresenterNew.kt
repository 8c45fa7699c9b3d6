/*
 * Presents a comic's detail screen. loadComicDetail fills detailResponse from a local cache and
 * then from the network. fetchUserInfo fills userInfo and merges its per-user chapter and volume
 * states into that response, and the rest of the class derives read positions, chapter windows and
 * volume pages from the two. Results arrive on the main looper and go to the IComicDetailNew view
 * and to every registered Observer through the companion's static caches, which all instances
 * share. The merges and getters find nothing until detailResponse is set, so loadComicDetail or
 * setDetailResponse comes first, and the snapshot from loadLastReadTime decides whether local
 * history or server data wins in calculateReadPosition.
 */
package com.qq.ac.android.presenter

import android.text.TextUtils

import com.qq.ac.android.bean.ComicDetailChapterInfo
import com.qq.ac.android.bean.History
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.bean.httpresponse.BaseResponse
import com.qq.ac.android.bean.httpresponse.ComicDetailBasicInf
import com.qq.ac.android.bean.httpresponse.ComicDetailChapterList
import com.qq.ac.android.bean.httpresponse.ComicDetailData
import com.qq.ac.android.bean.httpresponse.ComicDetailFree
import com.qq.ac.android.bean.httpresponse.ComicDetailIntelligenceResponse
import com.qq.ac.android.bean.httpresponse.ComicDetailRecommand
import com.qq.ac.android.bean.httpresponse.ComicDetailResponse
import com.qq.ac.android.bean.httpresponse.ComicDetailUserInfChapterList
import com.qq.ac.android.bean.httpresponse.ComicDetailUserInfData
import com.qq.ac.android.bean.httpresponse.ComicDetailUserInfReponse
import com.qq.ac.android.bean.httpresponse.CreatorInfData
import com.qq.ac.android.bean.httpresponse.VolumeInfo
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.model.BookshelfModel
import com.qq.ac.android.model.ComicDetailModel
import com.qq.ac.android.utils.CacheUtil
import com.qq.ac.android.utils.ComicDownloadUtil
import com.qq.ac.android.utils.DataTypeCastUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.ViewAction
import com.qq.ac.android.view.interfacev.IComicDetailNew

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1

class ComicDetailPresenterNew(private val view: IComicDetailNew) : BasePresenter() {
    private val bookshelfModel = BookshelfModel()
    private val detailModel = ComicDetailModel()
    /**
     * Set to true by both fetchUserInfo callbacks; otherwise only setLoading changes it.
     */
    private var loading = false
    /**
     * Read-time snapshot from loadLastReadTime; calculateReadPosition compares it with the current
     * history to tell whether the user has read locally since.
     */
    private var lastReadTime: Long? = null
    private var userInfo: ComicDetailUserInfData? = null
    /**
     * Latest detail response; the volume, chapter and comic getters all read through it, and the
     * merges and volume cleanup change its lists in place.
     */
    private var detailResponse: ComicDetailResponse? = null
    private var creatorInfo: CreatorInfData? = null
    private var lastReadSeqno: Int? = null
    /**
     * Volume chosen with selectVolume; getCurrentVolume prefers it over the read-position volume
     * while an entry with that seq exists.
     */
    private var selectedVolumeSeq: Int? = null

    companion object {
        /**
         * Result codes passed to the view's updateCollectCount and updateRecommendCount.
         */
        val STATE_SUCCESS = 0
        val STATE_ERROR = 1
        val STATE_NEED_LOGIN = 2

        /**
         * Static caches keyed by comic id, filled by the notify methods and shared by every
         * presenter instance until removeCache clears that id.
         */
        val detailCache = HashMap<String?, ComicDetailData?>()
        val userInfCache = HashMap<String?, ComicDetailUserInfData?>()

        private val observers = ArrayList<Observer>()

        fun addObserver(observer: Observer) {
            observers.add(observer)
        }

        fun removeObserver(observer: Observer) {
            observers.remove(observer)
        }

        /**
         * Stores the data before calling observers, so an observer reading the cache sees the new
         * value; observers run synchronously in registration order on the caller's thread.
         */
        fun notifyDetailChanged(topicId: String?, responses: ComicDetailData?) {
            detailCache[topicId] = responses
            observers.forEach { it.onDetailChanged(topicId, responses) }
        }

        fun notifyUserInfChanged(topicId: String?, responses: ComicDetailUserInfData?) {
            userInfCache[topicId] = responses
            observers.forEach { it.onUserInfChanged(topicId, responses) }
        }

        fun removeCache(topicId: String?) {
            detailCache.remove(topicId)
            userInfCache.remove(topicId)
        }

        interface Observer {
            fun onDetailChanged(topicId: String?, responses: ComicDetailData?)
            fun onUserInfChanged(topicId: String?, responses: ComicDetailUserInfData?)
        }
    }

    /**
     * Falls back to 0 when no user info has loaded; setUserGrade does nothing in that case.
     */
    fun getUserGrade(): Int = userInfo?.userGrade ?: 0

    fun setUserGrade(userGrade: Int) {
        userInfo?.userGrade = userGrade
    }

    fun getFree(): ComicDetailFree? = detailResponse?.data?.free

    private fun updateVipTips() {
        // Only comics with vipState 2 get a free-range tip.
        if (detailResponse?.data?.comic?.vipState == 2) {
            val payInfo = ComicDetailChapterInfo.PayInfo()
            // Reversed order puts chapter seq 1 first, so the index of the first paid chapter
            // equals the count of free chapters before it, and a null iconType counts as free; for
            // iconTypes 1,1,1,2 the index is 3 and the tip covers 1-3.
            var reversed = detailResponse?.data?.chapterList?.reversed()
            //正序第一个非免费章节，之前的章节均可免费阅读
            val endNotFree = reversed?.find { (it?.iconType ?: 1) != 1 }

            if (endNotFree != null) {
                val endNotFreeIndex = reversed?.indexOf(endNotFree)
                if ((endNotFreeIndex ?: 0) > 1) {
                    payInfo.comicReadTips = "可免费阅读1-${reversed?.indexOf(endNotFree)}话"
                } else if (endNotFreeIndex == 1) {
                    payInfo.comicReadTips = "可免费阅读1话"
                }

                // Replaces userInfo with an object holding only this pay info and notifies even
                // when the index is 0 and no tip text was set; a successful fetchUserInfo later
                // replaces it with server data.
                userInfo = ComicDetailUserInfData(payInfo = payInfo)
                notifyUserInfChanged(detailResponse?.data?.comic?.comicId, userInfo)
            }
        }
    }

    fun getClassifyView() = detailResponse?.data?.classify

    fun hasNewUserCard(): Boolean {
        return userInfo?.newUserCard != null
    }

    fun getNewUserCardDescription(): String? = userInfo?.newUserCard?.description

    fun getNewUserCardPic(): String? = userInfo?.newUserCard?.pic

    fun getNewUserCardBackground(): String? = userInfo?.newUserCard?.background

    fun getNewUserCardAction(): ViewAction? = userInfo?.newUserCard?.action

    fun getEvent(): DySubViewActionBase? = detailResponse?.data?.event

    fun getCreatorInfo(): CreatorInfData?{
        return creatorInfo
    }

    fun getSameTitle(): ArrayList<DySubViewActionBase>? {
        return detailResponse?.data?.sameTitle
    }

    /**
     * Reads a comma-separated id list from the cache, so "12,15," gives 12 and 15 because trailing
     * empty pieces are dropped; an empty value, missing value or failing read gives an empty list.
     */
    fun getAlreadyReadChapters(comicId: String?): ArrayList<String> {
        try {
            val chapterStr = CacheFacade.getCacheValue("COMIC_ALREADY_CHAPTER_$comicId")
            return if (!TextUtils.isEmpty(chapterStr)) {
                ArrayList(chapterStr!!.split(",".toRegex()).dropLastWhile { it.isEmpty() })
            } else {
                ArrayList()
            }
        } catch (e: Exception) {
            return ArrayList()
        }

    }

    fun getRecommend(): ArrayList<ComicDetailRecommand>? = detailResponse?.data?.recommend

    fun getGoodTopicList(): ArrayList<Topic>? = detailResponse?.data?.goodTopicList

    fun isComicCollected(comicId: String?): Boolean = ComicFacade.hasFavorite(comicId)

    fun getUserInfo(): ComicDetailUserInfData? = userInfo


    fun hasVolumes(): Boolean {
        return (detailResponse?.data?.volumeInfo?.size ?: 0) > 0
    }

    /**
     * Index 0 of the server order, which getReadPosition treats as the latest chapter.
     */
    fun getFirstChapter(): ComicDetailChapterList? {
        val chapters = getChapterList()
        return chapters?.get(0)
    }

    /**
     * 获取展示的卷信息
     */
    fun getDisplayVolumeList(): ArrayList<VolumeInfo>? {
        val currentVolume = getCurrentVolume()
        val volumeSeq = currentVolume?.volumeSeq
        var allVolumeList = detailResponse?.data?.volumeInfo
        if (volumeSeq == null || allVolumeList == null || allVolumeList.size == 0 ) {
            return null
        }

        // Shows at most five volumes starting at the current one, taking volumeSeq as 1-based list
        // position; with 8 volumes and seq 3, indices 2 to 6 give seqs 3 to 7.
        val volumeList = if (allVolumeList.size > 5) {
            if (volumeSeq + 4 <= allVolumeList.size) {
                ArrayList(allVolumeList.subList(volumeSeq - 1, volumeSeq + 4))
            } else {
                //不够4卷
                val minus = allVolumeList.size - (volumeSeq - 1)
                // Near the end, earlier volumes fill the gap: with 8 volumes and seq 6, minus is
                // 3, moreStart 3 and moreEnd 5, so seqs 4 and 5 precede 6 to 8.
                val moreStart = volumeSeq - (5 - minus) - 1
                val moreEnd = volumeSeq - 1
                val moreVolumes = ArrayList(allVolumeList.subList(moreStart, moreEnd))
                moreVolumes.addAll(ArrayList(allVolumeList.subList(volumeSeq - 1, allVolumeList.size)))
                moreVolumes
            }
        } else {
            // Five or fewer volumes return the response's own list, not a copy.
            allVolumeList
        }

        return volumeList
    }

    /**
     * 根据volumeSeq获取volumeId
     */
    fun findVolumeIdBySeq(volumeSeq: Int): String? {
        detailResponse?.data?.volumeInfo?.forEach {
            if (it != null && it.volumeSeq == volumeSeq) {
                return it.volumeId
            }
        }
        return null
    }


    /**
     * 展示卷列表最后一卷的seq+1，不超过卷总数；展示卷列表为空时返回-1
     */
    fun getNextVolumeSeq(): Int {
        val volumeList = getDisplayVolumeList()
        var nextVolumeSeq = if ((volumeList?.size ?: 0) == 0) {
            -1
        } else {
            // A null seq counts as 0; with seqs 4 to 8 of 8 shown, 9 is capped to 8, and -1 means
            // nothing is shown.
            val lastVolumeSeq = volumeList!!.last()?.volumeSeq ?: 0
            var next = lastVolumeSeq + 1
            val allVolumeList = detailResponse?.data?.volumeInfo?.size!!
            if (next > allVolumeList) {
                next = allVolumeList
            }
            next
        }
        return nextVolumeSeq
    }

    /**
     * 展示卷列表第一卷的seq-1，最小为1
     */
    fun getPrevVolumeSeq(): Int {
        val volumeList = getDisplayVolumeList()
        var prevVolumeSeq = if ((volumeList?.size ?: 0) == 0) {
            1
        } else {
            // With seqs 3 to 7 shown this returns 2; it never goes below 1, and an empty display
            // also gives 1.
            val firstVolumeSeq = volumeList!!.first()?.volumeSeq ?: 0
            var next = firstVolumeSeq - 1
            if (next < 1) {
                next = 1
            }
            next
        }
        return prevVolumeSeq
    }

    fun fetchUserInfo(comicId: String?) {
        // A null comic id is sent as an empty string.
        addSubscribes(detailModel.getUserInfoByComic(comicId ?: "")
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(Action1<ComicDetailUserInfReponse> { res ->
                    loading = true
                    if (res != null && res.isSuccess) {
                        userInfo  = res.data
                        // Copies the follow flag onto the creator data taken from the detail
                        // response.
                        getCreatorInfo()?.creatorInfo?.hasFollow = userInfo?.hasFollow
                        //合并章节用户状态
                        mergeChapterUserInfo()
                        //合并卷用户状态
                        mergeVolumeUserInfo()
                        //订阅
                        notifyUserInfChanged(comicId, userInfo)
                        view.showIntelligenceError()
                        // collState 2 mirrors the server favorite into the local store and any
                        // other value deletes the local one; both do nothing while logged out.
                        if (userInfo?.collState == 2) {
                            addCollectedLocal()
                        } else {
                            delCollectedLocal()
                        }
                    }
                }, Action1<Throwable> {
                    loading = true
                })
        )
    }

    private fun mergeChapterUserInfo() {
        //合并章节用户状态
        var userChapterMap = HashMap<String?, ComicDetailUserInfChapterList?>()
        userInfo?.chapterList?.forEach {
            // A duplicate chapter id keeps the last entry.
            userChapterMap[it?.chapterId] = it
        }
        detailResponse?.data?.chapterList?.forEachIndexed { index, it ->
            val userChapterData = userChapterMap[it?.chapterId]
            // A chapter without a user entry is left alone unless its own id is null, since a
            // missing entry's id also reads as null.
            if (it?.chapterId == userChapterData?.chapterId ) {
                it?.iconType = userChapterData?.iconType
                it?.buyTips = userChapterData?.buyTips
            }
        }
    }

    private fun mergeVolumeUserInfo() {
        val userVolumeMap = HashMap<String?, VolumeInfo?>()
        userInfo?.volumePayInfo?.list?.forEach {
            userVolumeMap[it?.volumeId] = it
        }

        // Without any user volume data the server volume states stay as they are.
        if (userVolumeMap.size == 0) {
            return
        }

        detailResponse?.data?.volumeInfo?.forEach {
            val userVolumeData = userVolumeMap[it?.volumeId]
            if (userVolumeData?.volumeId == it?.volumeId ) {
                it?.bought = userVolumeData?.bought
                it?.canBuy = userVolumeData?.canBuy
            }
        }
    }

    fun isLoading(): Boolean{
        return loading
    }

    fun setLoading(loading: Boolean){
        this.loading = loading
    }

    fun addToBookshelf(comicId: String?) {
        // Missing history sends 0 for both read fields.
        val favoriteHistory = ComicFacade.findHistory(DataTypeCastUtil.Companion.toInt(comicId))
        val readSeqNo = favoriteHistory?.lastReadChapter ?: 0
        val readNo = favoriteHistory?.getReadNo() ?: 0
        addSubscribes(bookshelfModel.addCollection(comicId, 1, readSeqNo, readNo, 0, 0, 0L)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(Action1<BaseResponse> { res ->
                    //已收藏（errorCode 3）也按成功处理
                    if (!res.isSuccess && res.errorCode != 3) {
                        // -115 is reported as needing login; other failures as errors.
                        if (res.errorCode == -115) {
                            view.updateCollectCount(STATE_NEED_LOGIN)
                        } else {
                            view.updateCollectCount(STATE_ERROR)
                        }
                    } else {
                        view.updateCollectCount(STATE_SUCCESS)
                        addCollectedLocal()
                    }
                }, Action1<Throwable> {
                    view.updateCollectCount(STATE_ERROR)
                })
        )
    }

    fun addCollectedLocal() {
        // Runs on GlobalScope, so nothing in this class cancels it, and getComic reads
        // detailResponse at the time the coroutine runs.
        GlobalScope.launch(Dispatchers.IO) {
            if (LoginManager.isLoggedIn()) {
                ComicFacade.addFavorite(getComic(), 0)
            }
        }
    }

    fun removeFromBookshelf(comicId: String?) {
        addSubscribes(bookshelfModel.delCollection(comicId, 1)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(Action1<BaseResponse> { res ->
                    if (res.isSuccess) {
                        // Removal results go to updateRecommendCount with the same state codes.
                        view.updateRecommendCount(STATE_SUCCESS)
                        delCollectedLocal()
                    } else {
                        view.updateRecommendCount(STATE_ERROR)
                    }
                }, Action1<Throwable> {
                    view.updateRecommendCount(STATE_ERROR)
                })
        )
    }

    fun delCollectedLocal() {
        GlobalScope.launch(Dispatchers.IO) {
            if (LoginManager.isLoggedIn()) {
                val comicId = getComic()?.comicId
                ComicFacade.deleteFavorite(comicId)
            }
        }
    }

    fun getDetailResponse(): ComicDetailResponse? = detailResponse

    fun setDetailResponse(detailResponse: ComicDetailResponse?){
        this.detailResponse = detailResponse
    }

    fun getUserFree(): ComicDetailFree? = userInfo?.free

    fun loadIntelligent(topicId: String?, type: String?) {
        addSubscribes(detailModel.getIntelligent(topicId ?: "", type ?: "")
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(createIntelligenceCallback(), onIntelligentError())
        )
    }

    fun createIntelligenceCallback(): Action1<ComicDetailIntelligenceResponse> {
        // Failed responses are dropped, and onIntelligentError ignores exceptions, so the view
        // hears only of successes.
        return Action1 { res ->
            if (res.isSuccess) {
                view?.showIntelligence(res)
            }
        }
    }

    fun onIntelligentError(): Action1<Throwable> {
        return Action1 { }
    }

    fun getCurrentVolume(): VolumeInfo? {
        val volumeInfo = detailResponse?.data?.volumeInfo
        // An empty volume list yields null; a null list falls through and also ends in null.
        if (volumeInfo != null && volumeInfo.isEmpty()) {
            return null
        }
        // A volume picked in the catalog wins over the one holding the read position.
        selectedVolumeSeq?.let { seq -> volumeInfo?.find { it?.volumeSeq == seq }?.let { return it } }

        val comicId = getComic()?.comicId
        var readSeqNo = getReadPosition(comicId).second
        // No position or a non-positive one is treated as seq 1; with volumes 1-20 and 21-40 and
        // read seq 25, the second is returned.
        readSeqNo = if (readSeqNo != null && readSeqNo > 0) readSeqNo else 1

        return detailResponse?.data?.volumeInfo?.find { it ->
            it!!.chapterSeqStart <= readSeqNo && it.chapterSeqEnd >= readSeqNo
        }
    }

    fun selectVolume(volumeSeq: Int) {
        selectedVolumeSeq = volumeSeq
    }

    /**
     * start from 1, reversed
     */
    fun getChaptersInVolume(readSeqNo: Int?): Pair<Int, ArrayList<ComicDetailChapterList>>? {
        val currentVolume = getCurrentVolume()
        if (currentVolume != null) {
            // Reversing gives ascending seq order, so seq N sits at index N-1 only while seqNos
            // run continuously from 1; a volume spanning 21-40 takes indices 20 to 39, twenty
            // chapters.
            val chapters = ArrayList(getChapterList()!!).reversed()
            val volumns = ArrayList(chapters.subList(currentVolume.chapterSeqStart - 1, currentVolume.chapterSeqEnd))

            val readSeqNoChapter = volumns.find { it?.seqNo == readSeqNo}
            // -1 when the read chapter lies outside this volume.
            val readSeqNoIndex = if (readSeqNoChapter != null) volumns.indexOf(readSeqNoChapter) else -1

            return Pair(readSeqNoIndex, volumns)
        } else {
            return null
        }
    }

    /**
     * start from 1 id reversed
     */
    fun getChapterWindow(readSeqNo: Int?): Pair<Int, ArrayList<ComicDetailChapterList>> {
        var chaptersTmp: ArrayList<ComicDetailChapterList>

        // Without a valid read position, returns the last ten items of the server list, reversed,
        // with index -1; 25 chapters give indices 15 to 24.
        if (readSeqNo == null || readSeqNo <= 0) {
            val chapters = getChapterList()!!
            val start = chapters.size - 10
            chaptersTmp = ArrayList(chapters.subList(if (start >= 0) start else 0, chapters.size))
            chaptersTmp.reverse()
            return Pair(-1, chaptersTmp)
        }

        val readSeqNoChapter = getChapterList()?.find { it?.seqNo == readSeqNo}
        // Index in server order; a read seq with no matching chapter falls back to index 0.
        var readSeqNoIndex = if (readSeqNoChapter != null) getChapterList()?.indexOf(readSeqNoChapter) ?: -1 else 0
        if (readSeqNoIndex == -1) {
            readSeqNoIndex = 0
        }

        // Up to ten on each side, clamped to the list: a read chapter at index 5 of 30 gives
        // indices 0 to 15, sixteen chapters.
        val start = readSeqNoIndex - 10
        val end = readSeqNoIndex + 10

        val chapters = getChapterList()!!
        val startTmp = if (start >= 0) start else 0
        val endTmp = if (end > (chapters.size - 1)) (chapters.size - 1) else end

        chaptersTmp = ArrayList(chapters.subList(startTmp, endTmp + 1))
        chaptersTmp.reverse()

        // The index is recomputed after the reverse, and is -1 if the seq matched nothing.
        val readSeqNoChapterTmp = chaptersTmp.find { it?.seqNo == readSeqNo}
        val readSeqNoIndexTmp = if (readSeqNoChapterTmp != null) chaptersTmp.indexOf(readSeqNoChapterTmp) else -1

        return Pair(readSeqNoIndexTmp, chaptersTmp)
    }

    fun isFirstRead(comicId: String?): Boolean {
        // True when no history exists or the last read seq is 0 or 1.
        return (loadLastReadSeqno(comicId) ?: 0) <= 1
    }

    fun loadLastReadSeqno(comicId: String?): Int? {
        val favoriteHistory = ComicFacade.findHistory(StringUtil.objectToInt(comicId))
        // Also kept in lastReadSeqno.
        lastReadSeqno = favoriteHistory?.lastReadSeqno
        return lastReadSeqno
    }

    fun loadLastReadTime(comicId: String?) {
        val favoriteHistory = ComicFacade.findHistory(StringUtil.objectToInt(comicId))
        lastReadTime = favoriteHistory?.readTime
    }

    /**
     * 从API接口获取针对本条漫画的章节列表
     */
    fun loadComicDetail(comicId: String?) {
        addSubscribes(detailModel.getComicDetail(comicId ?: "")
                .subscribeOn(getIOThread())
                .publish(object : Func1<Observable<ComicDetailResponse>, Observable<ComicDetailResponse>> {
                    override fun call(netWork: Observable<ComicDetailResponse>): Observable<ComicDetailResponse> {
                        return Observable.merge(netWork, detailModel.getComicDetailLocal(comicId ?: "")
                                .takeUntil(netWork))
                    }
                })
                .observeOn(getMainLooper())
                .subscribe(Action1<ComicDetailResponse> { data ->
                    if (data?.data == null) {
                        // A response without data reports its error code only if nothing has been
                        // shown yet; otherwise the shown data stays.
                        if (detailResponse == null) {
                            view.onSubscribeResult(data?.errorCode)
                        }
                        return@Action1
                    }

                    detailResponse = data
                    creatorInfo = detailResponse?.data?.creator
                    // Runs after detailResponse is set because updateVipTips reads it.
                    updateVipTips()
                    notifyDetailChanged(comicId, detailResponse?.data)
                    ComicFacade.setFavoriteState(comicId, false)
                    ComicFacade.saveComic(data.data?.comic)

                    ComicDownloadUtil.prefetchPicture(data.data?.comic?.comicId, data.data?.comic?.coverUrl);
                    CacheUtil.saveChapterList(comicId, getChapterList())


                    //卷信息脏数据处理
                    val badVolumes = ArrayList<VolumeInfo>()
                    // Volumes ending past the chapter count are cut to it, and any whose start
                    // then exceeds its end is dropped: with 30 chapters, 25-35 becomes 25-30 while
                    // 31-40 is removed. Removal waits until after the loop so the list is not
                    // changed while iterated.
                    detailResponse?.data?.volumeInfo?.forEach {
                        var volumeEndSeqNo = it!!.chapterSeqEnd
                        val chapterSize = detailResponse?.data?.chapterList?.size ?: 0
                        if (volumeEndSeqNo > chapterSize) {
                            it.chapterSeqEnd = chapterSize
                        }

                        if (it.chapterSeqStart > it.chapterSeqEnd) {
                            badVolumes.add(it)
                        }
                    }

                    badVolumes.forEach {
                        detailResponse?.data?.volumeInfo?.remove(it)
                    }

                    view.showFollowState(data?.isFromCache ?: false)
                }, Action1<Throwable> {
                    // Errors reach the view only when no response, cached or network, has been
                    // shown.
                    if (detailResponse == null) {
                        view.onSubscribeResult(null)
                    }
                })
        )
    }

    /**
     * Picks the read position from local history or server user info, then caps it at
     * latestChapter's seq. If lastReadTime is 1000 and the history's readTime is 1200, local
     * history wins; equal times prefer the server record when logged in and it names a chapter.
     * latestChapter must be non-null whenever a read number was found.
     */
    fun calculateReadPosition(history: History?, chapterId: String?, seqNo: Int?, latestChapter: ComicDetailChapterList?): Pair<String?, Int?> {
        var readChapterId: String?
        var readNo: Int?
        if (lastReadTime != history?.readTime) {
            //阅读时间有变化，以本地阅读历史为准
            readChapterId = history?.chapterId
            readNo = history?.readNo
        } else if (LoginManager.isLoggedIn() && userInfo?.chapterId != null) {
            //登录后以服务端的阅读记录为准
            readChapterId = userInfo?.chapterId?.toString()
            readNo = userInfo?.readNo
        } else {
            readChapterId = history?.chapterId
            readNo = history?.readNo
        }

        // Reading 50 with a latest seq of 45 gives 45 and the latest chapter's id.
        if (readNo != null && readNo > latestChapter!!.seqNo) {
            //不能超过最大章节
            readNo = latestChapter.seqNo
            readChapterId = latestChapter.chapterId
        }

        return Pair(readChapterId, readNo)
    }

    fun getReadPosition(comicId: String?): Pair<String?, Int?> {
        val chapterNum = getChapterList()?.size ?: 0
        // An empty or missing chapter list gives no position.
        if (chapterNum <= 0) {
            return Pair(null, null)
        }

        //阅读历史
        val favoriteHistory = ComicFacade.findHistory(StringUtil.objectToInt(comicId))
        // Index 0 of the server order is passed as the latest chapter.
        val readPosition = calculateReadPosition(favoriteHistory, null, null, getChapterList()?.get(0))

        return Pair(readPosition.first, readPosition.second)
    }

    fun getReadButtonText(comicId: String?): String {
        val readSeqNo = getReadPosition(comicId)?.second
        // 0 or no position gives the start label; otherwise the continue label carries the seq.
        return if ((readSeqNo ?: 0) == 0) "开始阅读" else "续看${readSeqNo}话"
    }

    fun findChapterById(chapterId: String): ComicDetailChapterList? {
        return getChapterList()?.find { it?.chapterId == chapterId }
    }

    fun findChapterSeqNo(chapterId: String): Int? {
        // Null when no chapter has that id.
        return detailResponse?.data?.chapterList?.find { it?.chapterId == chapterId }?.seqNo
    }

    fun getChapterList(): ArrayList<ComicDetailChapterList>? {
        return detailResponse?.data?.chapterList
    }

    fun getComic(): ComicDetailBasicInf? = detailResponse?.data?.comic

    fun getChapterListForReading(comicId: String?): Pair<Int, ArrayList<ComicDetailChapterList>>? {
        val readPosition = getReadPosition(comicId)
        val readSeqNo = readPosition.second

        // Null without a chapter list; getChaptersInVolume can also return null when no current
        // volume is found.
        return if (getChapterList() == null) {
            null
        } else {
            if (hasVolumes()) getChaptersInVolume(readSeqNo) else getChapterWindow(readSeqNo)
        }
    }
}
