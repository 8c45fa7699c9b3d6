/*
 * Keeps one topic request per chapter, keyed by the id of an item's detailId, and starts a fetch
 * only when none has run yet or the last one failed. requestChapterTopic marks the request
 * loading, fetches the chapter's topics on the IO dispatcher and measures them with
 * ChapterTopicMeasureHelper. It then copies them into the item's topicWrappers on the main thread
 * and publishes success or error through the request's SingleLiveEvent. A fetch can only succeed
 * after createMeasureHelper has run, since measuring dereferences the helper with !!.
 */
package com.qq.ac.android.reader.comic.util

import android.content.Context
import com.qq.ac.android.bean.httpresponse.ChapterLastTopicResponse
import com.qq.ac.android.jectpack.livedata.SingleLiveEvent
import com.qq.ac.android.jectpack.util.Resource
import com.qq.ac.android.jectpack.util.Status
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.reader.comic.data.ComicChapterTopicItem
import com.qq.ac.android.reader.comic.data.TopicWrapper
import com.qq.ac.android.reader.comic.ui.view.BaseChapterTopicView
import com.qq.ac.android.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap

class ChapterTopicRequestManager(
    private val context: Context
) {

    /**
     * Entries are never removed, so later calls for the same chapter reuse its Request and
     * LiveData.
     */
    private val requests = HashMap<String, Request>()

    private var measureHelper: ChapterTopicMeasureHelper? = null

    /**
     * Delegates to requestChapterTopic using the given scope, which defaults to GlobalScope;
     * callers observe the returned Request's resultLiveData.
     */
    fun bindView(view: BaseChapterTopicView?, item: ComicChapterTopicItem, scope: CoroutineScope? = GlobalScope): Request? {
        LogUtil.infoWithTag("ChapterTopicRequestManager", "bindView:  ${item.detailId}")
        val preRequest = requests[item.detailId!!.id]

        return requestChapterTopic(item, scope)
    }

    fun createMeasureHelper() {
        measureHelper = ChapterTopicMeasureHelper(context)
    }

    fun releaseMeasureHelper() {
        measureHelper?.quitThread()
    }

    fun requestChapterTopic(item: ComicChapterTopicItem, scope: CoroutineScope?): Request {
        // Reuses the cached Request for this chapter id or creates one, so there is a single
        // Request per id.
        val request: Request = requests[item.detailId!!.id] ?: Request(item)
        requests[item.detailId!!.id] = request
        val value = request.resultLiveData.value
        val status = value?.status
        LogUtil.infoWithTag("ChapterTopicRequestManager", "requestChapterTopic: ${item.detailId?.chapterId} $status")
        // LOADING or SUCCESS returns the existing Request untouched, so repeated binds don't
        // repeat the network call.
        if (status == null || status == Status.ERROR) {
            // Set synchronously before launching, so a second call during the fetch skips the
            // launch; with a null scope no job starts and the request stays LOADING.
            request.resultLiveData.value = Resource.loading()
            // fetch and measure off the main thread, then publish the result on the main thread
            request.job = scope?.launch(Dispatchers.IO) {
                LogUtil.infoWithTag("ChapterTopicRequestManager", "requestChapterTopic: io ${item.detailId}")
                var topicWrapperList: List<TopicWrapper>? = null
                try {
                    val params: HashMap<String, String> = HashMap()
                    params["comic_id"] = item.detailId?.comicId!!
                    params["chapter_id"] = item.detailId?.chapterId!!
                    val response = RequestHelper.getObject(
                        RequestHelper.buildUrlWithParams("Community/getWonderfulChapterTopicList", params),
                        ChapterLastTopicResponse::class.java
                    )
                    // Skips measuring if the coroutine was cancelled; any exception, including a
                    // missing comic or chapter id, leaves topicWrapperList null and ends in error.
                    if (response.isSuccess && isActive) {
                        topicWrapperList = measureHelper!!.measureTopics(response.data.chapterTopicList)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                withContext(Dispatchers.Main) {
                    LogUtil.infoWithTag("ChapterTopicRequestManager", "requestChapterTopic: $topicWrapperList")
                    if (topicWrapperList != null) {
                        // Copies by position, and wrappers past the measured list keep their old
                        // values: with 5 wrappers and 3 measured entries, wrappers 0–2 are updated
                        // and 3–4 are not.
                        request.item.chapterData.topicWrappers.forEachIndexed { index, topicWrapper ->
                            if (index < topicWrapperList.size) {
                                topicWrapper.topic = topicWrapperList[index].topic
                                topicWrapper.measureHeight = topicWrapperList[index].measureHeight
                            }
                        }
                        request.resultLiveData.value = Resource.success(null)
                    } else {
                        request.resultLiveData.value = Resource.error()
                    }
                }
            }
            // If the job ends with a cause such as cancellation while still LOADING, posts ERROR
            // so a later call retries; postValue is used because the handler may run off the main
            // thread.
            request.job?.invokeOnCompletion { cause ->
                if (cause != null && request.resultLiveData.value?.status == Status.LOADING) {
                    request.resultLiveData.postValue(Resource.error())
                }
            }
        }
        return request
    }


    class Request(val item: ComicChapterTopicItem) {
        val resultLiveData = SingleLiveEvent<Resource<Void>>()
        var job: Job? = null

        override fun equals(other: Any?): Boolean {
            return other is Request && item == other.item
        }

        override fun hashCode(): Int {
            return item.hashCode()
        }
    }

}
