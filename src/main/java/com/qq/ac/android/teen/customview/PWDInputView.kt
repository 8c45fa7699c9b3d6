/*
 * Draws a row of rounded boxes, with one dot for each digit entered, and captures numeric
 * soft-keyboard input. Input comes through onCreateInputConnection, which wraps a hidden
 * EditText's connection in InnerInputConnection. That wrapper turns committed text and key events
 * into IAction calls, which update pwdList, notify the IPWD listener and request a redraw. pwdList
 * is the shared state read by onDraw and getPWD, and setPWD replaces it from code. The keyboard is
 * shown on layout and on touch, and hidden when the attach counter drops to zero.
 */
package com.qq.ac.android.teen.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.qq.ac.android.R
import com.qq.ac.android.utils.ScreenUtils
import java.util.regex.Pattern

class PWDInputView : View {

    /**
     * Sizes are converted from dp to pixels once, when the view is constructed.
     */
    private val itemWidth = ScreenUtils.dpToPx(40f).toFloat()
    private val viewHeight = ScreenUtils.dpToPx(50f).toFloat()
    private val cornerRadius = ScreenUtils.dpToPx(6f).toFloat()
    private val itemGap = ScreenUtils.dpToPx(12f).toFloat()
    /**
     * Number of boxes and the digit limit; with 4 boxes the measured width is 4 × (40 + 12) − 12 =
     * 196dp.
     */
    private var pwdLength = 4
    private val dotRadius = ScreenUtils.dpToPx(10f).toFloat()
    private val paint = Paint()
    /**
     * One single-character string per entered digit; onDigit and setPWD both check its size, so it
     * never grows past pwdLength.
     */
    private val pwdList = arrayListOf<String>()
    /**
     * Reused buffer, cleared at the start of each getPWD call.
     */
    private val pwdBuilder = StringBuilder()
    private lateinit var inputMethodManager: InputMethodManager
    private var listener: IPWD? = null
    /**
     * The EditText is never laid out; it is used only to create the base InputConnection.
     */
    private lateinit var editText: EditText
    /**
     * cx, l and r are overwritten for each item while drawing, and t stays 0 as the top edge of
     * every box.
     */
    var cx: Float = 0f
    var l: Float = 0f
    var t: Float = 0f
        private set
    var r: Float = 0f
    val cy: Float
    val b: Float

    /**
     * cy is the vertical centre for the dots and b is the bottom of the boxes; both are fixed by
     * viewHeight.
     */
    init {
        cy = viewHeight / 2
        b = viewHeight
    }

    constructor(context: Context) : super(context) {
        // The view must be focusable so that requestFocus succeeds and the input method targets
        // it.
        isFocusable = true
        paint.isAntiAlias = true
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        editText = EditText(context)
        editText.setInputType(InputType.TYPE_CLASS_NUMBER)


        // Each layout pass retries showing the keyboard until showSoftInput reports success, then
        // the listener removes itself so later layouts don't reopen it.
        this.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    this@PWDInputView.requestFocus()
                    val result = inputMethodManager.showSoftInput(
                        this@PWDInputView,
                        InputMethodManager.SHOW_FORCED
                    )
                    if (result) {
                        this@PWDInputView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        )

    }

