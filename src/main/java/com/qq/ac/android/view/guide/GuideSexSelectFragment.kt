/*
 * Runs a first-run screen where tapping the girl or boy image, label or arrow stores the choice in
 * SharedPreferencesUtil and sends a click report. It then plays a short shrink-and-return
 * animation on the tapped image, opens MainActivity and finishes the host activity. onCreateView
 * inflates the layout into rootView, and onViewCreated binds every tappable view to onClick. The
 * animator listener drives navigation once the animation stops. isAnimating gates selectBoy and
 * selectGirl so that taps during an animation are ignored.
 */
package com.qq.ac.android.view.guide

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.qq.ac.android.R
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.activity.MainActivity
import com.qq.ac.android.view.fragment.base.ComicBaseFragment

class GuideSexSelectFragment : ComicBaseFragment(), View.OnClickListener {
    /**
     * Used as both the scene and the module of the click report.
     */
    private val maleValue: String = "male"
    private val femaleValue: String = "female"

    private var rootView: View? = null
    private var leftImage: View? = null
    private var rightImage: View? = null
    private var leftArrow: View? = null
    private var rightArrow: View? = null
    private var girlText: TextView? = null
    private var boyText: TextView? = null

    /**
     * Set when an animation starts. The select methods return early while it is true.
     */
    private var isAnimating = false

    /**
     * A fresh listener is created for each animation. Both the end and cancel callbacks lead to
     * navigateToMain.
     */
    private fun createAnimationListener(): Animator.AnimatorListener {
        return object : Animator.AnimatorListener {

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                navigateToMain()
            }

            override fun onAnimationCancel(animation: Animator) {
                navigateToMain()
            }

            override fun onAnimationStart(animation: Animator) {
                isAnimating = true
            }
        }
    }

    /**
     * Starts MainActivity and then applies the custom enter/exit transition. That call must come
     * after startActivity to affect that transition. Finally the host activity is finished so the
     * guide is not left on the back stack.
     */
    private fun navigateToMain() {
        val intent = Intent()
        intent.setClass(getActivity(), MainActivity::class.java)
        startActivity(intent)
        val activity = getActivity()
        if (activity != null) {
            activity.overridePendingTransition(R.anim.anim_main_in, R.anim.anim_guide_out)
        }
        val activity2 = getActivity()
        if (activity2 != null) {
            activity2.finish()
        }
    }

    /**
     * Reads from rootView, so it must run after onCreateView has inflated it; onViewCreated
     * guarantees that.
     */
    private fun bindViews() {
        leftImage = rootView?.findViewById(R.id.img_left)
        rightImage = rootView?.findViewById(R.id.img_right)
        girlText = rootView?.findViewById(R.id.tv_girl)
        boyText = rootView?.findViewById(R.id.tv_boy)
        leftArrow = rootView?.findViewById(R.id.arrow_girl)
        rightArrow = rootView?.findViewById(R.id.arrow_boy)

        leftImage?.setOnClickListener(this)
        rightImage?.setOnClickListener(this)
        girlText?.setOnClickListener(this)
        boyText?.setOnClickListener(this)
        leftArrow?.setOnClickListener(this)
        rightArrow?.setOnClickListener(this)
    }

    private fun reportClick(scene: String, module: String) {
        val bean = ReportBean()
        bean.withReporter(this)
        bean.withScene(scene)
        bean.withModule(module)
        BeaconReportUtil.reportOnPageClick(bean)
    }

    override fun onClick(v: View?) {
        // Three views on each side share one handler: the right image, boy label and boy arrow
        // select boy, and the left image, girl label and girl arrow select girl. Any other id is
        // ignored.
        when (v!!.id) {
            R.id.arrow_boy,
            R.id.img_right,
            R.id.tv_boy -> {
                selectBoy()
            }

            R.id.arrow_girl,
            R.id.img_left,
            R.id.tv_girl -> {
                selectGirl()
            }
        }
    }

    override fun getReportPageId(): String {
        return ""
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before the super call so rootView is already set when the method returns it.
        rootView = inflater.inflate(R.layout.fragment_guide_sex_select, container, false)
        super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews()
    }

    private fun selectBoy() {
        if (isAnimating) {
            return
        }
        // Boy is stored as 1 and girl as 2, and setIsSelectSexual(true) marks that a choice was
        // made. Both are written before the animation starts, so the choice is saved even if
        // navigation is delayed.
        SharedPreferencesUtil.setUserSexual(1)
        SharedPreferencesUtil.setIsSelectSexual(true)
        reportClick(maleValue, maleValue)
        // Keyframes 1, 0.8 and 1 over 320 ms: the right image shrinks to 80% around the middle of
        // the run and returns to full size at the end.
        val scaleAnimator = ObjectAnimator.ofFloat(1f, 0.8f, 1f)
        scaleAnimator.duration = 320
        scaleAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (animation.animatedValue != null) {
                    val scale = animation.animatedValue as Float
                    rightImage?.scaleX = scale
                    rightImage?.scaleY = scale
                }
            }
        })
        // Navigation happens from this listener, not here, so MainActivity opens only after the
        // animation stops.
        scaleAnimator.addListener(createAnimationListener())
        scaleAnimator.start()
    }

    private fun selectGirl() {
        if (isAnimating) {
            return
        }
        SharedPreferencesUtil.setUserSexual(2)
        SharedPreferencesUtil.setIsSelectSexual(true)
        reportClick(femaleValue, femaleValue)
        // Same 320 ms dip to 80% as selectBoy, applied to the left image.
        val scaleAnimator = ObjectAnimator.ofFloat(1f, 0.8f, 1f)
        scaleAnimator.duration = 320
        scaleAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (animation.animatedValue != null) {
                    val scale = animation.animatedValue as Float
                    leftImage?.scaleX = scale
                    leftImage?.scaleY = scale
                }
            }
        })
        scaleAnimator.addListener(createAnimationListener())
        scaleAnimator.start()
    }

}
