/*
 * Shows a card with two user entries side by side. Each entry has a cover image, an avatar, a
 * nickname, a description and a popularity tip, plus decoration and tag badges that appear only
 * when present, and a looping animation when the entry's live state is 2. The outer view sets its
 * root width from the screen, adds a top margin to both entries when asked, and can paint a
 * coloured border in one of two styles. setData passes the first two list entries to the two Item
 * cells and gives each cell a click listener built for that entry. All pixel sizes live in the
 * companion objects and are fixed once computed.
 */
package com.qq.ac.android.view.uistandard.custom

import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.dynamicview.HomeItemCommonView
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

class CustomHorizontal2UserHead : HomeItemCommonView {
    private val rootView: View
    private val leftItem: Item
    private val rightItem: Item

    /**
     * flatStyle and hasTopMargin have no initializer, so they must be assigned here. hasTopMargin
     * is read just below, so its assignment has to come before the margin block.
     */
    constructor(context: Context, flatStyle: Boolean, hasTopMargin: Boolean) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_custom_horizontal_2userhead, this)
        rootView = findViewById(R.id.root)
        leftItem = findViewById(R.id.left)
        rightItem = findViewById(R.id.right)
        // The layout's declared width is replaced by itemWidth. For example, a 1080px screen at
        // density 3 gives 1080 - 48*2 = 984px.
        val layoutParams = rootView.layoutParams
        layoutParams.width = itemWidth
        rootView.layoutParams = layoutParams
        this.flatStyle = flatStyle
        this.hasTopMargin = hasTopMargin

        // The casts require the parent in the inflated layout to give the cells margin-capable
        // params. The params are assigned back so that the new top margins take effect.
        val leftParams = this.leftItem.layoutParams as ViewGroup.MarginLayoutParams
        val rightParams = this.rightItem.layoutParams as ViewGroup.MarginLayoutParams
        if (this.hasTopMargin) {
            leftParams.topMargin = itemTopMargin
            rightParams.topMargin = itemTopMargin
        } else {
            leftParams.topMargin = 0
            rightParams.topMargin = 0
        }
        this.leftItem.layoutParams = leftParams
        this.rightItem.layoutParams = rightParams
    }

    /**
     * Read only inside setBorderColor, so a change takes effect only on the next call to it.
     */
    var flatStyle: Boolean
    /**
     * Read only by the constructor, so setting it afterwards does not move the items.
     */
    var hasTopMargin: Boolean

    /**
     * Sets a two-layer background on rootView: a coloured layer underneath and a white layer inset
     * above it, so the colour shows only where the white leaves a gap. Nothing draws a border
     * until this is called, and each call builds fresh drawables.
     */
    fun setBorderColor(color: Int) {
        if (!flatStyle) {
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.setColor(color)
            val whiteShape = GradientDrawable()
            whiteShape.shape = GradientDrawable.RECTANGLE
            whiteShape.setColor(resources.getColor(R.color.white))
            // The white layer is inset by borderWidth on the left and right only. The colour
            // therefore shows as two side strips with square corners and no top or bottom edge.
            val secondaryDrawable = InsetDrawable(whiteShape, borderWidth, 0, borderWidth, 0)
            val layers = arrayOf(shape, secondaryDrawable)
            val layerDrawable = LayerDrawable(layers)
            rootView.background = layerDrawable
        } else {
            // 边框
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            // The array holds x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left. Only the two bottom corners are rounded, by 6dp, and the top corners
            // stay square.
            shape.setCornerRadii(
                floatArrayOf(
                    0f,
                    0f,
                    0f,
                    0f,
                    cornerRadius3,
                    cornerRadius3,
                    cornerRadius3,
                    cornerRadius3
                )
            )
            // The shape has a stroke but no fill colour, so its interior comes from the white
            // layer above.
            shape.setStroke(borderWidth, color)
            // 中间白底
            val whiteShape = GradientDrawable()
            whiteShape.shape = GradientDrawable.RECTANGLE
            whiteShape.setColor(resources.getColor(R.color.white))
            // Uses the same bottom-only radii as the stroke, so the white layer's corners follow
            // the rounded border.
            whiteShape.setCornerRadii(
                floatArrayOf(
                    0f,
                    0f,
                    0f,
                    0f,
                    cornerRadius3,
                    cornerRadius3,
                    cornerRadius3,
                    cornerRadius3
                )
            )
            // The white layer is inset on the left, right and bottom but not the top. It covers
            // the stroke's top edge, so the border shows only on the sides and bottom.
            val secondaryDrawable = InsetDrawable(
                whiteShape,
                borderWidth,
                0,
                borderWidth,
                borderWidth
            )
            val layers = arrayOf(shape, secondaryDrawable)
            val layerDrawable = LayerDrawable(layers)
            rootView.background = layerDrawable
        }
    }

    /**
     * A list with fewer than two entries is ignored completely. super.setData is skipped and the
     * cells keep what they showed before. Entries after index 1 are not bound to either cell.
     */
    override fun setData(dataList: List<DySubViewActionBase>) {
        if (dataList.size < 2) return
        super.setData(dataList)
        leftItem.setData(dataList.get(0))
        // Each cell gets its own listener, built from the shared clickListener and that cell's
        // entry, so a tap carries the entry shown in the cell that was tapped.
        leftItem.setOnClickListener(ItemClickListener(clickListener, dataList.get(0)))
        rightItem.setData(dataList.get(1))
        rightItem.setOnClickListener(ItemClickListener(clickListener, dataList.get(1)))
    }

    companion object {
        /**
         * Screen width minus 16dp on each side, in pixels.
         */
        val itemWidth = (ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(16f) * 2)
        val borderWidth = ScreenUtils.dpToPx(1.5f)
        /**
         * A float because setCornerRadii takes floats. Both flat-style layers use it, so the
         * stroke corners and the white corners match.
         */
        val cornerRadius3 = (ScreenUtils.dpToPx(6f)).toFloat()
        val itemTopMargin = ScreenUtils.dpToPx(12f)
    }

    /**
     * One cell of the card. All three constructors repeat the same inflation and styling, so a
     * change to one must be copied to the other two.
     */
    class Item : FrameLayout {
        private val backgroundImage: RoundImageView
        private val liveAnimation: LottieAnimationView
        private val decorationText: TextView
        private val topMask: View

        private val headImage: RoundImageView
        private val tagText: TextView
        private val descText: TextView

        private val nickText: TextView

        private val tipText: TextView
        private val maskView: View


        companion object {
            /**
             * Half of the screen width left after removing 67dp, using integer division. For
             * example, a 1080px screen at density 3 gives (1080 - 201) / 2 = 439px.
             */
            val cellWidth = (ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(67f)) / 2
            /**
             * cellWidth times the fixed factor, truncated toward zero. For example, 439 *
             * 0.69131833 ≈ 303.49 gives 303px.
             */
            val imageHeight = (cellWidth * 0.69131833f).toInt()
            val iconSize = ScreenUtils.dpToPx(12f)
            /**
             * A float because it fills the RoundRectShape radii arrays.
             */
            val badgeCornerRadius = ScreenUtils.dpToPx(9f).toFloat()
        }

        /**
         * Views inflated from XML use the two-argument constructor instead. This one is for code
         * that creates the cell directly.
         */
        constructor(context: Context) : super(context) {
            LayoutInflater.from(context).inflate(R.layout.view_item_custom_horizontal_2userhead, this)
            val root = findViewById<View>(R.id.root)
            val layoutParams = root.layoutParams
            layoutParams.width = cellWidth
            root.layoutParams = layoutParams
            backgroundImage = findViewById(R.id.background)
            liveAnimation = findViewById(R.id.lottie_center)
            decorationText = findViewById(R.id.decoration)
            topMask = findViewById(R.id.top_mask)
            descText = findViewById(R.id.desc)
            headImage = findViewById(R.id.head)
            nickText = findViewById(R.id.nick)
            tagText = findViewById(R.id.tag)
            maskView = findViewById(R.id.mask)
            tipText = findViewById(R.id.tip)
            backgroundImage.setBorderRadiusInDP(6)
            backgroundImage.setType(1)
            headImage.setType(0)

            // 上半部高度
            val imageParams = backgroundImage.layoutParams
            imageParams.width = cellWidth
            imageParams.height = imageHeight
            backgroundImage.layoutParams = imageParams
            // maskView receives the same LayoutParams object as backgroundImage, so the mask
            // always covers exactly the image area. Editing either view's params later changes
            // both.
            maskView.layoutParams = imageParams

            // Only topMask's width is forced. Its height stays as the layout declares it.
            val layoutParams3 = topMask.layoutParams
            layoutParams3.width = cellWidth
            topMask.layoutParams = layoutParams3

            // 默认样式
            val defaultTopRadii = floatArrayOf(
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius
            )
            // The decoration and tag backgrounds share one radii array with badgeCornerRadius for
            // every corner, a zero inset and zero inner radii. They differ only in fill colour.
            val shapeDrawableTop = ShapeDrawable(RoundRectShape(defaultTopRadii, RectF(0.0f, 0.0f, 0.0f, 0.0f), floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)))
            shapeDrawableTop.paint.color = resources.getColor(R.color.black_40) // 黑色
            shapeDrawableTop.paint.style = Paint.Style.FILL
            decorationText.background = shapeDrawableTop

            val shapeDrawableTag = ShapeDrawable(RoundRectShape(defaultTopRadii, RectF(0.0f, 0.0f, 0.0f, 0.0f), floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)))
            shapeDrawableTag.paint.color = resources.getColor(R.color.normal_yellow) // 黄色
            shapeDrawableTag.paint.style = Paint.Style.FILL
            tagText.background = shapeDrawableTag

            // 6dp here matches setBorderRadiusInDP(6) on the cover image, so the mask's corners
            // line up with the image beneath it.
            val cornerRadius = ScreenUtils.intDpToPx(6).toFloat()
            val defaultTopRadii2 = floatArrayOf(
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius
            )
            val shapeDrawableMask = ShapeDrawable(RoundRectShape(defaultTopRadii2, RectF(0.0f, 0.0f, 0.0f, 0.0f), floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)))
            shapeDrawableMask.paint.color = resources.getColor(R.color.black_30) // 黑色
            shapeDrawableMask.paint.style = Paint.Style.FILL
            maskView.background = shapeDrawableMask
        }

        /**
         * The constructor used when the cell is inflated from XML. Its body matches the
         * one-argument constructor.
         */
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            LayoutInflater.from(context).inflate(R.layout.view_item_custom_horizontal_2userhead, this)
            val root = findViewById<View>(R.id.root)
            val layoutParams = root.layoutParams
            layoutParams.width = cellWidth
            root.layoutParams = layoutParams
            backgroundImage = findViewById(R.id.background)
            liveAnimation = findViewById(R.id.lottie_center)
            decorationText = findViewById(R.id.decoration)
            topMask = findViewById(R.id.top_mask)
            descText = findViewById(R.id.desc)
            headImage = findViewById(R.id.head)
            nickText = findViewById(R.id.nick)
            tagText = findViewById(R.id.tag)
            maskView = findViewById(R.id.mask)
            tipText = findViewById(R.id.tip)
            backgroundImage.setBorderRadiusInDP(6)
            backgroundImage.setType(1)
            headImage.setType(0)

            // 上半部高度
            val imageParams = backgroundImage.layoutParams
            imageParams.width = cellWidth
            imageParams.height = imageHeight
            backgroundImage.layoutParams = imageParams
            maskView.layoutParams = imageParams

            val layoutParams3 = topMask.layoutParams
            layoutParams3.width = cellWidth
            topMask.layoutParams = layoutParams3

            // 默认样式
            val defaultTopRadii = floatArrayOf(
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius
            )
            val shapeDrawableTop = ShapeDrawable(RoundRectShape(defaultTopRadii, RectF(0.0f, 0.0f, 0.0f, 0.0f), floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)))
            shapeDrawableTop.paint.color = resources.getColor(R.color.black_40) // 黑色
            shapeDrawableTop.paint.style = Paint.Style.FILL
            decorationText.background = shapeDrawableTop

            val shapeDrawableTag = ShapeDrawable(RoundRectShape(defaultTopRadii, RectF(0.0f, 0.0f, 0.0f, 0.0f), floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)))
            shapeDrawableTag.paint.color = resources.getColor(R.color.normal_yellow) // 黄色
            shapeDrawableTag.paint.style = Paint.Style.FILL
            tagText.background = shapeDrawableTag

            val cornerRadius = ScreenUtils.intDpToPx(6).toFloat()
            val defaultTopRadii2 = floatArrayOf(
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius
            )
            val shapeDrawableMask = ShapeDrawable(RoundRectShape(defaultTopRadii2, RectF(0.0f, 0.0f, 0.0f, 0.0f), floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)))
            shapeDrawableMask.paint.color = resources.getColor(R.color.black_30) // 黑色
            shapeDrawableMask.paint.style = Paint.Style.FILL
            maskView.background = shapeDrawableMask
        }

        /**
         * The constructor for callers that pass a default style attribute. Its body matches the
         * other two.
         */
        constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
            LayoutInflater.from(context).inflate(R.layout.view_item_custom_horizontal_2userhead, this)
            val root = findViewById<View>(R.id.root)
            val layoutParams = root.layoutParams
            layoutParams.width = cellWidth
            root.layoutParams = layoutParams
            backgroundImage = findViewById(R.id.background)
            liveAnimation = findViewById(R.id.lottie_center)
            decorationText = findViewById(R.id.decoration)
            topMask = findViewById(R.id.top_mask)
            descText = findViewById(R.id.desc)
            headImage = findViewById(R.id.head)
            nickText = findViewById(R.id.nick)
            tagText = findViewById(R.id.tag)
            maskView = findViewById(R.id.mask)
            tipText = findViewById(R.id.tip)
            backgroundImage.setBorderRadiusInDP(6)
            backgroundImage.setType(1)
            headImage.setType(0)

            // 上半部高度
            val imageParams = backgroundImage.layoutParams
            imageParams.width = cellWidth
            imageParams.height = imageHeight

            backgroundImage.layoutParams = imageParams
            maskView.layoutParams = imageParams

            val layoutParams3 = topMask.layoutParams
            layoutParams3.width = cellWidth
            topMask.layoutParams = layoutParams3

            // 默认样式
            val defaultTopRadii = floatArrayOf(
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius,
                badgeCornerRadius
            )
            val shapeDrawableTop = ShapeDrawable(RoundRectShape(defaultTopRadii, RectF(0.0f, 0.0f, 0.0f, 0.0f), floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)))
            shapeDrawableTop.paint.color = resources.getColor(R.color.black_40) // 黑色
            shapeDrawableTop.paint.style = Paint.Style.FILL
            decorationText.background = shapeDrawableTop

            val shapeDrawableTag = ShapeDrawable(RoundRectShape(defaultTopRadii, RectF(0.0f, 0.0f, 0.0f, 0.0f), floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)))
            shapeDrawableTag.paint.color = resources.getColor(R.color.normal_yellow) // 黄色
            shapeDrawableTag.paint.style = Paint.Style.FILL
            tagText.background = shapeDrawableTag

            val cornerRadius = ScreenUtils.intDpToPx(6).toFloat()
            val defaultTopRadii2 = floatArrayOf(
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius
            )
            val shapeDrawableMask = ShapeDrawable(RoundRectShape(defaultTopRadii2, RectF(0.0f, 0.0f, 0.0f, 0.0f), floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)))
            shapeDrawableMask.paint.color = resources.getColor(R.color.black_30) // 黑色
            shapeDrawableMask.paint.style = Paint.Style.FILL
            maskView.background = shapeDrawableMask
        }

        /**
         * Rebinds every view from data.view on each call. Visibility is set in both branches so
         * that a reused cell does not keep an earlier entry's badges or live state. If view is
         * null, the texts are cleared and both badges are hidden.
         */
        fun setData(data: DySubViewActionBase) {
            ImageLoaderHelper.getDefault().loadImage(context, data.view?.pic, backgroundImage)
            ImageLoaderHelper.getDefault().loadImage(context, data.view?.icon, headImage)
            nickText.text = data.view?.title
            tipText.text = data.view?.tip
            descText.text = data.view?.description
            // TextUtils.isEmpty treats null and "" alike, so a missing decoration hides the badge
            // instead of showing an empty one.
            if (TextUtils.isEmpty(data.view?.decoration)) {
                decorationText.visibility = View.GONE
            } else {
                decorationText.visibility = View.VISIBLE
                decorationText.text = data.view?.decoration
            }
            // Same rule as the decoration: no tag text means no yellow badge.
            if (TextUtils.isEmpty(data.view?.tag)) {
                tagText.visibility = View.GONE
            } else {
                tagText.visibility = View.VISIBLE
                tagText.text = data.view?.tag
            }
            // setCompoundDrawables draws with the bounds already set on the drawable, so setBounds
            // must come first. Here the icon is forced to an iconSize square, 12dp on each side,
            // to the left of the tip text.
            val d = resources.getDrawable(R.drawable.popularity)
            d.setBounds(0, 0, iconSize, iconSize)
            tipText.setCompoundDrawables(d, null, null, null)

            // Only liveState 2 shows the dimming mask and the animation. Any other value, or a
            // null view, hides both.
            if (data.view != null && data.view?.liveState == 2) {
                maskView.visibility = View.VISIBLE
                liveAnimation.visibility = View.VISIBLE
                // The animation JSON and its image folder are read from the app's assets on every
                // bind that shows the live state.
                liveAnimation.setImageAssetsFolder("lottie/live/images")
                liveAnimation.setAnimation("lottie/live/data.json")
                liveAnimation.loop(true)
                // Progress is reset to 0 so that a rebound cell starts the looping animation from
                // the beginning.
                liveAnimation.setProgress(0f)
                liveAnimation.playAnimation()
            } else {
                maskView.visibility = View.GONE
                liveAnimation.visibility = View.GONE
            }
        }
    }
}
