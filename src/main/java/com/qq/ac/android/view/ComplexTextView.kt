/*
 * Builds and shows rich post text: emotion-converted content with clickable link spans, clickable
 * 《…》 titles, leading type icons and a trailing picture icon with a count label. Callers set
 * content, links, listener, picture count, type icons and content size through the chainable
 * setters, then call buildText, which reads them once and sets the spanned result. Taps are
 * handled by a touch listener that maps the touch point to a character offset and triggers the
 * first span found there. After layout, if the last line is ellipsized, onLayout cuts the text to
 * fit and appends a clickable expand label, reusing the buffer type that setText recorded.
 */
package com.qq.ac.android.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.community.emotion.data.ContentSize
import com.qq.ac.android.utils.BitmapUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.ThemeColorUtil
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.android.widget.MyImageSpan
import com.utils.CrashReportUtils
import java.util.regex.Matcher
import java.util.regex.Pattern
import lib.text.core.util.TextConverter

/**
 *
 * img 表情
 * link 链接
 * 图标+名字
 *
 */
class ComplexTextView : ThemeTextView {
    /**
     * buildText copies this into each link span it creates, so it must be set before buildText;
     * the expand label instead reads it when clicked.
     */
    private var listener: HyperlinkListener<Hyperlink>? = null

    /**
     * buildText runs this through TextConverter and emotion building before setting any span, so
     * link offsets index the converted text, not this raw string.
     */
    private var content: String? = null
    private var links: ArrayList<Hyperlink> = arrayListOf()
    /**
     * Last type passed to setText; while null, onLayout never adds the expand label.
     */
    private var bufferType: BufferType? = null

    /**
     * Zero or less means no picture icon, no count label and no extra width reserved for them in
     * appendExpandLink.
     */
    private var picCount = 0
    private var picBitmap: Bitmap? = null
    /**
     * Cached icon scaled to the current text height with its aspect ratio kept, e.g. a 40x30
     * resource at textSize 45 becomes 60x45; a recycled cache is decoded and scaled again.
     */
    private fun getPicBitmap(): Bitmap {
        picBitmap?.apply {
            if (!isRecycled) {
                return this
            }
        }

        val res = BitmapUtil.decodeResource(context, R.drawable.ic_community_pic)
        val textSize = textSize.toInt()
        picBitmap = Bitmap.createScaledBitmap(
            res,
            (res.width.toFloat() / res.height * textSize).toInt(),
            textSize,
            true
        )
        return picBitmap!!
    }

    /**
     * Passed to emotion building in buildText; setContentSize also changes the text size to match.
     */
    private var contentSize: ContentSize = ContentSize.CONTENT

    companion object {
    }

