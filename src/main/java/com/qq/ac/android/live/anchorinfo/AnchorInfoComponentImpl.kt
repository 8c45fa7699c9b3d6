/*
 * Drives the anchor info bar of a live room: it fills the head image, name and fan count, and
 * shows a follow button that gives way to a club-state badge, plus an entry that opens an energy
 * rank dialog. onCreate binds the views and sends their clicks to the callback given to
 * setCallback. The shared followStatus decides the follow flow: setAnchorLevel picks reset,
 * animate or badge. The Lottie listeners then shrink the button at 80% progress, or hide it at the
 * end and show the badge. The rank dialog is built on its first click and refreshed on later
 * clicks.
 */
package com.qq.ac.android.live.anchorinfo

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.R
import com.qq.ac.android.live.anchorrank.AnchorRankDialog
import com.qq.ac.android.utils.ScreenUtils
import com.tencent.ilive.uicomponent.UIBaseComponent
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoAdapter
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoCallback
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.CoreDataItem

class AnchorInfoComponentImpl : UIBaseComponent(), CustomAnchorInfoComponent {
    private var headImageView: ImageView? = null
    private var nickNameView: TextView? = null
    private var popularityView: TextView? = null

    private var followView: LottieAnimationView? = null
    private var anchorInfoView: View? = null
    private var rootView: View? = null
    private var callbackExtend: CustomAnchorInfoComponent.AnchorInfoCallbackExtend? = null
    private var rankTextView: TextView? = null
    private var rankDialog: AnchorRankDialog? = null

    private var widthAnimator: ValueAnimator? = null

    private var clubStateView: View? = null
    private var clubStateTextView: TextView? = null
    private var clubStateImageView: ImageView? = null
    /**
     * Width of the follow button captured just before it first shrinks; resetFollowView uses it to
     * restore the width.
     */
    private var followWidth = 0

    override fun setOnClickAction(method: () -> Unit) {
        // Stored here and run when an item in the rank dialog is clicked.
        rankClickAction = method
    }

    private fun playFollowAnimation() {
        // Plays only while the button is visible, so once the shrink has hidden it, later calls do
        // nothing.
        followView?.takeIf { followView?.visibility == View.VISIBLE }?.playAnimation()
    }

    override fun setAnchorLevel(level: Int) {
        // -2 restores the follow button, -1 plays the follow animation with the badge hidden, and
        // 0 or above goes to the badge. Values below -2 only record the status and cancel the
        // animation.
        followStatus = level
        followView?.cancelAnimation()
        when {
            level == -2 -> {
                clubStateView?.visibility = View.GONE
                resetFollowView()
            }
            level == -1 -> {
                clubStateView?.visibility = View.GONE
                playFollowAnimation()
            }
            level == 0 -> refreshClubState()
            level > 0 -> refreshClubState()
        }
    }

    private var rankClickAction: (() -> Unit)? = null

    private fun refreshClubState() {
        // While the button is still shown, the badge waits: the animation plays, and
        // onAnimationEnd hides the button and calls back here.
        if (followView?.visibility == View.VISIBLE) {
            playFollowAnimation()
            return
        }
        clubStateView?.visibility = View.VISIBLE
        if (followStatus == 0) {
            clubStateTextView?.visibility = View.GONE
            clubStateImageView?.visibility = View.VISIBLE
        } else if ((followStatus ?: 0) > 0) {
            clubStateTextView?.visibility = View.VISIBLE
            clubStateImageView?.visibility = View.GONE
            clubStateTextView?.text = "$followStatus"
        }
    }

    private fun resetFollowView() {
        followView?.progress = 0f
        followView?.visibility = View.VISIBLE
        clubStateView?.visibility = View.GONE
        // The 42dp default is overridden by any captured width, e.g. a button that was 120px
        // before shrinking goes back to 120px.
        followView?.layoutParams?.width = ScreenUtils.dpToPx(42f)
        followView?.requestLayout()
        if (followWidth > 0) {
            followView?.layoutParams?.width = followWidth
            followView?.requestLayout()
        }
    }

    /**
     * Stays null until setAnchorLevel is first called.
     */
    private var followStatus: Int? = null

