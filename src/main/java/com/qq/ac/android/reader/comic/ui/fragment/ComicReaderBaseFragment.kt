/*
 * Tracks the page the reader is showing and turns changes in it into per-chapter reading-time
 * reports and award read-time calls. The view model's currentItem LiveData drives
 * onChapterChanged, which closes the old chapter's interval and opens the new one. Pause,
 * chapterData updates and readingStarted also close or open the current interval. Start stamps
 * live in chapterStartTimes until the matching end sends the report. onStop sends a session report
 * built from resumeTimeSec and the distinct chapters collected since the last stop. initData must
 * run for any of this to happen, since it registers every observer and the paging listeners that
 * restore the history or target reading position.
 */
package com.qq.ac.android.reader.comic.ui.fragment

import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.paging.CombinedLoadStates
import com.qq.ac.android.bean.DanmuInfo
import com.qq.ac.android.jectpack.paging.PagingDataMultiTypeAdapter
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.library.manager.ComicChapterManager
import com.qq.ac.android.library.manager.ComicReadTimeManager
import com.qq.ac.android.reader.comic.adapter.PayloadType
import com.qq.ac.android.reader.comic.data.ComicCurrentItem
import com.qq.ac.android.reader.comic.data.bean.PicDetail
import com.qq.ac.android.reader.comic.util.report.ReadTimeUtils
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.utils.ComicBookUtil
import com.qq.ac.android.utils.DataTypeCastUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.view.interfacev.IBaseReadingListener
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

abstract class ComicReaderBaseFragment : ComicReaderVMFragment(), IBaseReadingListener {
    var currentItem: ComicCurrentItem? = null//当前可见的Item
    /**
     * Epoch seconds at the latest onResume. onStop subtracts it from the current time: for
     * example, a resume at 1000 s and a stop at 1090 s gives 90.
     */
    private var resumeTimeSec: Long = 0
    /**
     * After a report an entry is set to 0 rather than removed. Because reportChapterReadTime
     * treats 0 as missing, each start stamp is reported at most once.
     */
    private val chapterStartTimes = ConcurrentHashMap<String, Long>()//每个章节的开始阅读时间
    var readerCache: HashMap<*, *>? = null
    /**
     * The first onResume does not open an interval. onChapterChanged or the readingStarted
     * observer opens the first one.
     */
    private var firstResume: Boolean = true
    /**
     * Holds the distinct chapter ids seen since the last onStop. Its size is the chapter count
     * sent with the recommend-read report.
     */
    private val readChapterIds = HashSet<String>()

    /**
     * Forwards every combined load state from the paging adapter into the view model.
     */
    val pagingLoadListener: (CombinedLoadStates) -> Unit = {
        comicReaderViewModel.pagingLoadStates.value = it
    }

    /**
     * Only a false flag triggers a scroll. In every case the flag is then published to
     * dataRefreshState.
     */
    private val dataRefreshListener: (Boolean) -> Unit = {
        LogUtil.infoWithTag(logTag, "mDataRefreshListener: $it")
        val loadParams = comicReaderViewModel.loadParams
        if (!it) {
            // 跳转到历史记录中的阅读位置
            if (loadParams.loadHistory) {
                val beginReadTime = System.currentTimeMillis()
                var imageIndex = 0
                // The history record is looked up by the comic id converted to Int.
                val dataTypeCastUtil = DataTypeCastUtil.Companion.toInt(loadParams.comicId)
                val readHistory = ComicFacade.findHistory(dataTypeCastUtil)
                val isChapterRead = ComicFacade.isChapterRead(loadParams.comicId, loadParams.loadChapterId, loadParams.loadChapterSeqNo)
                // The saved image index is used only when the chapter being loaded is marked read.
                // Otherwise the index stays 0 and no scroll happens.
                if (isChapterRead) {
                    imageIndex = readHistory?.read_image_index ?: 0
                }
                if (imageIndex != 0) {
                    scrollToPicture(imageIndex)
                }
                val endReadTime = System.currentTimeMillis()
            } else {
                // 跳转到指定的图片
                if (loadParams.pictureIndex >= 0) {
                    scrollToPicture(loadParams.pictureIndex)
                    loadParams.pictureIndex = -1
                }
            }
        }
        comicReaderViewModel.dataRefreshState.value = it
    }

