/*
 * A LinearLayout panel that lets the user pick emoticons and insert them into a bound EditText.
 * Construction inflates the layout and looks up the pager, the indicator, the two tabs and the
 * delete button. bindEditText then installs the listeners and fills the pager with penguin girl
 * pages followed by QQ pages. A tab click jumps the pager to the first page of its group, and page
 * changes reported by the adapter move the tab highlight, so tabs and pages stay in step. Emoticon
 * clicks arrive through onItemClick, which rewrites the field text and restores the cursor.
 */
package com.qq.ac.android.community.emotion.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.qq.ac.android.R
import com.qq.ac.android.community.emotion.EmotionPagerAdapter
import com.qq.ac.android.community.emotion.EmotionUtil
import com.qq.ac.android.community.emotion.data.ContentSize
import com.qq.ac.android.community.emotion.data.EmotionPage
import com.qq.ac.android.community.emotion.data.EmotionType
import com.qq.ac.android.thirdlibs.multitype.ItemViewClickDelegate
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.ThemeColorUtil
import com.qq.ac.android.view.ColorTextTab

/**
 * 输入框的表情选择view
 */
class EmotionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr)
    ,ItemViewClickDelegate.OnItemClickListener<String> {

    /**
     * Target field. Only bindEditText sets it, and the delete button and onItemClick read it.
     */
    private var editText: EditText? = null
    var viewpager: ViewPager? = null
    var indicator: EmotionCircleIndicator? = null
    var emotionQQ: ColorTextTab? = null
    var emotionPenguinGirl: ColorTextTab? = null
    private var deleteButton: ImageView? = null
    /**
     * Set to the number of penguin girl pages, which is also the index of the first QQ page. With
     * 3 penguin girl pages, QQ starts at page 3.
     */
    private var penguinGirlPageIndex = 0
    /**
     * Reset to 0 on load. That is the first page, where the penguin girl group begins.
     */
    private var qqPageIndex = 0
    /**
     * Passed to StringUtil.buildEmotionText each time onItemClick rewrites the field.
     */
    var contentSize: ContentSize = ContentSize.INPUT
    private val pagerAdapter = EmotionPagerAdapter()


    init {
        // Inflation must come before initViews, because its findViewById lookups need the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_emotion_view, this)
        initViews()
    }

    private fun initListeners() {
        emotionQQ!!.setOnClickListener {
            selectPage(EmotionType.QQ)
            highlightTab(EmotionType.QQ)
        }
        emotionPenguinGirl!!.setOnClickListener {
            selectPage(EmotionType.PENGUIN_GIRL)
            highlightTab(EmotionType.PENGUIN_GIRL)
        }
        deleteButton!!.setOnClickListener {
            // The delete key is only sent while the field has focus. It is dispatched as a
            // key-down event, so the field handles it like a key press.
            if (editText?.isFocused == true) {
                editText?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            }
        }
        pagerAdapter.setPageSelectedListener(object : EmotionPagerAdapter.OnPageSelectedListener {
            override fun onPageSelected(pos: Int) {
                // 根据当前页切换导航栏高亮
                val type = if (pos < penguinGirlPageIndex) {
                    EmotionType.PENGUIN_GIRL
                } else {
                    EmotionType.QQ
                }
                highlightTab(type)
            }
        })
    }
    /**
     * Gives one tab the selected background and clears the other. Any other type leaves both tabs
     * unchanged.
     */
    private fun highlightTab(type: EmotionType) {
        when (type) {
            EmotionType.QQ ->{
                // 高亮 QQ 表情导航
                emotionQQ!!.faceLayout.setBackgroundResource(ThemeColorUtil.getSelectedTabBackground())
                emotionPenguinGirl!!.faceLayout.setBackgroundResource(R.color.full_transparent)
            }
            EmotionType.PENGUIN_GIRL ->{
                // 高亮企鹅娘表情导航
                emotionQQ!!.faceLayout.setBackgroundResource(R.color.full_transparent)
                emotionPenguinGirl!!.faceLayout.setBackgroundResource(ThemeColorUtil.getSelectedTabBackground())
            }
            else -> {}
        }
    }
    /**
     * Jumps without animation to the first page of the chosen group. QQ goes to
     * penguinGirlPageIndex, and penguin girl goes to qqPageIndex (0).
     */
    private fun selectPage(type: EmotionType) {
        when (type) {
            EmotionType.QQ ->{
                viewpager!!.setCurrentItem(penguinGirlPageIndex, false)
            }
            EmotionType.PENGUIN_GIRL ->{
                viewpager!!.setCurrentItem(qqPageIndex, false)
            }
            else -> {}
        }
    }

    /**
     * Call once after construction, before the panel is used. Until then the tabs, the delete
     * button and the page-change highlight have no listeners, and onItemClick has no field to
     * write to.
     */
    fun bindEditText(editText: EditText) {
        this.editText = editText
        initListeners()
        loadEmotionPages()
    }

    private fun loadEmotionPages() {
        emotionQQ!!.faceIcon.visibility = VISIBLE
        emotionQQ!!.faceText.visibility = GONE
        emotionPenguinGirl!!.faceIcon.visibility = VISIBLE
        emotionPenguinGirl!!.faceText.visibility = GONE
        val pages: MutableList<EmotionPage> = mutableListOf()
        qqPageIndex = 0
        // 企鹅娘表情排布属性（行、列）
        val pValueEmotion = EmotionType.PENGUIN_GIRL
        val pRowNumberEmotion = 2
        val pColumnNumberEmotion = 5

        // Penguin girl emoticons are laid out 2 rows by 5 columns per page.
        val penguinGirlPages = EmotionUtil.buildEmotionPages(context, pValueEmotion, pRowNumberEmotion, pColumnNumberEmotion)
        pages.addAll(penguinGirlPages) // 先添加企鹅娘

        penguinGirlPageIndex = pages.size
        // QQ 表情排布属性（行、列）
        val pRowNumberDefault = 4
        val pColumnNumberDefault = 5
        // QQ emoticons use 4 rows by 5 columns per page.
        val qqPages = EmotionUtil.buildEmotionPages(context, EmotionType.QQ, pRowNumberDefault, pColumnNumberDefault)

        pages.addAll(qqPages) // 再添加 QQ 表情
        pagerAdapter.setItemClickListener(this)
        pagerAdapter.setPages(pages)
        viewpager!!.adapter = pagerAdapter
        // The indicator is given the total page count and the number of penguin girl pages that
        // come first.
        indicator!!.setViewPager(viewpager, pages.size, penguinGirlPages.size, pages.size, 0, 0, 0)
        // The adapter receives page changes through the indicator.
        indicator!!.setOnPageChangeListener(pagerAdapter)
        indicator!!.setSelectedPos(0)
        // The pager opens on page 0, which is a penguin girl page, so that tab starts highlighted.
        highlightTab(pValueEmotion)
    }

    private fun initViews(){
        viewpager = findViewById<View>(R.id.viewpager) as ViewPager
        indicator = findViewById<View>(R.id.emoticons_indicator) as EmotionCircleIndicator
        emotionQQ = findViewById<View>(R.id.emotion_default) as ColorTextTab
        emotionPenguinGirl = findViewById<View>(R.id.emotion_penguin_girl) as ColorTextTab
        emotionQQ!!.faceIcon.setImageResource(R.drawable.face_icon)
        emotionPenguinGirl!!.faceIcon.setImageResource(R.drawable.emotion_penguin_girl_icon)
        deleteButton = findViewById<View>(R.id.emotion_delete) as ImageView
    }

    /**
     * Inserts the clicked text at the cursor and rebuilds the whole field through
     * buildEmotionText. Setting the new text replaces the cursor position, so it is computed again
     * below.
     */
    override fun onItemClick(position: Int, item: String) {
        val selectionStart: Int = editText!!.selectionStart
        val oldText: String = editText!!.text.toString()
        val stringBuilder = StringBuilder(oldText)
        val newText: String = stringBuilder.insert(selectionStart, item).toString()
        editText!!.setText(StringUtil.buildEmotionText(context,contentSize, newText))
        // The cursor goes just after the inserted text: cursor 2 and a 4-character item give 6. It
        // is clamped to the new length in case the rebuilt text is shorter, and set to 0 when the
        // text is empty.
        var index = selectionStart + item.length
        if (TextUtils.isEmpty(editText!!.getText())) {
            index = 0
        } else {
            if (index > editText!!.getText().length) {
                index = editText!!.getText().length
            }
        }
        editText!!.setSelection(index)
    }
}
