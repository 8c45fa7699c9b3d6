/*
 * Shows danmu in an ordinary View: entries are cycled into DanMuModel objects through a
 * DanMuHelper, queued on a DanMuController and painted in onDraw. lockDraw and signalFrameReady
 * form a handshake on frameLock, so the caller of lockDraw waits until onDraw has drawn the frame
 * it asked for. Taps are found by recording the ACTION_DOWN point in onTouch and testing it
 * against every touch-enabled model in onClick. The controller is resumed when the view is
 * attached to a window and paused when it is detached.
 */
package com.qq.ac.android.view.dynamicview.danmu

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.qq.ac.android.utils.LogUtil

class DanmuView : View, DanMuViewInterface, View.OnClickListener, View.OnTouchListener {
    companion object {
        val TAG = "DanmuView"
    }

    private var danmuList = ArrayList<DanmuEntity>()
    private var currentDanmuIndex: Int = 0
    private lateinit var onDanMuViewTouchListeners: ArrayList<OnDanMuViewTouchListener>
    private lateinit var danMuController: DanMuController
    private lateinit var danmuHelper: DanMuHelper
    private val touchPosition = FloatArray(2)
    /**
     * Set by onDraw and cleared by lockDraw, always while holding frameLock.
     */
    var frameReady = false
    val frameLock:Object = Object()

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    /**
     * Round-robin over danmuList: with three entries, successive calls yield indices 0, 1, 2, 0.
     * Requires a non-empty list.
     */
    private fun getNextDanmu(): DanmuEntity {
        if (currentDanmuIndex >= danmuList.size) {
            currentDanmuIndex = 0
        }
        val danmuEntity = danmuList.get(currentDanmuIndex)
        currentDanmuIndex++
        return danmuEntity
    }

    override fun addNextDanmu() {
        val danmuEntity = getNextDanmu()
        val model: DanMuModel = DanMuModel()
        // Forcing touch on puts every model into the touch list, which grows with each added danmu
        // until clearTouchListeners or resetDanmu empties it.
        model.enableTouch = true
        if (model != null && model.enableTouch) {
            onDanMuViewTouchListeners.add(model)
        }
        danmuHelper.fillModel(model, danmuEntity)
        danmuHelper.attachTouchListener(model)
        danMuController.addDanmu(model)
    }

    fun clearTouchListeners() {
        onDanMuViewTouchListeners.clear()
    }

    fun pauseDanmu() {
        danMuController.pause()
    }

    fun resumeDanmu() {
        danMuController.resume()
    }

    fun initDanmuModels() {
        LogUtil.debugWithTag(TAG, "initDanMuModelData")
        // The range is inclusive, so six models are queued at once, and setDanmuHelper must
        // already have been called.
        for (i in 0..5) {
            addNextDanmu()
        }
    }

    fun setDanmuHelper(danmuHelper: DanMuHelper) {
        this.danmuHelper = danmuHelper
        danMuController.setChannelCount(danmuHelper.getChannelCount())
    }

    fun setData(danmuEntityList: ArrayList<DanmuEntity>) {
        danmuList = danmuEntityList
        initDanmuModels()
    }

    fun initView() {
        danMuController = DanMuController(context, this)
        onDanMuViewTouchListeners = ArrayList()
        // Both listeners are needed: onTouch only records the down point, and onClick relies on it
        // because a click carries no coordinates.
        setOnClickListener(this)
        setOnTouchListener(this)
    }

    fun stopDanmu() {
        danMuController.stop()
    }

    fun resetDanmu() {
        clearTouchListeners()
        danMuController.release()
    }

    fun signalFrameReady() {
        synchronized(frameLock) {
            frameReady = true
            frameLock.notifyAll()
        }
    }

    override fun lockDraw() {
        synchronized(frameLock) {
            // postInvalidateOnAnimation exists from API 16; older devices fall back to
            // postInvalidate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation()
            } else {
                postInvalidate()
            }
            // wait releases frameLock so that onDraw, on the main thread, can enter
            // signalFrameReady; for that reason this must not run on the main thread. If an
            // earlier onDraw already set the flag, no wait happens.
            if (!frameReady) {
                try {
                    frameLock?.wait()
                } catch (exception: InterruptedException) {
                }
            }
            // Cleared so that the next call waits for a new frame.
            frameReady = false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        danMuController.resume()
    }

    override fun onClick(v: View) {
        LogUtil.debugWithTag(TAG,
            "onClick getLocationOnScreen x = " + touchPosition[0] + " y = " + touchPosition[1])
        val size: Int = onDanMuViewTouchListeners.size
        // Every model hit at the recorded point gets its callback, not only the first.
        for (i in 0 until size) {
            val listener = onDanMuViewTouchListeners[i]
            if (listener != null) {
                val isClick = listener.onTouch(touchPosition[0], touchPosition[1])
                val model = listener as DanMuModel
                if (model.onTouchCallBackListener != null && isClick) {
                    model.onTouchCallBackListener?.onDanMuTouch(model)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        danMuController.pause()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        danMuController.measure(canvas)
        danMuController.draw(canvas)
        // Wakes a thread blocked in lockDraw once this frame is painted.
        signalFrameReady()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.getActionMasked()) {
                MotionEvent.ACTION_DOWN -> {
                    touchPosition[0] = event.x
                    touchPosition[1] = event.y
                }
            }
        }
        // Returning false leaves the event to the view's own handling, so the click listener still
        // fires.
        return false
    }
}
