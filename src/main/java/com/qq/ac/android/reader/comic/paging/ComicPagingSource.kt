/*
 * Pages a comic reader's content for Jetpack Paging, with chapter ids as keys. A Refresh loads the
 * entry chapter from loadParams: the whole comic result for INIT, or a single chapter otherwise.
 * Append and Prepend fetch the neighbouring chapter named by the key, but only after
 * waitRefreshLoad returns. Every fetched chapter has its side data saved into ComicChapterManager,
 * then buildLoadResult turns it into a Page whose prev and next keys come from the chapter itself.
 * For CHANGE_RESOLUTION, a finished refresh starts a second, uncached fetch whose image URLs
 * replace those of the chapter on screen.
 */
package com.qq.ac.android.reader.comic.paging

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadParams.Append
import androidx.paging.PagingSource.LoadParams.Prepend
import androidx.paging.PagingSource.LoadParams.Refresh
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingSource.LoadResult.Page
import androidx.paging.PagingState
import com.qq.ac.android.jectpack.util.Resource
import com.qq.ac.android.library.db.facade.DownloadFacade
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.ComicChapterManager
import com.qq.ac.android.library.manager.usertask.UserTaskHelper
import com.qq.ac.android.reader.comic.data.CacheType
import com.qq.ac.android.reader.comic.data.ChapterPictureParams
import com.qq.ac.android.reader.comic.data.ComicChapterData
import com.qq.ac.android.reader.comic.data.ComicItem
import com.qq.ac.android.reader.comic.data.ComicLoadParams
import com.qq.ac.android.reader.comic.data.LoadType
import com.qq.ac.android.reader.comic.pay.ComicReaderPayUtil
import com.qq.ac.android.reader.comic.repository.ComicDataBaseLoader
import com.qq.ac.android.reader.comic.repository.ComicLoadResult
import com.qq.ac.android.reader.comic.util.ComicResolutionUtil
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel
import com.qq.ac.android.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 与普通的PageKeyedDataSource不同，loadType为Refresh时，继续加载当前章节；
 * loadType为Append时，继续加载下一章节；Prepend表示上一章节
 * Key对应为chapterId
 */
