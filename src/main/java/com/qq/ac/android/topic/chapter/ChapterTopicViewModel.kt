/*
 * Loads and pages the topic lists for one comic chapter and publishes the results through two
 * LiveData streams. loadInitData resets state, then fetches two topic lists and the tag base info
 * in parallel on IO. onInitLoaded merges them into the hot and new lists on the main thread.
 * loadPageData then appends further type-2 pages to the new list, moving the shared page counter
 * on only while the server reports more.
 */
package com.qq.ac.android.topic.chapter

import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.qq.ac.android.bean.BaseInfo
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.bean.httpresponse.ChapterTopicInfoListResponse
import com.qq.ac.android.jectpack.util.Resource
import com.qq.ac.android.jectpack.viewmodel.ShareViewModel
import com.qq.ac.android.jectpack.viewmodel.ShareViewModelKeyedFactory
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.topic.chapter.data.BaseInfoMapResponse
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.StringUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChapterTopicViewModel : ShareViewModel() {

    /**
     * Cached result of loadTagDetail. Once it is non-null, loadTagDetail returns it without a
     * request, and onInitLoaded overwrites it with whatever the init load produced, including
     * null.
     */
    private var baseInfo: BaseInfo? = null
    /**
     * Handles are kept so that a repeated call or onCleared can cancel the earlier coroutine
     * before it posts a stale result.
     */
    private var initJob: Job? = null
    private var pageJob: Job? = null

    var totalCount = 0
        private set

    private val hotTopics = mutableListOf<Topic>()
    val hotList: List<Topic>
        get() = hotTopics
    private val newTopics = mutableListOf<Topic>()
    val newList: List<Topic>
        get() = newTopics

    val initLiveData = MutableLiveData<Resource<InitData>?>()
    val pageLiveData = MutableLiveData<Resource<PageData>?>()

    /**
     * Next page to request for the new list; loadInitData and onCleared reset it to 1.
     */
    private var page = 1 // 最新 page

    var tagId: String? = null // 最新 tagId
        private set
    val comicTitle: String?
        get() = baseInfo?.title

    companion object {

        /**
         * Lives in the companion object, so every instance shares it, and dispose calls releaseAll
         * on this one pool whichever instance is disposed.
         */
        private val pool = ShareViewModelKeyedFactory.Pool()

        /**
         * comicId picks the keyed factory and is also the ViewModelProvider key, so the activity's
         * store holds one instance per comic and different chapters of that comic share it.
         */
        fun getViewModel(fragmentActivity: FragmentActivity, comicId: String): ChapterTopicViewModel {
            val factory = pool.forKey(comicId)
            LogUtil.infoWithTag("ChapterTopicViewModel", "getViewModel: $factory")
            return ViewModelProvider(fragmentActivity, factory).get(comicId, ChapterTopicViewModel::class.java)
        }
    }

    class InitData(override val hotList: List<Topic>, override val newList: List<Topic>, val baseInfo: BaseInfo?) :
        PageData(hotList, newList)

    open class PageData(open val hotList: List<Topic>, open val newList: List<Topic>) {
        var tagId: String? = null
        var hasMore = false

        /**
         * True only when both lists are empty; hasMore and tagId play no part.
         */
        fun isEmpty(): Boolean {
            return hotList.isEmpty() && newList.isEmpty()
        }
    }

    /**
     * Prepends, so a locally created topic shows first in the new list until the next loadInitData
     * clears it.
     */
    fun insertNewTopic(topic: Topic) {
        newTopics.add(0, topic)
    }

    @MainThread
    fun loadInitData(comicId: String, chapterId: String) {
        LogUtil.infoWithTag("ChapterTopicViewModel", "loadInitData: ")
        page = 1
        hotTopics.clear()
        newTopics.clear()
        initLiveData.value = Resource.loading()
        // The lists were already cleared above, so cancelling an earlier init leaves them empty
        // rather than half-merged.
        initJob?.cancel()
        initJob = viewModelScope.launch {
            // All three requests start before any await, so they run concurrently, and each one
            // reads page after it was reset to 1.
            val lastDeferred = async {
                loadChapterTopicList(comicId, page, 1, chapterId)
            }
            val hotDeferred = async {
                loadChapterTopicList(comicId, page, 2, chapterId)
            }
            val baseInfoDeferred = async {
                loadTagDetail(comicId)
            }
            val topicListResponseLast = lastDeferred.await()
            val topicListResponseHot = hotDeferred.await()
            val baseInfo = baseInfoDeferred.await()
            // The type-1 response goes into onInitLoaded's first parameter and fills the hot list;
            // the type-2 response fills the new list.
            onInitLoaded(topicListResponseLast, topicListResponseHot, baseInfo)
        }
    }

    @MainThread
    fun loadPageData(comicId: String, chapterId: String) {
        LogUtil.infoWithTag("ChapterTopicViewModel", "loadPageData: $page")
        // Only an earlier page load is cancelled; an init load still in flight keeps running.
        pageJob?.cancel()
        pageJob = viewModelScope.launch {
            val topicListResponse = loadChapterTopicList(comicId, page, 2, chapterId)
            // A successful page is appended after the existing new topics. For example, with page
            // 2 and hasMore true the counter becomes 3, and with hasMore false it stays 2.
            if (topicListResponse?.isSuccess == true) {
                tagId = topicListResponse.tagId
                newTopics.addAll(topicListResponse.topicList)
                if (topicListResponse.hasMore()) {
                    page++
                }
                // Sends copies of both accumulated lists, not just the page that was fetched.
                pageLiveData.value = Resource.success(
                    PageData(hotList.toList(), newList.toList()).apply {
                        hasMore = topicListResponse.hasMore()
                        tagId = topicListResponse.tagId
                    }
                )
            } else {
                pageLiveData.value = Resource.error()
            }
        }
    }

    override fun dispose() {
        super.dispose()
        pool.releaseAll()
    }

    suspend fun loadTagDetail(comicId: String): BaseInfo? {
        // A cached baseInfo is returned without switching to IO.
        return baseInfo ?: withContext(Dispatchers.IO) {
            val params = HashMap<String, String>()
            params["comic_ids"] = comicId
            params["type"] = "all"
            val url = RequestHelper.buildUrlWithParams("CommunityTag/baseInfoMap", params)

            try {
                val response = RequestHelper.getObject(url, BaseInfoMapResponse::class.java)
                if (response.isSuccess) {
                    // Takes the first value of the map, or null when the data, the map or its
                    // values are missing or empty.
                    response.data?.baseInfoMap?.values?.takeIf { it.isNotEmpty() }?.elementAt(0)
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun loadChapterTopicList(
        comicId: String,
        page: Int,
        type: Int,
        chapterId: String
    ): ChapterTopicInfoListResponse? {
        // The page parameter shadows the field, so the caller chooses which page is sent.
        return withContext(Dispatchers.IO) {
            val params = HashMap<String, String>()
            params["comic_id"] = comicId
            params["page"] = StringUtil.intToString(page)
            params["type"] = StringUtil.intToString(type)
            params["chapter_id"] = chapterId
            val url = RequestHelper.buildUrlWithParams("Community/getChapterTopicList", params)

            try {
                val response = RequestHelper.getObject(url, ChapterTopicInfoListResponse::class.java)
                if (response?.isSuccess == true) {
                    // a failure here still returns the loaded response
                    try {
                        if (!response.topicList.isNullOrEmpty()) {
                            ChapterTopicUtil.syncTopicCounters(response.topicList, response.tagId)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    response
                } else {
                    // Null stands for any failure: onInitLoaded then posts an error, and so does
                    // loadPageData.
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    @MainThread
    fun onInitLoaded(
        hotResponse: ChapterTopicInfoListResponse?,
        newResponse: ChapterTopicInfoListResponse?,
        baseInfo: BaseInfo?
    ) {
        LogUtil.infoWithTag("ChapterTopicViewModel", "onInitLoaded: $hotResponse $newResponse")
        // Stored even when a list failed, so a null base info makes the next loadTagDetail request
        // it again.
        this.baseInfo = baseInfo
        // If either list fails, the whole init fails and neither list gets anything.
        if (hotResponse == null || newResponse == null) {
            initLiveData.value = Resource.error()
            return
        }
        if (!hotResponse.topicList.isNullOrEmpty()) {
            hotTopics.addAll(hotResponse.topicList)
        }
        if (!newResponse.topicList.isNullOrEmpty()) {
            newTopics.addAll(newResponse.topicList)
        }
        // tagId, totalCount and paging follow only the second, type-2 response. For example,
        // hasMore true moves page from 1 to 2, so loadPageData fetches page 2 next.
        tagId = newResponse.tagId
        totalCount = newResponse.totalCount
        if (newResponse.hasMore()) {
            page++
        }
        initLiveData.value = Resource.success(
            InitData(hotList.toList(), newList.toList(), baseInfo).apply {
                hasMore = newResponse.hasMore()
                tagId = newResponse.tagId
            }
        )
    }

    override fun onCleared() {
        // Cancels both loads, resets the paging state and the lists, and nulls both LiveData
        // values; the cached baseInfo is left as it is.
        super.onCleared()
        LogUtil.infoWithTag("ChapterTopicViewModel", "onCleared: ")
        initJob?.cancel()
        pageJob?.cancel()
        page = 1
        totalCount = 0
        tagId = null
        hotTopics.clear()
        newTopics.clear()
        initLiveData.value = null
        pageLiveData.value = null
    }

}
