/*
 * Provides a comment bar with a tappable one-line preview and an editor layout that is inflated
 * from a ViewStub. Which layout is inflated depends on the mode. setEditorMode must run first: it
 * inflates the editor, binds its views and shows the preview, and every editor method depends on
 * those views. NORMAL mode cuts text at maxLength and shows a toast; FORWARD mode keeps the text,
 * shows an over-count tip and disables sending. A forward toggle, when the layout has one, is
 * saved to preferences and reported through TopicSendListener, whose canEdit also decides whether
 * the editor may open.
 */
package com.qq.ac.android.topic.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.qq.ac.android.R
import com.qq.ac.android.community.PraiseWidget
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.utils.KeyboardUtils
import com.qq.ac.android.utils.SharedPreferencesUtil

class TopicSendView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), TextWatcher {

    /**
     * canEdit gates openEditor; onForwardChecked is called after each tap on the forward group.
     */
    interface TopicSendListener {
        fun canEdit(): Boolean
        fun onForwardChecked(checked: Boolean)
    }

    /**
     * Selects the layout that is inflated and the way the length limit is enforced.
     */
    enum class EditorMode {
        NORMAL, FORWARD
    }

    companion object

    private val showPraiseAttr: Boolean
    private val showLayout: ViewGroup
    private val editorPreview: TextView
    private val praiseWidget: PraiseWidget

    /**
     * A ViewStub inflates only once and then leaves its parent, so a second setEditorMode call
     * fails at inflate.
     */
    private val editLayoutStub: ViewStub

    /**
     * Assigned in setEditorMode; touching them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mEditor: EditText
    private lateinit var mEditLayout: ViewGroup
    private lateinit var mBtnFace: ImageView
    private lateinit var mBtnSend: TextView

    /**
     * Looked up with findViewById and null when the inflated layout lacks the ids; every use goes
     * through ?.
     */
    private var forwardCheckBox: ImageView? = null
    private var tipsView: TextView? = null
    private var forwardGroup: Group? = null
    private var forwardSelected = false

    private var editorMode = EditorMode.NORMAL

    /**
     * Int.MAX_VALUE means no limit until setMaxLength is called.
     */
    private var maxLength = Int.MAX_VALUE
    private var mTopicSendListener: TopicSendListener = object : TopicSendListener {
        override fun canEdit(): Boolean {
            return true
        }

        override fun onForwardChecked(checked: Boolean) {}
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_emotion_editor, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.TopicSendView)
        // Reads attribute index 0 of the TopicSendView styleable, defaulting to hidden.
        showPraiseAttr = a.getBoolean(0, false)
        showLayout = findViewById(R.id.show_layout)
        editorPreview = findViewById(R.id.tv_editor)
        praiseWidget = findViewById(R.id.good_praise)
        editLayoutStub = findViewById(R.id.edit_layout)

