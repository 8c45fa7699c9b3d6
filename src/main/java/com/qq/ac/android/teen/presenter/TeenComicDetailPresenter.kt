/*
 * Loads a comic's detail for the teen-mode detail screen, showing a locally stored copy first and
 * replacing it with the network result, then answers view queries from the last response it kept.
 * loadComicDetail stores each non-empty response, writes it into a process-wide cache shared by
 * every instance and pushes it to registered observers. The getters for chapters, basic info and
 * recommendations all read that stored response, so they return null until a response has arrived.
 * Reading history from ComicFacade drives the continue-reading text and the chapter window around
 * the last read chapter.
 */
package com.qq.ac.android.teen.presenter

import android.text.TextUtils

import com.qq.ac.android.bean.httpresponse.ComicDetailBasicInf
import com.qq.ac.android.bean.httpresponse.ComicDetailChapterList
import com.qq.ac.android.bean.httpresponse.ComicDetailData
import com.qq.ac.android.bean.httpresponse.ComicDetailRecommand
import com.qq.ac.android.bean.httpresponse.ComicDetailResponse
import com.qq.ac.android.bean.httpresponse.CreatorInfData
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.model.BookshelfModel
import com.qq.ac.android.presenter.BasePresenter
import com.qq.ac.android.teen.interfacev.ITeenComicDetail
import com.qq.ac.android.teen.model.TeenComicModel
import com.qq.ac.android.utils.CacheUtil
import com.qq.ac.android.utils.ComicDownloadUtil
import com.qq.ac.android.utils.StringUtil

import java.util.Arrays

import rx.Observable
import rx.functions.Action1
import rx.functions.Func1

class TeenComicDetailPresenter(iview: ITeenComicDetail) : BasePresenter() {
    private val view = iview
    private var model = TeenComicModel()
    private val bookshelfModel = BookshelfModel()

    companion object {
        // Shared by all presenter instances in the process and keyed by comic id; an entry stays
        // until removeFromCache is called or a later cacheAndNotify replaces it.
        private var comicDetailCache: HashMap<String?, ComicDetailData?> = HashMap()
        // Observers stay registered until removeObserver is called with the same instance.
        private var observers: ArrayList<Observer> = ArrayList()

        interface Observer {
            fun onDetailUpdated(comicId: String?, content: ComicDetailData?)
        }

        fun addObserver(observer: Observer) {
            observers.add(observer)
        }

        fun getComicDetailCache(): HashMap<String?, ComicDetailData?> {
            return comicDetailCache
        }

        fun removeFromCache(comicId: String?) {
            getComicDetailCache()?.remove(comicId)
        }

        fun removeObserver(observer: Observer) {
            observers.remove(observer)
        }

        // The cache is updated before observers are notified, so an observer that reads
        // getComicDetailCache inside onDetailUpdated already sees the new data.
        fun cacheAndNotify(comicId: String?, data: ComicDetailData?) {
            getComicDetailCache()?.put(comicId, data)
            observers?.forEach { it.onDetailUpdated(comicId, data) }
        }
    }

    /***
     * 请求漫画详情 first load
     */
    private var response: ComicDetailResponse? = null
    private var creator: CreatorInfData? = null
    fun loadComicDetail(comicId: String?) {
        addSubscribes(model.getComicDetail(comicId)
                .subscribeOn(getIOThread())
                .publish(object: Func1<Observable<ComicDetailResponse>, Observable<ComicDetailResponse>> {
                    override fun call(t: Observable<ComicDetailResponse>): Observable<ComicDetailResponse> {
                        // Both sources share one subscription to the network request through
                        // publish. The local copy is emitted only until the network emits, after
                        // which takeUntil ends it, so a late local read cannot overwrite the
                        // network result.
                        return Observable.merge(t, model.getComicDetailLocal(comicId).takeUntil(t))
                    }
                })
                .observeOn(getMainLooper())
                .subscribe(object: Action1<ComicDetailResponse>{
                    override fun call(response: ComicDetailResponse?) {
                        // An empty result is reported as finished only when nothing has been shown
                        // yet, so a failed network call after a cached load leaves the cached
                        // content on screen.
                        if (response?.data == null) {
                            if (getResponse() == null) {
                                getView().onRequestDone()
                            }
                            return
                        }
                        setResponse(response)
                        creator = getResponse()?.data?.creator
                        cacheAndNotify(comicId, getResponse()?.data)
                        // The view keeps loading while only the cached copy is shown; a null
                        // isFromCache counts as not loading.
                        getView().setLoading(response.isFromCache?: false)
                        // Persisting happens only for a result explicitly marked as not from
                        // cache; a null flag skips it, and so does the cached copy.
                        if (response?.isFromCache == false) {
                            ComicFacade.setFavoriteState(comicId, false)
                            ComicFacade.saveComic(response.data?.comic)
                            ComicDownloadUtil.prefetchPicture(response.data?.comic?.comicId, response.data?.comic?.coverUrl)
                            // This runs after setResponse, because getChapterList reads the stored
                            // response.
                            CacheUtil.saveChapterList(comicId, getChapterList())
                        }
                    }
                }, object: Action1<Throwable>{
                    override fun call(t: Throwable?) {
                        // Same rule as for empty data: the error is surfaced only when no response
                        // has been stored.
                        if (getResponse() == null) {
                            getView().onRequestDone()
                        }
                    }
                }))
    }


