/*
 * A ViewModel for a comic bookshelf screen. It loads paged collection lists for one selected
 * filter through BookShelfComicRequestService, and reports loading, empty, error and list states
 * back to an IBookShelf. The active filter lives in `filter`. The next page number lives in
 * `page`, which every filter shares, and each page-1 result is held in `listsByType` so a later
 * visit to that filter can show it at once. Adding, removing and favouriting collections are
 * single requests that stop with a toast when the network is unavailable. Recommendation data is
 * cached as JSON in one file under the cache data directory.
 */
package com.qq.ac.android.bookshelf.comic.request

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import androidx.lifecycle.ViewModel

import com.qq.ac.android.R
import com.qq.ac.android.bean.ComicCollect
import com.qq.ac.android.bean.httpresponse.BaseResponse
import com.qq.ac.android.bookshelf.comic.IBookShelf
import com.qq.ac.android.bookshelf.comic.request.bean.BookShelfComicResponse
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.PathManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.qq.ac.android.network.RetrofitExecutor
import com.qq.ac.android.retrofit.RetrofitManager
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException

class BookShelfComicModel : ViewModel() {

    /**
     * Starts from SharedPreferencesUtil, with RECENT_COLLECTIONS passed as the argument. loadList
     * overwrites it before each request. reload, getEmptyTips and the is… checks all read it.
     */
    private var filter: String = SharedPreferencesUtil.getLastBookshelfComicFilter(RECENT_COLLECTIONS)
    /**
     * The next page to request, shared by every filter. It goes up after each accepted response
     * and only resetPage sets it back to 1, so callers must reset it when they want a filter's
     * first page.
     */
    private var page = 1
    /**
     * Set to false when a list request completes, whether it succeeds or fails.
     */
    private var loading = false
    /**
     * An in-memory list per filter string. For most filters it holds only the first page. For
     * onlyUpdates it holds the last non-empty filtered result. It decides whether a first-page
     * load shows cached comics or a spinner, and whether a failure shows the error view.
     */
    private var listsByType = mutableMapOf<String, List<ComicCollect>>()

    companion object {
        const val ONLY_UPDATES = "onlyUpdates"
        private const val RECENT_COLLECTIONS = "recentCollections"
        private const val RECENT_UPDATES = "recentUpdates"
        private const val RECENT_READ = "recentRead"
        private const val FAVOURITE = "favourite"
        private const val WAIT = "wait"
        // These getters return the same strings as the constants, so comparing with either gives
        // the same result.
        val onlyUpdates: String
            get() = ONLY_UPDATES
        val recentCollections: String
            get() = RECENT_COLLECTIONS
        val recentUpdates: String
            get() = RECENT_UPDATES
        val recentRead: String
            get() = RECENT_READ

        /**
         * 上一次的推荐数据结果存储的本地文件
         */
        private val recommendCachePath: String = PathManager.getCacheDataDir() + "bookShelfComicRecommend"
    }

    /**
     * Only the three recent loaders save the filter to preferences, so those are the only filters
     * a new instance can start from.
     */
    fun loadRecentCollections(iBookShelf: IBookShelf) {
        loadList(page, recentCollections, iBookShelf)
        SharedPreferencesUtil.setLastBookshelfComicFilter(recentCollections)
    }

    fun loadRecentUpdates(iBookShelf: IBookShelf) {
        loadList(page, recentUpdates, iBookShelf)
        SharedPreferencesUtil.setLastBookshelfComicFilter(recentUpdates)
    }

    fun loadRecentRead(iBookShelf: IBookShelf) {
        loadList(page, recentRead, iBookShelf)
        SharedPreferencesUtil.setLastBookshelfComicFilter(recentRead)
    }

    /**
     * The filter is not persisted, unlike the three recent loaders.
     */
    fun loadWait(iBookShelf: IBookShelf) {
        loadList(page, WAIT, iBookShelf)
    }

    fun loadFavourite(iBookShelf: IBookShelf) {
        loadList(page, FAVOURITE, iBookShelf)
    }

    fun loadOnlyUpdates(iBookShelf: IBookShelf) {
        loadList(page, onlyUpdates, iBookShelf)
    }

    /**
     * Requests the current filter at the current `page`, which is not 1 unless resetPage was
     * called first.
     */
    fun reload(iBookShelf: IBookShelf) {
        loadList(page, filter, iBookShelf)
    }

