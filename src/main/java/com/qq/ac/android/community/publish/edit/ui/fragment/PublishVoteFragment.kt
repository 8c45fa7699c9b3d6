/*
 * Drives a vote-post editing screen: a body text with an emotion panel, a list of option rows that
 * the add and delete handlers keep between two and ten, a single/multiple choice toggle and a
 * validity period. onCreateView inflates the layout once, and initData then runs a login check,
 * view lookup, listener binding, draft restore and result observation, in that order, because the
 * later steps need the views found first. Publishing validates the body and joins the non-empty
 * options with "||". It hands a PublishTopicParams to the activity-scoped PublishViewModel and
 * navigates to the tag-selection destination. onStop saves the screen as a draft through
 * VoteBoxFacade until a successful publish result turns submitEnabled off.
 */
package com.qq.ac.android.community.publish.edit.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.reflect.TypeToken
import com.qq.ac.android.R
import com.qq.ac.android.bean.Vote
import com.qq.ac.android.community.emotion.EmotionEditor
import com.qq.ac.android.community.emotion.data.ContentSize
import com.qq.ac.android.community.publish.data.PublishTopicParams
import com.qq.ac.android.community.publish.viewmodel.PublishViewModel
import com.qq.ac.android.community.publish.viewmodel.PublishViewModelFactory
import com.qq.ac.android.core.callback.ViewDialogListener
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.VoteBoxFacade
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.library.util.keyboard.KeyboardStateHelper
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.KeyboardUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.Utils
import com.qq.ac.android.view.VoteItemLayout
import com.qq.ac.android.view.fragment.base.ComicBaseFragment
import com.qq.ac.android.view.themeview.ThemeEditView
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.themeview.ThemeImageView

class PublishVoteFragment: ComicBaseFragment() {
        /**
         * Emotion panel, created in onKeyboardOpen with the keyboard's height. It stays null until
         * the keyboard first opens, so the show and dismiss calls before that point do nothing.
         */
        private var popupWindow: EmotionEditor? = null
        private var emotionIcon: ThemeIcon? = null
        private var conventionView: TextView? = null
        /**
         * Becomes true after a stored draft is restored or after the first navigation to tag
         * selection. It is passed on as STR_TOPIC_EDIT_LOAD_DRAFT.
         */
        private var draftLoaded: Boolean = false
        /**
         * True while one of the countTips is shown in contentNumView. During that time
         * afterTextChanged leaves the counter alone, until hideTipsHandler restores it.
         */
        private var isCounting = false

        /**
         * Scoped to the activity, so the params set in publishVote and the result observed in
         * observePublishResult live on the instance the activity's other fragments also get. The
         * factory receives the fragment arguments, or an empty bundle when there are none.
         */
        private val publishViewModel : PublishViewModel by activityViewModels { PublishViewModelFactory(arguments ?: Bundle()) }
        /**
         * Only written by loadDraft and holds the restored draft body.
         */
        private var voteContent: String? = null
        /**
         * Recomputed from zero on every publishVote call. It counts the option rows whose trimmed
         * text is non-empty.
         */
        private var validVoteCount: Int = 0
        private var rootView: View? = null
        private var addCommentBtn: TextView? = null
        private var contentEdit: ThemeEditView? = null
        private var contentNumView: TextView? = null
        private var placeholderLayout: LinearLayout? = null
        private var publishLayout: LinearLayout? = null
        private var backLayout: LinearLayout? = null
        private var voteLayout: LinearLayout? = null
        private var voteAddLayout: LinearLayout? = null
        private var rankLayout: LinearLayout? = null
        private var chooseItemLayout: RelativeLayout? = null
        private var voteTimeLayout: RelativeLayout? = null
        private var emoLayout: RelativeLayout? = null
        private var voteItem1: VoteItemLayout? = null
        private var voteItem2: VoteItemLayout? = null
        private var chooseBtn: ThemeImageView? = null
        /**
         * 1 or 2, flipped by both chooseItemLayout and chooseBtn. Value 2 pairs with the
         * setting_selected icon, and the value is sent as a string when publishing and stored
         * as-is in the draft.
         */
        private var voteType = 1
        private var voteTimeStatus: TextView? = null
        /**
         * Number of days the vote stays open. The default of 180 matches the "always" row in
         * dialogListener and the fallback in loadDraft.
         */
        private var validDays = 180
        /**
         * Buffer reused by saveDraft and cleared on every save, so it never carries rows across
         * saves.
         */
        private val voteItemTexts = ArrayList<String>()
        /**
         * Indexed by length level: 0 for 50–99 characters, 1 for 100–499 and 2 for 500 or more, as
         * chosen in afterTextChanged.
         */
        private val countTips: Array<String> =
            arrayOf("啊咧~突然就写了这么多字，再写点儿？", "哇好棒棒哦！", "少侠好文笔呀~")
        /**
         * Lazy because requireActivity throws before the fragment is attached. The first use is in
         * bindEvents, which runs from onCreateView.
         */
        private val keyboardHelper: KeyboardStateHelper by lazy {
            KeyboardStateHelper(requireActivity())
        }
    
