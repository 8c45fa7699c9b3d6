/*
 * Bottom reader menu with chapter, slider, night mode and settings entries and a danmu send hint;
 * each tap is passed to an OnBottomMenuClick callback. Its lower area switches between three
 * layouts: the slider row with the hint, the slider row alone, and a chapter slider inflated from
 * a ViewStub on first use. Showing and hiding slide the whole menu by its own height, and the hide
 * slide ends with the menu GONE. setViewModel must run before the chapter slider is first shown,
 * because inflation hands the slider the view model.
 */
package com.qq.ac.android.reader.comic.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.qq.ac.android.R
import com.qq.ac.android.reader.comic.data.ComicCurrentItem
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel
import java.util.Random

class BottomMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Picked once per instance, so the hint stays the same for this view's lifetime. nextInt
     * bounds the index to 0..2 for the three tips.
     */
    val danmuTipsIndex = Random().nextInt(danmuTipsTexts.size)
    private lateinit var mViewModel: ComicReaderViewModel
    var onBottomMenuClick: OnBottomMenuClick? = null

    /**
     * Slides in from one full own height below to the resting position; only Y moves.
     */
    private val showAnimation: TranslateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF,
        0.0f,
        Animation.RELATIVE_TO_SELF,
        0.0f,
        Animation.RELATIVE_TO_SELF,
        1.0f,
        Animation.RELATIVE_TO_SELF,
        0.0f
    )

    /**
     * The reverse of the show slide: from the resting position down by one own height.
     */
    private val hideAnimation: TranslateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF,
        0.0f,
        Animation.RELATIVE_TO_SELF,
        0.0f,
        Animation.RELATIVE_TO_SELF,
        0.0f,
        Animation.RELATIVE_TO_SELF,
        1.0f
    )

    private val hideAnimationListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationStart(animation: Animation?) {}

        // Leaving the view VISIBLE would make it reappear after the slide, because a view
        // animation does not move the view itself.
        override fun onAnimationEnd(animation: Animation?) {
            visibility = View.GONE
        }
    }
    /**
     * Null until ensureChapterSlider inflates the stub. A ViewStub can inflate only once, so the
     * result is kept.
     */
    private var chapterSliderView: ComicChapterSliderView? = null

    private val chapterSliderStub: ViewStub
    private val chapterView: View
    private val sliderGroup: Group
    private val sliderView: View
    private val nightModeView: View
    private val settingView: View
    private val menuModeNightIcon: ImageView
    private val nightModeText: TextView
    private val danmuText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_menu, this)
        chapterSliderStub = findViewById(R.id.comic_chapter_slider_view)
        chapterView = findViewById(R.id.chapter_view)
        chapterView.setOnClickListener { onBottomMenuClick?.onChapterClick() }
        sliderGroup = findViewById(R.id.slider_group)
        sliderView = findViewById(R.id.slider_view)
        sliderView.setOnClickListener { onBottomMenuClick?.onSliderClick() }
        nightModeView = findViewById(R.id.night_mode_view)
        nightModeView.setOnClickListener { onBottomMenuClick?.onNightModeClick() }
        settingView = findViewById(R.id.setting_view)
        settingView.setOnClickListener { onBottomMenuClick?.onSettingClick() }
        menuModeNightIcon = findViewById(R.id.iv_menu_mode_night)
        nightModeText = findViewById(R.id.tv_night_mode)
        danmuText = findViewById(R.id.tv_danmu)
        danmuText.setText(danmuTipsTexts.get(danmuTipsIndex))
        danmuText.setOnClickListener { onBottomMenuClick?.onDanmuSendClick() }
        // Being clickable, the menu consumes taps on its empty areas instead of letting them reach
        // the views underneath.
        setBackgroundResource(R.color.white)
        isClickable = true
        showSliderHidden()
        initAnimations()
    }


    fun initAnimations() {
        showAnimation.apply {
            duration = 300L
        }
        hideAnimation.apply {
            duration = 300L
            setAnimationListener(hideAnimationListener)
        }
    }

    fun ensureChapterSlider() {
        if (chapterSliderView == null) {
            // This reads mViewModel, so calling it before setViewModel throws because the lateinit
            // is not set.
            chapterSliderView = chapterSliderStub.inflate() as ComicChapterSliderView
        }
        chapterSliderView?.setViewModel(mViewModel)
    }

    fun showMenu(animated: Boolean) {
        // Drops any running slide first: a cleared hide slide ends and sets GONE, which the
        // VISIBLE below then undoes.
        clearAnimation()
        visibility = View.VISIBLE
        if (animated) {
            startAnimation(showAnimation)
        }
    }

    /**
     * With true, the menu is made visible and slides out, and the hide listener then sets GONE.
     * With false, it goes GONE at once without animation.
     */
    fun setMenuVisible(visible: Boolean = true) {
        if (visible) {
            // Stops any running slide so the hide slide starts from the resting position.
            clearAnimation()
            visibility = View.VISIBLE
            startAnimation(hideAnimation)
        } else {
            visibility = View.GONE
        }
    }

    fun showSliderHidden() {
        sliderGroup.visibility = View.VISIBLE
        danmuText.visibility = View.VISIBLE
        chapterSliderView?.visibility = View.GONE
    }

    fun showChapterSlider() {
        sliderGroup.visibility = View.GONE
        danmuText.visibility = View.GONE
        ensureChapterSlider()
        chapterSliderView?.visibility = View.VISIBLE
    }

    fun showMenuWithoutDanmu() {
        sliderGroup.visibility = View.VISIBLE
        danmuText.visibility = View.GONE
        chapterSliderView?.visibility = View.GONE
    }

    /**
     * Does nothing until the chapter slider has been inflated.
     */
    fun setSeekBarState(currentItem: ComicCurrentItem) {
        chapterSliderView?.setSeekBarState(currentItem)
    }

    fun setViewModel(viewModel: ComicReaderViewModel) {
        this.mViewModel = viewModel
        // Also passes the model to a slider that is already inflated, so a replacement model
        // reaches both.
        chapterSliderView?.setViewModel(viewModel)
    }

    fun setNightModeUi() {
        nightModeText.setText(R.string.menu_mode_night)
        menuModeNightIcon.setImageResource(R.drawable.menu_mode_night)
    }

    fun setDayModeUi() {
        nightModeText.setText(R.string.menu_mode_day)
        menuModeNightIcon.setImageResource(R.drawable.menu_mode_day)
    }

    interface OnBottomMenuClick {
        fun onChapterClick()
        fun onSliderClick()
        fun onNightModeClick()
        fun onSettingClick()
        fun onDanmuSendClick()
    }

    companion object {
        private val danmuTipsTexts: Array<Int> = arrayOf(R.string.danmu_edit_hint_1, R.string.danmu_edit_hint_2, R.string.danmu_edit_hint_3)
    }
}
