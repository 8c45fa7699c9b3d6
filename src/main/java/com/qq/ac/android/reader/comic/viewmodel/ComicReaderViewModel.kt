/*
 * Holds the reading state for one comic and shares it between the reader's screens, which get it
 * through getInstance keyed by ComicIdentity. initLoadParams must run first: it fills
 * comicInitParams and comicLoadParams, and most load methods read or change comicLoadParams.
 * Navigation methods such as jumpToChapter, refreshChapter and retryLoad edit that one
 * ComicLoadParams in place and then fire an event. The paging source built in loadInitDataFlow
 * reads the same object, so the next page load sees those edits. Network and cache work runs in
 * scope on the IO dispatcher, and its results go to the LiveData and SingleLiveEvent fields.
 * cachePicture and preloadPicture pass one picture between threads under a lock on this instance.
 */
package com.qq.ac.android.reader.comic.viewmodel

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.paging.CombinedLoadStates
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.DanmuInfo
import com.qq.ac.android.bean.History
import com.qq.ac.android.bean.Picture
import com.qq.ac.android.bean.httpresponse.BaseResponse
import com.qq.ac.android.bean.httpresponse.ComicViewConfResponse
import com.qq.ac.android.bean.httpresponse.UserComicInfoResponse
import com.qq.ac.android.jectpack.livedata.SingleLiveEvent
import com.qq.ac.android.jectpack.util.Resource
import com.qq.ac.android.jectpack.util.Status
import com.qq.ac.android.jectpack.viewmodel.ShareViewModel
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.monitor.cms.timemonitor.reader.ReaderMonitor
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.qq.ac.android.network.RetrofitExecutor
import com.qq.ac.android.reader.comic.adapter.PayloadType
import com.qq.ac.android.reader.comic.data.ComicChapterData
import com.qq.ac.android.reader.comic.data.ComicChapterWrapper
import com.qq.ac.android.reader.comic.data.ComicCurrentItem
import com.qq.ac.android.reader.comic.data.ComicIdentity
import com.qq.ac.android.reader.comic.data.ComicInitParams
import com.qq.ac.android.reader.comic.data.ComicItem
import com.qq.ac.android.reader.comic.data.ComicLoadParams
import com.qq.ac.android.reader.comic.data.ComicReaderMode
import com.qq.ac.android.reader.comic.data.DanmuCountWrapper
import com.qq.ac.android.reader.comic.data.LoadType
import com.qq.ac.android.reader.comic.data.ScrollState
import com.qq.ac.android.reader.comic.data.api.GetUserComicInfoService
import com.qq.ac.android.reader.comic.paging.ComicPagingSource
import com.qq.ac.android.reader.comic.repository.ComicDataBaseLoader
import com.qq.ac.android.reader.comic.repository.ComicDataLoader
import com.qq.ac.android.reader.comic.repository.ComicReaderMemoryCache
import com.qq.ac.android.reader.comic.repository.ComicReaderPayRepository
import com.qq.ac.android.reader.comic.repository.ComicReaderRepository
import com.qq.ac.android.reader.comic.repository.ComicTeenDataLoader
import com.qq.ac.android.reader.comic.util.ComicReaderUtil
import com.qq.ac.android.reader.comic.util.FirstImageCache
import com.qq.ac.android.retrofit.RetrofitManager
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.TraceUtil
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * comicIdentity is the key for factoryCache and, through its toString, the ViewModelProvider key.
 * Two screens that open the same identity therefore share one instance.
 */
class ComicReaderViewModel(private val comicIdentity: ComicIdentity) : ShareViewModel() {

    /**
     * Reading this before initLoadParams throws UninitializedPropertyAccessException. The private
     * setter leaves initLoadParams as the only place that assigns it.
     */
    lateinit var comicInitParams: ComicInitParams
        private set
    /**
     * This one object is edited in place by jumpToChapter, refreshChapter, retryLoad and
     * loadInitData. It is also handed to ComicPagingSource and the data loader, so each later load
     * reads its current fields.
     */
    lateinit var comicLoadParams: ComicLoadParams
        private set
    lateinit var readerMonitor: ReaderMonitor

    //漫画信息
    var comic: Comic? = null

