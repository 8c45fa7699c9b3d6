/*
 * Shows the reader's paid-chapter overlay: a top bar with the chapter number and a detail button,
 * above a ReadPayView panel, all moved by four 200 ms slide animations. The layout implements
 * IReadPayView and hands itself to the panel in setData, so the panel calls back here to show or
 * hide loading and to slide itself away. Until setData runs, readPayInfo and listener are null, so
 * getDetailId returns null and the button handlers do nothing. The single slideDownAnimation is
 * shared, and its listener is swapped on each use, so whichever method started it last decides
 * what happens when it ends.
 */
package com.qq.ac.android.view.fragment.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.R
import com.qq.ac.android.bean.DetailId
import com.qq.ac.android.bean.ReadPayInfo
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.reader.comic.pay.IReadPayView
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.ReadPayView

class ReadPayLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), IReadPayView {
    /**
     * Shadows View.context and is set in init before initView runs, because initView inflates with
     * it; reading it earlier throws for an uninitialized lateinit.
     */
    private lateinit var context: Context
    /**
     * Bar height before the status bar is added; e.g. 52 dp becomes 156 px on a 3x screen.
     */
    private val topBarHeight = ScreenUtils.dpToPx(52f)

    private var chapterNumView: TextView? = null
    private var readPayView: ReadPayView? = null
    private var cancelButton: View? = null
    private var menuRightButton: View? = null
    private var stateView: View? = null
    private var loadingView: LottieAnimationView? = null
    private var slideInFromTopAnimation: TranslateAnimation? = null
    private var slideOutToTopAnimation: TranslateAnimation? = null
    private var slideUpAnimation: TranslateAnimation? = null
    private var slideDownAnimation: TranslateAnimation? = null
    private var readPayInfo: ReadPayInfo? = null
    private var listener: ReadPayView.OnReadPayListener? = null
    private var topLayout: View? = null
    private var topLayoutParams: RelativeLayout.LayoutParams? = null

    fun pauseReadPay() {
        readPayView?.requestChapterPay()
    }

    fun resumeReadPay() {
        readPayView?.releaseResources()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_read_pay_dialog, this)
        readPayView = view.findViewById(R.id.main_dialog)
        topLayout = view.findViewById(R.id.layout_top)
        topLayoutParams = topLayout?.layoutParams as RelativeLayout.LayoutParams
        cancelButton = view.findViewById(R.id.cancel)
        chapterNumView = view.findViewById(R.id.chapter_num)
        menuRightButton = view.findViewById(R.id.menu_right_btn)
        stateView = view.findViewById(R.id.state_view)
        loadingView = view.findViewById(R.id.loading_lottie)

