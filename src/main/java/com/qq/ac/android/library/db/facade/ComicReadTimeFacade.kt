/*
 * Stores comic reading-time records in an ObjectBox box and converts them to and from
 * ComicReportItem. saveData writes in the background without waiting. getAllData and delData run
 * on the IO dispatcher for suspending callers, and clearAll runs on the caller's thread.
 * getAllData copies each stored id into rawId, which delData later uses as the key to remove the
 * same rows.
 */
package com.qq.ac.android.library.db.facade

import com.qq.ac.android.bean.ComicReportItem
import com.qq.ac.android.library.db.objectbox.ObjectBox
import com.qq.ac.android.library.db.objectbox.entity.ComicReadTimePO
import io.objectbox.Box
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Description: 漫画阅读时长数据库操作类
 */
object ComicReadTimeFacade {
    fun clearAll() {
        // When no box store is available, each method here writes nothing; getAllData then returns
        // an empty list.
        ObjectBox.INSTANCE.getBoxStore()?.let {
            it.boxFor(ComicReadTimePO::class.java)?.removeAll()
        }
    }

    suspend fun delData(datas: ArrayList<ComicReportItem>): Boolean {
        return withContext(Dispatchers.IO) {
            val box: Box<ComicReadTimePO>? = ObjectBox.INSTANCE.getBoxStore()?.boxFor(ComicReadTimePO::class.java)
            datas.forEach { data ->
                box?.remove(data.rawId ?: -1)
            }
            // Returns true however many rows were actually removed.
            true
        }
    }

    suspend fun getAllData(): ArrayList<ComicReportItem> {
        return withContext(Dispatchers.IO) {
            val list = ArrayList<ComicReportItem>()
            ObjectBox.INSTANCE.getBoxStore()?.let {
                val box: Box<ComicReadTimePO>? = it.boxFor(ComicReadTimePO::class.java)
                val dbData: List<ComicReadTimePO>? = box?.all
                dbData?.let { poList ->
                    for (po in poList) {
                        var data = ComicReportItem()
                        data.comicId = po.comicId
                        data.chapterId = po.chapterId
                        data.du = po.duration
                        data.startTime = po.startTime
                        data.endTime = po.endTime
                        data.rawId = po.id
                        list.add(data)
                    }
                }
            }
            list
        }
    }

    fun saveData(data: ComicReportItem) {
        // The call returns before the record is written and is not tied to any caller's lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            ObjectBox.INSTANCE.getBoxStore()?.let {
                val box: Box<ComicReadTimePO>? = it.boxFor(ComicReadTimePO::class.java)
                val comicIdStr = data.comicId ?: ""
                val chapterIdStr = data.chapterId ?: ""
                val readTimePO: ComicReadTimePO = ComicReadTimePO(
                    id = 0,
                    comicId = comicIdStr,
                    chapterId = chapterIdStr,
                    duration = data.du ?: 0,
                    startTime = data.startTime ?: 0,
                    endTime = data.endTime ?: 0
                )
                box?.put(readTimePO)
            }
        }
    }
}
