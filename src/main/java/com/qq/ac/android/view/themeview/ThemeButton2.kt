/*
 * A TextView that draws itself as a themed button from a set of integer style codes: size, stroke,
 * fill colour, text colour, typeface, corner radii and icon placement. The codes come from XML
 * attributes or setters and live in private fields. applyStyle reads them all, turns colour codes
 * into colour resources through ThemeColorUtil, builds a normal and a pressed GradientDrawable
 * joined in a StateListDrawable, then calls addIcon. Both constructors run applyStyle once at the
 * end; the plain setters only store values, so callers must call refresh() after changing them.
 * setIcon(context, url) loads a bitmap asynchronously and reruns the whole style pass when it
 * arrives.
 */
package com.qq.ac.android.view.themeview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.BitmapListener
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.readengine.utils.TextUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.ThemeColorUtil
import com.qq.ac.android.widget.MyImageSpan

/**
 * Each visual property is an integer code matched against the companion constants, not a colour or
 * size value. The look is rebuilt from scratch on every applyStyle call, so the fields are the
 * only state that carries over between passes.
 */
open class ThemeButton2 : TextView {


    /**
     * An explicit ARGB fill that overrides bgColorType whenever it is non-zero. Because 0 means
     * "unset", Color.TRANSPARENT (also 0) cannot be forced through this field; the type lookup is
     * used instead.
     */
    private var bgColor: Int
    /**
     * Takes precedence over iconBitmap in addIcon. A bitmap is only wrapped and shown when this is
     * null.
     */
    var iconDrawable: Drawable? = null
    var iconBitmap: Bitmap? = null
    /**
     * One of the BUTTON_TYPE_* codes. A non-NONE size makes applyStyle overwrite textSizeType,
     * padding and height on every pass.
     */
    private var buttonType: Int

    /**
     * Only STROKE_TYPE_BORDERED draws an outline; any other value leaves both drawables without a
     * stroke.
     */
    private var strokeType: Int
    /**
     * Passed straight to GradientDrawable.setStroke, so it is in pixels, unlike the corner radii,
     * which are in dp.
     */
    private var strokeWidth: Int
    private var strokeColorType: Int
    private var bgColorType: Int
    private var textColorType: Int
    private var textType: Int
    private var textSizeType: Int

    /**
     * Radii in dp, with -1 meaning "not set". If all four stay negative, applyStyle falls back to
     * a single 100dp radius.
     */
    private var cornerRadiusTopLeft: Float
    private var cornerRadiusTopRight: Float
    private var cornerRadiusBottomLeft: Float
    private var cornerRadiusBottomRight: Float

    /**
     * One of the ICON_LOCATION_* codes; only 1 (left) and 3 (right) change the text in addIcon.
     */
    var iconLocation: Int
    /**
     * Pixel size given to the icon's bounds. These stay 0 unless set by XML or setIcon, and then
     * the span has zero size.
     */
    var iconWidth: Int = 0
    var iconHeight: Int = 0


    /**
     * Code-only construction: plain stroke, colour type 7 for stroke, fill and text, no size
     * preset, no icon, then one style pass.
     */
    constructor(context: Context) : super(context) {
        bgColor = 0
        buttonType = BUTTON_TYPE_NONE
        strokeType = STROKE_TYPE_PLAIN
        strokeWidth = 1
        val colorType = COLOR_TYPE_7
        strokeColorType = colorType
        bgColorType = colorType
        textColorType = colorType
        textType = TEXT_TYPE_NONE
        textSizeType = TEXT_SIZE_NONE

        cornerRadiusTopLeft = -1f
        cornerRadiusTopRight = -1f
        cornerRadiusBottomLeft = -1f
        cornerRadiusBottomRight = -1f


        iconLocation = ICON_LOCATION_NONE

        applyStyle("")
    }


