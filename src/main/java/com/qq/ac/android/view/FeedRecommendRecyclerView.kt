/*
 * Adds a pull-up overscroll to a feed list: once the last item is fully visible, vertical drags
 * are damped and reported through onTranslate, and reaching exactly zero offset triggers
 * onLoadMore. Releasing at the bottom starts a HideFooterThread that posts a tick message about
 * every millisecond to a main-looper MsgHandler, which calls animateTranslationBack to step
 * translationY toward zero by speed pixels. The shared footerStopped flag ends that loop once the
 * offset is no longer negative, and a final finish message calls resetTranslation. loadingMore
 * blocks repeat load requests until handleScrollIdle or setLoadingMore clears it.
 */
package com.qq.ac.android.view

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.qq.ac.android.utils.ScreenUtils
import java.lang.ref.WeakReference

class FeedRecommendRecyclerView : BaseRecycleView {

    private var footerThread: HideFooterThread? = null
    private var footerStopped: Boolean = false
    private var loadingMore: Boolean = false
    private var loadMoreListener: FeedRecyclerLoadListener? = null

    /**
     * Message codes: tickWhat runs one slide-back step, finishWhat resets the offset after the
     * loop ends.
     */
    private val finishWhat = 2000
    private val tickWhat = 1000
    private val msgHandler = MsgHandler(Looper.getMainLooper())
    /**
     * Pixels moved per tick; starts at 10 and each HideFooterThread only ever sets it to 10 or
     * more.
     */
    private var speed = 10
    /**
     * Divisor for speed: an offset of -2500 gives 25 px per tick, while -600 gives 6 and is raised
     * to 10.
     */
    private val step = 100

    // 开启滚动
    private var canScroll: Boolean = true

    /**
     * Raw screen coordinates of the gesture start and of the last processed move; zero marks a
     * reset.
     */
    private var downY: Float = 0.toFloat()
    private var downX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    fun isLoadingMore(): Boolean {
        return loadingMore
    }

    /**
     * True when vertical movement exceeds horizontal, which is the only case in which onTouchEvent
     * applies the pull.
     */
    private fun isHorizontalSwipe(deltaY: Float, deltaX: Float): Boolean {
        return Math.abs(deltaY) > Math.abs(deltaX)
    }


