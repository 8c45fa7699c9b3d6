/*
 * Draws a layered avatar from drawable resources, each layer centred horizontally at the top of
 * the view. Layers are painted as back hair, body, mouth, nose and forehead, so each later layer
 * covers the earlier ones. Each id defaults to -1, and a layer whose id is not above zero is
 * skipped. On short screens, onDraw first computes a target size and every layer is stretched to
 * it. That size fits the height left after 335dp and the status bar and keeps a 375:332 dp
 * width-to-height ratio.
 */
package com.qq.ac.android.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.ScreenUtils

class CartoonView : View {
    /* 需要计算 ，根据屏幕的分辨率去缩放*/
    var caculateHeight: Int = 0
    var caculateWidth: Int = 0
    var paint: Paint = Paint()
    var forehairName: String? = null
    var backhairName: String? = null
    var eyeName: String? = null
    var backhairId: Int = -1
    private var foreheadId: Int = -1
    private var noseId: Int = -1
    private var mouthId: Int = -1
    private var bodyId: Int = -1

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    /**
     * Example: a 1920px screen at density 3 with a 60px status bar leaves 1920 − 1005 − 60 =
     * 855px, which is less than 332dp (996px), so scaling applies.
     */
    fun needsScaling(): Boolean {
        return ScreenUtils.getRealScreenHeight() - ScreenUtils.dpToPxWithContext(context, 335f) - BarUtils.getStatusBarHeight(context) < ScreenUtils.dpToPxWithContext(context, 332f)
    }

    /**
     * 绘制背面头发
     */
    fun drawBackhair(canvas: Canvas?) {
        if (backhairId > 0) {
            // The cast fails if the resource is not a BitmapDrawable.
            val drawable = resources.getDrawable(backhairId)
            val head = (drawable as BitmapDrawable).bitmap

            // When scaling applies, a new bitmap is created on every draw.
            val btHead = scaleBitmap(head)
            canvas?.drawBitmap(btHead, (width / 2 - btHead.width / 2).toFloat(), 0f, null)
        }
    }

    /**
     * 绘制鼻子
     */
    fun drawNose(canvas: Canvas?) {
        if (noseId > 0) {
            val drawable = resources.getDrawable(noseId)
            val head = (drawable as BitmapDrawable).bitmap

            val btHead = scaleBitmap(head)
            canvas?.drawBitmap(btHead, (width / 2 - btHead.width / 2).toFloat(), 0f, null)
        }
    }

    fun drawBody(canvas: Canvas?) {
        if (bodyId > 0) {
            val drawable = resources.getDrawable(bodyId)
            val head = (drawable as BitmapDrawable).bitmap

            val btHead = scaleBitmap(head)
            canvas?.drawBitmap(btHead, (width / 2 - btHead.width / 2).toFloat(), 0f, null)
        }
    }

    fun drawForehead(canvas: Canvas?) {
        if (foreheadId > 0) {
            val drawable = resources.getDrawable(foreheadId)
            val head = (drawable as BitmapDrawable).bitmap

            val btHead = scaleBitmap(head)
            canvas?.drawBitmap(btHead, (width / 2 - btHead.width / 2).toFloat(), 0f, null)
        }
    }


    /**
     * 绘制嘴巴
     */
    fun drawMouth(canvas: Canvas?) {
        if (mouthId > 0) {
            val drawable = resources.getDrawable(mouthId)
            val head = (drawable as BitmapDrawable).bitmap

            val btHead = scaleBitmap(head)
            canvas?.drawBitmap(btHead, (width / 2 - btHead.width / 2).toFloat(), 0f, null)
        }
    }

    fun scaleBitmap(bitmap: Bitmap): Bitmap {
        if (needsScaling()) {
            // Uses the computed size directly, so a layer whose own proportions differ is
            // stretched to fit.
            return Bitmap.createScaledBitmap(bitmap, caculateWidth, caculateHeight, true)
        }
        return bitmap
    }

    override fun onDraw(canvas: Canvas?) {
        if (needsScaling()) {
            // Computed before any layer is drawn because scaleBitmap reads these fields. With the
            // example in needsScaling the height is 855, and the width is 1125 × (855 / 996) ≈
            // 965.7, which is truncated to 965.
            caculateHeight = ScreenUtils.getRealScreenHeight() - ScreenUtils.dpToPxWithContext(context, 335f) - BarUtils.getStatusBarHeight(context)
            caculateWidth = (ScreenUtils.dpToPxWithContext(context, 375f) * (caculateHeight * 1f / ScreenUtils.dpToPxWithContext(context, 332f))).toInt()
        }

        super.onDraw(canvas)

        // Skips drawing before layout has given the view a size.
        if (width <= 0 || height <= 0) {
            return;
        }

        drawBackhair(canvas)
        drawBody(canvas)
        drawMouth(canvas)
        drawNose(canvas)
        drawForehead(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