    /**
     * `filter` is set before the login check and before the request. A reply for an earlier type
     * is then recognised as stale in onSuccess. When logged out, only hideLoading is called and no
     * request is made.
     */
    private fun loadList(pageNo: Int, type: String, shelf: IBookShelf) {
        filter = type
        if (!LoginManager.isLoggedIn()) {
            shelf.hideLoading()
            return
        }

        showCachedOrLoading(pageNo, type,shelf)

        val request = RetrofitManager
            .getRetrofit()
            .create(BookShelfComicRequestService::class.java)
        // suspendCoroutineUninterceptedOrReturn hands the service method its continuation, so the
        // callback-style call runs as the suspend block that RetrofitExecutor executes before it
        // reports to the Callback.
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn<Response<BookShelfComicResponse>?> { request.getComicCollection(pageNo, type, it) } }, object : Callback<BookShelfComicResponse> {
            override fun onSuccess(response: Response<BookShelfComicResponse>) {
                // This runs for every successful reply, including stale ones. The branches below
                // call hideEmpty when there is nothing to list.
                shelf.showEmpty()
                loading = false
                // Example: the user switches from recentRead to favourite before the recentRead
                // reply arrives. `filter` is then favourite, so the reply is ignored and `page`
                // does not advance.
                if (filter != type) {
                    return
                }
                // The onlyUpdates list is filtered on the device, not by the server. Kept items
                // are marked through setFavoriteState, and the list is always shown with true as
                // the third argument.
                if (type == onlyUpdates) {
                    val listAll = ArrayList<ComicCollect>()
                    response.data?.list?.forEach {
                        val lastSeqNo = ComicFacade.getLatedSeqNo(it.getTargetId())
                        // A lastSeqNo of 0 means there is no local read record, so such an item is
                        // kept only if it is already marked updated. For example, with lastSeqNo
                        // 12 and lastUpdateCount 15 the item is kept and marked as updated.
                        if (ComicFacade.isComicFavorite(it.getTargetId()) || (lastSeqNo > 0 && it.lastUpdateCount > lastSeqNo)) {
                            ComicFacade.setFavoriteState(it.getTargetId(), true)
                            listAll.add(it)
                        }
                    }
                    // The old entry is dropped on every page of this type. An empty result stores
                    // nothing, so isCacheEmpty then reports true.
                    listsByType.remove(onlyUpdates)
                    if (listAll.isNullOrEmpty()) {
                        shelf.hideEmpty()
                    } else {
                        listsByType[type] = listAll
                        shelf.showRecommendList(pageNo == 1, listAll, true)
                    }
                } else {
                    // Only page 1 replaces the cached list; later pages are shown but not
                    // appended. A null list is cached as an empty list.
                    if (pageNo == 1) {
                        listsByType.remove(type)
                        listsByType[type] = response.data?.list ?: ArrayList()
                        if (response.data?.list == null) {
                            shelf.hideEmpty()
                            return
                        }
                        if (response.data?.list?.size == 0) {
                            shelf.hideEmpty()
                            return
                        }
                    }
                    // Every page's items are saved through ComicFacade before the update markers
                    // are set.
                    ComicFacade.saveComicCollects(response.data?.list)
                    response.data?.list?.forEach {
                        val lastSeqNo = ComicFacade.getLatedSeqNo(it.getTargetId())
                        // The same update rule as the onlyUpdates branch, without the favourite
                        // check. Items that fail it are still shown, just not marked.
                        if (lastSeqNo > 0 && it.lastUpdateCount > lastSeqNo) {
                            ComicFacade.setFavoriteState(it.getTargetId(), true)
                        }
                    }
                    // When the response has no data, isNoMore falls back to true.
                    shelf.showRecommendList(pageNo == 1, response.data?.list, response.data?.isNoMore ?: true)
                }
                // An empty or null first page returns earlier, so `page` stays at 1 for the next
                // attempt.
                page++
            }

            // The error view appears only for a first page with no cached items. A failed later
            // page, or a filter with a cached list, keeps its current content.
            override fun onFailure(response: Response<BookShelfComicResponse>?, throwable: Throwable?) {
                shelf.showEmpty()
                loading = false
                if (pageNo == 1 && isCacheEmpty(type)) {
                    shelf.showError()
                }
            }
        })
    }

    /**
     * Returns true when the type has no entry or its list has zero items. For example, after an
     * empty first page it holds an empty list, so the result is true.
     */
    private fun isCacheEmpty(
        type: String
    ): Boolean {
        var shouldShow = true
        if (listsByType.containsKey(type)) {
            shouldShow = listsByType[type]?.size == 0
        }
        return shouldShow
    }

    /**
     * For page 1, shows the cached list for the type at once, or the loading view when none is
     * cached. The network reply then replaces it.
     */
    private fun showCachedOrLoading(
        pageNo: Int,
        type: String,
        shelf: IBookShelf
    ) {
        // pageNo > 1直接LoadMore
        if (pageNo != 1) {
            return
        }

        if (listsByType.containsKey(type)) {
            shelf.showComics(listsByType[type])
        } else {
            shelf.showLoading()
        }
    }

    /**
     * When the network is unavailable, the callback is never called. The progress fields are 0
     * when ComicFacade has no history. Example: comicId "123" with lastReadChapter 45 and readNo 6
     * sends "123_1_45_6_0_0_0".
     */
    fun addCollect(comicId: String?, callback: Callback<BaseResponse>) {
        val netWork = NetWorkManager.getInstance()
        if (!netWork.isNetworkAvailable()) {
            ToastHelper.showCurrentWarningRes(R.string.no_network_please_check)
            return
        }
        val request = RetrofitManager
            .getRetrofit()
            .create(BookShelfComicRequestService::class.java)
        val history = ComicFacade.findHistory(Integer.parseInt(comicId))
        var comicReadProgress = 0
        var comicReadProgressNo = 0
        if (history != null) {
            comicReadProgress = history.lastReadChapter
            comicReadProgressNo = history.readNo
        }
        val info = comicId + "_" + 1 + "_" + comicReadProgress + "_" + comicReadProgressNo + "_" + 0 + "_" + 0 + "_" + 0
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn<Response<BaseResponse>?> { request.addCollection(info, it) } }, callback)
    }

    /**
     * The server receives the caller-built infoList, or an empty string when it is null, while
     * `ids` drives the local deletions. Local changes happen only on success, and exceptions
     * during them are printed.
     */
    fun removeCollects(ids: List<String>?, infoList: String?, iBookShelf: IBookShelf) {
        val netWork = NetWorkManager.getInstance()
        if (!netWork.isNetworkAvailable()) {
            ToastHelper.showCurrentWarningRes(R.string.no_network_please_check)
            return
        }
        val request = RetrofitManager
            .getRetrofit()
            .create(BookShelfComicRequestService::class.java)
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn<Response<BaseResponse>?> { request.delCollection(infoList?: "", it) } }, object : Callback<BaseResponse> {
            override fun onSuccess(response: Response<BaseResponse>) {
                try {
                    ids?.forEach {
                        ComicFacade.deleteFavorite(it)
                    }
                    iBookShelf.showEditMode()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(response: Response<BaseResponse>?, throwable: Throwable?) {
            }
        })
    }

    /**
     * Sends the id with the suffix "_1". Example: comicId "123" becomes "123_1". The callback is
     * skipped when the network is unavailable.
     */
    fun delCollect(comicId: String?, callback: Callback<BaseResponse>) {
        val netWork = NetWorkManager.getInstance()
        if (!netWork.isNetworkAvailable()) {
            ToastHelper.showCurrentWarningRes(R.string.no_network_please_check)
            return
        }
        val request = RetrofitManager
            .getRetrofit()
            .create(BookShelfComicRequestService::class.java)
        val info = comicId + "_" + 1
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn<Response<BaseResponse>?> { request.delCollection(info, it) } }, callback)
    }

    /**
     * State 1 is sent as the add value to changeFavouriteState.
     */
    fun addFavourite(item: ComicCollect, callback: Callback<BaseResponse>){
        changeFavState(item, 1, callback)
    }

    /**
     * State 2 is sent as the cancel value to changeFavouriteState.
     */
    fun cancelFavourite(item: ComicCollect, callback: Callback<BaseResponse>){
        changeFavState(item, 2, callback)
    }

    private fun changeFavState(item: ComicCollect, state: Int, callback: Callback<BaseResponse>){
        val netWork = NetWorkManager.getInstance()
        if (!netWork.isNetworkAvailable()) {
            ToastHelper.showCurrentWarningRes(R.string.no_network_please_check)
            return
        }
        // The request id joins mTargetId and targetType with "_".
        val id = item.mTargetId + "_" + item.targetType
        val request = RetrofitManager
            .getRetrofit()
            .create(BookShelfComicRequestService::class.java)
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn<Response<BaseResponse>?> { request.changeFavouriteState(id, state, it) } }, callback)
    }

    /**
     * The three recent filters and any unknown filter share the login tip. The other filters each
     * get their own message.
     */
    fun getEmptyTips(): Int {
        return if (filter == recentCollections
            || filter == recentUpdates
            || filter == recentRead) {
            R.string.book_empty_login_tips
        } else if (filter == WAIT) {
            R.string.book_empty_wait_tips
        } else if (filter == FAVOURITE) {
            R.string.book_empty_like_tips
        } else if (filter == onlyUpdates) {
            R.string.book_empty_update_tips
        } else {
            R.string.book_empty_login_tips
        }
    }


    fun isRecentCollections(): Boolean {
        return filter == recentCollections
    }

    fun isRecentUpdates(): Boolean {
        return filter == recentUpdates
    }

    fun isRecentRead(): Boolean {
        return filter == recentRead
    }

    fun isWait(): Boolean {
        return filter == WAIT
    }

    fun isFavourite(): Boolean {
        return filter == FAVOURITE
    }

    fun isOnlyUpdates(): Boolean {
        return filter == onlyUpdates
    }

    fun isRecentType(): Boolean {
        return isRecentCollections() || isRecentUpdates() || isRecentRead()
    }

    /**
     * After clearing, the next first-page load of any filter shows the loading view, and a failure
     * shows the error view.
     */
    fun clearCache() {
        listsByType.clear()
    }

    fun resetPage() {
        this.page = 1
    }


    // ===============================================start recommend data======================================
    /**
     * 加载书架推荐数据
     */
    fun loadRecommend(iBookShelf: IBookShelf) {
        // On success with non-null data, the cache is rewritten before onRefreshComplete is
        // called. Null data calls neither. A failure calls only hideEditMode and leaves the cache
        // file as it was.
        val request = RetrofitManager.getRetrofit().create(BookShelfComicRequestService::class.java)
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn<Response<DynamicViewData>?> { request.getBookShelfRecommend(it) } }, object : Callback<DynamicViewData> {
            override fun onSuccess(response: Response<DynamicViewData>) {
                val data = response.data
                data?.run {
                    writeRecommendCache(this)
                    iBookShelf.onRefreshComplete()
                }
            }

            override fun onFailure(response: Response<DynamicViewData>?, throwable: Throwable?) {
                iBookShelf.hideEditMode()
            }
        })
    }

    /**
     * 将数据写入存储文件
     * @param data 书架推荐的缓存数据
     */
    private fun writeRecommendCache(data: DynamicViewData) {
        // FileOutputStream truncates the existing file, so each call replaces the previous cache.
        // On an IOException the file is deleted, so readRecommendCache returns null instead of
        // reading incomplete content.
        val content: String = GsonUtil.toJson(data)
        val file = File(recommendCachePath)
        if (!file.exists()) {
            file.createNewFile()
        }
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(file)
            out.write(content.toByteArray())
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            try {
                file.delete()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
            e.printStackTrace()

        } finally {
            try {
                out?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 删除上一次的推荐缓存文件
     */
    fun deleteRecommendCache() {
        // Once the file is gone, readRecommendCache returns null until loadRecommend succeeds
        // again.
        val file = File(recommendCachePath)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * 读取本地文件的缓存数据
     * @return ：缓存数据或者null
     */
    fun readRecommendCache(): DynamicViewData? {
        // Returns null when the file is missing or when reading or parsing throws. Only the first
        // line is passed to GsonUtil.fromJson.
        val file = File(recommendCachePath)
        if (!file.exists()) {
            return null
        }
        var result: DynamicViewData? = null
        var reader: FileReader? = null
        var bufferedReader: BufferedReader? = null
        try {
            reader = FileReader(file)
            bufferedReader = BufferedReader(reader)
            val line = bufferedReader.readLine()
            result = GsonUtil.fromJson(line, DynamicViewData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Each close is guarded separately, so a failure closing the buffered reader still
            // lets the FileReader close.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return result
    }

    // ===============================================end recommend data======================================
}