    open fun onCurrentItemChanged(newItem: ComicCurrentItem?, oldItem: ComicCurrentItem?) {
    }

    abstract fun scrollToPicture(pictureIndex: Int)

    abstract fun showDanmu(danmuInfo: DanmuInfo)

    abstract fun onPayloadChanged(payloadType: PayloadType)

    abstract val pagingAdapter: PagingDataMultiTypeAdapter<*>

    abstract val logTag: String

    /**
     * Returns circles only for the chapter currently visible and only in vertical reading mode; in
     * every other case it returns null.
     */
    override fun getCircles(chapterId: String?, row: Int): List<PicDetail.Circle>? {
        if (currentItem?.chapterId != chapterId) return null
        if (!ComicBookUtil.isVerticalOrientation()) return null
        return ComicChapterManager.getInstance().getCircles(row)
    }

    private fun addReadChapter(chapterId: String?) {
        chapterId ?: return
        if (!readChapterIds.contains(chapterId)) {
            readChapterIds.add(chapterId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.infoWithTag(logTag, "onDestroy: ")
        // These are the same instances added in initData, so removal finds them. Clearing
        // currentItem stops the view model from holding the finished page.
        pagingAdapter.removeLoadStateListener(pagingLoadListener)
        pagingAdapter.removeRefreshListener(dataRefreshListener)
        comicReaderViewModel.currentItem.value = null
    }

    override fun onPause() {
        super.onPause()
        LogUtil.infoWithTag(logTag, "onPause: ")
        // Closes the current chapter's interval for both the reading-time report and the award
        // timer.
        reportCurrentReadingTime(false)
        recordCurrentAwardReadTime(false)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.infoWithTag(logTag, "onResume: ")
        // Later resumes reopen the interval that onPause closed.
        if (!firstResume) {
            reportCurrentReadingTime(true)
        }
        resumeTimeSec = System.currentTimeMillis() / 1000
        firstResume = false
        // Re-adds the visible chapter, because onStop emptied the set.
        addReadChapter(currentItem?.chapterId)
    }

    override fun onStart() {
        super.onStart()
        LogUtil.infoWithTag(logTag, "onStart: ")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.infoWithTag(logTag, "onStop: ")
        val readTime = (System.currentTimeMillis() / 1000) - resumeTimeSec
        val promotionId = comicReaderViewModel.reportInfo.promotionId
        val chapterCount = readChapterIds.size
        // The recommend-read report is sent only when a promotion id is present. It carries the
        // session seconds and the count of distinct chapters.
        if (promotionId?.isNotEmpty() == true) {
            secondaryViewModel.reportRecommendRead(comicIdentity.comicId, promotionId, chapterCount, readTime)
        }
        val instance = ReadTimeUtils
        instance.recordReadTime(comicIdentity.comicId, resumeTimeSec)
        instance.saveUidReadTime(resumeTimeSec)
        readChapterIds.clear()
    }

    /**
     * The old chapter's reading interval and award timer are closed before the new chapter's
     * interval opens. The award start for the new chapter is attempted even when reading-time
     * reporting is disabled.
     */
    open fun onChapterChanged(newChapterId: String, oldChapterId: String?) {
        addReadChapter(newChapterId)
        if (oldChapterId != null) {
            reportReadingTime(oldChapterId, false)
            recordAwardReadTime(oldChapterId, false)
        }
        if (!comicReaderViewModel.isReadingTimeReportDisabled()) {
            reportReadingTime(newChapterId, true)
        }
        recordAwardReadTime(newChapterId, true)
    }

    /*----------------------------用户时长上报-----------------------------------*/
    private fun setChapterStartTime(chapterId: String) {
        LogUtil.infoWithTag(logTag, "setChapterStartTime: $chapterId")
        chapterStartTimes[chapterId] = System.currentTimeMillis()
    }

    private fun recordCurrentAwardReadTime(isStart: Boolean) {
        // Reads the view model's item, which can be ahead of the fragment's cached currentItem.
        // With no item it returns silently.
        val comicItem = comicReaderViewModel.currentItem.value ?: return
        val chapterId = comicItem.chapterId
        recordAwardReadTime(chapterId, isStart)
    }

    private fun reportCurrentReadingTime(isStart: Boolean) {
        if (comicReaderViewModel.isReadingTimeReportDisabled()) return
        val comicItem = comicReaderViewModel.currentItem.value ?: return
        val chapterId = comicItem.chapterId
        reportReadingTime(chapterId, isStart)
    }

    /**
     * Does nothing unless awardReadTimeEnabled is true. An end call also sets it to false, so the
     * award timer runs until the next enable. A null chapterId returns before any
     * ComicReadTimeManager call.
     */
    private fun recordAwardReadTime(chapterId: String?, isStart: Boolean) {
        LogUtil.infoWithTag(logTag, "recordAwardReadTime: $chapterId")
        if (comicReaderViewModel.awardReadTimeEnabled.value != true) {
            return
        }
        LogUtil.infoWithTag(logTag, "recordAwardReadTime: $chapterId ${if (isStart) "start" else "end"}")
        val comicId = comicReaderViewModel.comicId
        if (isStart) {
            ComicReadTimeManager.startReading(comicId, chapterId ?: return)
        } else {
            ComicReadTimeManager.endReading(comicId, chapterId ?: return)
            comicReaderViewModel.awardReadTimeEnabled.value = false
        }
    }

    /**
     * A start only stamps the time; the end computes the span and sends the report.
     */
    private fun reportReadingTime(chapterId: String?, isStart: Boolean) {
        if (isStart) {
            LogUtil.infoWithTag(logTag, "reportReadingTime: OnReadingTimeStart=${comicReaderViewModel.comicId} $chapterId")
            chapterId?.let { setChapterStartTime(it) }
        } else {
            LogUtil.infoWithTag(logTag, "reportReadingTime: OnReadingTimeEnd=${comicReaderViewModel.comicId} $chapterId")
            chapterId?.let { reportChapterReadTime(it) }
        }
    }

    private fun reportChapterReadTime(chapterId: String) {
        LogUtil.infoWithTag(logTag, "reportChapterReadTime: $chapterId")
        if (TextUtils.isEmpty(chapterId)) {
            return
        }

        var startTime: Long = 0
        // The start is read and zeroed in one step. A second end for the same chapter therefore
        // finds 0 and is dropped.
        if (chapterStartTimes.containsKey(chapterId)) {
            startTime = chapterStartTimes[chapterId]!!
            chapterStartTimes[chapterId] = 0
        }

        //如果读取不到开始时间，则放弃上传
        if (startTime == 0L) {
            LogUtil.errorWithTag(logTag, "reportChapterReadTime" + "  Chapter=" + chapterId + " not found starTime")
            return
        }

        val endTime = System.currentTimeMillis()
        // The span is in seconds as a float: 2500 ms gives 2.5.
        var readTime = (endTime - startTime).toFloat() / 1000
        val promotionId = comicReaderViewModel.reportInfo.promotionInfo
        var promotionIdStr: String
        var promotionNameStr: String
        try {
            // The promotion string is split at the first underscore. For example, "p1_summer"
            // gives id "p1" and name "summer", and "p1_" gives an empty name. A missing underscore
            // leaves both parts empty.
            if (!TextUtils.isEmpty(promotionId) && promotionId!!.indexOf("_") != -1) {
                promotionIdStr = promotionId.substring(0, promotionId.indexOf("_"))
                try {
                    promotionNameStr = promotionId.substring(promotionId.indexOf("_") + 1)
                } catch (e: Exception) {
                    promotionNameStr = ""
                    e.printStackTrace()
                }
            } else {
                promotionIdStr = ""
                promotionNameStr = ""
            }
        } catch (e: Exception) {
            promotionIdStr = ""
            promotionNameStr = ""
            e.printStackTrace()
        }
        //不足一秒钟的统一按一秒钟计算
        if (readTime > 0) {
            if (readTime < 1) {
                readTime = 1f
            }
        } else {
            LogUtil.errorWithTag(logTag, "reportChapterReadTime" + "  Chapter=" + chapterId + " readTime error!   " + "readTime=" + readTime)
            return
        }
        val comic = comicReaderViewModel.comic
        val chapterWrapper = comicReaderViewModel.getChapterWrapper(chapterId)
        val chapter = chapterWrapper?.chapter
        if (comic == null || chapter == null) {
            LogUtil.errorWithTag(logTag, "reportChapterReadTime: comic or chapter is null")
            return
        }
        // The chapter's index from getVipIndex supplies both the seqNo field and the chapter type
        // of the report.
        val seqNo = ComicChapterManager.getInstance().getVipIndex(chapter, chapterId)
        BeaconUtil.reportReadingTime(
            comicReaderViewModel.comicId, chapterId, startTime, endTime,
            readTime.toInt(), chapter.vipState, 1,
            ComicChapterManager.getInstance().getChapterType(seqNo),
            seqNo, comic.payType, promotionIdStr, promotionNameStr, comicReaderViewModel.reportInfo.reportExtra, promotionId
        )
        // Runs only after the report has been sent.
        ComicChapterManager.getInstance().promoteIndex(chapterId)

        LogUtil.infoWithTag(logTag, "reportChapterReadTime" + "  success Chapter=" + chapterId + " readTime=" + readTime)
    }

    override fun initData() {
        LogUtil.infoWithTag(logTag, "initData: ")
        // Compares the new item with the previously cached one. A different chapterId calls
        // onChapterChanged; TextUtils.equals treats two nulls as equal. A different comicItem
        // calls onCurrentItemChanged. A null item only replaces the cached value.
        comicReaderViewModel.currentItem.observe(viewLifecycleOwner, Observer { currentItem ->
            val oldItem = this.currentItem
            this.currentItem = currentItem
            if (currentItem == null) return@Observer
            if (TextUtils.equals(currentItem.chapterId, oldItem?.chapterId).not()) {
                onChapterChanged(currentItem.chapterId, oldItem?.chapterId)
            }
            if (currentItem.comicItem != oldItem?.comicItem) {
                onCurrentItemChanged(currentItem, oldItem)
            }
        })
        // Only a true value starts the award timer for the current chapter. A false value, such as
        // the one set after an end call, is ignored here.
        comicReaderViewModel.awardReadTimeEnabled.observe(viewLifecycleOwner, Observer {
            if (it) {
                recordCurrentAwardReadTime(true)
                LogUtil.infoWithTag(logTag, "initData: recordStart=${comicReaderViewModel.comicId} ${currentItem?.chapterId}")
            }
        })
        comicReaderViewModel.danmuInfo.observe(viewLifecycleOwner, Observer {
            showDanmu(it)
        })
        comicReaderViewModel.payloadType.observe(viewLifecycleOwner, Observer {
            onPayloadChanged(it)
        })
        // Any non-null chapter data closes the current reading interval and award timer.
        comicReaderViewModel.chapterData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                reportCurrentReadingTime(false)
                recordCurrentAwardReadTime(false)
            }
        })
        // Opens the current chapter's interval when reading starts, unless reporting is disabled.
        comicReaderViewModel.readingStarted.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                reportCurrentReadingTime(true)
            }
        })
        // Removing before adding keeps a single registration of each listener when initData runs
        // again for a new view.
        pagingAdapter.removeLoadStateListener(pagingLoadListener)
        pagingAdapter.removeRefreshListener(dataRefreshListener)
        pagingAdapter.addLoadStateListener(pagingLoadListener)
        pagingAdapter.addRefreshListener(dataRefreshListener)
    }

    override fun onRefresh() {
    }

    /**
     * Replaces the base behaviour, so readerCache is cleared instead of cacheMap.
     */
    override fun clearCache() {
        readerCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