        // 已展示过的字数提示档位，避免重复提示
        private var lengthLevel = -1
    
        /**
         * Hard cap on the body length; afterTextChanged truncates anything longer to this many
         * characters.
         */
        private val maxLength = 2000
    // 是否允许保存草稿
    private var submitEnabled = true

    // region init基础布局、数据等
    private fun initViews() {
        // Each lookup casts the nullable result with a plain `as`, so a null rootView or a missing
        // id throws here instead of leaving the field null. This method must therefore run after
        // rootView has been inflated.
        backLayout =
            rootView?.findViewById<View>(R.id.btn_actionbar_back) as LinearLayout
        publishLayout =
            rootView?.findViewById<View>(R.id.publish_layout) as LinearLayout
        placeholderLayout =
            rootView?.findViewById<View>(R.id.placeholder_loading) as LinearLayout
        contentNumView =
            rootView?.findViewById<View>(R.id.content_num) as TextView
        conventionView =
            rootView?.findViewById<View>(R.id.convention) as TextView
        contentEdit =
            rootView?.findViewById<View>(R.id.et_content) as ThemeEditView
        contentEdit?.isFocusable = true
        contentEdit?.isFocusableInTouchMode = true
        addCommentBtn =
            rootView?.findViewById<View>(R.id.add_comment_btn) as TextView
        voteLayout =
            rootView?.findViewById<View>(R.id.vote_layout) as LinearLayout
        voteItem1 =
            rootView?.findViewById<View>(R.id.vote_item1) as VoteItemLayout
        voteItem2 =
            rootView?.findViewById<View>(R.id.vote_item2) as VoteItemLayout
        voteAddLayout =
            rootView?.findViewById<View>(R.id.vote_add) as LinearLayout
        chooseItemLayout =
            rootView?.findViewById<View>(R.id.choose_item) as RelativeLayout
        chooseBtn =
            rootView?.findViewById<View>(R.id.choose_btn) as ThemeImageView
        voteTimeLayout =
            rootView?.findViewById<View>(R.id.vote_time) as RelativeLayout
        voteTimeStatus =
            rootView?.findViewById<View>(R.id.vote_time_status) as TextView
        Utils.disableSamsungLongClick(contentEdit)
        // 标题控件必须存在
        rootView?.findViewById<View>(R.id.tv_actionbar_title) as TextView
    
        // Lets the body scroll inside its own bounds. afterTextChanged also scrolls it by hand to
        // keep the newest line visible.
        contentEdit?.movementMethod = ScrollingMovementMethod.getInstance()
        emoLayout =
            rootView?.findViewById<View>(R.id.emo_layout) as RelativeLayout
        emotionIcon =
            rootView?.findViewById<View>(R.id.type_emotion) as ThemeIcon
        rankLayout =
            rootView?.findViewById<View>(R.id.rank_layout_3) as LinearLayout
        // Evaluated only once, at init, so preference changes made later are not reflected until
        // the view is rebuilt.
        updateConventionView()
    }
    
    /**
     * Returns the fragment's real arguments bundle when one exists, so the putString calls in
     * publishVote write into the fragment arguments. Without arguments, each read yields a fresh
     * empty Bundle.
     */
    private val argumentsOrEmpty: Bundle
        get() = arguments ?: Bundle()
        