        if (showPraiseAttr) {
            praiseWidget.visibility = VISIBLE
        }
        a.recycle()
        // Making the bar clickable keeps touches from passing through to views behind it.
        isClickable = true
    }

    /**
     * Changes only the flag and the icon; it neither saves preferences nor notifies the listener.
     */
    private fun setForwardState(checked: Boolean) {
        forwardSelected = checked
        if (checked) {
            forwardCheckBox?.setImageResource(R.drawable.forward_checked)
        } else {
            forwardCheckBox?.setImageResource(R.drawable.forward_unchecked)
        }
    }

    /**
     * The forward group shows only when isShow is true, and the icon is reapplied from the stored
     * flag.
     */
    fun showEditLayout(isShow: Boolean = true) {
        showLayout.visibility = GONE
        mEditLayout.visibility = VISIBLE
        if (isShow) {
            forwardGroup?.visibility = VISIBLE
            setForwardState(forwardSelected)
        } else {
            forwardGroup?.visibility = GONE
        }
    }

    /**
     * FORWARD example: with max 100 and 105 characters, the tip reports 5 over and send is
     * disabled. NORMAL example: with max 10, pasting 12 characters cuts the text to 10, puts the
     * caret at the end and shows a toast. The setText call fires this method again at length 10,
     * so the cut happens only once.
     */
    override fun afterTextChanged(s: Editable) {
        val textLength = s.length
        if (editorMode == EditorMode.FORWARD) {
            val textOverLimit = textLength > maxLength
            if (textOverLimit) {
                val overSize = textLength - maxLength
                tipsView?.text = resources.getString(R.string.topic_send_over_count_tips, overSize)
            } else {
                tipsView?.text = null
            }
            setSendEnabled(textLength != 0 && !textOverLimit)
        } else {
            setSendEnabled(textLength != 0)
            if (textLength > maxLength) {
                mEditor.setText(s.subSequence(0, maxLength))
                mEditor.setSelection(maxLength)
                val msg = "不能超过" + maxLength + "个字符"
                ToastHelper.showAlertWhenReady(msg)
            }
        }

        // Keeps the preview line in step with the editor.
        editorPreview.text = mEditor.text
    }

    fun getEditor(): EditText {
        return mEditor
    }

    val text: String
        get() = mEditor.text.toString()

    fun openEditor() {
        if (mTopicSendListener.canEdit()) {
            showEditLayout()
            mEditor.requestFocus()
            KeyboardUtils.showKeyboard(mEditor)
        }
    }

    fun showPreview() {
        showLayout.visibility = VISIBLE
        mEditLayout.visibility = GONE
    }

    /** The keyboard came up: the editor shows in full; when it goes down, the preview again. */
    fun onKeyboardShow() = showEditLayout()

    fun onKeyboardHide() = showPreview()

    /**
     * Called from setEditorMode after the editor views are bound; each call adds this view as
     * another TextWatcher.
     */
    fun setupEditor() {
        initForwardViews()
        mEditor.addTextChangedListener(this)
        editorPreview.setOnClickListener { openEditor() }
        setBackgroundResource(R.color.white)
    }

    fun setEmotionDrawable(@DrawableRes icon: Int) {
        mBtnFace.setImageResource(icon)
    }

    fun setHint(hint: String) {
        mEditor.hint = hint
    }

    /**
     * The new limit is applied at the next text change, not to the text already present.
     */
    fun setMaxLength(max: Int) {
        maxLength = max
    }

    fun setOnEmotionClickListener(listener: OnClickListener?) {
        mBtnFace.setOnClickListener(listener)
    }

    fun setOnPraiseBtnClickListener(listener: PraiseWidget.OnPraiseBtnClickListener?) {
        praiseWidget.setOnPraiseBtnClickListener(listener)
    }

    fun setOnSendClickListener(l: OnClickListener) {
        mBtnSend.setOnClickListener(l)
    }

    fun setPraiseState(state: Boolean, num: Int?) {
        praiseWidget.setPraiseState(state, num)
    }

    fun setSendEnabled(enable: Boolean) {
        mBtnSend.isEnabled = enable
        mBtnSend.setTextColor(if (enable) ContextCompat.getColor(context, R.color.text_color_3) else ContextCompat.getColor(context, R.color.text_color_c))
    }

    fun setText(content: String?) {
        mEditor.setText(content)
    }

    fun setTopicSendListener(listener: TopicSendListener) {
        this.mTopicSendListener = listener
    }

    /**
     * Order matters: the mode is stored, the layout is chosen, inflated and bound, listeners are
     * wired, then the preview is shown.
     */
    fun setEditorMode(mode: EditorMode) {
        editorMode = mode

        editLayoutStub.layoutResource = if (mode == EditorMode.FORWARD) {
            R.layout.layout_editor_forward
        } else {
            R.layout.layout_editor
        }

        mEditLayout = editLayoutStub.inflate() as ViewGroup
        mEditor = mEditLayout.findViewById(R.id.editor)
        mBtnFace = mEditLayout.findViewById(R.id.btn_face)
        mBtnSend = mEditLayout.findViewById(R.id.btn_send)

        setupEditor()
        showPreview()
    }

    /**
     * Always starts unchecked. Each tap flips the flag, saves it, updates the icon and notifies
     * the listener.
     */
    fun initForwardViews() {
        forwardCheckBox = mEditLayout.findViewById(R.id.check_box_forward)
        val forwardText: TextView? = mEditLayout.findViewById(R.id.tv_forward)
        tipsView = mEditLayout.findViewById(R.id.tv_tips)
        forwardGroup = mEditLayout.findViewById(R.id.group_forward)

        setForwardState(false)
        forwardGroup?.setOnClickListener {
            val isNewChecked = !forwardSelected
            SharedPreferencesUtil.setTopicSendForwardSelect(isNewChecked)
            setForwardState(isNewChecked)
            mTopicSendListener.onForwardChecked(isNewChecked)
        }
    }

    /**
     * True only in FORWARD mode, with the forward group visible and checked.
     */
    fun isForwardShownAndChecked(): Boolean {
        return editorMode == EditorMode.FORWARD && forwardGroup?.visibility == View.VISIBLE && forwardSelected
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
