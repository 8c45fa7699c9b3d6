/*
 * Loads the end-of-chapter topic list for one chapter and pushes it into a view that is held
 * weakly. Calling loadTopicData with a view tags that view with detailId as a request key and
 * binds it at once. It then either rebinds a cached successful response or starts a fetch, unless
 * a fetch is already running. The suspend fetch sends the request on IO, then switches to Main to
 * clear isLoading and store only a successful result. setData binds only while the view is alive
 * and its tag still equals detailId, so a reused view now tagged for another chapter is skipped.
 */
package com.qq.ac.android.reader.comic.data

import androidx.annotation.MainThread
import com.qq.ac.android.R
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.bean.httpresponse.ChapterLastTopicResponse
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.reader.comic.ui.view.BaseChapterTopicView
import com.qq.ac.android.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.Arrays

class ComicChapterTopicItem(val chapterData: ComicChapterData) : ComicItem() {

    companion object {
        private const val TAG = "ComicChapterTopicItem"
    }

    var chapterLastTopicResponse: ChapterLastTopicResponse? = null
        private set

    private var isLoading = false

    /**
     * Holding the view weakly lets it be collected while this item lives on. Only the view from
     * the latest loadTopicData(view) call gets updates.
     */
    private var viewInstance:WeakReference<BaseChapterTopicView>? = null

    /**
     * 漫读卷的章末用户本地发帖列表
     */
    private val localTopic = mutableListOf<Topic>()

    val localTopicList: List<Topic> get() = localTopic

    @MainThread
    internal fun onLoadChapterInfoSuccess(response: ChapterLastTopicResponse?) {
        LogUtil.infoWithTag(TAG, "onLoadChapterInfoSuccess: $detailId")
        this.chapterLastTopicResponse = response
        setData()
    }

    private fun setData() {
        val view = viewInstance?.get()
        val requestKey = view?.getTag(R.id.comic_reader_topic_request)
        LogUtil.infoWithTag(TAG, "setData: $requestKey")
        // A missing view, a null detailId, or a tag that no longer matches means the view now
        // belongs to another request, so nothing is bound.
        if (view == null || detailId == null || detailId !=requestKey) {
            return
        }
        if (chapterLastTopicResponse != null && chapterLastTopicResponse!!.isSuccess) {
            view.bindData(this)
        }
    }

    /**
     * 置顶本地发的帖子到数据列表
     */
    fun addLocalTopic(topic: Topic) {
        localTopic.add(0, topic)
        setData()
    }

    /**
     * Equality uses chapterData alone, so the loaded response, local topics and loading state
     * never affect it. hashCode mixes the class name with the same field to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is ComicChapterTopicItem
                && chapterData == other.chapterData

    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(ComicChapterTopicItem::class.java.name, chapterData))
    }

    fun loadTopicData(baseChapterTopicView: BaseChapterTopicView, scope: CoroutineScope = GlobalScope) {
        LogUtil.infoWithTag(TAG, "loadTopicData: $detailId")
        viewInstance = WeakReference(baseChapterTopicView)
        // Throws if detailId is null, before the view is tagged or bound.
        val requestKey = detailId!!
        baseChapterTopicView.setTag(R.id.comic_reader_topic_request, requestKey)
        baseChapterTopicView.bindData(this)
        loadTopicData(scope)
    }

    fun loadTopicData(scope: CoroutineScope = GlobalScope) {
        // A cached successful response is reused without a request. A missing or failed one
        // triggers a new fetch, but only if none is in flight.
        if (chapterLastTopicResponse?.isSuccess == true) {
            setData()
        } else if(!isLoading){
            // Main.immediate runs the coroutine start directly when the caller is already on the
            // main thread.
            scope.launch(Dispatchers.Main.immediate) {
                loadTopicData()
            }
        }
    }

    suspend fun loadTopicData() {
        // The flag is set before switching threads. It is cleared on Main in finally, whether the
        // request returns or throws.
        isLoading = true
        withContext(Dispatchers.IO) {
            var response: ChapterLastTopicResponse? = null
            LogUtil.infoWithTag(TAG, "loadChapterInfo: io $detailId")
            try {
                val params = HashMap<String, String>()
                // A null id throws here inside the try. It is caught, so response stays null and
                // nothing is stored.
                params["comic_id"] = detailId?.comicId!!
                params["chapter_id"] = detailId?.chapterId!!

                val requestUrl = RequestHelper.buildUrlWithParams("Community/getWonderfulChapterTopicList", params)
                response = RequestHelper.getObject(requestUrl, ChapterLastTopicResponse::class.java)

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                val result = response
                withContext(Dispatchers.Main) {
                    isLoading = false
                    // Failed or cancelled results are dropped, leaving any earlier
                    // chapterLastTopicResponse unchanged.
                    if (result != null && result.isSuccess && isActive) {
                        onLoadChapterInfoSuccess(result)
                    }
                }
            }
        }
    }

}