        /**
         * 更新讨论组公约载体
         * 有公约链接则显示，否则文字公约不展示
         */
        private fun updateConventionView() {
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getCommunityConventionUrl()) && !TextUtils.isEmpty(
                    SharedPreferencesUtil.getCommunityConventionName()
                )
            ) {
                conventionView?.visibility = View.VISIBLE
                conventionView?.text = SharedPreferencesUtil.getCommunityConventionName()
                // The URL is read again at click time, not captured when the listener is set.
                conventionView?.setOnClickListener {
                    UIHelper.openWebPageHideShare(
                        context, SharedPreferencesUtil.getCommunityConventionUrl(),
                        getString(R.string.publish_convention), true
                    )
                }
            } else {
                conventionView?.visibility = View.GONE
            }
        }
    
        private fun bindEvents() {
            backLayout?.setOnClickListener { onBackPressed() }
            addCommentBtn?.setOnClickListener {
                // Throttles repeated taps before any validation runs.
                if (!UIHelper.isClickAllowed()) return@setOnClickListener
                // Trimming every char up to ' ' removes spaces and control characters, so a body
                // made only of whitespace counts as empty. checkAndPublish applies the remaining
                // content checks.
                if (contentEdit?.text.toString().trim { it <= ' ' }.length == 0) {
                    // 内容为空，弹toast提示
                    ToastHelper.showAlertToast(activity, "内容不能为空！")
                } else {
                    checkAndPublish()
                }
            }
            // 选择表情/退出键盘
            rankLayout?.setOnClickListener(View.OnClickListener {
                if (popupWindow != null && popupWindow!!.isShowing) {
                    popupWindow?.dismiss()
                    emotionIcon?.setImageResource(R.drawable.choose_emotion)
                } else if (DialogHelper.isActivityAlive(activity)) {
                    KeyboardUtils.showSoftInput(contentEdit)
                    popupWindow?.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
                    emotionIcon?.setImageResource(R.drawable.publish_edit_keyboard)
                }
            })
            contentEdit?.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    // Returning false leaves every key event to the EditText's normal handling.
                    return false
                }
            })
    
            contentEdit?.addTextChangedListener(object : TextWatcher {
                // Pending deletion range applied in onTextChanged: deleteStart -1 means from the
                // start of the text, and deleteFlag -1 suppresses the deletion. All three fields
                // are reset to zero after every change.
                private var deleteStart = 0
                private var deleteCount = 0
                private var deleteFlag = 0
                // Reused to build the "current/max" counter text without allocating a new builder
                // each keystroke.
                private val textChangeSb = StringBuilder()
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (deleteStart == 0 || deleteFlag == -1) {
                    } else {
                        val deletee = contentEdit?.text
                        if (deleteStart == -1) {
                            deletee?.delete(0, deleteCount)
                        } else {
                            deletee?.delete(deleteStart, deleteStart + deleteCount)
                        }
                    }
                    deleteStart = 0
                    deleteCount = 0
                    deleteFlag = 0
                }
    
                override fun afterTextChanged(s: Editable) {
                    val curLen = s.length
                    // Pasting 2010 characters shows the toast and cuts the text to its first 2000.
                    // setText re-enters this watcher with 2000 characters, and this outer call
                    // still shows 2000/2000 because the counter takes minOf(curLen, maxLength).
                    if (curLen > maxLength) {
                        ToastHelper.showAlertWhenReady("不能超过" + maxLength + "个字符")
                        contentEdit?.setText(s.subSequence(0, maxLength))
                        contentEdit?.setSelection(maxLength)
                    }
                    // Past four lines, the body is scrolled so the last line stays visible with a
                    // 10px margin. For example, 6 lines of 40px in a 200px view give textHeight
                    // 240, which is over 200, so it scrolls to 240 - 200 + 40 + 10 = 90.
                    if (contentEdit?.lineCount ?: 0 > 4) {
                        val textHeight = (contentEdit?.lineCount ?: 0) * (contentEdit?.lineHeight ?: 0)
                        if (textHeight > (contentEdit?.height ?: (0 - (contentEdit?.lineHeight ?: 0) - 10))) {
                            contentEdit?.scrollTo(0, textHeight - (contentEdit?.height ?: 0) + (contentEdit?.lineHeight ?: 0) + 10)
                        }
                    }
                    if (!isCounting) {
                        // A tip level fires once and only upward, because lengthLevel never
                        // decreases. Pasting straight to 600 characters jumps to level 2 and skips
                        // 0 and 1, and dropping back under 50 never shows a tip again. Otherwise
                        // the counter shows "n/2000".
                        var newLevel = -1
                        when {
                            curLen in 50..99 && lengthLevel < 0 -> newLevel = 0
                            curLen in 100..499 && lengthLevel < 1 -> newLevel = 1
                            curLen >= 500 && lengthLevel < 2 -> newLevel = 2
                        }
                        val text = minOf(curLen, maxLength)
                        if (newLevel < 0) {
                            textChangeSb.delete(0, textChangeSb.length)
                            textChangeSb.append(text).append('/').append(maxLength)
                            contentNumView?.text = textChangeSb.toString()
                        } else {
                            lengthLevel = newLevel
                            contentNumView?.text = countTips[newLevel]
                            // Starts the 5-second window during which the tip replaces the
                            // counter.
                            startSaveDelay()
                        }
                    }
                    if (curLen > 0) {
                        addCommentBtn?.setTextColor(resources.getColor(R.color.product_color_default))
                    } else {
                        // 无正文
                        addCommentBtn?.setTextColor(resources.getColor(R.color.text_color_c))
                    }
                    // Runs right after the colour set above and decides the final colour from the
                    // trimmed text, so a body of only whitespace ends up in text_color_c.
                    updateTextColor()
                }
            })
            // Clicking or focusing any option field closes the emotion panel and its bar, so the
            // panel only sits beside the body field.
            voteItem1?.editText?.setOnClickListener { hideEmotionPanel() }
            voteItem1?.editText?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        hideEmotionPanel()
                    }
                }
            })
            voteItem1?.deleteView?.setOnClickListener(View.OnClickListener {
                // Refuses to delete when two or fewer rows remain, keeping at least two options.
                // Rows made by addVoteItem follow the same rule.
                if ((voteLayout?.childCount ?: 0) <= 2) {
                    ToastHelper.showAlertRes(activity, R.string.vote_notify)
                    return@OnClickListener
                }
                voteLayout?.removeView(voteItem1)
            })
            voteItem2?.editText?.setOnClickListener { hideEmotionPanel() }
            voteItem2?.editText?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        hideEmotionPanel()
                    }
                }
            })
            voteItem2?.deleteView?.setOnClickListener(View.OnClickListener {
                if ((voteLayout?.childCount ?: 0) <= 2) {
                    ToastHelper.showAlertRes(activity, R.string.vote_notify)
                    return@OnClickListener
                }
                voteLayout?.removeView(voteItem2)
            })
            voteAddLayout?.setOnClickListener(View.OnClickListener {
                // Caps the list at ten rows. A new row starts blank and asks for focus.
                if ((voteLayout?.childCount ?: 0) >= 10) {
                    ToastHelper.showCurrentAlertRes(R.string.ten_vote_item)
                    return@OnClickListener
                }
                addVoteItem("")
            })
            // chooseItemLayout and chooseBtn share the same toggle, so the state lives only in
            // voteType and the icon.
            chooseItemLayout?.setOnClickListener(View.OnClickListener {
                if (voteType == 1) {
                    chooseBtn?.setImageResource(R.drawable.setting_selected)
                    voteType = 2
                } else if (voteType == 2) {
                    chooseBtn?.setImageResource(R.drawable.setting_unselected)
                    voteType = 1
                }
            })
            chooseBtn?.setOnClickListener(View.OnClickListener {
                if (voteType == 1) {
                    chooseBtn?.setImageResource(R.drawable.setting_selected)
                    voteType = 2
                } else if (voteType == 2) {
                    chooseBtn?.setImageResource(R.drawable.setting_unselected)
                    voteType = 1
                }
            })
            voteTimeLayout?.setOnClickListener {
                // The chosen period is applied by the row listeners set up in
                // dialogListener.onViewCreated.
                DialogHelper.showVoteDialog(
                    activity,
                    "选择投票有效期",
                    dialogListener,
                    31,
                    validDays
                )
            }
            // Registered here and cleared in onDestroy.
            keyboardHelper.setOnKeyboardStateListener(keyboardStateListener)
            contentEdit?.setOnTouchListener(View.OnTouchListener { v, event ->
                when (event.action) {
                    // When the finger lifts on the body, the emotion bar is shown, any open panel
                    // is closed and the keyboard opens.
                    MotionEvent.ACTION_UP -> {
                        emoLayout?.visibility = View.VISIBLE
                        popupWindow?.dismiss()
                        emotionIcon?.setImageResource(R.drawable.choose_emotion)
                        KeyboardUtils.showSoftInput(contentEdit)
                    }
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it,
                // for example to place the cursor.
                false
            })
        }
    
        private val keyboardStateListener: KeyboardStateHelper.OnKeyboardStateListener =
            object : KeyboardStateHelper.OnKeyboardStateListener {
                override fun onKeyboardOpen(keyboardHeight: Int) {
                    emoLayout?.visibility = View.VISIBLE
                    // The panel is rebuilt only when none exists or its height differs from the
                    // keyboard's, so it always matches the keyboard. Its dismiss listener makes
                    // the two tabs clickable again.
                    if (popupWindow != null && popupWindow?.height == keyboardHeight) {
                    } else {
                        popupWindow = EmotionEditor(activity, contentEdit, keyboardHeight)
                        popupWindow!!.setContentSize(ContentSize.CONTENT)
                        popupWindow!!.setOnDismissListener {
                            popupWindow!!.qqTab.isClickable = true
                            popupWindow!!.penguinGirlTab.isClickable = true
                        }
                    }
                }
    
                // Closing the keyboard hides the emotion bar and any panel that is showing.
                override fun onKeyboardClose() {
                    emoLayout?.visibility = View.GONE
                    if (popupWindow != null && popupWindow!!.isShowing) {
                        popupWindow!!.dismiss()
                    }
                }
            }
    
        /**
         * Handler() binds to the looper of the thread constructing the fragment. Message 0, sent
         * by startSaveDelay, replaces the tip with the clamped counter and lets afterTextChanged
         * update it again. The message is ignored once the activity is no longer alive.
         */
        private val hideTipsHandler: Handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (contentNumView != null && DialogHelper.isActivityAlive(
                        activity
                    )
                ) {
                    val curLen = contentEdit?.length() ?: 0
                    val text = if (curLen > maxLength) maxLength else curLen
                    contentNumView?.text = "$text/$maxLength"
                    isCounting = false
                }
            }
        }
    
        private fun hideEmotionPanel() {
            emoLayout?.visibility = View.GONE
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }
        }
    
        /**
         * Same whitespace trim as the click handler. A true result from either StringUtil check
         * blocks publishing with its own toast; only content that passes both hides the keyboard
         * and goes on to publishVote.
         */
        private fun checkAndPublish() {
            val content = contentEdit?.text.toString().trim { it <= ' ' }
    
            if (StringUtil.checkValidContent(content)) {
                ToastHelper.showAlertRes(activity, R.string.danmu_can_not_guan_shui)
            } else if (StringUtil.isFeatureDisabled(content)) {
                ToastHelper.showAlertRes(activity, R.string.danmu_can_not_zang_zi)
            } else {
                KeyboardUtils.hideSoftInput(contentEdit)
                publishVote(content)
            }
        }
    
        private fun startSaveDelay() {
            isCounting = true
            // Removing the pending message first means a newer tip restarts the full 5000 ms
            // window, so an older timer cannot cut it short.
            hideTipsHandler.removeMessages(0)
            hideTipsHandler.sendEmptyMessageDelayed(0, 5000)
        }
    
        /**
         * Each row first closes the dialog, then sets validDays and the label. The values 3, 7,
         * 15, 30 and 180 are the same ones loadDraft maps back from a draft.
         */
        private val dialogListener: ViewDialogListener = object : ViewDialogListener {
            override fun onViewCreated(v: Int, view: View, c: Dialog) {
                val threeDay: View = view.findViewById(R.id.vote_layout1)
                val sevenDay: View = view.findViewById(R.id.vote_layout2)
                val fifteenDay: View = view.findViewById(R.id.vote_layout3)
                val aMonth: View = view.findViewById(R.id.vote_layout4)
                val always: View = view.findViewById(R.id.vote_layout5)
                threeDay.setOnClickListener {
                    c.dismiss()
                    validDays = 3
                    voteTimeStatus?.text = resources.getString(R.string.vote_3days)
                }
                sevenDay.setOnClickListener {
                    c.dismiss()
                    validDays = 7
                    voteTimeStatus?.text = resources.getString(R.string.vote_7days)
                }
                fifteenDay.setOnClickListener {
                    c.dismiss()
                    validDays = 15
                    voteTimeStatus?.text = resources.getString(R.string.vote_15days)
                }
                aMonth.setOnClickListener {
                    c.dismiss()
                    validDays = 30
                    voteTimeStatus?.text = resources.getString(R.string.vote_1month)
                }
                always.setOnClickListener {
                    c.dismiss()
                    validDays = 180
                    voteTimeStatus?.text = resources.getString(R.string.vote_always)
                }
            }
        }
    
        /**
         * Builds a row with the same delete limit and panel-hiding focus rules as the two fixed
         * rows, then appends it at the end of voteLayout. A null or empty voteText leaves the row
         * blank.
         */
        private fun addVoteItem(voteText: String?) {
            val newItem = VoteItemLayout(activity)
            newItem.deleteView?.setOnClickListener {
                if ((voteLayout?.childCount ?: 0) <= 2) {
                    ToastHelper.showAlertRes(activity, R.string.vote_notify)
                    return@setOnClickListener
                }
                voteLayout?.removeView(newItem)
            }
            val newEditText: EditText = newItem.editText
            newEditText.isFocusable = true
            newEditText.isFocusableInTouchMode = true
            newEditText.requestFocus()
            if (voteText != null && voteText != "") {
                newEditText.setText(voteText)
            }
            newEditText.setOnClickListener { hideEmotionPanel() }
            newEditText.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    hideEmotionPanel()
                }
            }
            voteLayout?.addView(newItem)
        }
    
            // endregion init基础布局、数据等
        
            private fun clearDraft() {
                VoteBoxFacade.INSTANCE.clearVotes()
            }
        
            /**
             * With no stored vote, nothing changes and draftLoaded stays false.
             */
            private fun loadDraft() {
        
                val vote = VoteBoxFacade.INSTANCE.vote
        
                if (vote == null) {
        
                } else {
                    val content = vote.voteContent
                    voteContent = content
                    val contentSize = ContentSize.CONTENT
        
                    // The draft body is appended to whatever contentEdit already holds (empty
                    // during init) and converted to emotion text. Its plain string is then
                    // converted again for setText, and the caret goes to the end of the first
                    // result.
                    val draftSpan = StringUtil.buildEmotionText(
                        context,
                        contentSize,
                        contentEdit?.text.toString() + voteContent
                    )
                    contentEdit?.setText(
                        StringUtil.buildEmotionText(
                            context,
                            contentSize,
                            draftSpan.toString()
                        )
                    )
                    contentEdit?.setSelection(draftSpan.length)
                    // The first two JSON entries fill the fixed rows, and later entries up to
                    // index 9 become added rows, so at most ten options come back. For example,
                    // ["A","B","C"] puts A and B in the fixed rows and adds a third row holding C.
                    val voteItemsJson = vote.voteItems as String
                    if (voteItemsJson != null && voteItemsJson != "") {
                        val type =
                            object : TypeToken<java.util.ArrayList<String?>?>() {}.type
                        val voteItems: ArrayList<String> =
                            (GsonUtil.getGson().fromJson(voteItemsJson, type) as ArrayList<String>)
                        val size = voteItems.size
                        for (i in 0 until size) {
                            if (i == 0) {
                                voteItem1?.editText?.setText(voteItems[i])
                            } else if (i == 1) {
                                voteItem2?.editText?.setText(voteItems[i])
                            } else if (i < 10) {
                                addVoteItem(voteItems[i])
                            }
                        }
                    }
                    // Only "1" or "2" change the toggle; any other stored type leaves voteType
                    // unchanged.
                    val voteType = vote.voteType.toString()
                    if (voteType == "1") {
                        chooseBtn?.setImageResource(R.drawable.setting_unselected)
                        this.voteType = 1
                    } else if (voteType == "2") {
                        chooseBtn?.setImageResource(R.drawable.setting_selected)
                        this.voteType = 2
                    }
                    // Stored limits of 3, 7, 15 and 30 map to their own labels. Any other value,
                    // including 180, falls back to 180 days with the 6-month label.
                    val voteTime = vote.voteTimeLimit.toString()
                    when (voteTime) {
                        "3" -> {
                            validDays = 3
                            voteTimeStatus?.text = "3天"
                        }
                        "7" -> {
                            validDays = 7
                            voteTimeStatus?.text = "7天"
                        }
                        "15" -> {
                            validDays = 15
                            voteTimeStatus?.text = "15天"
                        }
                        "30" -> {
                            validDays = 30
                            voteTimeStatus?.text = "1个月"
                        }
                        else -> {
                            validDays = 180
                            voteTimeStatus?.text = "6个月"
                        }
                    }
                    draftLoaded = true
                }
            }
    
            /**
             * The button is highlighted only when the body still has text after trimming every
             * char up to ' '.
             */
            private fun updateTextColor() {
                val trim = contentEdit?.text?.toString()?.trim { it <= ' ' }
                if (trim?.length ?: 0 >= 1) {
                    addCommentBtn?.setTextColor(resources.getColor(R.color.text_color_3))
                } else {
                    addCommentBtn?.setTextColor(resources.getColor(R.color.text_color_c))
                }
            }
        
            /**
             * Skipped once a successful publish has cleared the draft, so stopping afterwards does
             * not store the post again.
             */
            private fun saveDraft() {
                if (!submitEnabled) {
                    return
                }
        
                val vote = Vote(null, null, null, null)
                if (contentEdit?.text?.toString() != null) {
                    vote.voteContent =
                        contentEdit?.text?.toString()?.substring(0)?.trim()
                }
                // Only option rows that are non-empty after trimming are saved, as a JSON array.
                // For example, rows "A", " ", "B " become ["A","B"]. Every child is cast to
                // VoteItemLayout, so voteLayout must hold only option rows.
                if ((voteLayout?.childCount ?: 0) > 0) {
                    voteItemTexts.clear()
                    val count: Int = voteLayout?.childCount ?: 0
                    for (i in 0 until count) {
                        if ((voteLayout?.getChildAt(i) as VoteItemLayout).editText.text.toString()
                                .trim { it <= ' ' } != ""
                        ) {
                            voteItemTexts.add(
                                (voteLayout?.getChildAt(i) as VoteItemLayout).editText.text.toString()
                                    .trim { it <= ' ' })
                        }
                    }
                    vote.voteItems = GsonUtil.toJson(voteItemTexts)
                } else {
                    vote.voteItems = ""
                }
                // The type and period are saved as they are, and loadDraft reads them back through
                // the same mappings.
                vote.voteType = voteType
                vote.voteTimeLimit = validDays
                VoteBoxFacade.INSTANCE.saveVote(vote)
            }
        
            private fun observePublishResult() {
                // Observed with the activity as lifecycle owner, so the observer outlives this
                // fragment's view. The pair is treated as a success flag plus a type string, and
                // only success with "2" (the extraType set in publishVote) stops draft saving and
                // clears the stored vote.
                publishViewModel.resultLiveData?.observe(requireActivity(), {
                    if (it.first && it.second == 2.toString()) {
                        // 提交成功后，清空草稿箱的数据
                        // 记录提交成功的状态，防止草稿箱又被存入
                        submitEnabled = false
                        clearDraft()
                    } else {
                        // 否则允许保存草稿
                        submitEnabled = true
                    }
                })
            }
            
            private fun publishVote(content: String) {
                // The network check comes before any option validation, so offline taps never
                // reach navigation.
                if (!NetWorkManager.getInstance().isNetworkAvailable()) {
                    ToastHelper.showWarningToastRes(requireActivity(), R.string.net_error)
                    return
                }
                val voteCount: Int = voteLayout?.childCount ?: 0
    
                val voteItems = StringBuilder()
                validVoteCount = 0
                // Non-empty trimmed options are joined with "||". For example, rows "A", "", "B"
                // give "A||B||" and a count of 2; the trailing separator is then cut, leaving
                // "A||B".
                for (i in 0 until voteCount) {
                    if ((voteLayout?.getChildAt(i) as VoteItemLayout).editText.text.toString()
                            .trim { it <= ' ' } != ""
                    ) {
                        validVoteCount++
                        voteItems.append(
                            (voteLayout?.getChildAt(i) as VoteItemLayout).editText.text.toString()
                                .trim { it <= ' ' }).append("||")
                    }
                }
    
                // Fewer than two usable options stop publishing, even if more rows exist but are
                // blank.
                if (validVoteCount < 2) {
                    ToastHelper.showAlertRes(activity, R.string.vote_notify)
                    showPublishLayout()
                    return
                }
    
                var votes = voteItems.toString()
                if (votes.contains("||")) {
                    // 代表需要去除最后两个字符
                    votes = votes.substring(0, votes.length - 2)
                }
    
                val publish = PublishTopicParams()
                publish.extraType = 2.toString()
                publish.content = content
                publish.validDays = validDays.toString()
                publish.voteType = voteType.toString()
                publish.optionDescList = votes
                // The params are set on the shared view model before navigating, so the
                // destination can read them from the same activity-scoped instance.
                publishViewModel.setTopicParams(publish)
    
                val bundle = argumentsOrEmpty
                bundle.putString("PUBLISH_TYPE", 2.toString())
                bundle.putString("STR_MSG_PAGE_TITLE", "创建投票")
                bundle.putBoolean("STR_TOPIC_EDIT_LOAD_DRAFT", draftLoaded)
    
                // The flag passed above is read before draftLoaded is set to true below, so only
                // the first navigation without a restored draft sends false.
                NavHostFragment.findNavController(this).navigate(R.id.publish_tag_select, bundle, navOptions)
    
                draftLoaded = true
            }
    
        private fun showPublishLayout() {
            publishLayout?.visibility = View.VISIBLE
            placeholderLayout?.visibility = View.GONE
        }
    
        /**
         * rootView is kept across view recreation, for example when coming back from tag
         * selection, so initialisation runs once and the typed content survives.
         */
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            if (rootView == null) {
                super.onCreateView(inflater, container, savedInstanceState)
                rootView = inflater.inflate(R.layout.fragment_publish_vote, container, false)
                initData(savedInstanceState)
            }
    
            return rootView
        }
    
        /**
         * The login screen is opened without stopping initialisation; the rest runs either way.
         */
        private fun initData(savedInstanceState: Bundle?) {
            if (!LoginManager.isLoggedIn()) {
                UIHelper.openLogin(context)
            }
            // region init基础布局、数据等
            initViews()
    
            bindEvents()
    
            loadDraft()
    
            observePublishResult()
            // endregion init基础布局、数据等
        }
    
        /**
         * Slide animations for both forward navigation and popping back.
         */
        val navOptions: NavOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.slide_right_in)
            .setExitAnim(R.anim.slide_left_out)
            .setPopEnterAnim(R.anim.slide_left_in)
            .setPopExitAnim(R.anim.slide_right_out)
            .build()
    
        /**
         * With the keyboard open, the first back press only hides it; a second press goes to the
         * activity's back handling.
         */
        private fun onBackPressed() {
            if (KeyboardUtils.isSoftInputVisible(requireActivity().window)) {
                KeyboardUtils.hideSoftInput(rootView)
            } else {
                requireActivity().onBackPressed()
            }
        }
    
        override fun getReportPageId(): String {
            return "TopicPublishPage"
        }
    
        override fun onResume() {
            super.onResume()
        }
    
        /**
         * Persists the draft whenever the fragment stops, such as when leaving the screen or
         * backgrounding the app, unless submitEnabled is false.
         */
        override fun onStop() {
            super.onStop()
            saveDraft()
        }
    
        override fun onDestroyView() {
            super.onDestroyView()
        }
    
        override fun onDestroy() {
            super.onDestroy()
            // Detaches the keyboard listener registered in bindEvents.
            keyboardHelper.setOnKeyboardStateListener(null)
        }

}
