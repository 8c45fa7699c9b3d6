/*
 * Shows a video card made of a cover image, a duration label and a type icon, plus a frame where
 * the auto-play manager attaches its player. Both constructors inflate the layout and bind the
 * child views through initView. setMsg fills in the content and setSize resizes the card. The
 * auto-play show and hide calls act on the type icon in reverse: the icon hides while the player
 * is shown and reappears when it is hidden.
 */
package com.qq.ac.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.autoplay.IAutoPlayFrame
import com.qq.ac.android.utils.Utils
import com.qq.ac.lib.player.controller.util.PlayerUtil

class CardVideoView : FrameLayout, IAutoPlayFrame {
    override fun getPlayerFrame(): FrameLayout
        = player

    /**
     * Throws if initView did not find R.id.player in the inflated layout.
     */
    private val player: FrameLayout
        get() = playerView!!
    private var picView: RoundImageView? = null
    private var typeView: ImageView? = null
    private var durationView: TextView? = null
    private var playerView: FrameLayout? = null

    override fun show() {
        hideTypeIcon()
    }

    override fun hide() {
        showTypeIcon()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    fun hideTypeIcon() {
        if (null != typeView) {
            typeView!!.visibility = View.GONE
        }
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_card_video, this)
        picView = findViewById(R.id.pic)
        playerView = findViewById(R.id.player)
        typeView = findViewById(R.id.type)
        durationView = findViewById(R.id.duration)

        typeView?.alpha = 0.5f
        picView?.setBorderRadiusInDP(2)
    }

    fun showTypeIcon() {
        if (null != typeView) {
            typeView!!.visibility = View.VISIBLE
        }
    }

    fun setMsg(duration: Float?, picUrl: String?, picClickListener: OnClickListener) {
        // A missing duration is formatted as zero.
        val d = duration ?: 0.0f
        durationView?.text = PlayerUtil.formatTime(d)
        ImageLoaderHelper.getDefault().loadImageDefault(context, picUrl, picView)
        picView?.setOnClickListener(picClickListener)
        // The icon is made visible on every bind, so a reused card starts with it showing.
        typeView?.visibility = View.VISIBLE
    }

    fun setSize(width: Int?, height: Int?) {
        val w = width ?: 0
        val h = height ?: 0
        // displaySize holds the width at index 0 and the height at index 1.
        val displaySize = Utils.getImageDisplaySize(w, h)
        // These are the params given by the parent, so setSize must run after the card has been
        // added to a layout.
        val rootLayoutParams = layoutParams
        // The cast throws if picView was not found, because a null cannot become a non-null
        // LayoutParams.
        val layoutParams = picView?.layoutParams as FrameLayout.LayoutParams
        rootLayoutParams.width = displaySize[0]
        rootLayoutParams.height = displaySize[1]
        setLayoutParams(rootLayoutParams)
        picView?.layoutParams = layoutParams
        // The player frame receives the same LayoutParams object as the picture.
        playerView?.layoutParams = layoutParams
    }
}