    override fun onCreate(c: View) {
        super.onCreate(c)
        // Throws if the component view is not a ViewGroup.
        rootView = c as ViewGroup
        anchorInfoView = rootView?.findViewById(R.id.anchor_info)
        headImageView = rootView?.findViewById(R.id.iv_head)
        nickNameView = rootView?.findViewById(R.id.tv_nick_name)
        popularityView = rootView?.findViewById(R.id.tv_popularity_value)
        followView = rootView?.findViewById(R.id.follow_view)
        rankTextView = rootView?.findViewById(R.id.anchor_rank_tv)
        clubStateView = rootView?.findViewById(R.id.club_state)
        clubStateTextView = rootView?.findViewById(R.id.club_state_tv)
        clubStateImageView = rootView?.findViewById(R.id.club_state_img)
        anchorInfoView?.setOnClickListener {
            callbackExtend?.onClickUserHead()
        }
        followView?.setOnClickListener {
            callbackExtend?.onFollowClick()
        }
        clubStateImageView?.setOnClickListener {
            callbackExtend?.onAnchorInfoClick()
        }
        clubStateTextView?.setOnClickListener {
            callbackExtend?.onClubStateTextClick()
        }
        // Once the follow animation is mostly done, shrink the follow button away
        followView?.addAnimatorUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // Only the -1 status shrinks the button, e.g. at progress 0.85. The width animator is
            // built once and reused, so followWidth is captured only on that first pass.
            if (value > 0.8f && followStatus == -1) {
                if (widthAnimator == null) {
                    followWidth = followView?.width ?: 0
                    // Animates the width from its current pixels down to 0 over 80 ms.
                    widthAnimator = ValueAnimator.ofInt(followWidth, 0).setDuration(80)
                    widthAnimator?.addUpdateListener {
                        val width = it.animatedValue as Int
                        followView?.layoutParams?.width = width
                        followView?.requestLayout()
                        if (width == 0) {
                            // Hiding at width 0 makes later playFollowAnimation calls no-ops until
                            // resetFollowView shows the button again.
                            followView?.visibility = View.GONE
                        }
                    }
                }
                // The update listener fires every frame above 0.8, so this check keeps the running
                // shrink from restarting.
                if (widthAnimator?.isStarted != true) {
                    widthAnimator?.start()
                }
            }
        }
        followView?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Only a status of 0 or above continues; null, -1 and -2 return here, and -1 is
                // already handled by the shrink.
                if (followStatus != 0 && (followStatus ?: 0) <= 0) {
                    return
                }
                followView?.visibility = View.GONE
                refreshClubState()
            }
        })
        rankTextView?.setOnClickListener {
            // The view's context must be an Activity, or this cast throws.
            if (rankDialog == null) {
                val authorRankView = LiveManager.getAuthorRankView(
                    (c as ViewGroup).context as Activity
                )
                rankDialog =
                    AnchorRankDialog(authorRankView, object : AnchorRankDialog.OnItemClickListener {
                        override fun onItemClick() {
                            rankClickAction?.invoke()
                        }
                    })
                rankDialog?.initRankView()
            } else {
                rankDialog?.refreshRank()
            }
            rankDialog?.showSafely((c as ViewGroup).context)
        }
    }

    override fun init(adapter: AnchorInfoAdapter?) {
    }

    override fun setCallback(callback: AnchorInfoCallback?) {
        // A null callback, or one that does not implement AnchorInfoCallbackExtend, makes this
        // cast throw.
        callbackExtend = callback as CustomAnchorInfoComponent.AnchorInfoCallbackExtend
    }

    override fun setCoreDataLayoutVisibility(visibility: Int) {
    }

    override fun setAnchorNameLayoutVisibility(visibility: Int) {
    }

    override fun setAnchorName(uin: String) {
    }

    override fun fillAnchorHeadImg(headImgUrl: String?) {
        // Filling the head image is what makes the whole bar visible.
        rootView?.visibility = View.VISIBLE
        imageLoader.displayImage(headImgUrl, headImageView)
    }

    override fun fillAnchorName(name: String?) {
        nickNameView?.text = name
    }

    override fun fillAnchorExtInfo(json: String?) {
    }

    override fun setFansCount(fans: Int) {
        popularityView?.visibility = View.VISIBLE
        popularityView?.text = fans.toString()
    }

    override fun updateTotalRoomLike(likeCount: Long) {
    }

    override fun setAnchorInfoEnable(enable: Boolean) {
    }

    override fun updateCoreData(dataList: ArrayList<CoreDataItem>?) {
    }

    override fun updateFollowState(isFollowed: Boolean) {
        // Stops any running follow animation before the button is replayed or reset.
        followView?.cancelAnimation()
        if (isFollowed) {
            playFollowAnimation()
        } else {
            resetFollowView()
        }
    }

    override fun setFollowState(rank: Int) {
        // Sets the rank entry text: a positive rank shows its number, e.g. 5 gives "能量榜NO.5". Zero
        // or below shows the fixed prompt.
        if (rank > 0) {
            rankTextView?.text = "能量榜NO.$rank"
        } else {
            rankTextView?.text = "查看能量榜"
        }
    }
}