    /**
     * Same setup as the one-argument constructor; this is the form used when inflating from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isFocusable = true
        paint.isAntiAlias = true
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        editText = EditText(context)
        editText.setInputType(InputType.TYPE_CLASS_NUMBER)
        this.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    this@PWDInputView.requestFocus()
                    val result = inputMethodManager.showSoftInput(
                        this@PWDInputView,
                        InputMethodManager.SHOW_FORCED
                    )
                    if (result) {
                        this@PWDInputView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        )
    }

    /**
     * Same setup again, for callers that also pass a default style.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        isFocusable = true
        paint.isAntiAlias = true
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        editText = EditText(context)
        editText.setInputType(InputType.TYPE_CLASS_NUMBER)
        this.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    this@PWDInputView.requestFocus()
                    val result = inputMethodManager.showSoftInput(
                        this@PWDInputView,
                        InputMethodManager.SHOW_FORCED
                    )
                    if (result) {
                        this@PWDInputView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        )
    }

    companion object {
        /**
         * Shared by every instance in the process; it counts attached views so the keyboard is
         * hidden only when none remain.
         */
        private var attachedCount: Int = 0
    }

    /**
     * Creates a new callback for each input connection. The digit that fills the last box calls
     * notifyComplete instead of notifyChanged. For example, with three digits entered, a fourth
     * makes the size 4 and the listener gets onComplete("1234"). Digits beyond pwdLength are
     * ignored.
     */
    private fun getIAction(): InnerInputConnection.IAction {
        return object : InnerInputConnection.IAction {
            override fun onDigit(digit: String) {
                if (pwdList.size < pwdLength) {
                    pwdList.add(digit)
                    if (pwdList.size >= pwdLength) {
                        notifyComplete()
                    } else {
                        notifyChanged()
                    }
                    this@PWDInputView.postInvalidate()
                }
            }

            /**
             * Delete does nothing on an empty list; otherwise it drops the last digit and reports
             * the change.
             */
            override fun onDelete() {
                if (pwdList.isNotEmpty()) {
                    pwdList.removeAt(pwdList.size - 1)
                    notifyChanged()
                    this@PWDInputView.postInvalidate()
                }
            }
        }
    }

    /**
     * Concatenates the entered digits in the order they were typed.
     */
    private fun getPWD(): String {
        pwdBuilder.clear()
        for (item in pwdList) {
            pwdBuilder.append(item)
        }
        val pwd = pwdBuilder.toString()
        return pwd
    }

    fun notifyComplete() {
        listener?.onComplete(getPWD())
    }

    /**
     * Dot i is centred in box i at itemWidth / 2 + (itemWidth + itemGap) × i; for i = 2 that is 20
     * + 104 = 124dp. Its radius is half of dotRadius, which is 5dp.
     */
    fun drawDots(canvas: Canvas?) {
        paint.color = resources.getColor(R.color.text_color_9)
        for (i in 0 until pwdList.size) {
            cx = itemWidth / 2 + (itemWidth + itemGap) * i
            canvas?.drawCircle(cx, this@PWDInputView.cy, dotRadius / 2, paint)
        }
    }

    /**
     * Draws every box whatever the input; box i spans l = 52 × i dp to r = l + 40dp. Before
     * Lollipop the RectF overload of drawRoundRect is used.
     */
    fun drawBoxes(canvas: Canvas?) {
        paint.color = resources.getColor(R.color.background_grey)
        for (i in 0 until pwdLength) {
            l = (itemWidth + itemGap) * i
            r = l + itemWidth
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas?.drawRoundRect(
                    l, t, r, b,
                    cornerRadius, cornerRadius, paint
                )
            } else {
                canvas?.drawRoundRect(
                    RectF(l, t, r, b),
                    cornerRadius,
                    cornerRadius,
                    paint
                )
            }
        }
    }

    fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Reports any change that doesn't complete the code through the listener's onClear.
     */
    fun notifyChanged() {
        listener?.onClear()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachedCount++
    }

    /**
     * The EditText fills info with its number input type and supplies the connection that
     * InnerInputConnection delegates to.
     */
    override fun onCreateInputConnection(info: EditorInfo?): InputConnection? {
        return InnerInputConnection(getIAction(), editText.onCreateInputConnection(info), false)
    }

    /**
     * The keyboard is hidden only when this detach brings the shared counter to zero.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachedCount--
        if (attachedCount == 0) {
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        //定好属性后 定义绘画区域 左 上 右 下的位置
        //定义绘画区域
        drawBoxes(canvas)
        // Boxes are drawn before dots, so the dots appear on top.
        drawDots(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are overridden: the size comes only from pwdLength and the item
        // dimensions.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val pwdView_w = pwdLength * (itemWidth + itemGap) - itemGap
        val pwdView_h = viewHeight
        setMeasuredDimension(pwdView_w.toInt(), pwdView_h.toInt())
    }

    /**
     * A touch-down refocuses the view and reshows the keyboard, and returns true so the view keeps
     * receiving the gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event!=null && event.action == MotionEvent.ACTION_DOWN) {
            requestFocus()
            inputMethodManager.showSoftInput(this@PWDInputView, InputMethodManager.SHOW_FORCED)
            return true
        }
        return super.onTouchEvent(event)
    }

    fun setIPWD(listener: IPWD) {
        this.listener = listener
    }

    /**
     * Replaces the current input and calls onClear first. It keeps only the first pwdLength
     * characters as given, so "123456" becomes "1234", and it calls onComplete only when every box
     * is filled.
     */
    fun setPWD(pwdStr: String) {
        pwdList.clear()
        listener?.onClear()
        for (i in 0 until  pwdStr.length){
            val char = pwdStr[i]
            if (pwdList.size < pwdLength) {
                pwdList.add(char.toString())
            }
        }
        if (pwdList.size >= pwdLength) {
            notifyComplete()
        }
        postInvalidate()
    }

    /**
     * Callback for input changes; onComplete receives the full code.
     */
    interface IPWD {
        fun onClear()
        fun onComplete(pwd: String)
    }

    /**
     * Passes every call to the wrapped connection and routes digits and deletes to the IAction.
     */
    class InnerInputConnection(
        iAction: IAction,
        connection: InputConnection?,
        mutable: Boolean
    ) : InputConnectionWrapper(connection, mutable) {

        /**
         * matches() requires the whole text to fit, so only a single digit passes; "12" or "a" is
         * rejected.
         */
        private val digitPattern = Pattern.compile("^[0-9]")
        private val action = iAction

        interface IAction {
            fun onDigit(digit: String)
            fun onDelete()
        }

        /**
         * A single digit is reported and then committed to the wrapped connection; any other text
         * returns false without being committed.
         */
        override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
            if (digitPattern.matcher(text).matches()) {
                action.onDigit(text.toString())
                return super.commitText(text, newCursorPosition)
            }
            return false
        }

        /**
         * DEL on key-down deletes a digit. Keys 0–9 map to a digit by their offset from KEYCODE_0,
         * so KEYCODE_7 gives "7". Every event, including key-up, is still forwarded to the wrapped
         * connection.
         */
        override fun sendKeyEvent(event: KeyEvent?): Boolean {
            if (event != null && event.keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    action.onDelete()
                }
            } else if (
                event != null && (event.keyCode >= KeyEvent.KEYCODE_0 && event.keyCode <= KeyEvent.KEYCODE_9)
            ) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    action.onDigit((event.keyCode - KeyEvent.KEYCODE_0).toString())
                }
            }
            return super.sendKeyEvent(event)
        }

    }
}
