/*
 * Wraps the comic detail page's server and cache access, mostly as RxJava observables that run on
 * whatever thread subscribes. getComicDetail fetches the detail JSON, emits the parsed response
 * and stores the raw text of successful responses under a per-comic cache key. getComicDetailLocal
 * reads that text back and marks it as cached. addChapterGood is fire-and-forget on an IO
 * coroutine. Failures are signalled differently: the detail fetch emits a placeholder response,
 * the local read emits nothing, and the recommendation and user-info calls use onError.
 */
package com.qq.ac.android.model

import android.text.TextUtils
import com.qq.ac.android.bean.httpresponse.ComicDetailIntelligenceResponse
import com.qq.ac.android.bean.httpresponse.ComicDetailResponse
import com.qq.ac.android.bean.httpresponse.ComicDetailUserInfReponse
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.manager.memory.CrashReportManager
import com.qq.ac.android.utils.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.Observable
import java.io.IOException
import java.util.HashMap

class ComicDetailModel {
    /**
     * A null id is sent as an empty string, and the coroutine runs in GlobalScope, so nothing
     * waits for it or sees its result.
     */
    fun addChapterGood(comicId: String?, chapterId: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            val paramsMap = HashMap<String, String>()
            paramsMap["comic_id"] = comicId ?: ""
            paramsMap["chapter_id"] = chapterId ?: ""
            val url = RequestHelper.buildUrl("Chapter/addChapterLike")
            try {
                RequestHelper.postFormString(url, paramsMap)
            } catch (e: Exception) {
                // a failed like request is ignored
            }
        }
    }

    /**
     * A failed fetch or parse still emits a ComicDetailResponse(null, false) instead of calling
     * onError, so subscribers must inspect the response itself.
     */
    fun getComicDetail(comicId: String): Observable<ComicDetailResponse> {
        return Observable.create(Observable.OnSubscribe<ComicDetailResponse> { subscriber ->
            val isFromCache = false
            // msg is declared outside the try so the raw body can be attached to the crash report
            // below.
            var msg: String? = null
            val paramsMap = HashMap<String, String>()
            paramsMap["comic_id"] = comicId
            val url = RequestHelper.buildUrlWithParams("Comic/comicDetail", paramsMap)
            try {
                msg = RequestHelper.getString(url)
                val response = GsonUtil.getGson().fromJson(msg, ComicDetailResponse::class.java)
                if (response != null && response.isSuccess) {
                    response.isFromCache = isFromCache
                    subscriber.onNext(response)
                    // Only successful responses are cached, so the local read never replays a
                    // failed payload.
                    cacheComicDetail(comicId, msg)
                } else {
                    response.isFromCache = isFromCache
                    subscriber.onNext(response)
                }

            } catch (e: IllegalStateException) {
                subscriber.onNext(ComicDetailResponse(null, isFromCache))
                // This branch, unlike the general one, sends the raw body msg to the crash
                // reporter.
                CrashReportManager.reportException(Exception("ComicDetailActivity"), "msg=$msg")
            } catch (e: Exception) {
                subscriber.onNext(ComicDetailResponse(null, isFromCache))
                e.printStackTrace()
            } finally {
                // The finally block completes the stream on every path, including after the
                // placeholder.
                subscriber.onCompleted()
            }
        })
    }

    /**
     * The key is built as "COMIC_DETAIL_" plus the id, e.g. id 123 gives "COMIC_DETAIL_123", and
     * must match getComicDetailLocal's key.
     */
    fun cacheComicDetail(comicId: String, msg: String?) {
        CacheFacade.saveCache("COMIC_DETAIL_$comicId", msg)
    }

    /**
     * A missing or unparsable cache entry completes the stream without emitting anything and never
     * calls onError.
     */
    fun getComicDetailLocal(comicId: String): Observable<ComicDetailResponse> {
        return Observable.create(Observable.OnSubscribe<ComicDetailResponse> { subscriber ->
            try {
                val msg = CacheFacade.getCacheValue("COMIC_DETAIL_$comicId")
                val response = GsonUtil.getGson().fromJson(msg, ComicDetailResponse::class.java)
                if (response != null) {
                    response.isFromCache = true
                    subscriber.onNext(response)
                    subscriber.onCompleted()
                } else {
                    subscriber.onCompleted()
                }
            } catch (e: Exception) {
                subscriber.onCompleted()
            }
        })
    }

    fun getIntelligent(comicId: String, comicInfoList: String): Observable<ComicDetailIntelligenceResponse> {
        return Observable.create(Observable.OnSubscribe<ComicDetailIntelligenceResponse> { subscriber ->
            val paramsMap = HashMap<String, String>()
            paramsMap["comic_info_list"] = comicInfoList
            paramsMap["comic_id"] = comicId
            // The recommend_history_uin value is only sent when the cached value is non-empty.
            if (!TextUtils.isEmpty(CacheFacade.getCacheValue("recommend_history_uin"))) {
                paramsMap["recommend_history_uin"] = CacheFacade.getCacheValue("recommend_history_uin")
            }
            val url = RequestHelper.buildUrl("Recommend/getComicRecommend")
            try {
                // A null result becomes an IOException. Only IOException is caught here, so other
                // exceptions escape the try.
                val response = RequestHelper.postFormObject(url, paramsMap, ComicDetailIntelligenceResponse::class.java)
                if (response != null) {
                    subscriber.onNext(response)
                } else {
                    subscriber.onError(IOException("response error"))
                }
            } catch (e: IOException) {
                subscriber.onError(e)
            } finally {
                subscriber.onCompleted()
            }
        })
    }


    fun getUserInfoByComic(comicId: String): Observable<ComicDetailUserInfReponse> {
        return Observable.create(Observable.OnSubscribe<ComicDetailUserInfReponse> { subscriber ->
            val paramsMap = HashMap<String, String>()
            paramsMap["comic_id"] = comicId
            val url = RequestHelper.buildUrlWithParams("comic/getUserInfoByComic", paramsMap)
            try {
                // The response is passed on even if it is null. Any exception is forwarded through
                // onError.
                val response = RequestHelper.getObject(url, ComicDetailUserInfReponse::class.java)
                subscriber.onNext(response);
            } catch (e: Exception) {
                subscriber.onError(e)
            } finally {
                subscriber.onCompleted()
            }
        })

    }

}
