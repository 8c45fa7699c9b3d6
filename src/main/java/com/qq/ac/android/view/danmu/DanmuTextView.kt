/*
 * A horizontally scrolling bullet-comment view that inflates a text, a background, a Lottie
 * animation, an avatar and a right-hand icon into itself. setDanmuMsg stores the message and
 * index, then posts applyStyle, which sets speed and scale, shows the decorations for the message
 * type and parks the view at startPosition. The owner then calls move repeatedly; each call shifts
 * the view left by speed and reports to DanmuStatusListener once when it clears the buffer zone
 * and again once it is fully off the left edge. hide re-arms the one-shot halfway notice, and
 * clicks pass the view's screen Y plus praiseListener, which rebinds the text.
 */
package com.qq.ac.android.view.danmu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.R
import com.qq.ac.android.bean.DanmuInfo
import com.qq.ac.android.library.LottieUtil
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import java.util.Random

class DanmuTextView(context: Context, manager: DanmuManager?) : ConstraintLayout(context) {

    private var speed: Float = 1.0f
    private var scale = 1.0f                      //弹幕大小
    private var index = 0
    private var statusListener: DanmuStatusListener? = null
    private var clickListener: DanmuView.DanmuClickListener? = null
    var danmuInfo: DanmuInfo? = null
        private set

    private var danmuText: DanmuText? = null
    private var lottieView: LottieAnimationView? = null
    private var bgView: ImageView? = null
    private var headPicView: RoundImageView? = null
    private var rightIconView: ImageView? = null
    private var layoutParams: LayoutParams? = null

    private var screenWidth = 0f
    private var notified = true
    private var manager: DanmuManager? = null

    init {
        this.manager = manager
        initView()
    }

    /**
     * Grows with scale so a scaled view fully leaves the screen: width 200 at scale 1.5 gives
     * -(200 + 100) = -300.
     */
    val endPosition: Float
        get() = -(width + width * (scale - 1))

    /**
     * Scaled the same way, so it starts farther right when larger: screenWidth 1080 at scale 1.2
     * gives 1296.
     */
    val startPosition: Float
        get() = screenWidth * scale

    /**
     * With an avatar, the avatar takes the 12dp left margin and the text gets no left padding;
     * without one, the text itself is padded 12dp.
     */
    fun updatePadding() {
        if (danmuInfo?.showHeadPic() == true) {
            layoutParams?.leftMargin = ScreenUtils.dpToPx(12F)
            danmuText?.setPadding(0, ScreenUtils.dpToPx(5F), 0, ScreenUtils.dpToPx(5F))
        } else {
            danmuText?.setPadding(ScreenUtils.dpToPx(12F), ScreenUtils.dpToPx(5F), 0, ScreenUtils.dpToPx(5F))
        }
    }

    /**
     * Falls back to a fresh Config's defaults when there is no manager, and reads index in
     * setSpeed, so index must be set before this runs.
     */
    fun applyStyle() {
        val config = manager
        setSpeed(config?.danmuSpeed ?: DanmuManager.Config().speedNormal)
        setSize(config?.danmuSize ?: DanmuManager.Config().sizeStandard)

        val random = Random().nextFloat()
        // Hides every decoration and zeroes the avatar margin first, so a reused view keeps
        // nothing from its previous message type.
        bgView?.clearAnimation()
        lottieView?.visibility = View.GONE
        bgView?.visibility = View.GONE
        headPicView?.visibility = View.GONE
        rightIconView?.visibility = View.GONE
        layoutParams?.leftMargin = 0
        // Branch order sets priority: a user's own message is styled as mine even if it is also
        // lead or hot.
        if (danmuInfo?.isMine() == true) {
            updatePadding()
            bgView?.visibility = View.VISIBLE
            bgView?.setImageResource(R.drawable.danmu_mine_drawable)
        } else if (danmuInfo?.isLead == true) {
            // A lead message that is neither normal nor hot shows no decoration and keeps its
            // earlier text padding.
            if (danmuInfo?.isNormalLead() == true) {
                danmuText?.setPadding(ScreenUtils.dpToPx(30F), ScreenUtils.dpToPx(7F), 0, ScreenUtils.dpToPx(7F))
                bgView?.visibility = View.VISIBLE
                bgView?.setImageResource(R.drawable.danmu_lead_normal_bg)
            } else if (danmuInfo?.isHotLead() == true) {
                danmuText?.setPadding(ScreenUtils.dpToPx(34F), ScreenUtils.dpToPx(11F), 0, ScreenUtils.dpToPx(8F))
                lottieView?.visibility = View.VISIBLE
                LottieUtil.playLottie(lottieView, "lottie/danmu/first_danmu.json", "", true)
            }
        } else if (danmuInfo?.isNormal() == true) {
            danmuText?.setPadding(0, ScreenUtils.dpToPx(5F), 0, ScreenUtils.dpToPx(5F))
            bgView?.visibility = View.VISIBLE
            // Resource 0 clears the image while the background view stays visible.
            bgView?.setImageResource(0)
        } else if (danmuInfo?.isHot() == true) {
            updatePadding()
            rightIconView?.visibility = View.VISIBLE
            rightIconView?.setImageResource(R.drawable.menu_danmu_fire)

            bgView?.visibility = View.VISIBLE
            bgView?.setImageResource(R.drawable.danmu_hot_drawable)
        } else if (danmuInfo?.isAuthor() == true) {
            danmuText?.setPadding(ScreenUtils.dpToPx(53F), ScreenUtils.dpToPx(9F), 0, ScreenUtils.dpToPx(3F))
            bgView?.visibility = View.VISIBLE
            bgView?.setImageResource(R.drawable.danmu_author_bg)
        } else if (danmuInfo?.isOfficial() == true) {
            danmuText?.setPadding(ScreenUtils.dpToPx(45F), ScreenUtils.dpToPx(9F), 0, ScreenUtils.dpToPx(5F))
            bgView?.visibility = View.VISIBLE
            bgView?.setImageResource(R.drawable.danmu_officia_bg)
        } else {
            danmuText?.setPadding(0, ScreenUtils.dpToPx(5F), 0, ScreenUtils.dpToPx(5F))
            bgView?.visibility = View.VISIBLE
            bgView?.setImageResource(0)
        }
        setTranslationX(startPosition)
        visibility = View.VISIBLE
    }