    /**
     * End ellipsizing is what gives the last line the ellipsis count that onLayout checks; the
     * simple break strategy applies only from API 23.
     */
    constructor(context: Context) : super(context) {
        ellipsize = TextUtils.TruncateAt.END
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ellipsize = TextUtils.TruncateAt.END
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }
    }

    /**
     * Each call builds the whole text again from the current fields and replaces the touch
     * listener, so setter changes only show after another call.
     */
    fun buildText(): ComplexTextView {
        val localbuilder =
            StringUtil.buildEmotionText(context, contentSize, TextConverter.convert(content))
        val builder = SpannableStringBuilder(localbuilder)

        // Link starts are running offsets: each one is added to the previous link's start, so
        // links (3, len 2) and (5, len 4) give spans [3,5) and [8,12); a start of 0 reuses the
        // previous start.
        var start = 0
        (0..links.size - 1)
            .forEach { i ->
                val link = links[i]
                val span = MyClickableSpan<Hyperlink>(listener, links[i])
                var length = link.length
                if (link.start != 0) {
                    start += link.start
                }
                if (link.length != 0) {
                    length = link.length
                }
                builder.setSpan(span, start, start + length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }

        // The reluctant match with no inner 《 or 》 marks each innermost title pair separately,
        // including both marks.
        val m: Matcher =
            Pattern.compile("《[^《》]+?》").matcher(
                builder
            )
        while (m.find()) {
            var start = m.start()
            var end = m.end()
            if (start > builder.length) {
                start = builder.length
            }
            if (end > builder.length) {
                end = builder.length
            }

            val content = m.group()
            // Unlike the supplied links, this start is an absolute offset in the built text, so the
            // match is not kept in links, where a later build would read it as a running offset.
            builder.setSpan(
                MyClickableSpan<Hyperlink>(listener, Hyperlink(HyperType.Type_Comic, start,
                    end - start, content)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        /**
         * 添加动作图标
         */
        setTypeIcon(builder)

        // Type icons go in at the front and the picture label at the end; SpannableStringBuilder
        // moves spans already set along with inserted text.
        setPicSpan(builder)

        // The offset is looked up in the displayed text, which after an expand cut is the
        // shortened text, not the builder made here.
        setOnTouchListener { v, event ->
            if (v is TextView) {
                val widget = v as TextView
                val text = widget.text
                if (text is Spanned) {
                    val action = event?.action
                    if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_DOWN) {
                        val x = event?.x?.toInt() ?: 0
                        val y = event?.y?.toInt() ?: 0
                        var left = x - widget.totalPaddingLeft
                        var top = y - widget.totalPaddingTop
                        val right = left + widget.scrollX
                        val bottom = top + widget.scrollY
                        val layout = widget.layout
                        // The line comes from the touch y and the offset within it from x, both
                        // shifted by the text's scroll.
                        left = layout.getLineForVertical(bottom)
                        top = layout.getOffsetForHorizontal(left, right.toFloat())
                        val spans =
                            text.getSpans(top, top, Any::class.java)
                        // No span at the offset returns false so the event falls through to normal
                        // view handling.
                        if (spans != null && spans.size == 0) {
                            return@setOnTouchListener false
                        }
                        // Only the first span at the offset is considered; any other span type
                        // there also leaves the event unhandled.
                        if (spans[0] !is MyClickableSpan<*>
                            && spans[0] !is RoundBackgroundColorSpan<*>) {
                            return@setOnTouchListener false
                        }
                        // DOWN is consumed too so the view keeps getting the gesture through to
                        // UP; the click only fires on UP.
                        if (action == MotionEvent.ACTION_UP) {
                            if (spans[0] is MyClickableSpan<*>) {
                                (spans[0] as MyClickableSpan<*>).onClick(v)
                            } else if (spans[0] is RoundBackgroundColorSpan<*>) {
                                (spans[0] as RoundBackgroundColorSpan<*>).performClick()
                            }
                            return@setOnTouchListener true
                        } else {
                            return@setOnTouchListener true
                        }
                    }
                }
            }
            false
        }
        // Goes through the overridden setText, which records the buffer type that onLayout needs.
        setText(builder)
        return this
    }

    /**
     * Carries one data item and hands it to the listener given at creation; a null listener makes
     * the click do nothing.
     */
    private class MyClickableSpan<T>(
        private val listener: HyperlinkListener<T>?,
        private val data: T
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            listener?.onHyperlinkClick(data)
        }

        /**
         * Links are drawn in the app's support blue without underline, whatever the view's own
         * text color.
         */
        override fun updateDrawState(ds: TextPaint?) {
            ds?.color = ComicApplication.getInstance().resources.getColor(R.color.support_color_blue_default)
            ds?.isUnderlineText = false
        }
    }

    fun setContent(content: String?): ComplexTextView {
        this.content = content
        return this
    }

    fun setLinks(links: ArrayList<Hyperlink>?): ComplexTextView {
        if (links != null) {
            // The passed list is kept, not copied. Null empties the current list instead.
            this.links = links
        } else {
            this.links.clear()
        }

        return this
    }

    fun setListener(listener: HyperlinkListener<Hyperlink>): ComplexTextView {
        this.listener = listener
        return this
    }

    fun setPicCount(count: Int): ComplexTextView {
        picCount = count
        return this
    }

    /**
     * Appends a space carrying the picture icon, raised by 1dp, then the label: "图片" for one
     * picture, otherwise the count followed by 图, e.g. "3图".
     */
    private fun setPicSpan(builder: SpannableStringBuilder) {
        if (picCount > 0) {
            val bitmap = getPicBitmap()
            if (!bitmap.isRecycled) {
                builder.append(" ")
                builder.setSpan(
                    MyImageSpan(context, bitmap).apply {
                        setVerticalOffset(-ScreenUtils.dpToPx(1f))
                    },
                    builder.length - 1,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            if (picCount == 1) {
                builder.append("图片")
            } else {
                builder.append("${picCount}图")
            }
            // Colors the last two characters, which for one picture or a single-digit count is the
            // whole label.
            builder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.support_color_blue_default)),
                builder.length - 2,
                builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private var typeIcons: List<Int>? = null
    fun setTypeIcons(icons: List<Int>?): ComplexTextView {
        this.typeIcons = icons
        return this
    }

    /**
     * Each icon gets a one-space placeholder at its position in typeIcons, so icons sit at the
     * front of the text in list order.
     */
    private fun setTypeIcon(builder: SpannableStringBuilder) {
        typeIcons?.forEach {
            val index = typeIcons?.indexOf(it) ?: 0

            builder.replace(index, index, " ")
            builder.setSpan(
                MyImageSpan(context, it),
                index,
                index + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Inside apply, text and this.text are the layout's displayed text, which keeps its spans, so
     * the rebuilt prefix keeps link and icon spans.
     */
    private fun appendExpandLink(type: BufferType) {
        layout?.apply {
            if (text != null) {
                val lineStart = try {
                    // If maxLines is past the layout's lines the error is reported and the text is
                    // left as is.
                    getLineStart(maxLines - 1)
                } catch (e: ArrayIndexOutOfBoundsException) {
                    CrashReportUtils.reportException(e, "ComplexTextView")
                    return
                }
                // Offset within the last line where the ellipsis begins, so lineStart plus this is
                // the last shown character.
                val ellipsisOffset = getEllipsisStart(maxLines - 1)
                val append = "...全文"

                // Space reserved on the last line for the expand label plus, when pictures exist,
                // the icon and count label re-added below.
                var width = this@ComplexTextView.paint.measureText(append).toFloat()
                if (picCount > 0) {
                    width += getPicBitmap().width
                    width += this@ComplexTextView.paint.measureText(
                        if (picCount == 1) {
                            "图片"
                        } else {
                            "${picCount}图"
                        }
                    )
                }

                var postText: String = this.text.subSequence(lineStart,
                    lineStart + ellipsisOffset).toString()

                // Drops one character at a time until the kept line plus the reserved width fits
                // the view width, e.g. 300px of text plus 80px reserved in a 360px view loses
                // characters until the text is at most 280px.
                while (this@ComplexTextView.paint.measureText(postText) + width > this@ComplexTextView.width
                    && postText.isNotEmpty()) {
                    postText = postText.substring(0, postText.length - 1)
                }
                // Drops one more character whenever the kept part holds a line break.
                if (postText.contains('\n')) {
                    postText = postText.substring(0, postText.length - 1)
                }
                val spanText =
                    this.text.subSequence(0, lineStart + postText.length)
                val builder =
                    SpannableStringBuilder(spanText)
                if (picCount > 0) {
                    setPicSpan(builder)
                }

                builder.append("...")
                builder.append("全文")

                // The show-all span forwards to the current listener at click time, with a
                // Type_Show_All link covering the two label characters.
                builder.setSpan(
                    MyClickableSpan<Hyperlink>(object : HyperlinkListener<Hyperlink> {
                        override fun onHyperlinkClick(item: Hyperlink) {
                            listener?.onHyperlinkClick(item)
                        }
                    }, Hyperlink(HyperType.Type_Show_All,
                        builder.length - 2, 2)),
                    builder.length - 2,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Calls the parent setText directly so the recorded buffer type stays as it was.
                super.setText(
                    builder,
                    type
                )
            }
        }
    }

    /**
     * Runs after every layout; exceptions from the cut are reported rather than thrown from
     * layout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val finalType = bufferType
        val layout = layout
        if (layout == null || finalType == null) {
            return
        }

        if (layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0) {
            try {
                appendExpandLink(finalType)
            } catch (e: Exception) {
                CrashReportUtils.reportException(e, "ComplexTextView")
            }
        }
    }

    /**
     * Call before buildText so emotions are built at the same size as the text.
     */
    fun setContentSize(size: ContentSize) {
        this.contentSize = size
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size.textSize.toFloat())
    }

    /**
     * Records the type so onLayout can later re-set the cut text with it.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        bufferType = type

        super.setText(text, type)

        if (TextUtils.isEmpty(text)) {
            return
        }
    }


    /**
     * buildText reads start as an offset from the previous link's start, not as an absolute
     * position; dataSource is handed back to the listener untouched.
     */
    data class Hyperlink(
        var type: HyperType,
        val start: Int,
        val length: Int,
        var dataSource: Any? = null
    )

    enum class HyperType {
        Type_Comic,
        Type_User,
        /**
         * 本身展开全文
         */
        Type_Show_All,
        Type_View_Action
    }

    /**
     * 包含链接的
     */
    fun interface HyperlinkListener<T> {
        fun onHyperlinkClick(item: T)
    }

    /**
     * 圆角矩形+图标
     */
    open class RoundBackgroundColorSpan<T> : ReplacementSpan() {
        /**
         * Set by getSize and read by draw, so draw relies on getSize having run for the same text.
         */
        var width = 0
        var textSize = 0f
        var listener: HyperlinkListener<T>? = null
        var data: T? = null

        /**
         * Called by the view's touch listener on UP; data is cast to T unchecked.
         */
        fun performClick() {
            listener?.onHyperlinkClick(data as T)
        }

        /**
         * Draws a rounded background, then the icon, then the text in support blue at this span's
         * own text size, and finally restores the paint's color and size.
         */
        override fun draw(
            canvas: Canvas?,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint?
        ) {

            val oldColor = paint?.color
            val oldSize = paint?.textSize
            val drawable =
                ComicApplication.getInstance().resources.getDrawable(R.drawable.jinghao)

            val bitmapDrawable = drawable as? BitmapDrawable

            val bgColor = ContextCompat.getColor(
                ComicApplication.getInstance(),
                ThemeColorUtil.getBackgroundColorRes()
            )

            val textColor = ContextCompat.getColor(
                ComicApplication.getInstance(),
                R.color.support_color_blue_default
            )

            paint?.color = bgColor

            // The pill is 2dp narrower than the measured width, e.g. at 2px per dp a width of 164
            // gives 164 - 16 + 12 = 160px, spanning the font's ascent to descent around the
            // baseline.
            val rect = RectF(
                x,
                y + (paint?.ascent() ?: 0f),
                x + width - ScreenUtils.dpToPx(8f) + ScreenUtils.dpToPx(6f),
                y + (paint?.descent() ?: 0f)
            )
            canvas?.drawRoundRect(
                rect,
                ScreenUtils.dpToPx(16f).toFloat(),
                ScreenUtils.dpToPx(16f).toFloat(),
                paint
            )

            canvas?.apply {
                save()
            }
            canvas?.apply {
                // Moves the icon 8dp in from the left and centers it vertically inside the pill.
                translate(
                    x + ScreenUtils.dpToPx(8f),
                    y + (paint?.ascent() ?: 0f) + (rect.height() - (bitmapDrawable?.bitmap?.height
                        ?: 0)) / 2
                )
            }
            canvas?.drawBitmap(
                bitmapDrawable?.bitmap,
                0f,
                0f,
                paint
            )
            canvas?.apply {
                restore()
            }

            paint?.textSize = textSize
            paint?.color = textColor
            // Text starts 22dp after x, past the icon area, and sits 1dp above the baseline.
            canvas?.drawText(
                text,
                start,
                end,
                x + ScreenUtils.dpToPx(8f) * 2 + ScreenUtils.dpToPx(3f * 2),
                y - ScreenUtils.dpToPx(1f).toFloat(),
                paint
            )

            // Missing old values fall back to white and 17dp so later text is not drawn with this
            // span's settings.
            paint?.color = oldColor ?: Color.WHITE
            paint?.textSize = oldSize ?: ScreenUtils.dpToPx(17f).toFloat()
        }

        /**
         * Width is the text measured at this span's text size plus 32dp, e.g. 100px of text at 2px
         * per dp gives 164px; the paint's text size is restored afterward, falling back to the 17
         * size dimension.
         */
        override fun getSize(
            paint: Paint?,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            val x = paint?.textSize
            paint?.textSize = textSize
            width = ((paint?.measureText(text, start, end)?.toInt() ?: 0) + ScreenUtils.dpToPx(
                8f
            ) * 4)
            val left = ScreenUtils.dpToPx(3f * 2)

            paint?.textSize = x ?: ComicApplication.getInstance().resources.getDimension(
                R.dimen.text_size_17
            )
            return width
        }
    }
}
