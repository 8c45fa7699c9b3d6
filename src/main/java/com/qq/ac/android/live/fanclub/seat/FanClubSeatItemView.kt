/*
 * Shows one fan club seat, either an occupant with avatar, optional avatar frame, shortened nick
 * name, fan club badge and intimacy value, or an empty placeholder. All three constructors inflate
 * the same layout, look up the same child views and install the same avatar click handler, so a
 * change to that setup must be repeated in each. setData switches between hasUserGroup and
 * noUserGroup and records the uin that the click handler reads. setHeadSize and setRankNum adjust
 * size and rank styling independently of the data.
 */
package com.qq.ac.android.live.fanclub.seat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.R
import com.qq.ac.android.live.fanclub.widget.FanClubIcon
import com.qq.ac.android.live.request.bean.GetFanClubSeatResponse
import com.qq.ac.android.utils.DataTypeCastUtil
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface

class FanClubSeatItemView : ConstraintLayout {
    private var rankNumView: ImageView? = null
    private var headImageView: ImageView? = null
    private var nameView: TextView? = null
    private var rectBgView: ImageView? = null
    private var fanClubIcon: FanClubIcon? = null
    private var relateValueView: TextView? = null
    private var headRoundCoverView: ImageView? = null
    private var hasUserGroup: Group? = null
    private var noUserGroup: Group? = null
    private var headBoxView: ImageView?=null
    /**
     * Written only by setData, and null for an empty seat; the avatar click reads it at tap time.
     */
    private var userUin: Long? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_fan_club_seat_item, this)
        rankNumView = findViewById(R.id.rank_num)
        headImageView = findViewById(R.id.head_img)
        nameView = findViewById(R.id.name)
        rectBgView = findViewById(R.id.rect_bg)
        fanClubIcon = findViewById(R.id.fan_club_icon)
        relateValueView = findViewById(R.id.relate_value)
        headRoundCoverView = findViewById(R.id.head_round_cover)
        hasUserGroup = findViewById(R.id.has_user_group)
        noUserGroup = findViewById(R.id.no_user_group)
        headBoxView = findViewById(R.id.head_box_img)

        headImageView?.setOnClickListener {
            // A null uin counts as 0, so empty seats and non-positive uins ignore taps; otherwise
            // the click is reported before the chat opens with the uin as a string.
            if ((userUin ?: 0L) > 0) {
                LiveManager.reportButtonClick("seats", "pic")
                LiveManager.openHostChat(context, userUin.toString())
            }
        }
    }

    /**
     * Constructor used when the view is inflated from XML; same setup as the one-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_fan_club_seat_item, this)
        rankNumView = findViewById(R.id.rank_num)
        headImageView = findViewById(R.id.head_img)
        nameView = findViewById(R.id.name)
        rectBgView = findViewById(R.id.rect_bg)
        fanClubIcon = findViewById(R.id.fan_club_icon)
        relateValueView = findViewById(R.id.relate_value)
        headRoundCoverView = findViewById(R.id.head_round_cover)
        hasUserGroup = findViewById(R.id.has_user_group)
        noUserGroup = findViewById(R.id.no_user_group)
        headBoxView = findViewById(R.id.head_box_img)

        headImageView?.setOnClickListener {
            if ((userUin ?: 0L) > 0) {
                LiveManager.reportButtonClick("seats", "pic")
                LiveManager.openHostChat(context, userUin.toString())
            }
        }
    }

    /**
     * Same setup again, for inflation with a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
            attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_fan_club_seat_item, this)
        rankNumView = findViewById(R.id.rank_num)
        headImageView = findViewById(R.id.head_img)
        nameView = findViewById(R.id.name)
        rectBgView = findViewById(R.id.rect_bg)
        fanClubIcon = findViewById(R.id.fan_club_icon)
        relateValueView = findViewById(R.id.relate_value)
        headRoundCoverView = findViewById(R.id.head_round_cover)
        hasUserGroup = findViewById(R.id.has_user_group)
        noUserGroup = findViewById(R.id.no_user_group)
        headBoxView = findViewById(R.id.head_box_img)

        headImageView?.setOnClickListener {
            if ((userUin ?: 0L) > 0) {
                LiveManager.reportButtonClick("seats", "pic")
                LiveManager.openHostChat(context, userUin.toString())
            }
        }
    }

    /**
     * Treats a null seat or a seat without fanClubInfo as empty; occupant fields are read only
     * after that check.
     */
    fun setData(info: GetFanClubSeatResponse.SeatInfo?, imageLoader: ImageLoaderInterface) {
        if (info == null || info.fanClubInfo == null) {
            // The empty state makes the occupant group INVISIBLE, keeping its space, while the
            // occupied state makes the placeholder group GONE.
            hasUserGroup?.visibility = View.INVISIBLE
            noUserGroup?.visibility = View.VISIBLE
            // Clearing the uin keeps a view reused for an empty seat from opening the previous
            // occupant's chat.
            userUin = null
            return
        }
        userUin = info.uin
        hasUserGroup?.visibility = View.VISIBLE
        noUserGroup?.visibility = View.GONE
        // An empty or null head URL sets the default drawable, so an image from earlier data is
        // not left behind.
        if (!info.qqHead.isNullOrEmpty()) {
            imageLoader.displayImage(info.qqHead, headImageView)
        } else {
            headImageView?.setImageResource(R.drawable.icon_fan_club_seat_header_default_big)
        }

        // The frame and the round rank cover are exclusive: without an avatarBox URL the cover
        // shows, with one the frame replaces it.
        if(info.avatarBox.isNullOrEmpty()) {
            headBoxView?.visibility = View.GONE
            headRoundCoverView?.visibility = View.VISIBLE
        }
        else{
            headBoxView?.visibility = View.VISIBLE
            headRoundCoverView?.visibility = View.GONE
            imageLoader.displayImage(info.avatarBox, headBoxView)
        }

        // Long nick names are cut to five characters plus an ellipsis
        var nickName = info.nickName ?: ""
        // Example: a 7-character name "ABCDEFG" becomes "ABCDE...", while a 6-character name is
        // kept whole.
        if (nickName.length > 6) {
            nickName = nickName.substring(0, 5) + "..."
        }
        nameView?.text = nickName
        // Passes the badge's name, color, grade and level through to the icon, which does its own
        // rendering.
        fanClubIcon?.setData(context, info.fanClubInfo.name, info.fanClubInfo.color,
                info.fanClubInfo.fansGrade, info.fanClubInfo.fansLevel)
        // The count is formatted by formatCount and prefixed with the intimacy label.
        relateValueView?.text = "亲密值：" + DataTypeCastUtil.Companion.formatCount(info.fanClubInfo.userExp)
    }

    /**
     * Only mutates the existing layout params and does not request a layout itself, so the new
     * size applies on the next layout pass; with null params nothing changes.
     */
    fun setHeadSize(size: Int) {
        headImageView?.layoutParams?.width = size
        headImageView?.layoutParams?.height = size
        headRoundCoverView?.layoutParams?.width = size
        headRoundCoverView?.layoutParams?.height = size
        // The avatar frame is larger than the head it surrounds
        headBoxView?.layoutParams?.width =(size/0.7f).toInt()
        headBoxView?.layoutParams?.height = (size/0.7f).toInt()
    }

    /**
     * Only ranks 1 to 3 set images; any other index leaves the previous drawables in place, so a
     * reused view keeps its earlier rank styling.
     */
    fun setRankNum(index: Int) {
        when (index) {
            1 -> {
                rankNumView?.setImageResource(R.drawable.icon_fan_rank_seat_ran_1)
                headRoundCoverView?.setImageResource(R.drawable.round_fan_club_seat_head_1)
                rectBgView?.setImageResource(R.drawable.bg_fan_club_seat_rect1)
            }
            2 -> {
                rankNumView?.setImageResource(R.drawable.icon_fan_rank_seat_ran_2)
                headRoundCoverView?.setImageResource(R.drawable.round_fan_club_seat_head_2)
                rectBgView?.setImageResource(R.drawable.bg_fan_club_seat_rect2)
            }
            3 -> {
                rankNumView?.setImageResource(R.drawable.icon_fan_rank_seat_ran_3)
                headRoundCoverView?.setImageResource(R.drawable.round_fan_club_seat_head_3)
                rectBgView?.setImageResource(R.drawable.bg_fan_club_seat_rect3)
            }
        }
    }
}
