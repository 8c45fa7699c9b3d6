/*
 * Shows a floating promotional button whose content comes from a suspension record fetched through
 * SpSPresenter. requestSuspension asks the presenter, and the IspsView callbacks updateSuspension
 * and hideSpsButton then set up or hide the button. A type 1 record makes a web link with a close
 * icon, and a type 2 record makes a sign-in task entry. isTaskEntry sends later clicks either to
 * the web page or to the sign-in dialog. slideIn and slideOut move the whole view sideways,
 * sharing isShown, isHidden and the two animator fields, so a new slide cancels or yields to one
 * already running.
 */
package com.qq.ac.android.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.qq.ac.android.R
import com.qq.ac.android.bean.Suspension
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.SpsManager
import com.qq.ac.android.library.manager.usertask.UserTaskHelper
import com.qq.ac.android.presenter.SpSPresenter
import com.qq.ac.android.view.fragment.dialog.SigninDialog
import com.qq.ac.android.view.interfacev.IspsView

class FloatView : RelativeLayout, View.OnClickListener, IspsView {

    /**
     * Decides what a click on the icon does: true opens the sign-in dialog, false opens url.
     */
    @JvmField
    var isTaskEntry = false
    /**
     * Both flags start false, so the first slideIn or slideOut call always runs. They are set when
     * an animation starts, not when it ends.
     */
    @JvmField
    var isShown = false
    @JvmField
    var isHidden = false
    @JvmField
    var url: String? = null
    /**
     * Stops showSignDialog from opening a second dialog; the dismiss listener clears it.
     */
    @JvmField
    var isSignDialogShowing = false
    @JvmField
    var showAnimator: AnimatorSet? = null
    @JvmField
    var hideAnimator: AnimatorSet? = null
    @JvmField
    var spsButtonLayout: RelativeLayout? = null
    // 签到
    @JvmField
    var operationView: ImageView? = null
    // 关闭活动
    @JvmField
    var closeView: ImageView? = null
    @JvmField
    var presenter: SpSPresenter? = null

    /**
     * Inflates sps_btn into this layout and looks up its three views. Each cast throws if its id
     * is missing or has another type. This view handles both clicks itself.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.sps_btn, this)
        spsButtonLayout = findViewById(R.id.sps_btn) as RelativeLayout
        operationView = findViewById(R.id.iv_operation) as ImageView
        closeView = findViewById(R.id.sps_close) as ImageView
        operationView?.setOnClickListener(this)
        closeView?.setOnClickListener(this)
        presenter = SpSPresenter(this)
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.sps_btn, this)
        spsButtonLayout = findViewById(R.id.sps_btn) as RelativeLayout
        operationView = findViewById(R.id.iv_operation) as ImageView
        closeView = findViewById(R.id.sps_close) as ImageView
        operationView?.setOnClickListener(this)
        closeView?.setOnClickListener(this)
        presenter = SpSPresenter(this)
    }

    override fun hideSpsButton() {
        spsButtonLayout?.visibility = View.GONE
    }

    override fun updateSuspension(suspension: Suspension?) {
        // A null suspension or null data leaves the button as it was.
        if (suspension?.data == null) {
            return
        }

        val type = suspension.data.entriType
        if (type == 1) {
            isTaskEntry = false
            spsButtonLayout?.visibility = View.VISIBLE
            closeView?.visibility = View.VISIBLE
            val title = suspension.data.title
            val url = suspension.data.url
            this.url = url
        } else if (type == 2) {
            // The task entry is set up only while shouldShowSignin returns false. It hides the
            // close icon and pins the icon to the right edge of its parent.
            if (!UserTaskHelper.shouldShowSignin()) {
                isTaskEntry = true
                spsButtonLayout?.visibility = View.VISIBLE
                closeView?.visibility = View.GONE
                val layoutParams = operationView?.layoutParams as LayoutParams
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                if (UserTaskHelper.shouldShowSignin()) {
                    spsButtonLayout?.visibility = View.GONE
                }
            }
        }

        // Runs for any non-null data, including types other than 1 and 2, which leave visibility
        // as it was.
        ImageLoaderHelper.getDefault().loadImage(getContext(), suspension.data.pic, operationView)
    }

    /**
     * Hides the button and records the closed state in SpsManager.
     */
    fun closeSps() {
        spsButtonLayout?.visibility = View.GONE
        val spsManager = SpsManager.build()
        spsManager.setClosed(true)
    }

    override fun onClick(view: View?) {
        // Clicks on any other view are ignored.
        when (view?.id) {
            R.id.iv_operation -> handleOperation(isTaskEntry)
            R.id.sps_close -> closeSps()
            else -> {
            }
        }
    }

    fun hideOperationIcon() {
        if (isTaskEntry) {
            operationView?.visibility = View.GONE
        }
    }

    fun requestSuspension() {
        presenter?.checkSuspension()
    }

    fun handleOperation(taskView: Boolean) {
        // A web entry is also marked closed in SpsManager once its page is opened.
        if (!taskView) {
            UIHelper.openWebPage(getContext(), url, "示例应用")
            val spsManager = SpsManager.build()
            spsManager.setClosed(true)
        } else {
            showSignDialog()
        }
    }

    fun showSignDialog() {
        if (!isSignDialogShowing && !UserTaskHelper.shouldShowSignin()) {
            isSignDialogShowing = true
            // The cast requires an Activity context for this view; any other context throws
            // ClassCastException here.
            DialogHelper.showSigninDialog(getContext() as Activity, onSignDialogDisminnListener, 1)
        }
    }

    /**
     * Resets isSignDialogShowing when the dialog goes away, so the next tap can open it again.
     */
    @JvmField
    val onSignDialogDisminnListener = object : SigninDialog.OnSignDialogDisminnListener {
        override fun onDismiss() {
            setSignDialogShowing(false)
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun slideOut() {
        // Nothing to do if already hidden. A running slide-in is cancelled first so the two
        // animations do not both drive translationX.
        if (isHidden) {
            return
        }
        if (showAnimator != null) {
            if (showAnimator?.isRunning ?: false) {
                showAnimator?.cancel()
            }
        }
        if (hideAnimator != null && hideAnimator?.isRunning ?: false) {
            return
        }
        // Moves the view right by new_sign_width over 200 ms; with a 60 px width it ends at
        // translationX 60.
        hideAnimator = AnimatorSet()
        hideAnimator?.duration = 200
        hideAnimator?.play(ObjectAnimator.ofFloat(this, "translationX", 0f, resources.getDimension(R.dimen.new_sign_width)))
        hideAnimator?.start()
        isHidden = true
        isShown = false
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun slideIn() {
        // Mirror of slideOut: cancels a running slide-out, then animates translationX from
        // new_sign_width back to 0.
        if (isShown) {
            return
        }
        if (hideAnimator != null && hideAnimator?.isRunning ?: false) {
            hideAnimator?.cancel()
        }
        if (showAnimator != null && showAnimator?.isRunning ?: false) {
            return
        }
        showAnimator = AnimatorSet()
        showAnimator?.duration = 200
        showAnimator?.play(ObjectAnimator.ofFloat(this, "translationX", resources.getDimension(R.dimen.new_sign_width), 0f))
        showAnimator?.start()
        isShown = true
        isHidden = false
    }

    fun setSignDialogShowing(showing: Boolean) {
        isSignDialogShowing = showing
    }
}
