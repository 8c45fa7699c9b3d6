/*
 * Tab title that grows its text on select and shrinks it on deselect. Once a focus image has
 * loaded, it also cross-fades from the text to that image. setupAnimators builds an expand and a
 * shrink ValueAnimator over the current min and max text sizes. Their update listeners turn each
 * animated size into a 0..1 progress that drives applyProgress. select and deselect cancel both
 * animators before starting one. imageLoaded is set only by a successful loadImage callback and
 * decides whether the image part runs at all.
 */
package com.qq.ac.android.view.tablayout

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.BitmapListener
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.utils.ScreenUtils

class TopTabTitleView : FrameLayout, TopTabView {

    /**
     * Remembers the current red-point state so setRedPoint can skip redundant drawable changes.
     */
    private var showRedPoint: Boolean = false

    private lateinit var titleView: TextView
    private lateinit var focusImage: ImageView
    private var imageLoaded = false
    /**
     * Text sizes are in sp, since TextView's textSize setter takes sp; the update listeners map
     * the animated size back onto progress 0..1 between these two.
     */
    private var maxTextSize: Float = 24f
    private var minTextSize = 16f
    /**
     * Pixel heights that the focus image grows between as progress moves from 0 to 1.
     */
    private val maxImageHeight = ScreenUtils.dpToPx(34f)
    private val minImageHeight = ScreenUtils.dpToPx(20f)

    private val animDuration = 200L
    /**
     * Created in setupAnimators from every constructor, and recreated whenever setMax or setMin
     * changes a size.
     */
    private lateinit var expandAnimator: ValueAnimator
    private lateinit var shrinkAnimator: ValueAnimator

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_channel_tab_title_view, this)
        titleView = findViewById<View>(R.id.title_text_view) as TextView
        focusImage = findViewById<View>(R.id.focus_image) as ImageView
        setupAnimators()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_channel_tab_title_view, this)
        titleView = findViewById<View>(R.id.title_text_view) as TextView
        focusImage = findViewById<View>(R.id.focus_image) as ImageView
        setupAnimators()
    }

    override fun getView(): View = this

    override fun select() {
        // Cancelling both first leaves one animator driving textSize at a time; expand always
        // restarts from minTextSize whatever size the title has now.
        cancelAnimations()
        expandAnimator.start()
    }

    override fun deselect() {
        cancelAnimations()
        shrinkAnimator.start()
    }

    override fun setInitialSelected() {
        // Jumps straight to the selected size without animating and without touching the image or
        // either alpha.
        titleView.textSize = maxTextSize
    }

    override fun refresh() {
        // Overwrites any colour set through setTitleColor with the theme colour resource.
        titleView.setTextColor(ContextCompat.getColor(context, R.color.text_color_3))
    }

    private fun cancelAnimations() {
        expandAnimator.cancel()
        shrinkAnimator.cancel()
    }

    // Cross-fades the title text into the focus image as progress goes from 0 to 1
    private fun applyProgress(progress: Float) {
        // For example, progress 0.5 gives 20 dp + 0.5 × 14 dp = 27 dp in pixels, truncated to an
        // int.
        val imageHeight = ((maxImageHeight - minImageHeight) * progress).toInt() + minImageHeight
        val lp = focusImage.layoutParams
        lp?.height = imageHeight
        focusImage.alpha = progress
        titleView.alpha = 1 - progress
        // The new image height is only picked up on the next layout pass.
        this.requestLayout()
    }

    private fun setupAnimators() {
        expandAnimator = ValueAnimator.ofFloat(minTextSize, maxTextSize).setDuration(animDuration)
        shrinkAnimator = ValueAnimator.ofFloat(maxTextSize, minTextSize).setDuration(animDuration)

        // progress is the animated text size mapped onto 0..1 between min and max
        expandAnimator.addUpdateListener {
            titleView.textSize = it.animatedValue as Float
            // For example, min 16, max 24 and an animated size of 20 give progress 0.5; the 0 and
            // 1 checks below rely on the first and last frames landing exactly on the start and
            // end values.
            val progress = (it.animatedValue as Float - minTextSize) / (maxTextSize - minTextSize)
            // Shows the image on the first frame so it can fade in; the title leaves the layout
            // only once it has fully faded.
            if (progress == 0f) {
                focusImage.visibility = View.VISIBLE
            }
            // Without a loaded bitmap, only the text size animates.
            if (imageLoaded) {
                applyProgress(progress)
                if (progress == 1f) {
                    titleView.visibility = View.GONE
                }
            }
        }
        shrinkAnimator.addUpdateListener {
            titleView.textSize = it.animatedValue as Float
            val progress = (it.animatedValue as Float - minTextSize) / (maxTextSize - minTextSize)
            // Shrink runs progress from 1 down to 0, so the title comes back on the first frame
            // and the image is hidden on the last.
            if (progress == 0f) {
                focusImage.visibility = View.GONE
            }
            if (imageLoaded) {
                applyProgress(progress)
                if (progress == 1f) {
                    titleView.visibility = View.VISIBLE
                }
            }
        }
    }

    fun loadImage(url: String?): TopTabTitleView {
        // A null or empty URL loads nothing and leaves imageLoaded false.
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderHelper.getDefault().loadBitmap(context, url!!, object : BitmapListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    if (bitmap != null && !bitmap.isRecycled) {
                        imageLoaded = true
                        focusImage.setImageBitmap(bitmap)
                        // If the image is already showing because the tab expanded before the
                        // bitmap arrived, the title is hidden at once instead of waiting for the
                        // next animation.
                        if (focusImage.visibility == View.VISIBLE) {
                            titleView.visibility = View.GONE
                        }
                    }
                }

                // Load errors are ignored, so the tab keeps animating as text only.
                override fun onError(error: String?) {
                }
            })
        }
        return this
    }

    fun setRedPoint(show: Boolean): Boolean {
        // Returns true only when the state actually changes; a repeated call returns false without
        // touching the title.
        if (showRedPoint == show) {
            return false
        }
        showRedPoint = show
        val width = 0
        if (show) {
            val drawable = resources.getDrawable(R.drawable.red_poiont_shape)
            // The dot is a square sized by the drawable's intrinsic width and drawn to the right
            // of the title text.
            val w = drawable.intrinsicWidth + width
            drawable.setBounds(0, 0, w, w)
            titleView.setCompoundDrawables(null, null, drawable, null)
        } else {
            titleView.setCompoundDrawables(null, null, null, null)
        }
        return true
    }

    fun setTitle(title: String): TopTabTitleView {
        // An empty title keeps the previous text.
        if (!TextUtils.isEmpty(title)) {
            titleView.text = title
        }
        return this
    }

    fun setTitleColor(color: Int) {
        titleView.setTextColor(color)
    }

    fun setMax(max: Float) {
        maxTextSize = max
        // Rebuilding replaces both animators, so the new size applies from the next select or
        // deselect.
        setupAnimators()
    }

    fun setMin(min: Float) {
        minTextSize = min
        setupAnimators()
    }

}
