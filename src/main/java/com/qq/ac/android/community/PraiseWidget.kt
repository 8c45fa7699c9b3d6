/*
 * Renders a like button that pairs a Lottie icon with a count label, inflated from one of two
 * layouts picked by a styleable int. A click from a logged-in user flips the icon's selected
 * state, adds or removes one from the stored count and reports the result to an optional listener.
 * setPraiseState pushes outside state in without that callback. Both paths go through updateState,
 * which picks the animation frame, the text type and the selection, and formats the label. The
 * Lottie composition is loaded from assets on first use and kept in a field that all three
 * animation helpers share.
 */
package com.qq.ac.android.community

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.qq.ac.android.R
import com.qq.ac.android.library.LottieUtil
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.themeview.ThemeTextView

class PraiseWidget : FrameLayout {
    /**
     * Called only after a user click, with the new state and the already clamped count;
     * setPraiseState never calls it.
     */
    interface OnPraiseBtnClickListener {
        fun onPraiseChanged(isPraised: Boolean, praiseCount: Int)
    }

    private lateinit var praiseIconView: LottieAnimationView
    private lateinit var praiseCountView: ThemeTextView
    /**
     * Last count shown; each click adds or subtracts one from this value, never going below zero.
     */
    private var praiseCount = 0
    private var praiseBtnClickListener: OnPraiseBtnClickListener? = null
    /**
     * Asset path of the animation, swapped in the constructor for STYLE_RIGHT before any
     * composition can load.
     */
    private var lottieFilePath = "lottie/community/praise.json"
    private var style = STYLE_DEFAULT
    /**
     * Null until the first asset load succeeds; once set, later animation calls use it without
     * loading again.
     */
    private var lottieComposition: LottieComposition? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.PraiseWidget)
        // Reads the first attribute of the PraiseWidget styleable; any value other than
        // STYLE_DEFAULT inflates the right-hand layout.
        style = typeArray.getInt(0, STYLE_DEFAULT)
        typeArray.recycle()
        LayoutInflater.from(context)
                .inflate(if (style == STYLE_DEFAULT) R.layout.view_community_praise else R.layout.view_community_praise_right, this)

        if (style == STYLE_RIGHT) {
            lottieFilePath = "lottie/community/praise_right.json"
        }

        praiseCountView = findViewById(R.id.praise_count)
        praiseIconView = findViewById(R.id.praise_icon)

        setOnClickListener {
            // When logged out, the click opens login and shows a toast and changes nothing; the
            // cast needs the context to be an Activity.
            if (!LoginManager.isLoggedIn()) {
                UIHelper.openLogin(context)
                ToastHelper.showAlertRes(context as Activity, R.string.please_login)
                return@setOnClickListener
            }
            // The icon's selected flag is taken as the current state. Example: count 5 and
            // unselected gives 6 and plays the praise animation, while count 0 and selected stays
            // 0 after clamping.
            if (!praiseIconView.isSelected) {
                val count = (praiseCount + 1).coerceAtLeast(0)
                updateState(true, count, true)
                praiseBtnClickListener?.onPraiseChanged(true, count)
            } else {
                val count = (praiseCount - 1).coerceAtLeast(0)
                updateState(false, count, false)
                praiseBtnClickListener?.onPraiseChanged(false, count)
            }
        }
    }

    fun setOnPraiseBtnClickListener(listener: OnPraiseBtnClickListener?) {
        praiseBtnClickListener = listener
    }

    /**
     * A null or negative count becomes 0, and a praised item jumps to the animation's end frame
     * instead of playing it.
     */
    fun setPraiseState(isPraised: Boolean, praiseCount: Int?) {
        val count = (praiseCount ?: 0).coerceAtLeast(0)
        updateState(isPraised, count, false)
    }

    /**
     * isClickPraise picks between playing the full animation for a click and jumping to the last
     * frame for restored state.
     */
    private fun updateState(isPraised: Boolean, praiseCount: Int?, isClickPraise: Boolean) {
        this.praiseCount = praiseCount ?: 0
        if (isPraised) {
            // An animation already running is left alone, so a quick second call does not restart
            // it.
            if (!praiseIconView.isAnimating) {
                if (isClickPraise) {
                    playPraiseAnimation()
                } else {
                    playUnpraiseAnimation()
                }
            }
            praiseCountView?.setTextType(2)
            praiseIconView?.isSelected = true
        } else {
            resetAnimation()
            praiseCountView?.setTextType(5)
            praiseIconView?.isSelected = false
        }
        // At zero, the right style hides the label but keeps its space, and the default style
        // shows placeholder text instead of a number.
        if ((praiseCount ?: 0) == 0) {
            if (style == STYLE_RIGHT) {
                praiseCountView.visibility = View.INVISIBLE
            } else {
                praiseCountView.visibility = View.VISIBLE
                praiseCountView.text = "点赞"
            }
        } else {
            praiseCountView.visibility = View.VISIBLE
            praiseCountView.text = StringUtil.formatCountWithUnit(praiseCount!!)
        }
    }

    /**
     * Plays at once from the cached composition; otherwise it loads the asset asynchronously,
     * caches it and plays when it arrives, ignoring a null result.
     */
    private fun playPraiseAnimation() {
        val composition = lottieComposition
        if (composition != null) {
            LottieUtil.addComposition(praiseIconView, composition)
        } else {
            val future = LottieCompositionFactory.fromAsset(context, lottieFilePath)
            future.addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition?) {
                    if (composition != null) {
                        lottieComposition = composition
                        LottieUtil.addComposition(praiseIconView, composition)
                    }
                }
            })
        }
    }

    /**
     * Same load-and-cache path as playPraiseAnimation, but moves the icon to the final frame.
     */
    private fun playUnpraiseAnimation() {
        val composition = lottieComposition
        if (composition != null) {
            LottieUtil.toLottieEnd(praiseIconView, composition)
        } else {
            val future = LottieCompositionFactory.fromAsset(context, lottieFilePath)
            future.addListener(object :LottieListener<LottieComposition>{
                override fun onResult(composition: LottieComposition?) {
                    if (composition != null) {
                        lottieComposition = composition
                        LottieUtil.toLottieEnd(praiseIconView, composition)
                    }
                }
            })
        }
    }

    /**
     * 由于动画的状态并不和评论的选中状态关联在一起，所以需要做动画状态的重置
     */
    private fun resetAnimation() {
        // 停止动画的执行
        praiseIconView.cancelAnimation()
        // Moves to the first frame, loading and caching the composition if needed.
        val composition = lottieComposition
        if (composition != null) {
            LottieUtil.toLottieStart(praiseIconView, composition)
        } else {
            val future = LottieCompositionFactory.fromAsset(context, lottieFilePath)
            future.addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition?) {
                    if (composition != null) {
                        lottieComposition = composition
                        LottieUtil.toLottieStart(praiseIconView, composition)
                    }
                }
            })
        }
    }

    companion object {
        /**
         * These values match the styleable int read in the constructor.
         */
        const val STYLE_DEFAULT = 0
        const val STYLE_RIGHT = 1
    }
}
