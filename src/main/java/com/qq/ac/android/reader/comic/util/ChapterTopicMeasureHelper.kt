/*
 * Pre-measures comment topic cards on a dedicated background thread, to decide how many fit within
 * a height budget and how much of the last one shows. measureTopics blocks its caller, posts a
 * MeasureRunnable to the worker's handler, and waits on a lock until the runnable notifies from
 * its finally block. The results come back through the list that was passed in. A single lazily
 * built TopicIndentationCardView is reused for every measurement, and the single worker thread
 * serializes those uses. Do not call measureTopics after quitThread, because the posted runnable
 * would never run to notify the waiting caller.
 */
package com.qq.ac.android.reader.comic.util

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.view.View
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.community.IndentationCardView
import com.qq.ac.android.community.TopicIndentationCardView
import com.qq.ac.android.reader.comic.data.TopicWrapper
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.TraceUtil

class ChapterTopicMeasureHelper(val context: Context) {
    private val topicIndentationCardView by lazy {
        TopicIndentationCardView(context)
    }

    private val measureThread = HandlerThread("MeasureHelper")
    private val handler: Handler
    /**
     * For example, on a 2400 px screen at density 3 the budget is 2400 - 432 - 114 - 216 = 1638
     * px.
     */
    private val maxHeight =
        ScreenUtils.getRealScreenHeight() - ScreenUtils.dpToPx(144f) - ScreenUtils.dpToPx(38f) - ScreenUtils.dpToPx(72f) //最大高度

    init {
        measureThread.start()
        handler = Handler(measureThread.looper)
    }

    fun quitThread() {
        measureThread.quit()
    }

    fun measureTopics(topicList: List<Topic>): List<TopicWrapper> {
        val lock = Object()

        LogUtil.infoWithTag("MeasureHelper", "startMeasure: ${topicList.size} maxHeight=${maxHeight}")
        val wrapperList = ArrayList<TopicWrapper>()
        // The lock is taken before posting, so the worker cannot reach notify until wait has
        // released the lock. Posting outside the lock could let notify run first and leave this
        // thread waiting forever.
        synchronized(lock) { // 得到锁后再投递任务，wait()将进入睡眠，同时释放锁
            handler.post(MeasureRunnable(lock, topicList, wrapperList))
            lock.wait()
        }

        // The worker filled this list before its synchronized notify, so the caller sees the
        // finished contents.
        return wrapperList
    }


    inner class MeasureRunnable(
        private val lock: Object,
        private val topics: List<Topic>,
        private val wrapperList: MutableList<TopicWrapper>
    ) : Runnable {
        override fun run() {
            try {
                LogUtil.infoWithTag("MeasureHelper", "run: ")
                val start = System.currentTimeMillis()
                var size = 0
                val config = IndentationCardView.Config()

                var totalLen = 0
                for (i in topics.indices) {
                    // Measuring stops once the running total reaches the budget, so only the
                    // topics up to and including the first one that crosses it get wrapped.
                    if (totalLen >= maxHeight) {
                        break
                    }
                    TraceUtil.beginTrace("measureTopic")
                    config.setShowAuthor(false)
                    config.setShowReply(false)
                    val topic = topics[i]
                    val qqHead = topic.qqHead
                    val avatarBox = topic.avatarBox
                    // Avatar and frame values are blanked only for setMsg and measure, and the
                    // finally block restores them even if measuring throws, so the caller's Topic
                    // objects come back unchanged.
                    try {
                        topic.qqHead = ""
                        topic.avatarBox = ""
                        TraceUtil.beginTrace("setMsg")
                        topicIndentationCardView.setConfig(config)
                        topicIndentationCardView.setMsg(topic, "")
                        TraceUtil.endTrace()
                        // Width is fixed at the screen width, and height may grow only up to the
                        // screen height, so a taller card is clamped.
                        topicIndentationCardView.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                ScreenUtils.getRealScreenWidth(),
                                View.MeasureSpec.EXACTLY
                            ),
                            View.MeasureSpec.makeMeasureSpec(
                                ScreenUtils.getRealScreenHeight(),
                                View.MeasureSpec.AT_MOST
                            )
                        )
                    } finally {
                        topic.qqHead = qqHead
                        topic.avatarBox = avatarBox
                    }

                    val length = topicIndentationCardView.measuredHeight
                    size++
                    val topicWrapper = TopicWrapper()
                    topicWrapper.setTopic(topic)
                    // Only the card that crosses the budget records a nonzero height, namely the
                    // part of it that still fits. For example, with a budget of 1638, a total of
                    // 1500 and a 300 px card, it records 138, while cards wholly inside the budget
                    // record 0.
                    if (totalLen + length > maxHeight) {
                        topicWrapper.setMeasureHeight(maxHeight - totalLen)
                    } else {
                        topicWrapper.setMeasureHeight(0)
                    }
                    totalLen += length
                    val wrapper = topicWrapper.apply {
                        setTopic(topic)
                    }
                    wrapperList.add(wrapper)
                    TraceUtil.endTrace()

                    LogUtil.infoWithTag(
                        "MeasureHelper",
                        "startMeasure: length=${length} measureHeight=${topicWrapper.getMeasureHeight()}"
                    )
                }
                LogUtil.infoWithTag("MeasureHelper", "startMeasure: totalLength=${totalLen} size=${size}")
                LogUtil.infoWithTag(
                    "MeasureHelper",
                    "startMeasure: time=${System.currentTimeMillis() - start}"
                )
            } finally {
                // Because this runs in finally, an exception while measuring still wakes the
                // caller, which then gets the wrappers added so far.
                synchronized(lock) { // 得到同步锁
                    lock.notify() // 唤醒等待测量结果的线程
                }
            }
        }
    }
}
