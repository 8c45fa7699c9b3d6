package com.qq.ac.android.community.live.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.utils.RelationshipUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

/**
 * One of the three top anchors in the live home's rank row: rank, head, name, score and a follow
 * button (hidden for the user's own account, shown done once followed).
 */
class AnchorRankCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val rankView = TextView(context)
    private val head = RoundImageView(context, null)
    private val name = TextView(context)
    private val score = TextView(context)
    private val followBtn = TextView(context)
    private var item: DySubViewActionBase? = null
    private var rank = 0
    private var followListener: ((String, Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = ScreenUtils.dpToPx(52f)
        addView(rankView)
        addView(head, LayoutParams(size, size))
        name.maxLines = 1
        addView(name)
        score.textSize = 11f
        addView(score)
        addView(followBtn)
        followBtn.setOnClickListener {
            val uin = item?.view?.uin ?: return@setOnClickListener
            followListener?.invoke(uin.toString(), rank)
        }
    }

    fun setOnFollowClickListener(listener: (String, Int) -> Unit) {
        followListener = listener
    }

    /** A null item leaves the card empty; index is the 0-based rank. */
    fun setData(anchorItem: DySubViewActionBase?, index: Int) {
        item = anchorItem
        rank = index
        val view = anchorItem?.view
        visibility = if (view == null) View.INVISIBLE else View.VISIBLE
        if (view == null) return
        rankView.text = (index + 1).toString()
        ImageLoaderHelper.getDefault().loadImageDefault(context, view.pic, head)
        name.text = view.title
        score.text = view.description
        refresh()
    }

    /** Re-reads the follow state of the bound anchor. */
    fun refresh() {
        val uin = item?.view?.uin?.toString() ?: return
        if (LoginManager.isLoggedIn() && uin == LoginManager.getEncodedUin()) {
            followBtn.visibility = View.GONE
            return
        }
        val followed = item?.view?.followState == 2 || RelationshipUtil.isFollowed(uin)
        followBtn.visibility = View.VISIBLE
        followBtn.isEnabled = !followed
        followBtn.text = if (followed) "已关注" else "+关注"
    }
}