    /**
     * Clears loadingMore on every call; with isTouch it also resets the drag anchors and, if the
     * last item is fully visible and no slide-back is running, starts one.
     */
    fun handleScrollIdle(isTouch: Boolean) {
        loadingMore = false
        if (isTouch) {
            lastY = 0f
            downY = 0f
            downX = 0f
            val layoutManager = layoutManager as LinearLayoutManager
            if (layoutManager != null) {
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter!!.itemCount - 1) {
                    // 已经在底部
                    if (footerThread == null || footerThread!!.isFinished) {
                        footerThread =
                                HideFooterThread()
                        footerThread!!.start()
                    }
                }
            }
        }
    }


    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (!canScroll) {
            return super.onTouchEvent(e)
        }
        // On release with an offset left, the offset is dropped at once unless the list is still
        // at the bottom, where the slide-back animates it instead.
        if (e.action === MotionEvent.ACTION_UP && translationY != 0f) {
            val layoutManager = layoutManager as LinearLayoutManager
            if (layoutManager != null) {
                if (layoutManager.findLastCompletelyVisibleItemPosition() != adapter!!.itemCount - 1) {
                    translationY = 0f
                }
            } else {
                translationY = 0f
            }
        }
        if (layoutManager is LinearLayoutManager) {
            val layoutManager = layoutManager as LinearLayoutManager
            if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter!!.itemCount - 1) {
                // Release or cancel at the bottom starts the slide-back and lets the superclass
                // finish the gesture.
                if (e.action === MotionEvent.ACTION_UP || e.action === MotionEvent.ACTION_CANCEL) {
                    lastY = 0f
                    downY = 0f
                    downX = 0f
                    val layoutManager = layoutManager as LinearLayoutManager
                    if (layoutManager != null) {
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter!!.itemCount - 1) {
                            // 已经在底部
                            if (footerThread == null || footerThread!!.isFinished) {
                                footerThread =
                                        HideFooterThread()
                                footerThread!!.start()
                            }
                        }
                    }
                    return super.onTouchEvent(e)
                }
                if (e.action === MotionEvent.ACTION_DOWN) {
                    downY = e.rawY
                    downX = e.rawX
                }
                val curY = e.rawY
                val deltaY = curY - downY
                val deltaX = e.rawX - downX
                if (isHorizontalSwipe(deltaY, deltaX)) {
                    // 滑动的距离是上一次滑动距离和本次滑动距离之差
                    var dy = curY - lastY
                    // Upward pulls are damped more the further the view is already offset: with
                    // height 1000 and translationY -300 the factor is 1 - 300/1500 = 0.8, so dy
                    // -50 becomes -40; downward moves keep factor 1.
                    var currFactor: Float
                    if (Math.abs(translationY) == 0f) {
                        currFactor = 1f
                    } else {
                        currFactor = 1f - Math.abs(translationY) / (height.toFloat() * 1.5f)
                    }
                    if (dy > 0f) {
                        currFactor = 1f
                    }
                    var newDy = dy * currFactor
                    val layoutManager = layoutManager as LinearLayoutManager
                    if (layoutManager != null) {
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter!!.itemCount - 1) {
                            // 已经在底部
                            if (dy > 0f && this.translationY > 0) {
                                // 底部向下滑，不处理
                                lastY = 0f
                                return super.onTouchEvent(e)
                            }
                            if (newDy < 300) {
                                // newTY is only reported through onTranslate; this method never
                                // sets the view's own translationY.
                                var newTY = this.translationY + newDy
                                if (newTY < -ScreenUtils.dpToPx(150f)) {
                                    // 拖动超过了指定距离
                                    newTY = -ScreenUtils.dpToPx(150f).toFloat()
                                }
                                // Only an exact zero triggers loading, and it fires once until
                                // loadingMore is cleared.
                                if (newTY == 0f && !loadingMore) {
                                    // 刚好划到最初，触发加载更多
                                    loadingMore = true
                                    if (loadMoreListener != null) {
                                        loadMoreListener!!.onLoadMore()
                                    }
                                }
                                if (loadMoreListener != null) {
                                    loadMoreListener!!.onTranslate(newTY)
                                }
                            }
                            // The move is consumed even when newDy was too large to apply, so the
                            // list itself does not scroll.
                            lastY = curY
                            return true
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(e)
    }

    /**
     * Wraps one thread; isFinished reads the shared footerStopped flag, so it reflects whichever
     * run last changed it.
     */
    private inner class HideFooterThread {
        private val task = Runnable { runLoop() }

        private val thread = Thread(task)

        val isFinished: Boolean
            get() = footerStopped

        init {
            // Speed is fixed from the offset at construction; with a zero offset the previous
            // speed is kept.
            if (translationY != 0f) {
                speed = (Math.abs(translationY) / step).toInt()
                speed = if (speed > 10) speed else 10
            }
        }

        private fun runLoop() {
            try {
                // Loops until footerStopped is set, normally by animateTranslationBack on the main
                // thread; an interrupt also ends the loop, and the finish message is still sent.
                while (!footerStopped) {
                    Thread.sleep(1)
                    msgHandler.sendEmptyMessage(tickWhat)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            msgHandler.sendEmptyMessage(  finishWhat)
        }

        fun start() {
            // The flag is cleared before the thread starts so the loop runs, and the handler is
            // bound first so the earliest tick finds the view.
            footerStopped = false
            msgHandler.bind(this@FeedRecommendRecyclerView)
            thread.start()
        }
    }

    /**
     * Jumps to zero offset and tells the listener; reached through the finish message once the
     * loop ends.
     */
    fun resetTranslation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return
        }
        translationY = 0f
        if (loadMoreListener != null) {
            loadMoreListener!!.onTranslate(0f)
        }
    }

    /**
     * One slide-back step: a non-negative offset ends the animation by reporting 0 and setting
     * footerStopped; otherwise the offset moves toward zero without passing it, e.g. -25 with
     * speed 10 becomes -15, then -5, then 0, with the listener told only at the end.
     */
    fun animateTranslationBack() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            footerStopped = true
            return
        }
        if (translationY >= 0) {
            if (loadMoreListener != null) {
                loadMoreListener!!.onTranslate(0f)
            }
            footerStopped = true
        } else {
            translationY = if (translationY + speed >= 0) 0f else translationY + speed
        }
    }

    fun setCanScroll(state: Boolean) {
        canScroll = state
    }

    fun setLoadMoreListener(loadListener: FeedRecyclerLoadListener) {
        loadMoreListener = loadListener
    }

    fun setLoadingMore(state: Boolean) {
        this.loadingMore = state
    }

    interface FeedRecyclerLoadListener {
        fun onLoadMore()
        fun onTranslate(fraction: Float)
    }

    /**
     * Bound to the main looper, so every translation change happens on the UI thread; it holds the
     * view weakly and ignores messages that arrive before bind or after the view is collected.
     */
    private inner class MsgHandler(looper: Looper) : Handler(looper) {
        private var viewRef: WeakReference<FeedRecommendRecyclerView>? = null


        fun onResetTranslation() {
            if (viewRef == null || viewRef!!.get() == null) {
                return
            }
            viewRef!!.get()?.resetTranslation()
        }

        fun onAnimateBack() {
            if (viewRef == null || viewRef!!.get() == null) {
                return
            }
            viewRef!!.get()?.animateTranslationBack()
        }

        fun bind(footerView: FeedRecommendRecyclerView) {
            viewRef =
                    WeakReference(footerView)
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                tickWhat -> onAnimateBack()
                finishWhat -> onResetTranslation()
            }
        }

    }
}
