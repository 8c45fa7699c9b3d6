/*
 * Shows one of the top three anchors in a rank header. It inflates its own layout and then binds
 * an anchor through setData. setData sizes the avatar by rank, loads the picture, live badge,
 * nickname and themed score text, and then sets up the follow button. Avatar and follow clicks go
 * to a listener that must be registered through setOnRankItemCLickListener. A type-100 PayLoadData
 * whose targetID matches this follow button's hashCode makes setData play the follow animation
 * instead of rebinding the button state.
 */
package com.qq.ac.android.community.live.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.R
import com.qq.ac.android.community.live.data.AnchorInfo
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.utils.RelationshipUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.payload.PayLoadData

class AnchorRankHeadItem : ConstraintLayout {

    /**
     * Pixel sizes are computed once per instance: 75dp for rank 1 and 55dp for ranks 2 and 3.
     */
    private val largeHeadSize = ScreenUtils.dpToPx(75f)
    private val smallHeadSize = ScreenUtils.dpToPx(55f)

    private var headPic: RoundImageView? = null
    private var headIcon: ImageView? = null
    private var livingIcon: ImageView? = null
    private var nickName: TextView? = null
    private var scoreText: TextView? = null
    private var followBtn: LottieAnimationView? = null

    /**
     * Stays null until setOnRankItemCLickListener is called; until then, avatar and follow clicks
     * do nothing.
     */
    private var rankItemClickListener: AnchorRankView.OnRankItemClickListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, set: AttributeSet?) : super(context, set)

    /**
     * Runs for both constructors. The layout is inflated into this view, so the findViewById
     * lookups below search its children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.item_auchor_rank_header, this)
        headPic = findViewById(R.id.head_pic)
        headIcon = findViewById(R.id.head_icon)
        livingIcon = findViewById(R.id.living_icon)
        nickName = findViewById(R.id.nick_name)
        scoreText = findViewById(R.id.score_text)
        followBtn = findViewById(R.id.follow_btn)
    }

    /**
     * The result depends on login state. The user's own entry hides the button. An
     * already-followed anchor shows the finished state and cannot be clicked. Any other case gives
     * a clickable button that forwards to onFollowClick.
     */
    private fun setFollow(info: AnchorInfo) {
        if (LoginManager.isLoggedIn()) {
            if (info.uin.toString() == LoginManager.getEncodedUin()) {
                followBtn?.setOnClickListener(null)
                followBtn?.visibility = View.GONE
            } else {
                val followed = RelationshipUtil.isFollowed(info.uin.toString())
                if (followed) {
                    followBtn?.setOnClickListener(null)
                    followBtn?.visibility = View.VISIBLE
                    // Progress 1.0 shows the last frame of the Lottie animation, which is the
                    // followed look; progress 0.0 below shows the first frame.
                    followBtn?.progress = 1.0f
                } else {
                    // The lambda captures this bind's info, so the next setFollow call replaces it
                    // for a recycled view.
                    followBtn?.setOnClickListener {
                        rankItemClickListener?.run {
                            followBtn?.let { onFollowClick(it, info) }
                        }
                    }
                    followBtn?.visibility = View.VISIBLE
                    followBtn?.progress = 0.0f
                }
            }
        } else {
            // Logged-out users still get a clickable button, and the listener decides how to
            // handle the click.
            followBtn?.setOnClickListener {
                rankItemClickListener?.run {
                    followBtn?.let { onFollowClick(it, info) }
                }
            }
            followBtn?.visibility = View.VISIBLE
        }
    }

    /**
     * The head_pic view must exist with ConstraintLayout params, otherwise the cast throws. Any
     * rank other than 1–3 keeps the size, margin and icon left over from a previous bind.
     */
    fun setData(rank: Int, info: AnchorInfo, theme: Int, payloads: List<Any>) {
        val layoutParams = headPic?.layoutParams as ConstraintLayout.LayoutParams
        when (rank) {
            1 -> {
                layoutParams.height = largeHeadSize
                layoutParams.width = largeHeadSize
                layoutParams.topMargin = ScreenUtils.dpToPx(10f)
                headIcon?.setImageResource(R.drawable.anchor_rank_first_head)
            }
            2 -> {
                layoutParams.height = smallHeadSize
                layoutParams.width = smallHeadSize
                layoutParams.topMargin = ScreenUtils.dpToPx(15f)
                headIcon?.setImageResource(R.drawable.anchor_rank_second_head)
            }
            3 -> {
                layoutParams.height = smallHeadSize
                layoutParams.width = smallHeadSize
                layoutParams.topMargin = ScreenUtils.dpToPx(15f)
                headIcon?.setImageResource(R.drawable.anchor_rank_third_head)
            }
        }
        // Assigning the params back applies the changed size and margin.
        headPic?.layoutParams = layoutParams
        headPic?.setOnClickListener {
            rankItemClickListener?.onItemClick(info)
        }
        ImageLoaderHelper.getDefault()
            .loadImage(context, info.avatar, headPic)

        livingIcon?.visibility = if (info.isLiving()) View.VISIBLE else View.GONE
        nickName?.text = info.nickName
        // Any theme other than THEME_PINK or THEME_BLACK leaves the living icon image and the
        // score text as they were.
        when (theme) {
            AnchorRankHeaderDelegate.THEME_PINK -> {
                livingIcon?.setImageResource(R.drawable.anchor_living_icon_coin)
                // The score gets the theme's suffix appended; for example, a scoreText of "120"
                // becomes "120" followed by the pink suffix.
                scoreText?.text = "${info.scoreText}能量"
            }
            AnchorRankHeaderDelegate.THEME_BLACK -> {
                livingIcon?.setImageResource(R.drawable.anchor_living_icon_stone)
                scoreText?.text = "${info.scoreText}元气"
            }
        }

        // a follow payload aimed at this button means the follow just happened: animate instead of rebinding
        var shouldFollow = false
        if (payloads.isNotEmpty()) {
            // Items that are not PayLoadData keep type -1 and are skipped. Each type-100 item
            // overwrites shouldFollow, so the last one decides. Example: if followBtn.hashCode()
            // is 12345 and the targetID is "12345", the result is true.
            for (item in payloads) {
                var type = -1
                var itemNum = ""
                if (item is PayLoadData) {
                    type = item.type
                    itemNum = item.targetID
                }
                if (type == 100) {
                    shouldFollow = (followBtn?.hashCode() ?: 0).toString() == itemNum
                }
            }
        }
        // When animating, the anchor must already be recorded as followed; otherwise the button is
        // left untouched for this bind.
        if (shouldFollow) {
            val followed = RelationshipUtil.isFollowed(info.uin.toString())
            if (followed) {
                // Posting defers the listener removal and animation to the view's message queue,
                // so they run after this bind returns.
                followBtn?.post {
                    followBtn?.setOnClickListener(null)
                    followBtn?.playAnimation()
                }
            }
        } else {
            setFollow(info)
        }
    }

    /**
     * The stored listener is read whenever the avatar or follow button is clicked, so it also
     * applies to handlers set in earlier binds.
     */
    fun setOnRankItemCLickListener(onRankItemClickListener: AnchorRankView.OnRankItemClickListener) {
        rankItemClickListener = onRankItemClickListener
    }

    companion object
}
