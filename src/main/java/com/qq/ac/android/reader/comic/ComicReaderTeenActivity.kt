package com.qq.ac.android.reader.comic

import com.qq.ac.android.library.monitor.cms.timemonitor.TimeMonitorFactory
import com.qq.ac.android.library.monitor.cms.timemonitor.reader.ReaderMonitor
import com.qq.ac.android.reader.comic.ui.fragment.ComicReaderFragment
import com.qq.ac.android.reader.comic.ui.fragment.ComicReaderTeenFragment

/**
 * The reader opened in teen mode: the teen roll-paper fragment and the teen timing report.
 */
class ComicReaderTeenActivity : ComicReaderActivity() {
    override fun rollFragmentClass(): Class<out ComicReaderFragment> = ComicReaderTeenFragment::class.java

    override fun createReaderMonitor(): ReaderMonitor = TimeMonitorFactory.createTeenReaderMonitor()
}