        // Y goes from 1 to 0 of the view's own height, so the panel rises from just below its
        // place into position.
        slideUpAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        slideUpAnimation?.duration = 200
        // Y goes from 0 to 1, so the panel sinks down by its own height and out of its slot.
        slideDownAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        slideDownAnimation?.duration = 200
        // Y goes from -1 to 0, so the top bar drops in from one bar height above.
        slideInFromTopAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f)
        slideInFromTopAnimation?.duration = 200
        // Y goes from 0 to -1, so the top bar slides up out of sight.
        slideOutToTopAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f)
        slideOutToTopAnimation?.duration = 200

        slideInFromTopAnimation?.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

            }

            // The bar may be GONE from an earlier slide-out, so it is made visible as the slide-in
            // starts.
            override fun onAnimationStart(animation: Animation) {
                topLayout?.also {
                    it.visibility = VISIBLE
                }
            }
        })

        slideOutToTopAnimation?.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            // Without fillAfter the bar would snap back to its place when the animation ends, so
            // it is hidden instead.
            override fun onAnimationEnd(animation: Animation) {
                topLayout?.also {
                    it.visibility = GONE
                }
            }

            override fun onAnimationStart(animation: Animation) {
                topLayout?.also {
                    it.visibility = VISIBLE
                }
            }
        })

        slideUpAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationStart(animation: Animation) {
                readPayView?.also {
                    it.visibility = VISIBLE
                }
            }
        })
        // Default end action is the dismiss path; showPayDialog and refreshPayInfo replace it
        // before each use.
        slideDownAnimation?.setAnimationListener(dismissAnimationListener)

        cancelButton?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                listener?.onRetry()
            }
        })

        menuRightButton?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                readPayView?.setNeedRefresh(true)
                // The detail page opens only when comicId is known; the panel is first flagged so
                // it refreshes later.
                readPayInfo?.comicId?.also {
                    UIHelper.openComicDetail(this@ReadPayLayout.context, it, 24)
                }
            }
        })

        // Grows the bar by the status bar height so its content sits below the status bar, e.g.
        // 156 px + 72 px = 228 px.
        topLayoutParams?.height = topBarHeight + BarUtils.getStatusBarHeight(context)
        topLayout?.layoutParams = topLayoutParams
    }

    /**
     * Declared before the init block, so it is already assigned when initView hands it to
     * slideDownAnimation; moving init above this property would break that.
     */
    private var dismissAnimationListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {

        }

        override fun onAnimationEnd(animation: Animation) {
            // The work is posted to the view's queue, so it runs after the animation callback
            // returns. The panel is hidden first, and onLoginRequired is called last.
            post {
                readPayView?.also {
                    it.visibility = GONE
                }
                listener?.onLoginRequired()
            }
        }

        override fun onAnimationStart(animation: Animation) {

        }
    }

    /**
     * Same as the dismiss path, but it only hides the panel and tells the listener nothing.
     */
    private var hideAnimationListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {

        }

        override fun onAnimationEnd(animation: Animation) {
            post {
                readPayView?.also {
                    it.visibility = GONE
                }
            }
        }

        override fun onAnimationStart(animation: Animation) {

        }
    }

    init {
        this.context = context
        initView()
    }

    /**
     * Returns an id only when both comicId and chapterId are non-null, and null otherwise.
     */
    fun getDetailId(): DetailId? {
        readPayInfo?.comicId?.let { comicId ->
            readPayInfo?.chapterId?.let { chapterId ->
                return DetailId(comicId, chapterId)
            }
        }
        return null
    }

    /**
     * Clears the loading state, makes the layout visible, then slides both parts in. The top bar
     * is started twice: once by hideLoading and once here.
     */
    fun show() {
        showReadPayError()
        visibility = VISIBLE
        hideLoading()
        topLayout?.startAnimation(slideInFromTopAnimation)
    }

    override fun showReadPayError() {
        stateView?.visibility = GONE
        loadingView?.cancelAnimation()
    }

    fun setData(readPayInfo: ReadPayInfo?, index: Int, listener: ReadPayView.OnReadPayListener) {
        this.readPayInfo = readPayInfo
        this.listener = listener
        // The index is shown as given, e.g. 12 gives "第12话".
        chapterNumView?.text = "第${index}话"
        readPayView?.setData(readPayInfo, this.listener, this)
    }

    fun setIsLastChapter(isLast: Boolean) {
        readPayView?.setIsLastChapter(isLast)
    }

    /**
     * Leaves the loading view alone and slides the top bar and panel back in; the slide-up start
     * hook makes the panel visible.
     */
    override fun hideLoading() {
        topLayout?.startAnimation(slideInFromTopAnimation)
        readPayView?.startAnimation(slideUpAnimation)
    }

    override fun showPayDialog() {
        topLayout?.startAnimation(slideOutToTopAnimation)
        slideDownAnimation?.setAnimationListener(hideAnimationListener)
        readPayView?.startAnimation(slideDownAnimation)
    }

    /**
     * onDismiss fires at once, before the slide-down starts, while onLoginRequired waits for the
     * animation to end.
     */
    override fun refreshPayInfo() {
        listener?.onDismiss()
        slideDownAnimation?.setAnimationListener(dismissAnimationListener)
        readPayView?.startAnimation(slideDownAnimation)
        topLayout?.startAnimation(slideOutToTopAnimation)
    }

    /**
     * Shows the state container and starts the Lottie loop; showReadPayError undoes both.
     */
    override fun showLoading() {
        stateView?.visibility = VISIBLE
        loadingView?.playAnimation()
        loadingView?.visibility = VISIBLE
    }
}