    fun getView():ITeenComicDetail{
        return view
    }
    fun getResponse():ComicDetailResponse? {
        return response
    }

    fun setResponse(response: ComicDetailResponse?) {
        this.response = response
    }

    /**
     * 返回本地缓存的已经看过的chapter
     */
    fun getCachedChapterIds(comicId: String?): ArrayList<String> {
        // The stored value is a comma-separated list of chapter ids with trailing empty pieces
        // dropped, so "12,15," gives ["12", "15"]. A missing value or any exception gives an empty
        // list.
        try {
            val chapterStr = CacheFacade.getCacheValue("COMIC_ALREADY_CHAPTER_" + comicId)
            if (!TextUtils.isEmpty(chapterStr)) {
                val chapterArray = chapterStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                return ArrayList(Arrays.asList<String>(*chapterArray))
            }
        } catch (e: Exception) {
        }

        return ArrayList()
    }
    /**
     * 获取章节列表
     */
    fun getChapterList(): ArrayList<ComicDetailChapterList>? {
        return response?.data?.chapterList
    }

    /***
     * 基本信息：名称、封面，等
     */
    fun getComicBasicInfo() : ComicDetailBasicInf? {
        return response?.data?.comic
    }

    /***
     * 是否从未阅读过本漫画
     */
    fun isNeverRead(comicId: String?) : Boolean {
        val history = ComicFacade.findHistory(StringUtil.objectToInt(comicId))
        return history == null
    }


    /***
     * 获取续看
     */
    fun getContinueText(comicId: String?) : String {
        val historyPair = getReadHistory(comicId)
        val chapterSeqId = historyPair.second
        // The second history value is readNo: null or 0 gives the start text, while 7 gives 续看7话.
        var text = if (chapterSeqId?:0 == 0) "开始阅读" else "续看${chapterSeqId}话"

        return text
    }
    /***
     * 推荐列表
     */
    fun getRecommendList(): ArrayList<ComicDetailRecommand>? {
        return response?.data?.recommend
    }

    /**
     * 取漫画章节列表
     */
    fun getChapterWindow(comicId: String?): Pair<Int, ArrayList<ComicDetailChapterList>?>? {
        val historyPair = getReadHistory(comicId)
        val chapterSeqId = historyPair.second
        if (getChapterList() == null) {
            return null
        }
        //没有阅读记录
        if ((chapterSeqId?:-1) <= 0) {
            var first = getChapterList()!!.size - 10
            if (first < 0) {
                first = 0
            }
            val last = getChapterList()!!.size

            val chapterList = ArrayList(getChapterList()?.subList(first, last))
            chapterList.reverse()

            return Pair(-1, chapterList)
        } else {
            //有阅读记录，取当前章节前后各10话
            val chapterIndex = getChapterList()?.find { it?.seqNo == chapterSeqId }?.let {
                getChapterList()?.indexOf(it)
            }?:0
            // The window takes up to ten chapters on each side, clamped to the list, and last is
            // inclusive. For 30 chapters and a match at index 25, the range is 15..29.
            var first = chapterIndex - 10
            if (first < 0) {
                first = 0
            }
            var last = chapterIndex + 10
            if (last > getChapterList()!!.size - 1) {
                last = getChapterList()!!.size - 1
            }
            val chapterList = ArrayList(getChapterList()?.subList(first, last + 1))
            chapterList.reverse()
            // After reversing, original index i sits at position last - i, so index 25 in the
            // example becomes position 4. indexOfFirst gives -1 when no chapter matched.
            return Pair(chapterList.indexOfFirst { it?.seqNo == chapterSeqId }?:0, chapterList)
        }
    }

    /***
     * 获取阅读历史返回的是（chapterId，readNo）
     */
    fun getReadHistory(comicId: String?): Pair<String?, Int?> {
        // Both values are null when there is no history record.
        val comicHistory = ComicFacade.findHistory(StringUtil.objectToInt(comicId))
        return Pair(comicHistory?.chapterId, comicHistory?.readNo)
    }
}
