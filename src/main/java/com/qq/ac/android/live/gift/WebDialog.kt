/*
 * Shows a bottom dialog holding a web view that LiveManager creates, sized to 65% of the real
 * screen height. loadRoom and clearWebView pass through to that view and do nothing until
 * onCreateDialog has built it. The dialog closes on a tap on the container or on a
 * CloseWebDialogEvent. It registers with EventBus when its view is created and unregisters when
 * the view is destroyed.
 */
package com.qq.ac.android.live.gift

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.qq.ac.android.live.BaseDialogFragment
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.R
import com.qq.ac.android.live.eventbus.CloseWebDialogEvent
import com.qq.ac.android.utils.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebDialog() : BaseDialogFragment() {
    private var container: ConstraintLayout? = null
    private var mainLayout: RelativeLayout? = null
    private var webViewAction: LiveWebViewAction? = null
    private var viewCache: HashMap<*, *>? = null

    /**
     * A no-op if called before initView has created webViewAction.
     */
    fun loadRoom(roomId: String) {
        webViewAction?.showFanClubRights(roomId)
    }

    fun clearWebView() {
        webViewAction?.clearPageState()
    }

    fun initView(view: View) {
        container = view.findViewById<View>(R.id.container) as ConstraintLayout
        mainLayout = view.findViewById<View>(R.id.main_layout) as RelativeLayout
        // The action is added to the layout as a View, so the object LiveManager returns must also
        // be a View or the cast fails.
        webViewAction = LiveManager.createWebViewAction(context)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        mainLayout?.addView(webViewAction as View, layoutParams)
        val mainLayoutParams = mainLayout?.getLayoutParams()
        // For a 2000 px real screen height, the web area becomes (2000 * 0.65) = 1300 px tall.
        mainLayoutParams?.height = (ScreenUtils.getRealScreenHeight() * 0.65f).toInt()
        mainLayout?.setLayoutParams(mainLayoutParams)
        // Uses dismissAllowingStateLoss so a tap can close the dialog even after the host's state
        // has been saved.
        container?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Delivered on the main thread, so it can dismiss the dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseWebDialogEvent(event: CloseWebDialogEvent) {
        dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, R.style.Actionsheet_Theme)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_noble_rights, null, false)
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        initView(contentView)

        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        val wl = window.attributes
        wl.gravity = Gravity.BOTTOM
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        wl.height = WindowManager.LayoutParams.MATCH_PARENT
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.attributes = wl
        window.setWindowAnimations(R.style.DialogAnimationStyle)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Each registration here pairs with the unregister in onDestroyView, so events reach only
        // a dialog whose view is alive.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down so no close event arrives mid-destruction.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        clearViewCache()
    }

    private fun clearViewCache() {
        viewCache?.clear()
    }
}