    var history: History? = null
    //是否已经有预加载
    var hasPreloaded = false
    var isPagedMode = false
    val comicId = comicIdentity.comicId
    /**
     * The repository is built on this same cache, so data it fetches is what getChapterWrapper,
     * getChapterData and loadChapterList read back.
     */
    val memoryCache = ComicReaderMemoryCache()
    val repository = ComicReaderRepository(memoryCache)
    val payRepository = ComicReaderPayRepository()

    //待预加载的图片，消费后清空
    private var pendingPicture: Picture? = null

    //参数是否已初始化
    private var paramsInitialized = false

    /**
     * The teen-mode check runs once, when the instance is built. Changing the setting later does
     * not swap the loader for an existing instance.
     */
    private val dataLoader: ComicDataBaseLoader =
        if (SharedPreferencesUtil.isTeenMode()) ComicTeenDataLoader(this) else ComicDataLoader(this)

    //漫画信息
    var comicLiveData: MutableLiveData<Comic> = SingleLiveEvent<Comic>()
        /**
         * The declared type is MutableLiveData, but the object is a SingleLiveEvent. currentComic
         * falls back to its last value when comic is null.
         */
        private set

    //漫画章节
    val chapterListLiveData = MutableLiveData<List<ComicChapterWrapper>>()

    //主 LiveData
    val resourceLiveData = MutableLiveData<Resource<Any>>(Resource.loading(null))

    //错误事件
    val errorEvent = SingleLiveEvent<Boolean>()

    //加载状态事件
    val loadStatesEvent = SingleLiveEvent<CombinedLoadStates>()

    //已读章节，用于标记已读
    private val readChapterIds = HashSet<String>()

    //已读章节 LiveData，用于刷新页面
    val alreadyReadChapters = MutableLiveData<HashSet<String>>()

    //下一章事件
    val nextChapterEvent = SingleLiveEvent<Void>()

    //Reload 事件
    val retryEvent = SingleLiveEvent<Void>()

    //加载中标识
    val progressLiveData = MutableLiveData<Boolean>()

    //滚动状态变化事件
    val scrollStateEvent = SingleLiveEvent<ScrollState>()

    //手动翻页事件
    val pageChangedEvent = SingleLiveEvent<Int>()

    //滚动到指定页事件
    val scrollToPageEvent = SingleLiveEvent<Int>()

    //当前页码
    val currentItemLiveData = MutableLiveData<ComicCurrentItem>()

    //章节切换事件
    val chapterChangedEvent = SingleLiveEvent<Boolean>()

    //阅读模式切换事件
    val readerModeEvent = SingleLiveEvent<ComicReaderMode>()

    //字号改变事件
    val fontChangedEvent = SingleLiveEvent<Boolean>()

    //支付结果事件
    val payResultEvent = SingleLiveEvent<Boolean>()

    /** Asks the reader to reload its chapter-topic views (ComicReaderFragment observes it). */
    val refreshTopicEvent = SingleLiveEvent<String?>()

    //清明模式透明度
    val pageIndexLiveData = MutableLiveData<Int>(SharedPreferencesUtil.getStrBrightAlpha())

    //是否打开自动播放
    private val autoPlayEvent = SingleLiveEvent<Boolean>()

    //是否打开自动播放
    val autoPlayLiveData = autoPlayEvent as LiveData<Boolean>

    //关闭事件
    val closeEvent = SingleLiveEvent<Void>()

    //登录事件
    val loginEvent = SingleLiveEvent<Void>()

    //侧滑框事件
    val drawerEvent = SingleLiveEvent<Void>()

    //返回事件
    val backEvent = SingleLiveEvent<Void>()

    //跳转章节事件
    val jumpChapterEvent = SingleLiveEvent<Void>()

    //刷新章节事件
    val refreshChapterEvent = SingleLiveEvent<Void>()

    //列表刷新的 payload 类型
    private val payloadTypeLiveData = MutableLiveData<PayloadType>()

    //列表刷新的 payload 类型
    val payloadLiveData = payloadTypeLiveData as LiveData<PayloadType>

    val danmuCountLiveData = MutableLiveData<DanmuCountWrapper>()
    val danmuInfoEvent = SingleLiveEvent<DanmuInfo>()

    //图片数据的 LiveData
    private val chapterDataLiveData = MutableLiveData<ComicChapterData?>(null)
    /**
     * This is a read-only view; setChapterData is the only writer.
     */
    val chapterDataLive = chapterDataLiveData as LiveData<ComicChapterData?>

    //顶部栏是否可见
    val topBarVisible = MutableLiveData<Boolean>(true)

