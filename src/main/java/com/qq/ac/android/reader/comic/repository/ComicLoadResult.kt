package com.qq.ac.android.reader.comic.repository

import com.qq.ac.android.bean.Comic
import com.qq.ac.android.library.monitor.cms.timemonitor.TimeEvent
import com.qq.ac.android.library.monitor.cms.timemonitor.reader.ReaderMonitor
import com.qq.ac.android.reader.comic.data.ComicChapterData

/**
 * What one reader load produced: the comic, its chapter data or the error, and the timing of the
 * comic-info (start) and chapter-list (end) requests.
 */
class ComicLoadResult {
    var comic: Comic? = null
    var data: ComicChapterData? = null
    var error: Throwable? = null
    var pictureIndex = 0
    val extraEventStart = TimeEvent(ReaderMonitor.COMIC_INFO)
    val extraEventEnd = TimeEvent(ReaderMonitor.IMAGE_LIST)

    var chapterData: ComicChapterData?
        get() = data
        set(value) {
            data = value
        }

    fun getComicTimeEvent() = extraEventStart

    fun getChapterTimeEvent() = extraEventEnd
}
