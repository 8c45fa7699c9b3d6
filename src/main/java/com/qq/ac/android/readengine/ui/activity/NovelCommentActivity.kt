/*
 * Shows a screen for writing and posting a comment on one novel, whose id comes from the launching
 * intent. On creation it restores a cached draft and wires the keyboard, the emotion panel, the
 * text-length limit and the publish button. Publishing runs through NovelCommentPresenter, which
 * reports back through the INovelPublishComment callbacks that restore the form and show the
 * result. The draft lives in CacheFacade under one key: back navigation writes it and a successful
 * post clears it.
 */
package com.qq.ac.android.readengine.ui.activity

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.SendCommentResponse
import com.qq.ac.android.community.emotion.EmotionEditor
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.util.keyboard.KeyboardChangeListener
import com.qq.ac.android.readengine.presenter.NovelCommentPresenter
import com.qq.ac.android.readengine.ui.interfacev.INovelPublishComment
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.Utils
import com.qq.ac.android.view.LoadingCat
import com.qq.ac.android.view.SuperTagEditText
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.themeview.ThemeTextView

class NovelCommentActivity : BaseActionBarActivity(), INovelPublishComment {
    /**
     * Single cache key shared by the draft restore in onNewCreate, saveDraft and the clearing
     * after a successful post.
     */
    private val draftKey = "NOVEL_COMMENT_DRAFT"
    private var novelId: String? = null
    private var presenter: NovelCommentPresenter? = null
    /**
     * Created lazily the first time the soft keyboard appears, because it needs the measured
     * keyboard height; until then every use goes through a safe call and does nothing.
     */
    private var emotionEditor: EmotionEditor? = null
    @BindView(R.id.mainContainer)
    lateinit var mainContainer: RelativeLayout
    @BindView(R.id.parentView)
    lateinit var parentView: View
    @BindView(R.id.actionBarBack)
    lateinit var actionBarBack: LinearLayout

    @BindView(R.id.publishBtn)
    lateinit var publishBtn: ThemeTextView

    @BindView(R.id.editContent)
    lateinit var editContent: SuperTagEditText

    @BindView(R.id.placeholderLoading)
    lateinit var placeholderLoading: LoadingCat

    @BindView(R.id.emotionBtn)
    lateinit var emotionBtn: LinearLayout

    @BindView(R.id.emotionContainer)
    lateinit var emotionContainer: RelativeLayout

    @BindView(R.id.emotionIcon)
    lateinit var emotionIcon: ThemeIcon
    private var keyboardVisible = false
    /**
     * Character cap enforced by the TextWatcher in initListeners.
     */
    private val maxLength = 300

    override fun onNewCreate(savedInstanceState: Bundle?) {
        try {
            novelId = intent.getStringExtra("novel_id")
            // The screen cannot post without a novel id, so an empty or missing id closes it
            // before any layout is inflated.
            if (StringUtil.isEmptyOrNullString(novelId)) {
                finish()
                return
            }
        } catch (e: Exception) {
        }
        parentView = layoutInflater.inflate(R.layout.activity_comment_base, null)
        setContentView(parentView)
        // Binding must follow setContentView so the annotated views resolve against the inflated
        // layout.
        ButterKnife.bind(this)
        // Listeners are attached before the draft is restored, so the setText below runs the
        // TextWatcher: a restored draft gets the 300-character cap and the matching publish-button
        // colour.
        initListeners()
        val content = CacheFacade.getCacheValue(draftKey)
        if (!StringUtil.isEmptyOrNullString(content)) {
            editContent.setText(content)
        }
        val mScrollingMovementMethod = ScrollingMovementMethod.getInstance()
        editContent.movementMethod = mScrollingMovementMethod
        Utils.disableSamsungLongClick(editContent)
        presenter = NovelCommentPresenter(this)
    }

    private fun initListeners() {
        val listener = KeyboardChangeListener(this)
        listener.setKeyBoardListener(
            object : KeyboardChangeListener.KeyBoardListener {
                // Showing the keyboard builds the emotion panel once, sized to the keyboard;
                // hiding the keyboard also dismisses a visible panel.
                override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
                    if (isShow) {
                        if (emotionEditor == null) {
                            emotionEditor = EmotionEditor(this@NovelCommentActivity, editContent, keyboardHeight)
                            emotionEditor?.setOnDismissListener(
                                object : PopupWindow.OnDismissListener {
                                    // Makes the panel's tabs clickable again whenever the panel
                                    // closes.
                                    override fun onDismiss() {
                                        /**
                                         * 弹层消失后更新TabBar
                                         */
                                        emotionEditor?.qqTab?.isClickable = true
                                        emotionEditor?.penguinGirlTab?.isClickable = true
                                    }
                                }
                            )
                        }
                    } else {
                        if (emotionEditor != null && emotionEditor!!.isShowing) {
                            emotionEditor?.dismiss()
                        }
                    }
                    keyboardVisible = isShow
                }
            }
        )