    //图片数据的一次性 Event
    val chapterDataEvent = SingleLiveEvent<ComicChapterData>()

    //预加载Event
    val preloadEvent = SingleLiveEvent<Boolean>()

    //阅读配置
    val viewConfLiveData = MutableLiveData<ComicViewConfResponse.ComicViewConfData>()

    //用户漫画信息
    val userComicInfoEvent = SingleLiveEvent<UserComicInfoResponse.UserComicInfo?>()

    //点赞章节回调
    val likeResultEvent = SingleLiveEvent<BaseResponse?>()

    //刷新章节目录
    val reloadEvent = SingleLiveEvent<Void>()

    //公告
    val noticeEvent = SingleLiveEvent<Boolean>()

    val readChapterCount: Int get() = readChapterIds.size
    /**
     * Returns null when there is no current item, when its chapterId is null, or when the memory
     * cache holds no picture data for that chapter.
     */
    val currentChapterData: ComicChapterData? get() = getChapterData(currentItemLiveData.value?.chapterId)
    /**
     * The comic set by updateComicInfo wins over the last value sent on comicLiveData.
     */
    val currentComic get() = comic ?: comicLiveData.value

    // The names the reader's activities and fragments read these by
    val initParams: ComicInitParams get() = comicInitParams
    val loadParams: ComicLoadParams get() = comicLoadParams
    val currentItem get() = currentItemLiveData
    val chapterData get() = chapterDataEvent
    val chapterDataView get() = chapterDataLive
    val danmuInfo get() = danmuInfoEvent
    val payloadType get() = payloadLiveData
    val pagingLoadStates get() = loadStatesEvent
    val reportInfo = ReportInfo()

    //上报参数：推荐 traceId、来源 fromId、wave 上报串
    inner class ReportInfo {
        // Each getter reads comicInitParams again on every access, so it throws before
        // initLoadParams.
        val promotionId: String? get() = comicInitParams.traceId
        val promotionInfo: String? get() = comicInitParams.fromId
        val reportExtra: String? get() = comicInitParams.report
    }

    //付费弹窗显示时不计阅读时长
    fun isReadingTimeReportDisabled() = SharedPreferencesUtil.isShowingReadPayView()

    //列表刷新结果（true 为刷新出错）
    val dataRefreshState = MutableLiveData<Boolean>()

    //开始阅读：列表首次刷新成功后为 true
    val readingStarted: LiveData<Boolean> = Transformations.map(dataRefreshState) { !it }

    //福利阅读时长是否计时
    val awardReadTimeEnabled = MutableLiveData<Boolean>()

    //菜单、弹窗等暂停了自动翻页
    private var autoPlayPaused = false

    //预加载图片是否已被消费
    private var pictureConsumed = false

    //同时只能显示一个 Notice
    @JvmOverloads
    fun refreshTopic(chapterId: String? = null) {
        // This uses setValue, so it must be called on the main thread.
        refreshTopicEvent.value = chapterId
    }

    fun showNotice() {
        // Emits only when the current value is not already true, so repeated calls while a notice
        // is up send nothing new.
        if (noticeEvent.value != true) {
            noticeEvent.value = true
        }
    }

    //初始化参数，初始化 LoadParams
    fun initLoadParams(comicInitParams: ComicInitParams) {
        // Later calls are ignored. Because getInstance returns the same instance for the same
        // identity, a second screen's params never replace the first ones.
        if (!paramsInitialized) {
            this.comicInitParams = comicInitParams
            this.comicLoadParams = ComicLoadParams(
                comicInitParams.comicId,
                comicInitParams.initChapterId,
                comicInitParams.initChapterSeqNo
            )
            paramsInitialized = true
        }
    }

    /**
     * 不显示广告
     */
    fun hideGdtAd() {
        // Changes the shared load params, so it needs initLoadParams to have run.
        comicLoadParams.isShowGDTAD = false
    }

    /**
     * 刷新漫画信息
     */
    fun updateComicInfo(comicId: String) {
        // Fetches on IO and assigns on Main. A failed response, or one with no data or comic,
        // leaves the previous comic in place.
        scope.launch(Dispatchers.IO) {
            val response = repository.requestComicInfo(comicId)
            withContext(Dispatchers.Main) {
                if (response?.isSuccess == true && response.data != null && response.comic != null) {
                    this@ComicReaderViewModel.comic = response.comic
                }
            }
        }
    }

