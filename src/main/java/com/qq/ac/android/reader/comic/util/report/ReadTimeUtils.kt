/*
 * Adds up today's reading time and the comics read today, and stores them in a key-value cache.
 * recordReadTime adds the seconds since startTime to a daily total, and it adds the comic id to a
 * comma-separated daily list. saveUidReadTime keeps a separate total for each user inside one
 * JSON-serialized ReadingTimeInfo. Each stored value starts over once its update time is earlier
 * than TimeUtil's start of today.
 */
package com.qq.ac.android.reader.comic.util.report

import com.qq.ac.android.bean.ReadingTimeInfo
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.TimeUtil

import java.util.ArrayList
import java.util.HashMap

object ReadTimeUtils {

    fun recordReadTime(comicId: String, startTime: Long) {

        // startTime must be in epoch seconds to match this division; for example, a start of 1000
        // and a current time of 1060 gives readTime 60.
        val endTime: Long = System.currentTimeMillis() / 1000
        val readTime = endTime - startTime
        val key = "USER_READ_TIME"
        var readValue: Long

        var values = CacheFacade.getCacheValues(key)
        if (values != null) {
            val updateTime = values.getAsLong("update_time")
            val dayStartTime = TimeUtil.getTodayStartTime()
            if (updateTime != null) {
                // A stored total is carried forward only if it was updated today: a stored 300
                // plus 60 saves 360, while a row from yesterday starts over at 60.
                if (updateTime >= dayStartTime) {
                    val value = values.getAsLong("value")
                    readValue = value!! + readTime
                } else { // 和上次记录时间不同一天
                    readValue = readTime
                }
            } else {
                readValue = readTime
            }
        } else {
            readValue = readTime
        }
        CacheFacade.saveCache(key, readValue.toString())

        val comicListKey = "USER_READ_COMICS"
        var comicIds = ArrayList<String>()
        values = CacheFacade.getCacheValues(comicListKey)
        if (values != null) {
            val updateTime = values.getAsLong("update_time")
            val dayStartTime = TimeUtil.getTodayStartTime()
            val value = values.getAsString("value")
            // The stored list is reused only if it is from today and has a value; otherwise the
            // list starts over with just this comic.
            if (updateTime != null && value != null && updateTime >= dayStartTime) {
                val array = value.split(Regex(",")).toTypedArray()
                array.forEach {
                    comicIds.add(it)
                }
                // Each comic id is added only once per day.
                if (!comicIds.contains(comicId)) {
                    comicIds.add(comicId)
                }
            } else {
                comicIds.add(comicId)
            }
        } else {
            comicIds.add(comicId)
        }
        // Joins the ids with a comma between each pair, so [a, b] becomes "a,b".
        val idsStringBuilder = StringBuffer()
        for (i in 0 until comicIds.size) {
            idsStringBuilder.append(comicIds[i])
            if (i < comicIds.size - 1) { // 非末尾
                idsStringBuilder.append(",")
            }
        }
        CacheFacade.saveCache(comicListKey, idsStringBuilder.toString())
    }

    fun saveUidReadTime(startTime: Long) {
        val endTime: Long = System.currentTimeMillis() / 1000
        var readTime = endTime - startTime
        val key = "USER_UID_READ_TIME"

        var values = CacheFacade.getCacheValues(key)
        var readingTimeInfo: ReadingTimeInfo? = null
        if (values != null) {
            val value = values.getAsString("value")
            // JSON that cannot be parsed is ignored, and a new empty ReadingTimeInfo replaces it
            // when the result is saved.
            try {
                readingTimeInfo = GsonUtil.fromJson(value, ReadingTimeInfo::class.java)
            } catch (e: Exception) {
            }
        }
        if (readingTimeInfo == null) {
            readingTimeInfo = ReadingTimeInfo()
        }
        if (readingTimeInfo.readingTime == null) {
            readingTimeInfo.readingTime = HashMap()
        }
        // All logged-out reading adds up under the uid "0".
        val uid = if (LoginManager.isLoggedIn()) {
            LoginManager.getFakedUin()
        } else {
            "0"
        }
        val timeInfo = readingTimeInfo.readingTime!![uid]
        var readTimeInfo: ReadingTimeInfo.TimeInfo
        if (timeInfo == null) {
            readTimeInfo = readingTimeInfo.TimeInfo()
        } else {
            readTimeInfo = timeInfo
            val dayStartTime = TimeUtil.getTodayStartTime()
            // For example, 120 seconds already stored today plus a new 30 saves 150; if the stored
            // entry is from an earlier day, the new 30 replaces it.
            if (readTimeInfo.updateTime >= dayStartTime) { // 同一天
                readTime += readTimeInfo.readTime
            }
        }
        readTimeInfo.readTime = readTime
        // Sets the stamp to now in seconds, so the next call's same-day check compares like with
        // like.
        readTimeInfo.updateTime = System.currentTimeMillis() / 1000
        readingTimeInfo.readingTime!![uid] = readTimeInfo

        LogUtil.debug("saveUidReadTime uid = $uid read_time = ${readTimeInfo.readTime}")

        // Saves the whole map back, so entries for other uids are kept.
        CacheFacade.saveCache(key, GsonUtil.toJson(readingTimeInfo))
    }

}