    /**
     * XML construction: reads the ButtonView styleable into locals seeded with the same defaults
     * as the other constructor, copies them into the fields, recycles the TypedArray and only then
     * styles. Applying before the copy would use stale field values.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        bgColor = 0
        buttonType = BUTTON_TYPE_NONE
        // These locals shadow the fields of the same name, which is why step 3 copies each one
        // back through this.
        var strokeType: Int = STROKE_TYPE_PLAIN
        var strokeWidth: Int = 1

        var strokeColorType: Int = COLOR_TYPE_7
        var bgColorType: Int = COLOR_TYPE_7
        var textColorType: Int = COLOR_TYPE_7

        var textType: Int = TEXT_TYPE_NONE
        var textSizeType: Int = TEXT_SIZE_NONE

        var cornerRadiusTopLeft: Float = -1f
        var cornerRadiusTopRight: Float = -1f
        var cornerRadiusBottomLeft: Float = -1f
        var cornerRadiusBottomRight: Float = -1f

        var iconLocation: Int = ICON_LOCATION_NONE
        var iconWidth: Int = 0
        var iconHeight: Int = 0

        // 1.获取属性值
        val array = context.obtainStyledAttributes(attrs, R.styleable.ButtonView)


        // 2.获取自定义属性的值
        buttonType = array.getInt(R.styleable.ButtonView_buttonType, buttonType)

        strokeType = array.getInt(R.styleable.ButtonView_strokeType, strokeType)
        strokeWidth = array.getInt(R.styleable.ButtonView_strokeWidth, strokeWidth)
        strokeColorType = array.getInt(R.styleable.ButtonView_strokeColorType, strokeColorType)
        bgColorType = array.getInt(R.styleable.ButtonView_bgColorType, bgColorType)
        textColorType = array.getInt(R.styleable.ButtonView_textColorType, textColorType)

        textType = array.getInt(R.styleable.ButtonView_textType, textType)
        textSizeType = array.getInt(R.styleable.ButtonView_textSizeType, textSizeType)

        // Radii are read as raw floats (dp), defaulting to -1 so that an absent attribute counts
        // as unset.
        cornerRadiusTopLeft = array.getFloat(R.styleable.ButtonView_cornerRadiusTopLeft, -1f)
        cornerRadiusTopRight = array.getFloat(R.styleable.ButtonView_cornerRadiusTopRight, -1f)
        cornerRadiusBottomLeft = array.getFloat(R.styleable.ButtonView_cornerRadiusBottomLeft, -1f)
        cornerRadiusBottomRight = array.getFloat(R.styleable.ButtonView_cornerRadiusBottomRight, -1f)

        iconLocation = array.getInt(R.styleable.ButtonView_icon, iconLocation)

        // Unlike the radii, icon sizes are read as dimensions and so arrive already in pixels.
        iconWidth = array.getDimensionPixelSize(R.styleable.ButtonView_iconWidth, 0)
        iconHeight = array.getDimensionPixelSize(R.styleable.ButtonView_iconHeight, 0)
        // Written directly to the field, so it needs no copy in step 3.
        iconDrawable = array.getDrawable(R.styleable.ButtonView_iconSrc)


        // 3.给属性赋值
        this.buttonType = buttonType
        this.strokeType = strokeType
        this.strokeWidth = strokeWidth
        this.strokeColorType = strokeColorType
        this.bgColorType = bgColorType
        this.textColorType = textColorType
        this.textType = textType
        this.textSizeType = textSizeType
        this.cornerRadiusTopLeft = cornerRadiusTopLeft
        this.cornerRadiusTopRight = cornerRadiusTopRight
        this.cornerRadiusBottomLeft = cornerRadiusBottomLeft
        this.cornerRadiusBottomRight = cornerRadiusBottomRight
        this.iconLocation = iconLocation
        this.iconWidth = iconWidth
        this.iconHeight = iconHeight

        // 4.释放资源
        array.recycle()

        // Runs after recycle, once every field holds its XML value.
        applyStyle("")

    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }


    /**
     * Rebuilds gravity, background, text colour, typeface, size, padding and icon from the current
     * fields. The text argument is not read. Each call creates fresh drawables, so it can be
     * repeated after any setter change.
     */
    fun applyStyle(text: String) {
        setGravity(Gravity.CENTER)
        // Index 0 of every colour list feeds the normal drawable and index 1 the pressed one; both
        // lists always hold exactly two entries.
        val stroke_normal = GradientDrawable()
        val stroke_press = GradientDrawable()

        // //着色
        if (strokeType == STROKE_TYPE_BORDERED) {
            // Colours are looked up only when a border is wanted, so stroke colour codes have no
            // effect on plain buttons.
            val strokeColorList: ArrayList<Int> = getStrokeColor()
            stroke_normal.setStroke(strokeWidth, strokeColorList[0])
            stroke_press.setStroke(strokeWidth, strokeColorList[1])
        }

        // Always applied, so every button gets a solid fill, even if it is transparent for
        // COLOR_TYPE_NONE or 13.
        val bgColorList = getBgColor()
        stroke_normal.setColor(bgColorList[0])
        stroke_press.setColor(bgColorList[1])

        //文字颜色
        if (textColorType != COLOR_TYPE_NONE)
            // With COLOR_TYPE_NONE the TextView keeps whatever text colour it already had from XML
            // or code.
            setTextColor(getTextColor())


        //文字样式
        setTypeface(null, getTextType())

        //圆角
        if (cornerRadiusTopLeft >= 0 || cornerRadiusTopRight >= 0 || cornerRadiusBottomLeft >= 0 || cornerRadiusBottomRight >= 0) {
            // If any one corner is 0 or more, all four switch to per-corner radii, each converted
            // from dp through ScreenUtils.
            val dpTL = ScreenUtils.dpToPxWithContext(context, cornerRadiusTopLeft).toFloat()
            val dpTR = ScreenUtils.dpToPxWithContext(context, cornerRadiusTopRight).toFloat()
            val dpBL = ScreenUtils.dpToPxWithContext(context, cornerRadiusBottomLeft).toFloat()
            val dpBR = ScreenUtils.dpToPxWithContext(context, cornerRadiusBottomRight).toFloat()
            // GradientDrawable expects x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. So BR comes before BL here, and each value repeats for circular
            // corners.
            stroke_normal.cornerRadii = floatArrayOf(dpTL, dpTL, dpTR, dpTR, dpBR, dpBR, dpBL, dpBL)
            stroke_press.cornerRadii = floatArrayOf(dpTL, dpTL, dpTR, dpTR, dpBR, dpBR, dpBL, dpBL)
        } else {
            // 100dp is more than half of every preset height (22, 30 and 45 dp), so the ends of
            // those buttons come out as full semicircles.
            stroke_normal.cornerRadius = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 100f).toFloat()
            stroke_press.cornerRadius = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 100f).toFloat()
        }

        //大小
        when (buttonType) {
            //SMALL 高22，左右间距12
            BUTTON_TYPE_SMALL -> {
                // This overwrites the field itself, not just this pass. A text size set with
                // setTextSizeType on a SMALL, MEDIUM or LARGE button is replaced by that preset on
                // the next refresh.
                textSizeType = TEXT_SIZE_2
                setPadding(ScreenUtils.dpToPxWithContext(context, 12f), 0, ScreenUtils.dpToPxWithContext(context, 12f), 0)
                setHeight(ScreenUtils.dpToPxWithContext(context, 22f))
            }

            //MEDIUM 高30，左右间距14
            BUTTON_TYPE_MEDIUM -> {
                textSizeType = TEXT_SIZE_3
                setPadding(ScreenUtils.dpToPxWithContext(context, 14f), 0, ScreenUtils.dpToPxWithContext(context, 14f), 0)
                setHeight(ScreenUtils.dpToPxWithContext(context, 30f))
            }
            //LARGE 高45，左右间距34
            BUTTON_TYPE_LARGE -> {
                textSizeType = TEXT_SIZE_4
                setPadding(ScreenUtils.dpToPxWithContext(context, 34f), 0, ScreenUtils.dpToPxWithContext(context, 34f), 0)
                setHeight(ScreenUtils.dpToPxWithContext(context, 45f))
            }

        }

        // Skipped for TEXT_SIZE_NONE so that an XML or code text size survives. The float goes to
        // TextView.setTextSize, which reads it as sp.
        if (textSizeType != TEXT_SIZE_NONE) {
            setTextSize(getTextSizeType())
        }

        //按压状态
        val backgroud = StateListDrawable()
        // The unpressed entry uses a negated state, so it matches only when not pressed. Each
        // entry therefore matches exactly one case, whatever the order.
        backgroud.addState(intArrayOf(-android.R.attr.state_pressed), stroke_normal)
        backgroud.addState(intArrayOf(android.R.attr.state_pressed), stroke_press)

        // setBackground only exists from API 16 (Jelly Bean); older devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            setBackgroundDrawable(backgroud)
        else
            background = backgroud

        //icon
        if (iconLocation != ICON_LOCATION_NONE && (iconDrawable != null || iconBitmap != null)) {
            // addIcon needs both a location and a source. A URL icon therefore only appears once
            // the async load has stored iconBitmap and called refresh.
            addIcon()
        }
    }

    /**
     * Puts the icon into the current text as an image span on a padding space. Because the
     * existing text is trimmed first, the earlier padding space and its span are dropped on each
     * call. Repeated refreshes do not pile up spaces: "  Buy" trims to "Buy" and becomes "  Buy"
     * again.
     */
    fun addIcon() {
        // The bitmap is only used when no drawable is set. Wrapping it in BitmapDrawable happens
        // on each call.
        var icon = iconDrawable
        if (icon == null)
            icon = BitmapDrawable(iconBitmap)


        when (iconLocation) {

            ICON_LOCATION_1 -> {
                //左边  icon加在名字最前面，加两个空格占位，避免跟名字贴着
                val builder = SpannableStringBuilder("  " + getText().toString().trim())
                // Callers reach this branch only via applyStyle's null check, which guarantees
                // icon is non-null here.
                icon!!.setBounds(0, 0, iconWidth, iconHeight)//这一步必须要做,否则不会显示.
                // The span covers index 0 (the first of the two spaces), so the second space
                // separates the icon from the label.
                builder.setSpan(MyImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setText(builder)
            }
            // Centre and both-sides placements have no style yet, so the text stays as it is.
            ICON_LOCATION_2 -> {}
            ICON_LOCATION_3 -> {
                //右边   icon加在名字最尾部，加两个空格占位，避免跟名字贴着
                val builder = SpannableStringBuilder(getText().toString().trim() + "  ")

                icon!!.setBounds(0, 0, iconWidth, iconHeight)//这一步必须要做,否则不会显示.

                // For "Buy" the builder is "Buy  " (length 5), and the span covers index 4, the
                // last space. Index 3 stays as the gap.
                builder.setSpan(MyImageSpan(icon, ImageSpan.ALIGN_BASELINE), builder.length - 1, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                setText(builder)
            }
            ICON_LOCATION_4 -> {}
        }

    }


    /**
     * Returns [normal, pressed] fill colours. An explicit bgColor wins; otherwise bgColorType
     * picks ThemeColorUtil resources. Types 1 to 7 have a separate pressed colour, and the others
     * use one colour for both states.
     */
    private fun getBgColor(): ArrayList<Int> {
        val list = ArrayList<Int>()
        if (bgColor != 0) {

            list.add(bgColor)
            list.add(bgColor)
            return list
        }
        // Type 14 is checked before the main chain and uses the same colour pressed or not.
        if (bgColorType == COLOR_TYPE_14) {
            val color = ThemeColorUtil.colorOfType14()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, color))
        } else {
            // NONE and type 13 both give a transparent fill in both states, leaving only the
            // stroke (if any) visible.
            if (bgColorType == COLOR_TYPE_NONE) {
                list.add(Color.TRANSPARENT)
                list.add(Color.TRANSPARENT)
            } else if (bgColorType == COLOR_TYPE_1) {
                val color = ThemeColorUtil.colorOfType1()
                val pressedColor = ThemeColorUtil.pressedColorOfType1()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, pressedColor))
            } else if (bgColorType == COLOR_TYPE_2) {
                val color = ThemeColorUtil.colorOfType2()
                val pressedColor = ThemeColorUtil.pressedColorOfType2()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, pressedColor))
            } else if (bgColorType == COLOR_TYPE_3) {
                val color = ThemeColorUtil.colorOfType3()
                val pressedColor = ThemeColorUtil.pressedColorOfType3()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, pressedColor))
            } else if (bgColorType == COLOR_TYPE_4) {
                val color = ThemeColorUtil.colorOfType4()
                val pressedColor = ThemeColorUtil.pressedColorOfType4()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, pressedColor))
            } else if (bgColorType == COLOR_TYPE_5) {
                val color = ThemeColorUtil.colorOfType5()
                val pressedColor = ThemeColorUtil.pressedColorOfType5()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, pressedColor))
            } else if (bgColorType == COLOR_TYPE_6) {
                val color = ThemeColorUtil.colorOfType6()
                val pressedColor = ThemeColorUtil.pressedColorOfType6()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, pressedColor))
            } else if (bgColorType == COLOR_TYPE_7) {
                val color = ThemeColorUtil.colorOfType7()
                val pressedColor = ThemeColorUtil.pressedColorOfType7()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, pressedColor))
            } else if (bgColorType == COLOR_TYPE_8) {
                // Types from 8 on have no pressed variant here, so pressing such a button changes
                // nothing visible in the fill.
                val color = ThemeColorUtil.colorOfType8()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, color))
            } else if (bgColorType == COLOR_TYPE_9) {
                val color = ThemeColorUtil.colorOfType9()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, color))
            } else if (bgColorType == COLOR_TYPE_10) {
                val color = ThemeColorUtil.colorOfType10()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, color))
            } else if (bgColorType == COLOR_TYPE_11) {
                val color = ThemeColorUtil.colorOfType11()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, color))
            } else if (bgColorType == COLOR_TYPE_12) {
                val color = ThemeColorUtil.colorOfType12()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, color))
            } else if (bgColorType == COLOR_TYPE_13) {
                list.add(Color.TRANSPARENT)
                list.add(Color.TRANSPARENT)
            } else if (bgColorType == COLOR_TYPE_18) {
                val color = ThemeColorUtil.colorOfType18()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, color))
            } else if (bgColorType == COLOR_TYPE_17) {
                val color = ThemeColorUtil.colorOfType17()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, color))
            } else if (bgColorType == COLOR_TYPE_16) {
                val color = ThemeColorUtil.colorOfType16()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, color))
            } else if (bgColorType == COLOR_TYPE_19) {
                val color = ThemeColorUtil.colorOfType19()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, color))
            } else if (bgColorType == COLOR_TYPE_20) {
                val color = ThemeColorUtil.colorOfType20()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, color))
            } else if (bgColorType == COLOR_TYPE_22) {
                val color = ThemeColorUtil.colorOfType22()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, color))
            } else if (bgColorType == COLOR_TYPE_16) {
                val color = ThemeColorUtil.colorOfType16()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, color))
            } else {
                //默认
                val color = ThemeColorUtil.colorOfType7()
                // Unknown codes (for example 15, 21 or 23 as fill) fall back to type 7's normal
                // and pressed colours.
                val pressedColor = ThemeColorUtil.pressedColorOfType7()
                list.add(ContextCompat.getColor(context, color))
                list.add(ContextCompat.getColor(context, pressedColor))
            }
        }

        return list
    }

    /**
     * Same two-entry [normal, pressed] contract as getBgColor, but for the border. Only types 1 to
     * 7 differ when pressed, and unknown codes, NONE included, fall back to type 7.
     */
    private fun getStrokeColor(): ArrayList<Int> {
        val list = ArrayList<Int>()
        if (strokeColorType == COLOR_TYPE_1) {
            val color = ThemeColorUtil.colorOfType1()
            val pressedColor = ThemeColorUtil.pressedColorOfType1()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, pressedColor))
        } else if (strokeColorType == COLOR_TYPE_2) {
            val color = ThemeColorUtil.colorOfType2()
            val pressedColor = ThemeColorUtil.pressedColorOfType2()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, pressedColor))
        } else if (strokeColorType == COLOR_TYPE_3) {
            val color = ThemeColorUtil.colorOfType3()
            val pressedColor = ThemeColorUtil.pressedColorOfType3()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, pressedColor))
        } else if (strokeColorType == COLOR_TYPE_4) {
            val color = ThemeColorUtil.colorOfType4()
            val pressedColor = ThemeColorUtil.pressedColorOfType4()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, pressedColor))
        } else if (strokeColorType == COLOR_TYPE_5) {
            val color = ThemeColorUtil.colorOfType5()
            val pressedColor = ThemeColorUtil.pressedColorOfType5()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, pressedColor))
        } else if (strokeColorType == COLOR_TYPE_6) {
            val color = ThemeColorUtil.colorOfType6()
            val pressedColor = ThemeColorUtil.pressedColorOfType6()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, pressedColor))
        } else if (strokeColorType == COLOR_TYPE_7) {
            val color = ThemeColorUtil.colorOfType7()
            val pressedColor = ThemeColorUtil.pressedColorOfType7()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, pressedColor))
        } else if (strokeColorType == COLOR_TYPE_8) {
            val color = ThemeColorUtil.colorOfType8()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, color))
        } else if (strokeColorType == COLOR_TYPE_9) {
            val color = ThemeColorUtil.colorOfType9()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, color))
        } else if (strokeColorType == COLOR_TYPE_10) {
            val color = ThemeColorUtil.colorOfType10()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, color))
        } else if (strokeColorType == COLOR_TYPE_11) {
            val color = ThemeColorUtil.colorOfType11()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, color))
        } else if (strokeColorType == COLOR_TYPE_12) {
            val color = ThemeColorUtil.colorOfType12()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, color))
        } else if (strokeColorType == COLOR_TYPE_14) {
            val color = ThemeColorUtil.colorOfType14()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, color))
        } else if (strokeColorType == COLOR_TYPE_21) {
            val color = ThemeColorUtil.colorOfType21()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, color))
        } else if (strokeColorType == COLOR_TYPE_22) {
            val color = ThemeColorUtil.colorOfType22()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, color))
        } else {
            //默认
            val color = ThemeColorUtil.colorOfType7()
            // Reached for NONE as well, so a bordered button always gets an outline colour.
            val pressedColor = ThemeColorUtil.pressedColorOfType7()
            list.add(ContextCompat.getColor(context, color))
            list.add(ContextCompat.getColor(context, pressedColor))
        }


        return list

    }


    /**
     * Maps textColorType to a single colour resource and resolves it; text does not change colour
     * when pressed. Types 1, 7, 15 and 23 use the dedicated textColorOfType lookups, and the
     * others reuse the fill colour of the same number.
     */
    private fun getTextColor(): Int {
        var color = 0
        if (textColorType == COLOR_TYPE_1) {
            color = ThemeColorUtil.textColorOfType1()
        } else if (textColorType == COLOR_TYPE_2) {
            color = ThemeColorUtil.colorOfType2()
        } else if (textColorType == COLOR_TYPE_3) {
            color = ThemeColorUtil.colorOfType3()
        } else if (textColorType == COLOR_TYPE_4) {
            color = ThemeColorUtil.colorOfType4()
        } else if (textColorType == COLOR_TYPE_5) {
            color = ThemeColorUtil.colorOfType5()
        } else if (textColorType == COLOR_TYPE_6) {
            color = ThemeColorUtil.colorOfType6()
        } else if (textColorType == COLOR_TYPE_7) {
            color = ThemeColorUtil.textColorOfType7()
        } else if (textColorType == COLOR_TYPE_8) {
            color = ThemeColorUtil.colorOfType8()
        } else if (textColorType == COLOR_TYPE_9) {
            color = ThemeColorUtil.colorOfType9()
        } else if (textColorType == COLOR_TYPE_10) {
            color = ThemeColorUtil.colorOfType10()
        } else if (textColorType == COLOR_TYPE_11) {
            color = ThemeColorUtil.colorOfType11()
        } else if (textColorType == COLOR_TYPE_12) {
            color = ThemeColorUtil.colorOfType12()
        } else if (textColorType == COLOR_TYPE_15) {
            color = ThemeColorUtil.textColorOfType15()
        } else if (textColorType == COLOR_TYPE_17) {
            color = ThemeColorUtil.colorOfType17()
        } else if (textColorType == COLOR_TYPE_18) {
            color = ThemeColorUtil.colorOfType18()
        } else if (textColorType == COLOR_TYPE_19) {
            color = ThemeColorUtil.colorOfType19()
        } else if (textColorType == COLOR_TYPE_20) {
            color = ThemeColorUtil.colorOfType20()
        } else if (textColorType == COLOR_TYPE_22) {
            color = ThemeColorUtil.colorOfType22()
        } else if (textColorType == COLOR_TYPE_23) {
            color = ThemeColorUtil.textColorOfType23()
        } else {
            //默认
            color = ThemeColorUtil.textColorOfType7()
        }


        // The 0 start value is always replaced, because the final else covers every unmatched
        // code.
        return ContextCompat.getColor(context, color)


    }


    /**
     * Maps TEXT_SIZE_1 to TEXT_SIZE_5 to TextUtil sizes. Any other code, including NONE, returns
     * 0f, which is why applyStyle skips the call for NONE.
     */
    private fun getTextSizeType(): Float {

        var size = 0f
        if (textSizeType == TEXT_SIZE_1) {
            size = TextUtil.textSizeOfType1()
        } else if (textSizeType == TEXT_SIZE_2) {
            size = TextUtil.textSizeOfType2()
        } else if (textSizeType == TEXT_SIZE_3) {
            size = TextUtil.textSizeOfType3()
        } else if (textSizeType == TEXT_SIZE_4) {
            size = TextUtil.textSizeOfType4()
        } else if (textSizeType == TEXT_SIZE_5) {
            size = TextUtil.textSizeOfType5()
        }

        return size
    }

    /**
     * Maps TEXT_TYPE_* to Typeface style flags. Unknown codes stay NORMAL. applyStyle passes a
     * null typeface, so TextView picks the default family in this style.
     */
    private fun getTextType(): Int {

        var style = Typeface.NORMAL
        if (textType == TEXT_TYPE_NONE) {
            style = Typeface.NORMAL
        } else if (textType == TEXT_TYPE_1) {
            style = Typeface.BOLD
        } else if (textType == TEXT_TYPE_2) {
            style = Typeface.ITALIC
        } else if (textType == TEXT_TYPE_3) {
            style = Typeface.BOLD_ITALIC
        }

        return style
    }


    /**
     * The call every setter change needs before it shows on screen.
     */
    fun refresh() {
        applyStyle("")
    }

    /**
     * Any non-zero ARGB value here overrides bgColorType on the next refresh.
     */
    fun setBgColor(bgColor: Int) {
        this.bgColor = bgColor
    }

    fun setBgColorType(bgColorType: Int) {
        this.bgColorType = bgColorType
    }

    fun setButtonType(buttonType: Int) {
        this.buttonType = buttonType
    }

    /**
     * Replaces the drawable and sizes but does not redraw, and the drawable also masks any bitmap
     * loaded later. width and height are in pixels.
     */
    fun setIcon(location: Int, width: Int, height: Int, iconDrawable: Drawable) {
        this.iconLocation = location
        this.iconWidth = width
        this.iconHeight = height
        this.iconDrawable = iconDrawable
    }

    /**
     * Values in dp; pass -1 for all four to return to the default 100dp rounding.
     */
    fun setRadius(TopLeft: Float, TopRight: Float, BottomLeft: Float, BottomRight: Float) {
        this.cornerRadiusTopLeft = TopLeft
        this.cornerRadiusTopRight = TopRight
        this.cornerRadiusBottomLeft = BottomLeft
        this.cornerRadiusBottomRight = BottomRight
    }

    fun setStrokeColorType(strokeColorType: Int) {
        this.strokeColorType = strokeColorType
    }

    fun setStrokeType(strokeType: Int) {
        this.strokeType = strokeType
    }

    /**
     * In pixels, and only drawn when the stroke type is BORDERED.
     */
    fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth
    }

    fun setTextColorType(textColorType: Int) {
        this.textColorType = textColorType
    }

    /**
     * Has no lasting effect on buttons with a size preset, because applyStyle resets the field
     * from buttonType.
     */
    fun setTextSizeType(textSizeType: Int) {
        this.textSizeType = textSizeType
    }

    fun setTextType(textType: Int) {
        this.textType = textType
    }

    /**
     * Loads the bitmap asynchronously. The button shows no icon until onSuccess, and only if
     * iconLocation is set and no iconDrawable masks the bitmap.
     */
    fun setIcon(context: Context, iconUrl: String) {
        ImageLoaderHelper.getDefault().loadBitmap(context, iconUrl, object : BitmapListener {
            override fun onSuccess(bitmap: Bitmap) {
                // Stores the bitmap and restyles at once, so a later addIcon picks it up as long
                // as iconDrawable is still null.
                iconBitmap = bitmap
                refresh()
            }

            // A failed load leaves the previous icon state and look unchanged.
            override fun onError(error: String) {
            }
        })
    }


    /**
     * Integer codes shared by XML attributes (ButtonView styleable) and the setters; the values
     * must match what those attributes deliver.
     */
    companion object {

        /**
         * Each non-NONE size forces its own height, padding and text size: SMALL gives 22dp, 12dp
         * and TEXT_SIZE_2; MEDIUM gives 30dp, 14dp and TEXT_SIZE_3; LARGE gives 45dp, 34dp and
         * TEXT_SIZE_4.
         */
        val BUTTON_TYPE_NONE = 0//默认，无界限
        val BUTTON_TYPE_SMALL = 1//小
        val BUTTON_TYPE_MEDIUM = 2//中
        val BUTTON_TYPE_LARGE = 3//大


        /**
         * Any strokeType other than BORDERED, including undefined codes, draws no border.
         */
        val STROKE_TYPE_BORDERED = 1//有
        val STROKE_TYPE_PLAIN = 2//无，默认

        /** An active button in the product colour, and a disabled one in light grey. */
        fun colorTypeNormal() = COLOR_TYPE_1
        fun colorTypeDisable() = COLOR_TYPE_9

        /** Choice buttons (such as the grade row, the coin prices): page-coloured fill, grey outline, product-colour outline (and text) when picked. */
        fun getDefaultBgColorType() = COLOR_TYPE_7
        /**
         * Used together with getSelectedStrokeColorType: switching strokeColorType from 9 to 22
         * and then calling refresh shows the picked state.
         */
        fun getDefaultStrokeColorType() = COLOR_TYPE_9
        fun getSelectedStrokeColorType() = COLOR_TYPE_22
        //color 共23种
        val COLOR_TYPE_NONE = 0
        /**
         * Not every code is valid for every role. For example, 21 is only a stroke colour and 15
         * and 23 only text colours; elsewhere they fall to the type 7 default.
         */
        val COLOR_TYPE_1 = 1
        val COLOR_TYPE_2 = 2
        val COLOR_TYPE_3 = 3
        val COLOR_TYPE_4 = 4
        val COLOR_TYPE_5 = 5
        val COLOR_TYPE_6 = 6
        val COLOR_TYPE_7 = 7
        val COLOR_TYPE_8 = 8
        val COLOR_TYPE_9 = 9
        val COLOR_TYPE_10 = 10
        val COLOR_TYPE_11 = 11
        val COLOR_TYPE_12 = 12
        val COLOR_TYPE_13 = 13
        val COLOR_TYPE_14 = 14
        val COLOR_TYPE_15 = 15
        val COLOR_TYPE_16 = 16
        val COLOR_TYPE_17 = 17
        val COLOR_TYPE_18 = 18
        val COLOR_TYPE_19 = 19
        val COLOR_TYPE_20 = 20
        val COLOR_TYPE_21 = 21
        val COLOR_TYPE_22 = 22
        val COLOR_TYPE_23 = 23
        // Letter names of the same types (A = 1, B = 2, ...) and of the stroke types.
        val colorTypeA = COLOR_TYPE_1
        val colorTypeB = COLOR_TYPE_2
        val colorTypeE = COLOR_TYPE_5
        val colorTypeG = COLOR_TYPE_7
        val colorTypeH = COLOR_TYPE_8
        val colorTypeI = COLOR_TYPE_9
        val colorTypeJ = COLOR_TYPE_10
        val colorTypeK = COLOR_TYPE_11
        val colorTypeM = COLOR_TYPE_13
        val colorTypeN = COLOR_TYPE_14
        val colorTypeP = COLOR_TYPE_16
        val colorTypeW = COLOR_TYPE_23
        val buttonTypeNone = BUTTON_TYPE_NONE
        val strokeTypeBordered = STROKE_TYPE_BORDERED
        val strokeTypePlain = STROKE_TYPE_PLAIN


        //tip 5种
        val TEXT_SIZE_NONE = 0//默认，无
        /**
         * Any value above 5 leads getTextSizeType to return 0f.
         */
        val TEXT_SIZE_1 = 1
        val TEXT_SIZE_2 = 2
        val TEXT_SIZE_3 = 3
        val TEXT_SIZE_4 = 4
        val TEXT_SIZE_5 = 5


        //ICON 位置  4种
        val ICON_LOCATION_NONE = 0//无
        /**
         * Only codes 1 and 3 change the text; 2 and 4 are accepted but leave it unchanged.
         */
        val ICON_LOCATION_1 = 1//左
        val ICON_LOCATION_2 = 2//中（暂无样式）
        val ICON_LOCATION_3 = 3//右
        val ICON_LOCATION_4 = 4//左右均有（暂无样式）

        //字体样式   3种
        val TEXT_TYPE_NONE = 0//常规，默认
        /**
         * These map to Typeface.BOLD, ITALIC and BOLD_ITALIC in getTextType.
         */
        val TEXT_TYPE_1 = 1//加粗
        val TEXT_TYPE_2 = 2//斜体
        val TEXT_TYPE_3 = 3//斜体加粗

    }
}