    /**
     * A null value counts as on, so auto play is treated as enabled until something sets it false.
     */
    fun isAutoPlayOn(): Boolean = autoPlayEvent.value == null || autoPlayEvent.value == true

    fun closeAutoPlay() {
        // Clearing the paused flag stops a later resumeAutoPlay from turning auto play back on
        // after an explicit close.
        autoPlayPaused = false
        if (isAutoPlayOn()) {
            autoPlayEvent.value = false
        }
    }

    fun openAutoPlay() {
        autoPlayPaused = false
        if (!isAutoPlayOn()) {
            autoPlayEvent.value = true
        }
    }

    /**
     * Stops auto play while a menu, dialog or pay page covers the reader, without turning the
     * setting off; resumeAutoPlay starts it again only if this call stopped it.
     */
    fun pauseAutoPlay() {
        // Example: pause sets the flag and sends false. A second pause then sees auto play off and
        // does nothing. resume sends true. If closeAutoPlay runs between pause and resume, the
        // flag is cleared and resume does nothing.
        if (isAutoPlayOn() && !autoPlayPaused) {
            autoPlayPaused = true
            autoPlayEvent.value = false
        }
    }

    fun resumeAutoPlay() {
        if (autoPlayPaused) {
            autoPlayPaused = false
            autoPlayEvent.value = true
        }
    }

    /**
     * The sequence number is cleared so the chapter id alone picks the target. An index of -1 is
     * the default. Success is set before the event fires, so observers of resourceLiveData leave
     * the loading state.
     */
    fun jumpToChapter(chapterId: String, index: Int = -1) {
        LogUtil.infoWithTag("ComicReaderViewModel", "jumpToChapter: $chapterId")
        comicLoadParams.loadChapterId = chapterId
        comicLoadParams.loadChapterSeqNo = null
        comicLoadParams.loadType = LoadType.JUMP_CHAPTER
        comicLoadParams.loadHistory = false
        comicLoadParams.pictureIndex = index
        resourceLiveData.value = Resource.success()
        jumpChapterEvent.call()
    }

    /**
     * 已读章节
     */
    fun loadAlreadyReadChapter() {
        scope.launch(Dispatchers.IO) {
            // The stored value is a comma-separated list of chapter ids, cached per comic id. When
            // nothing is stored, an empty set is posted.
            val alreadyStr = CacheFacade.getCacheValue("COMIC_ALREADY_CHAPTER_${comicLoadParams.comicId}")
            val set = HashSet<String>()

            if (alreadyStr != null) {
                val chapterids = alreadyStr.split(",")
                for (chapterid in chapterids) {
                    set.add(chapterid)
                }
            }

            // postValue is used because this runs on the IO dispatcher.
            alreadyReadChapters.postValue(set)
        }
    }