class ComicPagingSource(private val loadParams: ComicLoadParams,
                        private val viewModel: ComicReaderViewModel,
                        private val dataLoader: ComicDataBaseLoader
) : ComicBasePagingSource<String, ComicItem>() {

    /**
     * Lets Paging accept a prev or next key equal to one already loaded, instead of raising an
     * error, since chapter ids can repeat across loads.
     */
    override val keyReuseSupported: Boolean
        get() = true

    /**
     * A Refresh reads its chapter from loadParams and ignores params.key, so no key is carried
     * over from the old paging state.
     */
    override fun getRefreshKey(state: PagingState<String, ComicItem>): String? = null

    override fun onRefreshLoaded(prepend: Boolean) {
        super.onRefreshLoaded(prepend)
        // Only a resolution change needs a follow-up fetch, and it runs on IO in the view model's
        // scope so the refresh result is not delayed.
        if (loadParams.loadType == LoadType.CHANGE_RESOLUTION) {
            viewModel.scope.launch(Dispatchers.IO) {
                changeResolution()
            }
        }
    }

    /**
     * Refetches the current chapter with preload and local cache turned off, so the server returns
     * URLs for the newly chosen resolution. A failed fetch is printed and ignored, and the old
     * URLs stay. Applying the new URLs switches to Main because they change the list the reader is
     * showing.
     */
    suspend fun changeResolution() {
        //  加载高分辨率列表
        val chapterParam = ChapterPictureParams(loadParams.comicId, 1)
        chapterParam.pictureUrl = loadParams.loadChapterId
        chapterParam.preloadEnabled = false
        chapterParam.useLocalCache = false
        val data = try {
            dataLoader.loadPictureList(chapterParam)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (data != null) {
            withContext(Dispatchers.Main) {
                applyHdImageUrls(data)
            }
        }
    }

    private fun buildLoadResult(params: LoadParams<String>, data: ComicChapterData): LoadResult<String, ComicItem> {
        //  需要购买才能阅读 仅传递当前加载项，将前后章节的key设为空，阻止继续加载
        val needPayToRead = ComicReaderPayUtil.hasPayType(data.errCode)
        // A chapter that must be bought keeps its items only on Refresh, so the pay page still
        // shows. For example, an Append that reaches a paid chapter yields an empty page with both
        // keys null, which stops paging in that direction.
        val itemList = if (needPayToRead && params !is Refresh) emptyList<ComicItem>() else data.getComicItemList(loadParams)
        val prevKey = if (needPayToRead) null else data.prevChapterId
        val nextKey = if (needPayToRead) null else data.nextChapterId
        LogUtil.infoWithTag(TAG, "getLoadResult: ${describeLoadType(params)} size=${itemList.size}")
        // Signals the refresh as finished with success. The catch block in load signals it with
        // false, so appends waiting on the refresh are released either way.
        if (params is Refresh) {
            onRefreshLoaded(true)
        }
        return Page(itemList, prevKey, nextKey)
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, ComicItem> {
        LogUtil.infoWithTag(TAG, "load: ${describeLoadType(params)} initKey=${params.key} currentKey=${loadParams.loadChapterId} type=${loadParams.loadType.name}")
        try {
            // startRefreshLoad runs before the fetch so that concurrent appends or prepends wait
            // for this chapter first.
            val chapterData = if (params is Refresh) {
                startRefreshLoad()
                loadChapterData(params)
            } else {
                preloadChapterData(params)
            }
            // Chapter side data is stored before the page is returned, so the reader finds it in
            // ComicChapterManager once items appear.
            saveChapterInfo(chapterData)
            return buildLoadResult(params, chapterData)
        } catch (e: Exception) {
            if (params is Refresh) {
                onRefreshLoaded(false)
            }
            LogUtil.errorWithTag(TAG, "load: error")
            e.printStackTrace()
            // The error is returned as LoadResult.Error so Paging can retry. A Refresh error may
            // also reach the view model via postLoadError.
            postLoadError(params, e)
            return LoadResult.Error(e)
        }
    }

    private fun <T : Any> describeLoadType(key: LoadParams<T>): String {
        // LoadParams is sealed, so these three branches cover every case without an else.
        return when (key) {
            is Refresh -> "Refresh"
            is Append -> "Append"
            is Prepend -> "Prepend"
        }
    }

    private fun postLoadError(params: LoadParams<String>, e: Exception) {
        // Only refresh errors are surfaced, and only for load types whose needResult is set.
        // Errors from neighbouring chapters go only to Paging.
        if (params is Refresh && loadParams.loadType.needResult) {
            viewModel.resourceLiveData.postValue(Resource.error(e))
        }
    }

    private suspend fun loadChapterData(params: Refresh<String>): ComicChapterData = withContext(Dispatchers.IO) {
        when (loadParams.loadType) {
            LoadType.INIT -> {
                dataLoader.loadComicResult()
            }
            else -> {
                // Returning from withContext here skips the .also and .data!! below. loadChapter
                // posts its own result, while an INIT result is posted by .also, and a null data
                // in it throws inside load and becomes LoadResult.Error.
                return@withContext loadChapter()
            }
        }.also {
            viewModel.resourceLiveData.postValue(Resource.success(it))
        }.data!!
    }

    private fun applyHdImageUrls(data: ComicChapterData) {
        //  高分辨率下，需修改imageUrl为高分辨率地址
        if (ComicResolutionUtil.instance.defaultTypeString == data.requestHDType) {
            val currentChapterId = viewModel.currentItemLiveData.value?.chapterId
            if (currentChapterId == data.detailId.chapterId) {
                val chapterData = viewModel.getChapterData(currentChapterId)
                LogUtil.infoWithTag(TAG, "onRefreshLoaded: refresh hd type")
                chapterData?.pictureList?.forEachIndexed { index, comicPictureItem ->
                    comicPictureItem.imageUrl = data.pictureList!![index].imageUrl
                }
            }
        }
    }

    private suspend fun preloadChapterData(params: LoadParams<String>): ComicChapterData = withContext(Dispatchers.IO) {
        //  上下拉阅读时，需等待加载章节完成
        waitRefreshLoad()
        // Neighbouring chapters are fetched without auto-read, using the chapter id Paging passes
        // as the key.
        val chapterParam = ChapterPictureParams(loadParams.comicId, 2)
        chapterParam.autoRead = false
        chapterParam.pictureUrl = params.key
        dataLoader.loadPictureList(chapterParam)
    }

    private fun saveChapterInfo(data: ComicChapterData) {
        //  保存章节相关信息
        if (data.autoReadInfo?.readTips?.length ?: 0 > 0) {
            ComicChapterManager.getInstance().putExtra(data.detailId.comicId, data.detailId.chapterId, data.autoReadInfo?.readTips)
            data.autoReadInfo?.readTips = null
        }
        ComicChapterManager.getInstance().putIndex(data.detailId.chapterId, data.report?.unlockType ?: 0)
        // The pay state is recorded with whether the chapter file is already downloaded.
        val downloadFlag = DownloadFacade.isChapterFileExists(data.detailId.comicId, data.detailId.chapterId)
        ComicChapterManager.getInstance().putPayState(data.detailId, downloadFlag)
        //  保存小圈子数据
        val circle = data.adsConf?.circle
        if (circle != null && circle.isNotEmpty()) {
            ComicChapterManager.getInstance().putCircles(circle)
        }
        //  保存贴纸数据
        data.adsConf?.sticker?.let { sticker ->
            sticker.comic = viewModel.currentComic
            sticker.chapterId = data.detailId.chapterId
            ComicChapterManager.getInstance().putSticker(sticker.imgId, sticker)
        }
        //  网络数据且为自动购买时，发送通知
        if (data.cacheType == CacheType.NETWORK && data.isAutoBuy) {
            UserTaskHelper.onConsumeTicket()
            BroadcastManager.sendChapterPurchaseSuccess(data.detailId.comicId)
        }
    }

    private fun loadChapter(): ComicChapterData {
        //  加载内容
        val chapterParam = ChapterPictureParams(loadParams.comicId, 1)
        chapterParam.pictureUrl = loadParams.loadChapterId
        chapterParam.backupPictureUrl = loadParams.loadChapterSeqNo
        chapterParam.preloadEnabled = loadParams.loadType.useMemoryCache
        chapterParam.autoRead = true
        val data = dataLoader.loadPictureList(chapterParam)
        if (loadParams.loadType.needResult) {
            val loadResult = ComicLoadResult()
            loadResult.comic = viewModel.comicLiveData.value
            loadResult.data = data
            loadResult.error = null
            viewModel.resourceLiveData.postValue(Resource.success(loadResult))
        }
        if (loadParams.loadType == LoadType.REFRESH_PAY) {
            // For REFRESH_PAY, an errCode of 2 only shows the top bar. Any other code sends the
            // chapter data through chapterDataEvent.
            if (data.errCode == 2) {
                viewModel.topBarVisible.postValue(true)
            } else {
                viewModel.chapterDataEvent.postValue(data)
            }
        }
        return data
    }

    companion object {
        private const val TAG = "ComicPagingSource"
    }
}
