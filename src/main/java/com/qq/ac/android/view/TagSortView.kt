/*
 * Shows two tabs, comment and publish, with a cursor view that slides between them when a tab is
 * tapped. A tap first notifies the OnTagSortClick listener, then posts a message to
 * TagSortChangeHandler. The handler moves the cursor's left margin in ten delayed steps and marks
 * the chosen tab selected on the message after the last step. currentTab changes on the first
 * step, but the tabs' selected state changes only at the end. Taps are ignored while any step
 * message is queued.
 */
package com.qq.ac.android.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.qq.ac.android.R
import com.qq.ac.android.utils.ScreenUtils

class TagSortView : RelativeLayout {
    /**
     * Cursor travel between the tabs is cursorWidth + cursorMargin. Comment lowers the margin by
     * that amount and publish raises it by the same amount, so the two slides cancel exactly.
     */
    private val cursorWidth = ScreenUtils.dpToPx(44.5f)
    private val cursorMargin = ScreenUtils.dpToPx(1.5f)
    private lateinit var changeHandler: TagSortChangeHandler
    private lateinit var cursorView: View
    private lateinit var cursorParams: RelativeLayout.LayoutParams
    private var tagSortClickListener: OnTagSortClick? = null
    private val commentWhat = 0
    private val publishWhat = 1

    private val tabCommentTag = "TAB_COMMNENT"
    private val tabPublishTag = "TAB_PUBLISH"

    private lateinit var commentTab: TextView
    private lateinit var publishTab: TextView

    /**
     * Publish starts as the current tab, so the first tap that has any effect is on comment.
     */
    private var currentTab = tabPublishTag

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_sort_view, this)
        commentTab = findViewById(R.id.tab_comment)
        publishTab = findViewById(R.id.tab_publish)

        cursorView = findViewById(R.id.cursor)
        cursorParams = cursorView.layoutParams as RelativeLayout.LayoutParams

        commentTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Returns early if a slide is still queued or comment is already current, so a tap
                // during a slide cannot start a second, overlapping one.
                if (handlerPending() || isCommentSelected()){
                    return
                }
                tagSortClickListener?.onCommentClick()
                changeHandler.sendEmptyMessage(commentWhat)
            }
        })

        publishTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (handlerPending() || isPublishSelected()) {
                    return
                }
                tagSortClickListener?.onPublishClick()
                changeHandler.sendEmptyMessage(publishWhat)
            }
        })

        // Created after the click listeners, which read changeHandler only when tapped. The
        // no-argument Handler binds to the looper of the thread that constructs the view.
        changeHandler = TagSortChangeHandler()
    }

    /**
     * Same setup as the one-argument constructor; this is the one used when the view is inflated
     * from XML.
     */
    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_sort_view, this)
        commentTab = findViewById(R.id.tab_comment)
        publishTab = findViewById(R.id.tab_publish)

        cursorView = findViewById(R.id.cursor)
        cursorParams = cursorView.layoutParams as RelativeLayout.LayoutParams


        commentTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (handlerPending() || isCommentSelected()){
                    return
                }
                tagSortClickListener?.onCommentClick()
                changeHandler.sendEmptyMessage(commentWhat)
            }
        })

        publishTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (handlerPending() || isPublishSelected()) {
                    return
                }
                tagSortClickListener?.onPublishClick()
                changeHandler.sendEmptyMessage(publishWhat)
            }
        })

        changeHandler = TagSortChangeHandler()
    }

    fun isCommentSelected() = currentTab == tabCommentTag
    fun isPublishSelected() = currentTab == tabPublishTag

    /**
     * True from the tap until the finishing message clears the queue, so it covers the whole
     * slide.
     */
    private fun handlerPending() = changeHandler.hasMessages(commentWhat) || changeHandler.hasMessages(publishWhat)

    fun setTagSortClick(tagSortClickListener: OnTagSortClick?): TagSortView{
        this.tagSortClickListener = tagSortClickListener
        return this
    }

    interface OnTagSortClick{
        fun onPublishClick()
        fun onCommentClick()
    }

    // 逐步移动游标，动画结束后切换选中的标签
    private inner class TagSortChangeHandler: Handler(){
        val curTotalStep = 10 //总步数
        /**
         * 150 / 10 gives 15 ms between steps, so a slide takes about 150 ms.
         */
        val TIME_UNIT = 150 / curTotalStep //单位时间（毫秒）
        /**
         * Integer division drops the remainder. For example, a 134 px distance gives 13 px per
         * step, so the last step also adds the 4 px remainder.
         */
        val step = (cursorWidth + cursorMargin) / curTotalStep //单位步长
        var curStep = 0    //当前步数

        /**
         * Each message moves the cursor one step and posts the next. After the tenth move curStep
         * is 10, so the eleventh message takes the else branch: it resets curStep for the next
         * slide and sets the selected states. The remainder is added on the tenth move, when
         * curStep is 9.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                commentWhat -> {
                    if (curStep < curTotalStep) {
                        cursorParams.leftMargin = cursorParams.leftMargin - step - (if (curStep == curTotalStep - 1) (cursorWidth + cursorMargin) % curTotalStep else 0)
                        cursorView.layoutParams = cursorParams
                        curStep++
                        currentTab = tabCommentTag
                        sendEmptyMessageDelayed(commentWhat, TIME_UNIT.toLong())
                    } else{
                        curStep = 0
                        commentTab.isSelected = true
                        publishTab.isSelected = false
                        // Clears anything left in the queue, so handlerPending becomes false and
                        // new taps are accepted.
                        removeCallbacksAndMessages(null)
                    }
                }

                publishWhat -> {
                    if (curStep < curTotalStep) {
                        cursorParams.leftMargin = cursorParams.leftMargin + step + (if (curStep == curTotalStep - 1) (cursorWidth + cursorMargin) % curTotalStep else 0)
                        cursorView.layoutParams = cursorParams
                        curStep++
                        currentTab = tabPublishTag
                        sendEmptyMessageDelayed(publishWhat, TIME_UNIT.toLong())
                    } else{
                        curStep = 0
                        commentTab.isSelected = false
                        publishTab.isSelected = true
                        removeCallbacksAndMessages(null)
                    }
                }
            }
        }
    }
}
