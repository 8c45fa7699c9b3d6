/*
 * Shows feed text with emotion rendering and turns each 《…》 title into a tappable link. Callers
 * set the content and click listener first, then call render, which reads the stored content and
 * hands the current listener to each span it creates, so a listener set after render is not seen
 * by existing links. Taps are resolved by a touch listener that maps the touch point to a text
 * offset and calls the link span's onClick itself.
 */
package com.qq.ac.android.view

import android.content.Context
import android.text.Spanned
import android.text.TextUtils
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.community.emotion.data.ContentSize
import com.qq.ac.android.utils.StringUtil
import org.apache.commons.lang3.StringEscapeUtils
import java.util.regex.Pattern

class FeedContentView : TextView {

    private var listener: OnFeedContentClick? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {

    }

    /**
     * Rebuilds the text on every call from the stored content, unescaping HTML entities before
     * passing it to the emotion builder, and returns this for chaining.
     */
    fun render(): FeedContentView {
        val builder = StringUtil.buildEmotionText(
                context,
                ContentSize.COMMENT_REPLY,
                StringEscapeUtils.unescapeHtml4(content)
        )
        // 设置链接
        val matcher = Pattern.compile("《[^《》]+?》").matcher(builder)
        // The pattern is lazy and excludes inner brackets, so 《A》 and 《B》 become two separate
        // links, and in 《《A》 only 《A》 matches.
        while (matcher.find()) {
            val startIndex = matcher.start()
            val endIndex = matcher.end()
            val text = builder.subSequence(startIndex, endIndex).toString()
            // Type 3 routes clicks to onMessageClick with the brackets stripped, so 《Title》
            // delivers Title to the listener.
            val span = MyClickableSpan<Any>(
                    3,
                    listener, text.replace("《", "").replace("》", "")
            )
            // With exclusive-inclusive flags, text inserted at the span's end joins the link,
            // while text inserted at its start does not.
            builder.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // 注册点击事件，局部点击事件没有注册，全局点击事件，要识别，得，注册touch事件
        setOnTouchListener(object : View.OnTouchListener {
            // Only down and up are handled; the point is shifted by padding and scroll into layout
            // coordinates, then turned into a line and a character offset.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (v is TextView) {
                    val widget = v
                    val buffer = widget.text
                    if (buffer is Spanned) {
                        val action = event?.action
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                            var x: Int = event?.x?.toInt() ?: 0
                            var y: Int = event?.y?.toInt() ?: 0
                            x -= widget.totalPaddingLeft
                            y -= widget.totalPaddingTop
                            x += widget.scrollX
                            y += widget.scrollY
                            val layout = widget.layout
                            val line = layout.getLineForVertical(y)
                            val off = layout.getOffsetForHorizontal(line, x.toFloat())
                            // Any span type at the offset counts, so a down or up over any span is
                            // consumed, while onClick fires only on the up and only when the first
                            // span found is a link.
                            val link = buffer.getSpans(off, off, Any::class.java)
                            if (link.isNotEmpty()) {
                                if (action == MotionEvent.ACTION_UP&& link[0] is MyClickableSpan<*>) {
                                    (link[0] as MyClickableSpan<*>).onClick(v)
                                }
                                return true
                            }
                        }
                    }
                }
                return false
            }

        })
        setText(builder)
        return this
    }

    /**
     * Never null; setContent stores an empty string for empty input, and render must run
     * afterwards to show it.
     */
    private var content: String = ""

    fun setContent(content: String): FeedContentView {
        if (TextUtils.isEmpty(content)) {
            this.content = ""
        } else {
            this.content = content
        }
        return this
    }

    fun setOnFeedContentClickListener(listener: OnFeedContentClick): FeedContentView {
        this.listener = listener
        return this
    }

    /**
     * Type 1 calls onActionClick and type 3 calls onMessageClick; any other type does nothing on
     * click, and render only creates type 3.
     */
    class MyClickableSpan<T>(private var type: Int, private var listener: OnFeedContentClick?, private var message: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            type.let {
                when (it) {
                    1 -> {
                        listener?.onActionClick()
                    }
                    3 -> {
                        listener?.onMessageClick(message)
                    }
                    else -> {}
                }
            }
        }

        /**
         * Only type 1 draws bold; every type has its underline removed.
         */
        override fun updateDrawState(ds: TextPaint?) {
            // 按类型设置链接颜色
            if (type == 1) {
                ds?.let {
                    it.color = ComicApplication.getInstance().resources.getColor(R.color.white)
                }
                ds?.let {
                    it.isFakeBoldText = true
                }
            } else {
                ds?.let {
                    it.color = ComicApplication.getInstance().resources.getColor(R.color.product_color_default)
                }
            }
            // 去掉默认的下划线
            ds?.let {
                it.isUnderlineText = false
            }
        }
    }

    interface OnFeedContentClick {

        // 类型为1的链接点击
        fun onActionClick()

        // 书名链接点击，参数为书名号内的文字
        fun onMessageClick(message: String)

    }
}
