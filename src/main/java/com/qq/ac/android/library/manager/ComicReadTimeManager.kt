/*
 * Tracks how long a logged-in user reads a comic chapter and reports each session to the
 * Chapter/reportReadTime endpoint. startReading stamps a start time in seconds. endReading stamps
 * the end time and duration, then either uploads at once on Wi-Fi (type 0, together with pending
 * in-memory items) or saves the item locally through ComicReadTimeFacade. pushLocalToServer later
 * uploads the stored items as type 1; after each success it deletes them and sends the rest, for
 * up to ten rounds. Failed type-0 uploads wait in pendingItems for flushPending, and logMap keeps
 * a timestamped record of responses.
 */
package com.qq.ac.android.library.manager

import com.google.gson.reflect.TypeToken
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.bean.ComicReportItem
import com.qq.ac.android.bean.ComicReportServer
import com.qq.ac.android.bean.httpresponse.BaseResponse
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.db.facade.ComicReadTimeFacade
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.sql.Date
import java.text.SimpleDateFormat

object ComicReadTimeManager {
    /**
     * Only one session is tracked at a time; a new startReading replaces it.
     */
    private var currentItem: ComicReportItem? = null

    /**
     * Counts successful type-1 rounds; it is reset in pushLocalToServer and incremented on the
     * pool thread.
     */
    private var reportCount = 0

    /**
     * In-memory type-0 items waiting for another upload; the caller thread and the pool thread
     * both lock on it.
     */
    private var pendingItems: LruCacheArrayList<ComicReportItem> = LruCacheArrayList()

    /**
     * Keyed by a timestamp formatted to the millisecond, so two entries written in the same
     * millisecond share one key and the later replaces the earlier.
     */
    val logMap = LinkedHashMap<String,String>()

    // 记录内容 开始阅读时调用此方法
    fun startReading(comic_id: String, chapter_id: String) {

        currentItem = ComicReportItem().apply {
            this.chapterId = chapter_id
            this.comicId = comic_id
            this.startTime = getDurationSeconds()
        }
    }

    //阅读结束调用
    fun endReading(comic_id: String, chapter_id: String) {
        // Nothing is recorded when the call does not match the current comic and chapter, or when
        // no user is logged in.
        if (currentItem?.comicId != comic_id) return
        if (currentItem?.chapterId != chapter_id) return
        if (isLoggedIn() == false) return

        val now = getDurationSeconds()
        currentItem?.endTime = now
        // The duration is in seconds; for example, a start of 1000 and an end of 1300 give 300.
        currentItem?.du = (currentItem?.endTime ?: 0L) - (currentItem?.startTime ?: 0L)

        if (NetWorkManager.getInstance().isWifiNetWork()) {
            val pending = ArrayList<ComicReportItem>()
            // The upload works on a copy taken under the lock, with the current item placed first.
            synchronized(pendingItems) { pending.addAll(pendingItems) }
            pending.add(0, currentItem!!)

            pushToServer(pending, 0)
        } else {
            saveCurrentLocally()
        }
    }

    fun saveCurrentLocally() {
        if (currentItem == null) return
        ComicReadTimeFacade.saveData(currentItem!!)
    }

    //flush本地阅读记录
    fun pushLocalToServer() {
        reportCount = 0
        GlobalScope.launch(Dispatchers.IO) {
            val data = ComicReadTimeFacade.getAllData()
            // When there is no data or the list is empty, the coroutine ends without a request.
            if (data?.size ?: 0 <= 0) return@launch

            pushToServer(data!!, 1)
        }
    }

    // 清空本地存储
    fun clearLocal() {
        ComicReadTimeFacade.clearAll()
    }

    fun isLoggedIn(): Boolean {
        return LoginManager.isLoggedIn()
    }