        actionBarBack.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            }
        )

        editContent.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    emotionIcon.setImageResource(R.drawable.choose_emotion)
                    // Tapping the text field returns to typing: the icon switches back to the
                    // emotion symbol and an open panel closes.
                    if (emotionEditor != null && emotionEditor!!.isShowing) {
                        emotionEditor?.dismiss()
                    }
                }
            }
        )

        emotionBtn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Toggles the panel. When it is closed, the keyboard is requested and the
                    // panel is shown at the bottom; before the keyboard has ever appeared the
                    // panel does not exist yet, so only the keyboard request has an effect.
                    if (emotionEditor != null && emotionEditor!!.isShowing) {
                        emotionEditor?.dismiss()
                        emotionIcon?.setImageResource(R.drawable.choose_emotion)
                    } else {
                        if (DialogHelper.isActivityAlive(this@NovelCommentActivity)) {
                            showInputKeyBoard(editContent)
                            emotionEditor?.showAtLocation(parentView, Gravity.BOTTOM, 0, 0)
                            emotionIcon?.setImageResource(R.drawable.publish_edit_keyboard)
                        }
                    }
                }
            }
        )

        publishBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Rapid repeated taps are filtered out, then network availability and non-empty
                // text are checked before submitComment runs.
                if (UIHelper.isClickAllowed()) {
                    val mNetWorkManager: NetWorkManager = NetWorkManager.getInstance()
                    if (mNetWorkManager.isNetworkAvailable()) {
                        // Trimming every character up to the space, control characters included,
                        // means text such as two spaces and a newline counts as empty.
                        var content = editContent.text.toString().trim { it <= ' ' }
                        if (content.isEmpty()) {
                            ToastHelper.showWarningToast(this@NovelCommentActivity, "内容不能为空！")
                        } else {
                            submitComment()
                        }
                    } else {
                        ToastHelper.showToastRes(this@NovelCommentActivity, R.string.net_error)
                    }
                }
            }
        })

        editContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val length = s.length
                // Example: pasting text that brings the field to 305 characters keeps the first
                // 300 and puts the cursor at 300. The setText call re-enters this method with
                // length 300, so truncation happens once.
                if (length > maxLength) {
                    ToastHelper.showShortToast("不能超过" + maxLength + "个字符")
                    editContent?.setText(s.subSequence(0, maxLength))
                    editContent?.setSelection(maxLength)
                }
                updatePublishButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        editContent.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Returning false lets the touch continue to the click listener and to normal
                // cursor handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showInputKeyBoard(editContent)
                }
                return false
            }

        })
    }

    private fun submitComment() {
        var content = editContent.text.toString().trim { it <= ' ' }
        // Two content checks can reject the text with their own toasts before anything is sent.
        if (StringUtil.checkValidContent(content)) {
            ToastHelper.showToastRes(this, R.string.danmu_can_not_guan_shui)
        } else if (StringUtil.isFeatureDisabled(content)) {
            ToastHelper.showToastRes(this, R.string.danmu_can_not_zang_zi)
        } else {
            // The form is hidden and the button disabled while the request runs; both failure and
            // success callbacks undo this.
            hideInputKeyBoard(editContent)
            publishBtn.isEnabled = false
            mainContainer.visibility = View.GONE
            placeholderLoading.visibility = View.VISIBLE
            // Relies on novelId having been set in onNewCreate; only the text is passed, with both
            // other arguments null.
            presenter?.sendComment(novelId!!, null, null, content.trim())
        }
    }

    /**
     * Changes only the button's text colour; the button itself stays enabled whether or not there
     * is text.
     */
    private fun updatePublishButton() {
        var content = editContent.text.toString().trim { it <= ' ' }
        if (content.isEmpty()) {
            publishBtn.setTextColor(getResources().getColor(R.color.text_color_c))
        } else {
            publishBtn.setTextColor(getResources().getColor(R.color.product_color_default))
        }
    }

    override fun onPublishCommentFailed(commentInfo: SendCommentResponse?) {
        mainContainer.visibility = View.VISIBLE
        placeholderLoading.visibility = View.GONE
        publishBtn.isEnabled = true
        // A null response shows a generic warning. For the three listed error codes the server
        // message appears in a report dialog, or a generic toast when that message is empty. Any
        // other non-null response only restores the form.
        if (commentInfo != null) {
            if (commentInfo.errorCode == -118
                    || commentInfo.errorCode == -126
                    || commentInfo.errorCode == -127
            ) {
                if (!StringUtil.isNullOrEmpty(commentInfo.data.msg)) {
                    DialogHelper.showReportDialog(getActivity(), arrayOf<String>(commentInfo.data.msg))
                } else {
                    ToastHelper.showToastRes(getActivity(), R.string.send_topic_error)
                }
            }
        } else {
            ToastHelper.showWarningToastRes(this, R.string.send_topic_error)
        }
    }

    override fun onPublishCommentSuccess(data: SendCommentResponse) {
        mainContainer.visibility = View.VISIBLE
        placeholderLoading.visibility = View.GONE

        publishBtn.isEnabled = true
        // When isSuccess is false, only the form is restored and no message is shown.
        if (data.isSuccess) {
            ToastHelper.showToast(this, "评论发表成功!")
            // The posted pair reads the field before it is cleared on the next line, so the text
            // must be captured here first.
            RxBus.getInstance().post(16, Pair(data.data, editContent.text.toString().trim()))
            editContent.setText("")
            // Clearing the cached draft stops the posted text from being restored the next time
            // the screen opens.
            CacheFacade.saveCache(draftKey, "")
            // Waits one second so the success toast is seen before the screen closes.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    finish()
                }
            }, 1000)
        }
    }

    override fun onBackPressed() {
        // After the default back handling, the keyboard is hidden and the draft saved, then finish
        // runs 200 ms later.
        super.onBackPressed()
        hideInputKeyBoard(editContent)
        saveDraft()
        editContent.postDelayed(object : Runnable {
            override fun run() {
                finish()
            }
        }, 200)

    }

    private fun saveDraft() {
        var content = editContent.text.toString().trim { it <= ' ' }
        // Only non-empty text is written, so leaving with an emptied field keeps any draft cached
        // earlier.
        if (!StringUtil.isEmptyOrNullString(content)) {
            CacheFacade.saveCache(draftKey, content)
        }
    }

    /**
     * Fixed page identifier returned to the base activity.
     */
    override fun getReportPageId(): String {
        return "NovelCommentPage"
    }
}