    /**
     * 章节信息
     */
    fun loadChapterList() {
        scope.launch(Dispatchers.IO) {
            try {
                // The local list is posted first, if there is one. The list is posted again after
                // the network fetch, both times from the memory cache. Any exception is only
                // printed, which leaves whatever was already posted.
                val localChapterList = repository.getChapterList(comicId, comicLoadParams.loadChapterId)
                if (localChapterList != null) {
                    chapterListLiveData.postValue(memoryCache.getChapterWrappers())
                }

                LogUtil.infoWithTag("ComicReaderViewModel", "loadChapterList: local=${localChapterList}")

                repository.fetchChapterList(comicId)

                LogUtil.infoWithTag("ComicReaderViewModel", "loadChapterList: network=${localChapterList}")

                chapterListLiveData.postValue(memoryCache.getChapterWrappers())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 章节阅读配置
     */
    fun loadComicViewConfig() {
        scope.launch(Dispatchers.IO) {
            val params = HashMap<String, String>()
            params["comic_id"] = comicId
            val url = RequestHelper.buildUrlWithParams("Chapter/getComicViewConf", params)
            try {
                val response =
                    RequestHelper.getObject(url, ComicViewConfResponse::class.java)
                // Only a successful response that carries data is posted; failures print their
                // stack trace and post nothing.
                if (response.isSuccess && response.data != null) {
                    val data = response.data
                    viewConfLiveData.postValue(data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun loadDanmuCount(chapterId: String) {
        scope.launch(Dispatchers.IO) {
            val countInfo = repository.getDanmuCount(comicId, chapterId)
            if (countInfo != null) {
                // The comic and chapter ids are attached so observers can tell which chapter the
                // count belongs to. A null count posts nothing.
                withContext(Dispatchers.Main) {
                    danmuCountLiveData.value = DanmuCountWrapper(countInfo).apply {
                        this.comicId = this@ComicReaderViewModel.comicId
                        this.chapterId = chapterId
                    }
                }
            }
        }

    }

    fun loadInitData(reload: Boolean = false) {
        // Skips the load once preload has run, unless reload is true. Otherwise it resets to
        // loading, marks the load as INIT, starts the data loader and warms the first image.
        if (hasPreloaded && !reload) {
            LogUtil.infoWithTag("ComicReaderViewModel", "loadInitData: has preload")
        } else {
            LogUtil.infoWithTag("ComicReaderViewModel", "loadInitData: ${comicLoadParams.loadChapterId}")
            resourceLiveData.value = Resource.loading(null)
            comicLoadParams.loadType = LoadType.INIT
            dataLoader.startLoading(scope, comicLoadParams)
            FirstImageCache.preloadFirstImage(comicLoadParams)
        }
    }

    fun preload() {
        LogUtil.infoWithTag("ComicReaderViewModel", "preload: $hasPreloaded")
        // hasPreloaded is set only after loadInitData. Setting it first would make loadInitData
        // skip the load.
        if (!hasPreloaded) {
            loadInitData()
            hasPreloaded = true
        }
    }

    fun loadInitDataFlow(): Flow<PagingData<ComicItem>> {
        // Pages hold 30 items, and the first key is the current loadChapterId. Each invalidation
        // builds a new ComicPagingSource over the shared comicLoadParams. cachedIn(scope) lets new
        // collectors reuse loaded pages while scope is alive.
        val pagingConfig = PagingConfig(
            pageSize = 30
        )
        return Pager(pagingConfig, comicLoadParams.loadChapterId) {
            ComicPagingSource(comicLoadParams, this, dataLoader)
        }.flow.cachedIn(scope)
    }

    fun loadUserComicInfo() {
        scope.launch {
            val getUserComicInfo =
                RetrofitManager.getRetrofit().create(GetUserComicInfoService::class.java)
            // Every path sends an event: the data on success, and null when data is missing or the
            // request fails. Observers always hear back.
            val callback = object : Callback<UserComicInfoResponse.UserComicInfo> {
                override fun onSuccess(response: Response<UserComicInfoResponse.UserComicInfo>) {
                    LogUtil.infoWithTag("ComicReaderViewModel", "onSuccess: ${response.data}")
                    if (response.data != null) {
                        userComicInfoEvent.value = response.data
                    } else {
                        userComicInfoEvent.value = null
                    }
                }

                override fun onFailure(response: Response<UserComicInfoResponse.UserComicInfo>?, e: Throwable?) {
                    LogUtil.infoWithTag("ComicReaderViewModel", "onFailed: $e")
                    userComicInfoEvent.value = null
                }
            }
            RetrofitExecutor.execute({
                // The service call receives the coroutine continuation directly, and
                // RetrofitExecutor reports its result to the callback above.
                suspendCoroutineUninterceptedOrReturn<Response<UserComicInfoResponse.UserComicInfo>?> { getUserComicInfo.getUserComicInfo(comicId, it) }
            }, callback)
        }
    }

    fun getChapterWrapper(id: String?): ComicChapterWrapper? {
        if (id == null) return null
        return memoryCache.getChapterWrapper(id)
    }

    /**
     * With no argument it resets the payload type to NONE.
     */
    fun setPayloadType(payloadType: PayloadType = PayloadType.NONE) {
        payloadTypeLiveData.value = payloadType
    }

    override fun dispose() {
        super.dispose()
        LogUtil.infoWithTag("ComicReaderViewModel", "onShareCleared: $this")
    }

    /**
     * Takes the pending picture at most once, under the lock, and preloads it outside the lock.
     * Returns whether a picture has ever been taken. Example: before any cachePicture it returns
     * false. After cachePicture(p) it preloads p and returns true, and later calls return true
     * without preloading anything.
     */
    fun preloadPicture(): Boolean {
        return TraceUtil.traceWithTime("preloadPicture") {
            var targetPicture: Picture?
            var consumedFlag: Boolean
            synchronized(this) {
                targetPicture = if (!pictureConsumed && pendingPicture != null) {
                    pendingPicture.also {
                        pendingPicture = null
                        pictureConsumed = true
                    }
                } else null
                consumedFlag = pictureConsumed
            }
            targetPicture?.let { ComicReaderUtil.preloadPicture(it) }
            consumedFlag
        }
    }

    fun refreshChapter(
        chapterId: String,
        index: Int = -1,
        loadType: LoadType = LoadType.REFRESH_CHAPTER
    ) {
        LogUtil.infoWithTag(
            "ComicReaderViewModel",
            "refreshChapter: $chapterId ${loadType.name}"
        )
        comicLoadParams.loadChapterId = chapterId
        comicLoadParams.loadChapterSeqNo = null
        comicLoadParams.loadType = loadType
        comicLoadParams.loadHistory = false
        comicLoadParams.pictureIndex = index
        refreshChapterEvent.call()
    }

    fun getChapterData(chapterId: String?): ComicChapterData? {
        if (chapterId == null) return null
        return memoryCache.getPictureData(chapterId)
    }

    /**
     * Removing the factory makes the next getInstance for this identity build a new one. Resetting
     * hasPreloaded lets a new load run.
     */
    override fun onCleared() {
        super.onCleared()
        LogUtil.infoWithTag("ComicReaderViewModel", "onCleared: $this")
        factoryCache.remove(comicIdentity)
        hasPreloaded = false
    }

    fun refreshPayChapter(chapterId: String) {
        // A pay refresh always starts at picture index 0.
        refreshChapter(chapterId, 0, LoadType.REFRESH_PAY)
    }

    fun retryLoad() {
        // A retry while a load is in progress is logged and dropped, so the loader is not started
        // twice.
        if (resourceLiveData.value?.status == Status.LOADING) {
            LogUtil.error("ComicReaderViewModel", "retry: has loading")
            return
        }
        resourceLiveData.value = Resource.loading(null)
        comicLoadParams.loadType = LoadType.INIT
        dataLoader.startLoading(scope, comicLoadParams)
        refreshChapterEvent.call()
    }

    /**
     * Ignored once a picture has been consumed. Before that, a later call replaces the earlier
     * pending picture.
     */
    fun cachePicture(picture: Picture) {
        synchronized(this) {
            if (!pictureConsumed) {
                pendingPicture = picture
            }
        }
    }

    fun addReadChapter(chapterId: String) {
        // Changes the set held by the LiveData in place without dispatching a new value. If
        // loadAlreadyReadChapter has not delivered yet, only readChapterIds is updated.
        alreadyReadChapters.value?.let {
            if (!it.contains(chapterId)) {
                it.add(chapterId)
            }
        }
        readChapterIds.add(chapterId)
    }

    /**
     * True after two different chapters, since readChapterIds is a set and repeats are not
     * counted.
     */
    fun hasMutliReadChapter(): Boolean = readChapterIds.size >= 2

    fun setChapterData(data: ComicChapterData?) {
        chapterDataLiveData.value = data
    }

    fun addComicChapterGood(chapterId: String) {
        // Only a successful result is posted. A non-success result posts nothing, and only
        // IOException is caught.
        scope.launch(Dispatchers.IO) {
            val params = HashMap<String, String>()
            params["comic_id"] = comicId
            params["chapter_id"] = chapterId
            val url = RequestHelper.buildUrl("Chapter/addChapterLike")
            try {
                val result = RequestHelper.postFormObject(url, params, BaseResponse::class.java)
                if (result != null && result.isSuccess) {
                    likeResultEvent.postValue(result)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * This map is static, so a factory outlives any single screen. onCleared removes it.
         */
        private val factoryCache = HashMap<ComicIdentity, ComicViewModelFactory>()

        fun getInstance(
            comicIdentity: ComicIdentity,
            viewModelStoreOwner: ViewModelStoreOwner?
        ): ComicReaderViewModel {
            var factory = factoryCache[comicIdentity]
            if (factory == null) {
                factory = ComicViewModelFactory(comicIdentity)
                factoryCache[comicIdentity] = factory
            }
            // With an owner, the identity string is the key, so different comics under one owner
            // get separate instances. Without one, the cached factory supplies the instance.
            return if (viewModelStoreOwner != null) {
                ViewModelProvider(viewModelStoreOwner, factory)
                    .get(comicIdentity.toString(), ComicReaderViewModel::class.java)
            } else {
                factory.getOrCreate(ComicReaderViewModel::class.java)
            }
        }
    }
}
