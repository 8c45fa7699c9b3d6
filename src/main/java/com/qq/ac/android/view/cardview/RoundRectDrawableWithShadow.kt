/*
 * Draws a card background with a drop shadow. The card fill is a rounded rectangle inset from the
 * bounds by the maximum shadow size, and by one and a half times that above and below. The shadow
 * is one quarter-ring corner path drawn four times, each copy rotated into a corner and followed
 * by one straight edge strip. Setters and bounds changes mark the geometry dirty, and draw
 * rebuilds the path, gradients and card rectangle only then. getPadding reports the room the
 * shadow takes plus the user padding, so a host can place content inside the card.
 */
package com.qq.ac.android.view.cardview

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import kotlin.math.ceil

/**
 * A card's background: a rounded rectangle in the card colour with a soft shadow around it, drawn
 * as gradient corners and edges. The shadow takes room around the card (getShadowPadding); extra
 * user padding is added to the left, right and top.
 */
class RoundRectDrawableWithShadow(
    resources: Resources,
    backgroundColor: ColorStateList?,
    radius: Float,
    shadowSize: Float,
    maxShadowSize: Float,
    private val userPaddingLeft: Int,
    private val userPaddingRight: Int,
    private val userPaddingTop: Float
) : Drawable() {

    /**
     * When set, draws the card fill in place of canvas.drawRoundRect, given the card rectangle,
     * the rounded radius and the fill paint.
     */
    interface RoundRectHelper {
        fun drawRoundRect(canvas: Canvas, bounds: RectF, cornerRadius: Float, paint: Paint)
    }

    companion object {
        /**
         * Vertical shadow room is this many times the horizontal; it scales the top and bottom
         * insets, the vertical padding, the minimum height and the blurred shadow size.
         */
        private const val SHADOW_MULTIPLIER = 1.5f
        /**
         * Radius times (1 - COS_45) is how far in from each side the corner arc lies at its 45°
         * point, so padding that adds it keeps content clear of the rounded corner.
         */
        private const val COS_45 = 0.70710678

        /**
         * Held in the companion object, so one helper, once set, draws the fill of every instance.
         */
        var roundRectHelper: RoundRectHelper? = null

        /**
         * With maxShadowSize 10, radius 8 and addPadding, this gives 15 + 0.293 × 8 ≈ 17.34, which
         * getShadowPadding rounds up to 18; without addPadding it is 15. The horizontal version
         * gives 12.34, which rounds up to 13.
         */
        fun calculateVerticalPadding(maxShadowSize: Float, cornerRadius: Float, addPadding: Boolean): Float =
            if (addPadding) (maxShadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius).toFloat() else maxShadowSize * SHADOW_MULTIPLIER

        fun calculateHorizontalPadding(maxShadowSize: Float, cornerRadius: Float, addPadding: Boolean): Float =
            if (addPadding) (maxShadowSize + (1 - COS_45) * cornerRadius).toFloat() else maxShadowSize
    }

    constructor(resources: Resources, backgroundColor: ColorStateList?, radius: Float, shadowSize: Float, maxShadowSize: Float, userPaddingTop: Float) :
        this(resources, backgroundColor, radius, shadowSize, maxShadowSize, 0, 0, userPaddingTop)

    private val insetShadow = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val cornerShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply { style = Paint.Style.FILL }
    /**
     * A copy of the corner paint's flags and fill style, with antialiasing off, used for the
     * straight edge strips.
     */
    private val edgeShadowPaint = Paint(cornerShadowPaint).apply { isAntiAlias = false }
    private val cardBounds = RectF()
    private var cornerShadowPath: Path? = null
    private var background: ColorStateList = backgroundColor ?: ColorStateList.valueOf(Color.TRANSPARENT)
    private var rawShadowSize = 0f
    private var shadowSizeValue = 0f
    private var rawMaxShadowSize = 0f
    private var dirty = true
    private val shadowStartColor = 0x37000000
    private val shadowEndColor = 0x03000000
    private var preventCornerOverlap = true
    /**
     * Rounded half up to whole pixels for positive values: 3.6 gives 4 and 4.1 gives 4; a value
     * that rounds to the current one changes nothing.
     */
    var cornerRadius: Float = (radius + .5f).toInt().toFloat()
        set(value) {
            val r = (value + .5f).toInt().toFloat()
            if (field == r) return
            field = r
            dirty = true
            invalidateSelf()
        }

    /**
     * Must stay below insetShadow, the size fields and cornerRadius, because initializers run in
     * declaration order and setShadowSize reads them.
     */
    init {
        paint.color = background.getColorForState(state, background.defaultColor)
        setShadowSize(shadowSize, maxShadowSize)
    }

    /**
     * Truncates toward zero, then drops an odd result by one: 7.9 gives 7 and then 6, and 4.5
     * gives 4.
     */
    private fun toEven(value: Float): Float = (value.toInt().let { if (it % 2 == 1) it - 1 else it }).toFloat()

    private fun setShadowSize(shadowSize: Float, maxShadowSize: Float) {
        var s = toEven(shadowSize)
        val max = toEven(maxShadowSize)
        if (s > max) s = max
        // The raw sizes start at 0, so when both given sizes round to 0 this returns at
        // construction and shadowSizeValue stays 0.
        if (rawShadowSize == s && rawMaxShadowSize == max) return
        rawShadowSize = s
        rawMaxShadowSize = max
        // With density 2, size 7 and max 10, rawShadowSize is 6 and this is 9 + 2 + 0.5 truncated
        // to 11.
        shadowSizeValue = (s * SHADOW_MULTIPLIER + insetShadow + .5f).toInt().toFloat()
        dirty = true
        invalidateSelf()
    }

    /**
     * Keeps the current maximum, so a larger size is clamped to it; setShadowElevation does the
     * same.
     */
    fun setShadowSize(size: Float) = setShadowSize(size, rawMaxShadowSize)

    fun setShadowElevation(size: Float) = setShadowSize(size, rawMaxShadowSize)

    fun getShadowElevation(): Float = rawShadowSize

    fun getMaxShadowElevation(): Float = rawMaxShadowSize

    /**
     * Only getShadowPadding reads this flag, so it changes the reported padding but not the drawn
     * shape.
     */
    fun setPreventCornerOverlap(prevent: Boolean) {
        preventCornerOverlap = prevent
        invalidateSelf()
    }

    fun setColor(color: ColorStateList?) {
        background = color ?: ColorStateList.valueOf(Color.TRANSPARENT)
        paint.color = background.getColorForState(state, background.defaultColor)
        invalidateSelf()
    }

    fun getColor(): ColorStateList = background

    /**
     * With max 10, radius 8 and density 2, content is 2 × max(10, 15) = 30; adding 2 × 12 gives 54
     * plus the left and right padding.
     */
    fun getMinWidth(): Float {
        val content = 2 * Math.max(rawMaxShadowSize, cornerRadius + insetShadow + rawMaxShadowSize / 2)
        return content + (rawMaxShadowSize + insetShadow) * 2 + userPaddingLeft + userPaddingRight
    }

    /**
     * With the same values, content is 2 × max(10, 17.5) = 35; adding 2 × 17 gives 69 plus the top
     * padding.
     */
    fun getMinHeight(): Float {
        val content = 2 * Math.max(rawMaxShadowSize, cornerRadius + insetShadow + rawMaxShadowSize * SHADOW_MULTIPLIER / 2)
        return content + (rawMaxShadowSize * SHADOW_MULTIPLIER + insetShadow) * 2 + userPaddingTop
    }

    fun getShadowPadding(into: Rect) {
        val vOffset = ceil(calculateVerticalPadding(rawMaxShadowSize, cornerRadius, preventCornerOverlap).toDouble()).toInt()
        val hOffset = ceil(calculateHorizontalPadding(rawMaxShadowSize, cornerRadius, preventCornerOverlap).toDouble()).toInt()
        // The top also takes userPaddingTop truncated to an int, and the bottom has no user
        // padding.
        into.set(hOffset + userPaddingLeft, vOffset + userPaddingTop.toInt(), hOffset + userPaddingRight, vOffset)
    }

    override fun getPadding(padding: Rect): Boolean {
        getShadowPadding(padding)
        return true
    }

    /**
     * Only marks the geometry dirty; the next draw rebuilds it against the new bounds.
     */
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        dirty = true
    }

    /**
     * Returns true only when the new state's colour differs from the current fill, which is what
     * asks the framework to redraw.
     */
    override fun onStateChange(stateSet: IntArray): Boolean {
        val color = background.getColorForState(stateSet, background.defaultColor)
        if (paint.color == color) return false
        paint.color = color
        dirty = true
        invalidateSelf()
        return true
    }

    override fun isStateful() = background.isStateful || super.isStateful()

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        cornerShadowPaint.alpha = alpha
        edgeShadowPaint.alpha = alpha
    }

    /**
     * Only the card fill takes the filter; the two shadow paints keep theirs.
     */
    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    /**
     * All setters only set the flag, so however many run between frames, the rebuild happens at
     * most once per draw.
     */
    override fun draw(canvas: Canvas) {
        if (dirty) {
            buildComponents(bounds)
            dirty = false
        }
        // The shadow is shifted down by half the raw size so more of it shows below the card, and
        // the shift is undone before the card is drawn over it.
        canvas.translate(0f, rawShadowSize / 2)
        drawShadow(canvas)
        canvas.translate(0f, -rawShadowSize / 2)
        roundRectHelper?.drawRoundRect(canvas, cardBounds, cornerRadius, paint)
            ?: canvas.drawRoundRect(cardBounds, cornerRadius, cornerRadius, paint)
    }

    /**
     * With bounds 0,0,200,100, max 10 and no user padding, cardBounds becomes 10,15,190,85.
     */
    private fun buildComponents(bounds: Rect) {
        val verticalOffset = rawMaxShadowSize * SHADOW_MULTIPLIER
        cardBounds.set(bounds.left + rawMaxShadowSize + userPaddingLeft, bounds.top + verticalOffset + userPaddingTop,
            bounds.right - rawMaxShadowSize - userPaddingRight, bounds.bottom - verticalOffset)
        val inner = RectF(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius)
        val outer = RectF(inner).apply { inset(-shadowSizeValue, -shadowSizeValue) }
        // The path is reused, and it traces a quarter ring in the top-left quadrant around the
        // origin, between radius cornerRadius and cornerRadius + shadowSizeValue.
        val path = (cornerShadowPath ?: Path()).apply { reset(); fillType = Path.FillType.EVEN_ODD }
        path.moveTo(-cornerRadius, 0f)
        path.rLineTo(-shadowSizeValue, 0f)
        path.arcTo(outer, 180f, 90f, false)
        path.arcTo(inner, 270f, -90f, false)
        path.close()
        cornerShadowPath = path
        // The colour stays at the start colour out to the inner radius, then fades to the end
        // colour at the outer radius.
        val startRatio = cornerRadius / (cornerRadius + shadowSizeValue)
        cornerShadowPaint.shader = RadialGradient(0f, 0f, cornerRadius + shadowSizeValue,
            intArrayOf(shadowStartColor, shadowStartColor, shadowEndColor), floatArrayOf(0f, startRatio, 1f), Shader.TileMode.CLAMP)
        // Along y in the unrotated frame, the start colour holds from -r + s to -r (the 0.5 stop)
        // and fades to the end colour at -r - s, matching the corner ring's fade.
        edgeShadowPaint.shader = LinearGradient(0f, -cornerRadius + shadowSizeValue, 0f, -cornerRadius - shadowSizeValue,
            intArrayOf(shadowStartColor, shadowStartColor, shadowEndColor), floatArrayOf(0f, .5f, 1f), Shader.TileMode.CLAMP)
    }

    private fun drawShadow(canvas: Canvas) {
        val path = cornerShadowPath ?: return
        val edgeOffset = -cornerRadius - shadowSizeValue
        // The corner centres sit inside the card by more than the radius; with radius 8, density 2
        // and raw size 6, inset is 13 against an outer ring radius of 19, so the shadow reaches 6
        // px past the card.
        val inset = cornerRadius + insetShadow + rawShadowSize / 2
        val drawHorizontal = cardBounds.width() - 2 * inset > 0
        val drawVertical = cardBounds.height() - 2 * inset > 0
        // Rotations 0 and 180 lay the strip along the top and bottom, and 90 and 270 lay it down
        // the right and up the left.
        val corners = arrayOf(
            floatArrayOf(cardBounds.left + inset, cardBounds.top + inset, 0f),
            floatArrayOf(cardBounds.right - inset, cardBounds.bottom - inset, 180f),
            floatArrayOf(cardBounds.left + inset, cardBounds.bottom - inset, 270f),
            floatArrayOf(cardBounds.right - inset, cardBounds.top + inset, 90f)
        )
        for ((x, y, angle) in corners) {
            val save = canvas.save()
            canvas.translate(x, y)
            canvas.rotate(angle)
            canvas.drawPath(path, cornerShadowPaint)
            val horizontalEdge = angle == 0f || angle == 180f
            // A strip is drawn only when the card is longer than the two corner insets on that
            // side.
            if (if (horizontalEdge) drawHorizontal else drawVertical) {
                val length = (if (horizontalEdge) cardBounds.width() else cardBounds.height()) - 2 * inset
                // The strip fills from the outer ring radius to the inner one along the rotated x
                // axis, between the corner pieces.
                canvas.drawRect(0f, edgeOffset, length, -cornerRadius, edgeShadowPaint)
            }
            canvas.restoreToCount(save)
        }
    }
}