    fun hide() {
        notified = true
        visibility = View.INVISIBLE
    }

    /**
     * Styling and binding are posted to the view's message queue, so they run on the UI thread
     * after the current pass; the avatar loads only when showHeadPic is true.
     */
    fun setDanmuMsg(danmuInfo: DanmuInfo?, index: Int) {
        this.danmuInfo = danmuInfo
        this.index = index
        post {
            applyStyle()
            danmuText?.setData(this.danmuInfo)
            if (danmuInfo?.showHeadPic() == true) {
                headPicView?.visibility = View.VISIBLE
                ImageLoaderHelper.getDefault().loadImage(context, danmuInfo?.roleAvatarUrl, headPicView)
            } else {
                headPicView?.visibility = View.GONE
            }
        }
    }

    fun setListener(mDanmuOutListener: DanmuStatusListener, clickListener: DanmuView.DanmuClickListener?) {
        statusListener = mDanmuOutListener
        this.clickListener = clickListener
    }

    fun setSize(scale: Float) {
        this.scale = scale
        setScaleX(this.scale)
        setScaleY(this.scale)
    }

    /**
     * speed is the pixels moved per move call. The width multiplier is 1 below 800, 2 below 1000
     * and 2.5 otherwise; odd indexes go 10% faster, so value 1, width 1080 and index 3 give 2.75.
     */
    fun setSpeed(value: Float) {
        val t = when {
            screenWidth < 800 -> {
                1f
            }
            screenWidth < 1000 -> {
                2f
            }
            screenWidth < 1500 -> {
                2.5f
            }
            else -> 2.5f
        }
        speed = value * t * (if (index % 2 != 0) 1.1f else 1f)
    }

    /**
     * The cast throws if head_pic's params are not ConstraintLayout LayoutParams. The view starts
     * invisible at the right screen edge.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_danmu_text, this)
        danmuText = findViewById(R.id.danmu_text)
        lottieView = findViewById(R.id.danmu_animation)
        bgView = findViewById(R.id.danmu_bg)
        headPicView = findViewById(R.id.head_pic)
        rightIconView = findViewById(R.id.right_icon)
        layoutParams = headPicView?.layoutParams as LayoutParams
        screenWidth = ScreenUtils.getRealScreenWidth().toFloat()
        setTranslationX(screenWidth)
        visibility = View.INVISIBLE
        // Text size comes from a default Config, not from the manager.
        danmuText?.setTextSize(DanmuManager.Config().textSize)
        setOnClickListener {
            // Lead messages ignore clicks.
            if (danmuInfo?.isLead == true) {
                return@setOnClickListener
            }
            //获取textview在屏幕上的位置
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            clickListener?.onDanmuClick(danmuInfo, location[1], praiseListener)
        }
    }

    /**
     * Callers drive the animation by calling this once per frame or tick.
     */
    fun move() {
        visibility = View.VISIBLE
        setTranslationX(translationX - speed) //移动x坐标
        if (translationX < endPosition) { //滚动结束
            // Without danmuInfo the method returns and no end callback is sent.
            statusListener?.onDanmuEnd(this, danmuInfo ?: return, index)
        } else if ((translationX + width) < screenWidth - ScreenUtils.dpToPx(50f) && notified) {
            // 预留50dp弹幕缓冲区
            notified = false
            statusListener?.onDanmuHalfway(this, index)
        }
    }

    /**
     * Unlike hide, this does not re-arm the halfway notice.
     */
    fun resetPosition() {
        visibility = View.VISIBLE
        setTranslationX(startPosition)
    }

    interface DanmuStatusListener {
        fun onDanmuHalfway(textView: DanmuTextView, index: Int)
        fun onDanmuEnd(textView: DanmuTextView, danmuInfo: DanmuInfo, index: Int)
    }

    interface PraiseClickListener {
        fun onPraise();
    }

    /**
     * Rebinding reads the current danmuInfo, so a changed praise state becomes visible.
     */
    private var praiseListener = object : PraiseClickListener {
        override fun onPraise() {
            danmuText?.setData(danmuInfo)
        }

    }
}