    private fun pushToServer(items: ArrayList<ComicReportItem>, type:Int) {
        val params = HashMap<String, String>()

        val reportItems = ArrayList<ComicReportServer>()

        for (item in items) {
            item?.let {reportItem->
                val serverItem = ComicReportServer().apply {
                    this.endTime = reportItem.endTime
                    this.startTime = reportItem.startTime
                    this.chapterId = reportItem.chapterId
                    this.comicId = reportItem.comicId
                    this.du = reportItem.du
                }
                reportItems.add(serverItem)
            }
        }

        // The TypeToken keeps the generic list type for Gson serialization.
        val listType = object : TypeToken<ArrayList<ComicReportServer>>() {

        }.type
        val item = GsonUtil.getGson().toJson(reportItems, listType)
        params.put("type",type.toString())
        params.put("item", item)
        val url = RequestHelper.buildUrl("Chapter/reportReadTime")
        try {
            // The request runs on the thread pool, so this try only catches errors thrown while
            // submitting the task, not errors inside it.
            ThreadManager.getThreadPool().execute {
                val response = RequestHelper.postFormObject(url, params, BaseResponse::class.java) as BaseResponse?
                if (response?.isSuccess == true) {
                    RxBus.getInstance().post(57, true)
                    if(ComicApplication.initialized){
                        synchronized(logMap) { logMap.put(SimpleDateFormat("yyyy-MM-dd_HH:mm:ss:SSS").format(Date(System.currentTimeMillis())),"type="+type+"\n"+"item=" + item) }
                    }
                    // For type 1, the tenth successful round clears local storage outright;
                    // earlier rounds delete the sent rows and send whatever remains.
                    if(type == 1){
                        reportCount++
                        if (reportCount >= 10) {
                            clearLocal()
                        } else {
                            circulateReportLocal(items)
                        }
                    }else if(type == 0){
                        // On a successful type-0 upload, the items that were sent are removed from
                        // the pending list.
                        synchronized(pendingItems) { pendingItems.removeAll(items) }
                    }
                } else {
                    // Only type-0 items are kept for retry; type-1 rows stay in local storage
                    // because they were never deleted.
                    addFailedToPending(items, type)
                    if(ComicApplication.initialized) {
                        synchronized(logMap) { logMap.put(SimpleDateFormat("yyyy-MM-dd_HH:mm:ss:SSS").format(Date(System.currentTimeMillis())),"type="+type+"\n"+"error="+response?.errorCode) }
                    }

                }
            }
        } catch (e: Exception) {
            addFailedToPending(items, type)

        }
    }

    private fun circulateReportLocal(items: ArrayList<ComicReportItem>) {
        GlobalScope.launch(Dispatchers.IO) {
            // The remaining rows are re-read only after a successful delete, so the same rows are
            // not sent again.
            val deleted = ComicReadTimeFacade.delData(items)
            if (!deleted) return@launch
            val data = ComicReadTimeFacade.getAllData()
            if (data != null && data.size > 0) {
                pushToServer(data, 1)
            }
        }
    }


    /**
     * Estimates the server's clock in seconds as the server stamp plus the local time elapsed
     * since the cached local time. Example: a stamp of 1,000 s (1,000,000 ms), a cached time of
     * 5,000,000 ms and a current time of 5,030,000 ms give (1,000,000 + 30,000) / 1000 = 1,030. A
     * zero cache value falls back to the current time, which yields plain local seconds.
     */
    private fun getDurationSeconds(): Long {
        val scare = 1000L
        val now = System.currentTimeMillis()//系统中的当前时间
        val serviceTimeStamp = SharedPreferencesUtil.getServiceTimeStamp() * scare //server返回的时间戳(单位：毫秒）
        val resultTime1 = if (serviceTimeStamp == 0L) now else serviceTimeStamp

        val systemCurrentTime = SharedPreferencesUtil.getServiceTimeCache()//缓存的系统时间
        val resultTime2 = if (systemCurrentTime == 0L) now else systemCurrentTime

        return (resultTime1 + (now - resultTime2))/ scare
    }

    fun flushPending() {
        // The list is copied under the lock; items leave pendingItems only after the server
        // reports success.
        val pending = synchronized(pendingItems) { ArrayList<ComicReportItem>(pendingItems) }
        if (pending.size > 0) {
            pushToServer(pending, 0)
        }
    }

    private fun addCurrentToPending(type:Int) {
        // Only type-0 items are kept in memory.
        if(type != 0) return//不是实时不用存在本地
        currentItem?.let { pendingItems.add(it) }
    }

    private fun addFailedToPending(items: ArrayList<ComicReportItem>, type: Int) {
        if (type != 0) return
        synchronized(pendingItems) {
            for (item in items) {
                // The contains check keeps an item from being added twice when it fails again.
                if (!pendingItems.contains(item)) pendingItems.add(item)
            }
        }
    }

}
