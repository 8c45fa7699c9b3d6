/*
 * Loads the search guide page and turns its module list into rows for an ISearch view.
 * loadSearchGuidePage may add feedback comic and chapter ids to a JSON body, sends it to
 * SearchService through RetrofitExecutor, and on success passes the returned modules to
 * buildSearchItems. buildSearchItems flattens each module by its style string into SearchItem
 * rows. A failed request shows the view's empty state instead.
 */
package com.qq.ac.android.search.request

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import androidx.lifecycle.ViewModel
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.qq.ac.android.network.RetrofitExecutor
import com.qq.ac.android.retrofit.RetrofitManager
import com.qq.ac.android.search.bean.LocalHistoryItem
import com.qq.ac.android.search.bean.LocalHistoryOldItem
import com.qq.ac.android.search.bean.SearchGuidePageRespone
import com.qq.ac.android.search.bean.SearchItem
import com.qq.ac.android.search.bean.SearchTitleItem
import com.qq.ac.android.search.bean.UserSearchNr1cRecommendItem
import com.qq.ac.android.search.bean.UserSearchNrncRecommendLiteItem
import com.qq.ac.android.search.bean.UserSearchNrncTextItem
import com.qq.ac.android.search.bean.UserSearchNrncWaterFallItem
import com.qq.ac.android.search.listener.ISearch
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import org.json.JSONObject

class SearchModel : ViewModel() {
    /**
     * One day is 86,400,000 ms. This is the window in which stored feedback ids are still sent
     * with the request.
     */
    private val oneDayMillis: Long = 1 * 24 * 60 * 60 * 1000
    private val displayNoneStyle: String = "display_none"
    private val nr1cRecommendStyle: String = "user_search_nr1c_recommend"
    private val nrncLiteRecommendStyle: String = "user_search_nrnc_recommend_lite"
    private val waterfallStyle: String = "user_search_nrnc_waterfall"
    private val nrncTextStyle: String = "user_search_nrnc_text"
    private val localHistoryAsync: String = "local_search_history"
    private val localHistoryOldAsync: String = "local_search_history_old"

    /**
     * Modules whose style matches none of the branches add no rows. For display_none modules, only
     * the two local history async keys produce a row.
     */
    private fun buildSearchItems(data: List<DynamicViewData>): List<SearchItem> {
        val result = mutableListOf<SearchItem>()
        data.forEach { item ->
            when (item.style) {
                nr1cRecommendStyle -> {
                    result.add(SearchTitleItem(item.view?.title ?: ""))
                    item.children?.forEach {
                        // Each child gets a 1-based position from indexOf, so the first child is
                        // 1.
                        result.add(UserSearchNr1cRecommendItem(item.moduleId, (item.children?.indexOf(it) ?: 0) + 1, it))
                    }
                }
                nrncLiteRecommendStyle -> {
                    result.add(SearchTitleItem(item.view?.title ?: ""))
                    result.add(UserSearchNrncRecommendLiteItem(item.moduleId, item.children))
                }
                nrncTextStyle -> {
                    result.add(UserSearchNrncTextItem(item.view?.title, item.moduleId, item.children))
                }
                // Children are paired into two-column rows. Even indexes become the left cell and
                // the next odd index completes the row, so 5 children give rows (1,2), (3,4) and
                // (5, empty right cell).
                waterfallStyle -> {
                    result.add(SearchTitleItem(item.view?.title ?: ""))
                    var left: DySubViewActionBase? = null
                    item.children?.forEach {
                        // The elvis binds tighter than ==, so a null index counts as 0 and is
                        // treated as a left cell.
                        if (item.children?.indexOf(it)?.rem(2) ?: 0 == 0) {
                            left = it
                            // itemSeq is written onto the child object itself as a 1-based
                            // position.
                            it?.itemSeq = (item.children?.indexOf(it) ?: 0) + 1
                            if (item.children?.indexOf(it) == (item.children?.size ?: 0) - 1) // 判断单数, 是奇数奇数项
                                result.add(UserSearchNrncWaterFallItem(item.moduleId, left, null))
                        } else {
                            it?.itemSeq = (item.children?.indexOf(it) ?: 0) + 1
                            result.add(UserSearchNrncWaterFallItem(item.moduleId, left, it))
                        }
                    }
                }
                displayNoneStyle -> {
                    when (item.async) {
                        localHistoryAsync -> {
                            result.add(LocalHistoryItem(item.moduleId))
                        }
                        localHistoryOldAsync -> {
                            result.add(LocalHistoryOldItem(item.moduleId))
                        }
                    }
                }
            }
        }
        return result
    }

    fun loadSearchGuidePage(searchView: ISearch?) {
        val service = RetrofitManager.getRetrofit().create(SearchService::class.java)
        val obj = JSONObject()
        // If the stored time is 0, the difference from now is far over a day, so the else branch
        // runs.
        var fbTime = SharedPreferencesUtil.getFeedBackTime()
        val nowTime = System.currentTimeMillis()
        // Within a day of the stored feedback time, the stored comic id is sent along with a
        // chapter id.
        if (nowTime - fbTime <= oneDayMillis) {
            val comicId = SharedPreferencesUtil.getFeedBackComicId()
            var chapterId = SharedPreferencesUtil.getFeedBackChapterId()
            try {
                // If a local reading history exists, its chapter replaces the stored chapter id. A
                // non-numeric or empty comic id makes parseInt throw; the catch then keeps the
                // stored chapter id.
                val history = ComicFacade.findHistory(Integer.parseInt(comicId))
                if (null != history) {
                    chapterId = history.chapterId
                }
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }

            obj.put("comic_id", comicId)
            obj.put("chapter_id", chapterId)
        } else {
            // After the window expires, all three feedback values are reset, so the request body
            // stays an empty JSON object.
            SharedPreferencesUtil.setFeedBackTime(0)
            SharedPreferencesUtil.setFeedBackComicId("")
            SharedPreferencesUtil.setFeedBackChapterId("")
        }

        RetrofitExecutor.execute({
            // The continuation is handed straight to the suspend service method, and its result or
            // suspension marker is returned to RetrofitExecutor.
            suspendCoroutineUninterceptedOrReturn<Response<SearchGuidePageRespone>?> { service.getSearchGuidePage(obj.toString(), it) }
        }, object : Callback<SearchGuidePageRespone> {
            // A response with null data or a null list leaves the view unchanged.
            override fun onSuccess(response: Response<SearchGuidePageRespone>) {
                searchView?.let { view ->
                    response.data?.list?.let { list ->
                        view.showHistoryItems(buildSearchItems(list))
                    }
                }
            }

            // Both the response and the throwable may be null; either way only the empty state is
            // shown.
            override fun onFailure(response: Response<SearchGuidePageRespone>?, e: Throwable?) {
                searchView?.showEmptyState()
            }
        })
    }
}
