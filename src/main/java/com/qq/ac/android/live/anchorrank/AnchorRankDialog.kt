/*
 * Shows a full-window dialog anchored to the bottom of the screen, which hosts a rank view
 * supplied by the caller inside its own layout. initRankView fills that rank view with the current
 * room's anchor businessUid and page id, then starts loading it. refreshRank asks the same view to
 * reload. onCreateDialog moves the rank view into the dialog's container each time a dialog is
 * built. When the rank view reports a send-gift click, the dialog dismisses itself and then
 * forwards the click to the item listener.
 */
package com.qq.ac.android.live.anchorrank

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.qq.ac.android.live.BaseDialogFragment
import com.qq.ac.android.live.R
import com.tencent.ilive.LiveSDK

/**
 * rankView is passed in rather than created here, so the same view object may already sit in
 * another parent when a dialog is built.
 */
public class AnchorRankDialog(iAnchorRank: IAuthorRankView, private val itemClickListener: OnItemClickListener) : BaseDialogFragment() {
    private val rankView: IAuthorRankView = iAnchorRank
    private var dialogView: View? = null
    private var container: FrameLayout? = null

    override fun showSafely(context: Context?): Boolean {
        return super.showSafely(context)
    }

    fun refreshRank() {
        rankView.refresh()
    }

    /**
     * The data call and setContextId both fall back to an empty uid when liveInfo or its
     * anchorInfo is null. The method touches only rankView, so it does not depend on
     * onCreateDialog having run.
     */
    fun initRankView() {
        // the first argument keeps its default value
        rankView.setData("1", LiveSDK.userEngine.currentRoomEngine.enginLogic.liveInfo?.anchorInfo?.businessUid ?: "")
        rankView.setPageId("ILivePage")
        rankView.setDialogFragment(this@AnchorRankDialog)
        rankView.setContextId(LiveSDK.userEngine.currentRoomEngine.enginLogic.liveInfo?.anchorInfo?.businessUid ?: "")
        rankView.setOnSendGiftClickListenr(object : OnSendGiftClickListener {
            public override fun onSendGiftClick() {
                 // dismiss is requested before onItemClick, so the listener acts after the rank
                 // dialog has been asked to close.
                 dismiss()
                 itemClickListener.onItemClick()
            }
        })
        rankView.startLoad()
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = Dialog(getActivity(), R.style.Actionsheet_Theme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater: LayoutInflater = LayoutInflater.from(getActivity())
        dialogView = inflater.inflate(R.layout.dialog_anchor_rank, null, false)
        container = dialogView?.findViewById<FrameLayout>(R.id.fragment_container)
        // A View can have only one parent, and adding it while it is still attached elsewhere, for
        // example to a dialog built earlier, throws IllegalStateException. It is therefore
        // detached first.
        if (rankView.view.parent != null) {
            (rankView.view.parent as ViewGroup).removeView(rankView.view)
        }
        container?.addView(rankView.view)
        // Taps on the root layout that no child consumes close the dialog.
        dialogView?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View?) {
                this@AnchorRankDialog.dismiss()
            }
        })
        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(true)
        val window: Window = dialog.getWindow()
        // A transparent background with MATCH_PARENT width and height lets the inflated layout
        // fill the whole window. FLAG_TRANSLUCENT_STATUS lets the window extend under the status
        // bar.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes: WindowManager.LayoutParams = window.getAttributes()
        attributes.gravity = Gravity.BOTTOM
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // The gravity and size changes above take effect only once the attributes are applied
        // here.
        window.setAttributes(attributes)
        window.setWindowAnimations(R.style.DialogAnimationStyle)
        return dialog
    }

    public interface OnItemClickListener {
        fun onItemClick()
    }

    public interface OnSendGiftClickListener {
        fun onSendGiftClick()
    }

    companion object
}
