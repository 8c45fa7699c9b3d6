/*
 * Shows danmu on a SurfaceView by cycling through a list of DanmuEntity items, turning each into a
 * DanMuModel through the DanMuHelper and handing it to a DanMuController, which paints onto the
 * surface when lockDraw is called. setDanmuHelper must run before setData, because setData builds
 * models with the helper straight away. Drawing is skipped until surfaceCreated marks the surface
 * ready. Taps are resolved on ACTION_UP against the models kept as touch listeners, and the first
 * hit that has a callback wins.
 */
package com.qq.ac.android.view.dynamicview.danmu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.qq.ac.android.utils.LogUtil

class DanmuSurfaceView : SurfaceView, DanMuViewInterface, SurfaceHolder.Callback {
    companion object

    private var danmuList = ArrayList<DanmuEntity>()
    /**
     * Position of the next entry to turn into a model; getNextDanmu wraps it back to zero.
     */
    private var currentDanmuIndex: Int = 0
    private lateinit var onDanMuViewTouchListeners: ArrayList<OnDanMuViewTouchListener>
    private lateinit var danMuController: DanMuController
    private lateinit var surfaceHolder: SurfaceHolder
    private lateinit var danmuHelper: DanMuHelper

    private var surfaceReady:Boolean = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    /**
     * Walks the list round-robin: with four entries, successive calls return indices 0, 1, 2, 3,
     * 0, 1. An empty list makes get throw.
     */
    private fun getNextDanmu(): DanmuEntity {
        if (currentDanmuIndex >= danmuList.size) {
            currentDanmuIndex = 0
        }
        val danmuEntity = danmuList.get(currentDanmuIndex)
        currentDanmuIndex++
        return danmuEntity
    }

    fun hasTouchListeners(): Boolean {
        return onDanMuViewTouchListeners.size > 0
    }

    override fun addNextDanmu() {
        val danmuEntity = getNextDanmu()
        val model: DanMuModel = DanMuModel()
        if (model != null && model.enableTouch) {
            onDanMuViewTouchListeners.add(model)
        }
        danmuHelper.fillModel(model, danmuEntity)
        danMuController.addDanmu(model)
    }

    fun initDanmuModels() {
        LogUtil.debugWithTag(DanmuView.TAG, "initDanMuModelData")
        // 0..5 is inclusive, so six models are queued up front.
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
        surfaceHolder = holder
        surfaceHolder.addCallback(this)
        // Places the surface above the window, so danmu drawn on the cleared, transparent surface
        // appear over the window's content.
        setZOrderOnTop(true)
        danMuController = DanMuController(context, this)
        onDanMuViewTouchListeners = ArrayList()
    }

    fun drawDanmu(canvas: Canvas) {
        // Stops the controller and then has it measure against the surface's canvas; this runs
        // once for each surface creation.
        danMuController.stop()
        danMuController.measure(canvas)
    }

    override fun lockDraw() {
        if(!surfaceReady){
            return
        }
        val canvas: Canvas? = surfaceHolder.lockCanvas()
        canvas?.let {
            // Clears the previous frame to transparent before the controller paints the current
            // one.
            it.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            danMuController.draw(it)

            if(surfaceReady){
                surfaceHolder.unlockCanvasAndPost(it)
            }
        }

    }


    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        val canvas: Canvas = surfaceHolder.lockCanvas()
        drawDanmu(canvas)
        surfaceHolder.unlockCanvasAndPost(canvas)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (hasTouchListeners()) {
            // Stops the parent from intercepting the gesture while any danmu can be tapped, so
            // ACTION_UP reaches this view.
            parent.requestDisallowInterceptTouchEvent(true)
        }
        val action = event.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_MASK -> {
            }

            MotionEvent.ACTION_DOWN -> {
            }

            MotionEvent.ACTION_MOVE -> {
            }

            MotionEvent.ACTION_UP -> {
                val size: Int = onDanMuViewTouchListeners.size

                // Listeners are checked in the order their models were added; the first hit that
                // has a callback is reported and ends the loop.
                for (i in 0 until size) {
                    val listener = onDanMuViewTouchListeners[i]

                    if (listener != null) {
                        val isClick = listener.onTouch(event.x, event.y)
                        val model = listener as DanMuModel
                        if (model.onTouchCallBackListener != null && isClick) {
                            model.onTouchCallBackListener?.onDanMuTouch(model)
                            return true
                        }
                    }
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                return true
            }
            else -> {

            }
        }
        // Every event is consumed, which keeps this view receiving the rest of the gesture.
        return true
    }
}
