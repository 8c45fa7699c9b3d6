/*
 * Feeds a RecyclerView with a ranked list of fans. updateData replaces the whole backing list and
 * redraws it, onCreateViewHolder inflates one row, and onBindViewHolder fills each row from the
 * FansInfo at that index. The first three positions get their own avatar border colours and a
 * different score text colour. Tapping a fan-club or noble icon opens one shared WebDialog,
 * created lazily, and then tells the registered listener. Tapping the row passes the item and the
 * tapped view to the listener.
 */
package com.qq.ac.android.live.audiencerank.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.R
import com.qq.ac.android.live.audiencerank.RankNumView
import com.qq.ac.android.live.fanclub.widget.FanClubIcon
import com.qq.ac.android.live.gift.WebDialog
import com.qq.ac.android.live.gift.utils.NobleLevelIconUtil
import com.qq.ac.android.live.request.bean.FansInfo
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.ilive.circleimageview.CircleImageView

class FansRankAdapter(
    val context: Context,
    val roomId: String,
    val imageLoader: ImageLoaderInterface
) : AudienceBaseAdapter<FansRankAdapter.RankHolder>(imageLoader) {

    /**
     * May be null; every call goes through a safe call, so clicks only act locally until a
     * listener is set.
     */
    private var onUserClickListener: OnUserClickListener? = null
    /**
     * One dialog instance is shared by both icon actions and is built on first use by
     * ensureWebDialog.
     */
    private var webDialog: WebDialog? = null
    /**
     * updateData copies items into this list, so later changes to the caller's list are not seen
     * until the next update.
     */
    private var fansList: MutableList<FansInfo> = mutableListOf()

    override fun getItemCount(): Int {
        return fansList.size
    }

    /**
     * Must run before any webDialog use; both open methods call it first.
     */
    private fun ensureWebDialog() {
        if (webDialog == null) {
            webDialog = WebDialog()
        }
    }

    override fun onBindViewHolder(holder: RankHolder, position: Int) {
        val info = fansList[position]
        // Ranks are 1-based, so position 0 shows 1.
        holder.getRankNumView().setRank(position + 1)
        setRankBorderColor(holder.getAvatarView(), position)
        imageLoader.displayImage(info.avatar, holder.getAvatarView(), displayOptions)

        // A fansLevel of 0 or below hides the club icon. The click listener is set again on each
        // bind because holders are recycled between items.
        if (info.fansLevel > 0) {
            holder.getFanClubIcon().visibility = View.VISIBLE
            holder.getFanClubIcon().setData(context, info.fanClubName, info.fanClubColor, info.fansGrade, info.fansLevel)
            holder.getFanClubIcon().setOnClickListener {
                openFansGroupDialog()
                onUserClickListener?.onIconClick()
            }
        } else {
            holder.getFanClubIcon().visibility = View.GONE
        }

        if (info.isEffective) {
            holder.getNobleIcon().visibility = View.VISIBLE
            // Inside this branch isEffective is always true, so the icon depends only on
            // nobleLevel.
            val nobleIcon = NobleLevelIconUtil.INSTANCE.getIconRes(info.isEffective, info.nobleLevel)
            holder.getNobleIcon().setImageResource(nobleIcon)
            holder.getNobleIcon().setOnClickListener {
                openRoyalLevelDialog()
                onUserClickListener?.onIconClick()
            }
        } else {
            holder.getNobleIcon().visibility = View.GONE
        }

        holder.getNickNameView().text = info.nickName

        // Both branches set a colour because a recycled holder keeps the colour from its previous
        // item.
        if (position in 0..2) {
            holder.getScoreText2().setTextColor(ContextCompat.getColor(context, R.color.color_3))
            holder.getCoinText().setTextColor(ContextCompat.getColor(context, R.color.color_3))
        } else {
            holder.getScoreText2().setTextColor(ContextCompat.getColor(context, R.color.color_9))
            holder.getCoinText().setTextColor(ContextCompat.getColor(context, R.color.color_9))
        }
        holder.getScoreText2().text = info.scoreText
        // The lambda captures this bind's info, so a recycled row reports its current item.
        holder.getRootView().setOnClickListener { view ->
            onUserClickListener?.onItemClick(info, view)
        }
    }

    /**
     * Looks up each child view once by id when the row is created, so binds do not search the view
     * tree again.
     */
    class RankHolder(item: View) : RecyclerView.ViewHolder(item) {
        private val rootView = item
        private val rankNumView = item.findViewById<RankNumView>(R.id.rank_num)
        private val avatarView = item.findViewById<CircleImageView>(R.id.my_head)
        private val fanClubIcon: FanClubIcon = item.findViewById(R.id.fan_club_icon)
        private val nobleIcon = item.findViewById<ImageView>(R.id.noble_icon)
        private val nickNameView = item.findViewById<TextView>(R.id.my_nick)
        private val scoreText = item.findViewById<TextView>(R.id.count)
        private val coinText = item.findViewById<TextView>(R.id.coin_text)

        fun getCoinText(): TextView {
            return coinText
        }

        fun getScoreText2(): TextView {
            return scoreText
        }

        fun getRootView(): View {
            return rootView
        }

        fun getFanClubIcon(): FanClubIcon {
            return fanClubIcon
        }

        fun getAvatarView(): CircleImageView {
            return avatarView
        }

        fun getNickNameView(): TextView {
            return nickNameView
        }

        fun getNobleIcon(): ImageView {
            return nobleIcon
        }

        fun getRankNumView(): RankNumView {
            return rankNumView
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankHolder {
        // Passing parent with attachToRoot false keeps the layout params and lets RecyclerView
        // attach the row itself.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_fans_rank, parent, false)
        return RankHolder(itemView)
    }

    /**
     * Replaces the contents entirely and redraws every row; an empty list clears the display.
     */
    fun updateData(list: List<FansInfo>) {
        fansList.clear()
        fansList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Positions 0, 1 and 2 map to three rank colours. For example, position 3 falls to the else
     * branch and gets colour 0, which is fully transparent. A null view is ignored.
     */
    fun setRankBorderColor(view: CircleImageView?, position: Int) {
        when (position) {
            0 -> {
                view?.setBorderColor(ContextCompat.getColor(context, R.color.rank_first_border))
            }
            1 -> {
                view?.setBorderColor(ContextCompat.getColor(context, R.color.rank_second_border))
            }
            2 -> {
                view?.setBorderColor(ContextCompat.getColor(context, R.color.rank_third_border))
            }
            else -> {
                view?.setBorderColor(0)
            }
        }
    }

    fun setOnUserClickListener(listener: OnUserClickListener?) {
        onUserClickListener = listener
    }

    /**
     * onIconClick fires after an icon's dialog has been opened; onItemClick fires for taps
     * anywhere else on the row.
     */
    interface OnUserClickListener {
        fun onIconClick()
        fun onItemClick(info: FansInfo, view: View)
    }

    /**
     * Shows the dialog before loading roomId into it, then reports the click under
     * "fans"/"fans_group".
     */
    fun openFansGroupDialog() {
        ensureWebDialog()
        webDialog?.showSafely(context)
        webDialog?.loadRoom(roomId)
        // 上报按钮点击
        LiveManager.reportButtonClick("fans", "fans_group")
    }

    /**
     * Uses the same dialog as openFansGroupDialog but clears the web view instead of loading a
     * room.
     */
    private fun openRoyalLevelDialog() {
        ensureWebDialog()
        webDialog?.showSafely(context)
        webDialog?.clearWebView()
        // 上报按钮点击
        LiveManager.reportButtonClick("fans", "royal_level")
    }
}
