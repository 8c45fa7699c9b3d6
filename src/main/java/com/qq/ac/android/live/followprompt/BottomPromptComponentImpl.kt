/*
 * Drives a bottom prompt bar that asks the user either to follow the anchor or to join the
 * anchor's fan club. onCreate inflates the layout and registers this class as the click listener
 * for the root, avatar, name and button; it must run before showPrompt, or every view field is
 * null and showPrompt changes nothing. showPrompt records the prompt type, fills the texts and
 * button background for that type, and reports a module exposure. onClick then forwards button
 * taps with the recorded type, forwards avatar and name taps as avatar clicks, and hides the bar
 * for any other registered click.
 */
package com.qq.ac.android.live.followprompt

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.R
import com.tencent.ilive.circleimageview.CircleImageView
import com.tencent.ilive.uicomponent.UIBaseComponent

class BottomPromptComponentImpl : UIBaseComponent(), BottomPromptComponent, View.OnClickListener {

    private var container: ViewGroup? = null
    private var anchorHeadImage: CircleImageView? = null
    private var anchorNameView: TextView? = null
    private var summaryView: TextView? = null
    private var followButton: TextView? = null
    private var elementClickListener: BottomPromptComponent.OnElementClickListener? = null

    /**
     * Starts as FOLLOW and is replaced on each showPrompt, so a button click reports the type of
     * the most recently shown prompt.
     */
    private var promptType = PromptType.FOLLOW

    override fun hide() {
        container?.visibility = View.GONE
    }

    override fun showPrompt(promptType: PromptType, anchorUrl: String?, anchorName: String?) {
        this.promptType = promptType
        container?.visibility = View.VISIBLE
        // A null or empty URL leaves whatever image the avatar view already shows.
        if (!TextUtils.isEmpty(anchorUrl)) {
            anchorHeadImage?.let { imageLoader.displayImage(anchorUrl, it) }
        }
        if (promptType == PromptType.FOLLOW) {
            anchorNameView?.text = anchorName
            summaryView?.text = container?.resources?.getString(R.string.live_prompt_follow_summary)
            followButton?.text = container?.resources?.getString(R.string.follow_user)
            followButton?.background = container?.resources?.getDrawable(R.drawable.back_btn_background, container?.context?.theme)
            LiveManager.reportModuleShow("follow")
        } else {
            // In fan-club mode, names longer than 6 characters are cut: "ABCDEFGH" becomes
            // "ABCDEF...", while "ABCDEF" stays unchanged. A null or empty name is passed to the
            // format string as it is.
            var showName = anchorName
            if (showName != null && showName.isNotEmpty()) {
                if (showName.length > 6) {
                    showName = showName.substring(0, 6) + "..."
                }
            }
            // The possibly shortened name is inserted into the fan-club title string, while FOLLOW
            // mode shows the full name directly.
            anchorNameView?.text = container?.resources?.getString(R.string.live_prompt_join_fan_club_title, showName)
            summaryView?.text = container?.resources?.getString(R.string.live_prompt_join_fan_club_summary)
            followButton?.text = container?.resources?.getString(R.string.live_prompt_join_fan_club)
            followButton?.background = container?.resources?.getDrawable(R.drawable.bg_prompt_join_fan_club, container?.context?.theme)
            LiveManager.reportModuleShow("follow_group")
        }
    }

    /**
     * Only the root, avatar, name and button have this listener, so the else branch is reached by
     * a click on the root and hides the bar as hide() does.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.follow_btn -> elementClickListener?.onButtonClick(promptType)
            R.id.anchor_head_img, R.id.anchor_name_tv -> elementClickListener?.onAvatarClick()
            else -> container?.visibility = View.GONE
        }
    }

    override fun onCreate(containerView: View?) {
        super.onCreate(containerView)
        (containerView as ViewStub).setLayoutResource(R.layout.layout_prompt_follow_anchor)
        val view = containerView.inflate() as ViewGroup
        container = view
        // Casts to nullable types, so a missing ID gives null and the later ?. calls on that field
        // are skipped.
        anchorHeadImage = view.findViewById(R.id.anchor_head_img) as CircleImageView?
        anchorNameView = view.findViewById(R.id.anchor_name_tv) as TextView?
        summaryView = view.findViewById(R.id.tv_summary) as TextView?
        followButton = view.findViewById(R.id.follow_btn) as TextView?

        view.setOnClickListener(this)
        anchorHeadImage?.setOnClickListener(this)
        anchorNameView?.setOnClickListener(this)
        followButton?.setOnClickListener(this)
    }

    /**
     * Replaces any earlier listener; until one is set, clicks on the button, avatar and name do
     * nothing.
     */
    override fun setOnElementClickListener(listener: BottomPromptComponent.OnElementClickListener) {
        elementClickListener = listener
    }

}
