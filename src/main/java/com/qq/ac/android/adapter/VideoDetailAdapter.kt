/*
 * Feeds one RecyclerView on the video detail screen: position 0 is a header built from the
 * VideoDetail, and the rows after it are either one loading, empty or error row or one row per
 * comment. The header bind runs the bind* helpers, which fill the season tabs, the episode strip
 * (the nested CartoonAdapter), up to three trailer slots, the related cartoon and the relate, ad
 * and mall lists. The row count and view types come from four values: videoDetail, commentList,
 * isCommentEmpty and isCommentError. Playback selection lives on the activity as seasonIndex,
 * episodeIndex, fragmentIndex and playHistory; click handlers write these fields, call
 * startPlayback and then updateHeader, so the header redraws from the new values. setVideoDetail
 * must be called first, because getItemCount returns 0 while videoDetail is null.
 */
package com.qq.ac.android.adapter

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.qq.ac.android.R
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.bean.VideoDetailResponse.Cartoon
import com.qq.ac.android.bean.VideoDetailResponse.CartoonList
import com.qq.ac.android.bean.VideoDetailResponse.RelatedCartoon
import com.qq.ac.android.bean.VideoDetailResponse.VideoDetail
import com.qq.ac.android.community.emotion.data.ContentSize
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.library.manager.usertask.UserTaskHelper
import com.qq.ac.android.model.TopicModel
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.readengine.bean.response.VideoComment
import com.qq.ac.android.utils.DataTypeCastUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.ThemeColorUtil
import com.qq.ac.android.view.CustomDecoration
import com.qq.ac.android.view.CustomGridLayoutManager
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.PatchedTextView
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.UserHeadView
import com.qq.ac.android.view.UserNick
import com.qq.ac.android.view.VideoSeasonView
import com.qq.ac.android.view.activity.TYVideoDetailActivity
import com.qq.ac.android.view.interfacev.IVideoCommentItem
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeLine
import com.qq.ac.android.view.themeview.ThemeRelativeLayout
import com.qq.ac.android.view.themeview.ThemeTextView
import org.apache.commons.lang3.StringEscapeUtils
import java.util.ArrayList

/**
 * Adapter for the detail header plus comment rows. It holds the comment data and the praise logic,
 * and it creates the nested episode adapter; the activity owns the playback state it reads and
 * writes.
 */
@SuppressLint("SetTextI18n")
class VideoDetailAdapter(
    val activity: TYVideoDetailActivity,
    val iview: IVideoCommentItem
) : HeaderAndFooterAdapter() {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     * detailViewType (0) is also the fallback for any unmatched case in both methods, so an
     * unexpected state still produces a header holder.
     */
    private val loadingViewType = 1
    private val emptyViewType = 2
    private val errorViewType = 3
    private val commentViewType = 4
    private val detailViewType = 0
    /**
     * Per-comment counter storage: each bound comment row reads its praise state through it, and
     * praiseComment writes the new like and reply totals back to it.
     */
    private val counterDb = CounterDBImpl()
    /**
     * Text shown in the header as the total comment count. It is kept as a string and pasted
     * straight into the all-comments label.
     */
    private var commentCountText = "0"
    private var videoDetail: VideoDetail? = null
    /**
     * A null list means comments are still loading: row 1 becomes the loading row. The list starts
     * empty rather than null, so with a detail set and both flags false the count is 0 + 1 = 1 and
     * only the header shows.
     */
    private var commentList: ArrayList<VideoComment>? = ArrayList()
    /**
     * When both flags are true, the empty flag wins: getItemCount and getItemViewType both check
     * it before the error flag.
     */
    private var isCommentEmpty = false
    private var isCommentError = false
    /**
     * Read once when the adapter is built. Both the fixed-width episode cells and the status rows
     * size themselves from this value, so they do not follow later width changes.
     */
    private var screenWidth = ScreenUtils.getRealScreenWidth()
    /**
     * Debounce clock shared by all three trailer slots. It starts at construction time, so a
     * trailer tap within 2000 ms of creating the adapter is ignored.
     */
    private var lastFlowerClickTime: Long = System.currentTimeMillis()
    /**
     * Starts at 0, so the first season tab tap always passes the 500 ms check.
     */
    private var lastSeasonClickTime: Long = 0
    /**
     * The season tab now highlighted. The tab listener compares against it by reference to skip
     * re-taps, and bindCartoonList resets it on each header bind.
     */
    private var selectedSeasonView: VideoSeasonView? = null

    init {
        TopicModel()
    }

    fun getCommentCountText(): String {
        return commentCountText
    }

    fun getCommentList(): ArrayList<VideoComment>? {
        return commentList
    }

    fun getLastSeasonClickTime(): Long {
        return lastSeasonClickTime
    }

    fun getSelectedSeasonView(): VideoSeasonView? {
        return selectedSeasonView
    }

    fun getVideoDetail(): VideoDetail? {
        return videoDetail
    }

    /**
     * Rebinds only position 0. That reruns the whole detail bind, so the tabs, episode strip and
     * trailer slots are all rebuilt from the activity's current indices.
     */
    fun updateHeader() {
        notifyItemChanged(0)
    }

    /**
     * The value is always stored, but a refresh is requested only when it is not "0". After
     * setting "0", the header keeps its old label until something else rebinds it.
     */
    fun setCommentCountText(text: String) {
        this.commentCountText = text
        if (commentCountText != "0") {
            notifyDataSetChanged()
        }
    }

    /**
     * Neither flag setter notifies the RecyclerView. The caller has to trigger a refresh so that
     * the count and view types change together.
     */
    fun setCommentEmpty(value: Boolean) {
        this.isCommentEmpty = value
    }

    fun setCommentError(value: Boolean) {
        this.isCommentError = value
    }

    fun setLastSeasonClickTime(time: Long) {
        this.lastSeasonClickTime = time
    }

    fun setSelectedSeasonView(view: VideoSeasonView?) {
        this.selectedSeasonView = view
    }

    /**
     * Episode strip for the selected season. Every cell uses the layout picked by descMode (1
     * gives the single-title layout, anything else the title-plus-description layout). A nonzero
     * spanCount switches to fixed-width cells with no outer margins. A cell is highlighted only
     * when it is at selectedIndex and the playing vid belongs to the current season.
     */
    inner class CartoonAdapter : RecyclerView.Adapter<ViewHolder>() {
        var arraylist: ArrayList<Cartoon>? = ArrayList()
        private var selectedIndex = 0
        private var descMode = 0
        private var spanCount = 0
        /**
         * Holds view.left of the last tapped cell, in pixels. bindCartoonList passes it as the
         * offset to scrollToPositionWithOffset, so the strip returns to where the user tapped
         * after a header rebind.
         */
        private var scrollOffset = 0

        fun getScrollOffset(): Int {
            return scrollOffset
        }

        /**
         * Also writes the 1-based sequence number into the play history: index 4 stores "5", and
         * index -1 stores "0". It redraws every cell, because the highlight can move anywhere in
         * the strip.
         */
        fun setSelectedIndex(index: Int) {
            selectedIndex = index
            activity.playHistory?.seqNo = (index + 1).toString()
            notifyDataSetChanged()
        }

        /**
         * The holder is told whether fixed-width mode is on (spanCount != 0), so it can zero its
         * margins once at creation.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return if (viewType == 1) {
                val view: View = LayoutInflater.from(activity).inflate(R.layout.item_cartoon_1_new, parent, false)
                SingleTextHolder(view, spanCount != 0)
            } else {
                val view: View = LayoutInflater.from(activity).inflate(R.layout.item_cartoon_2_new, parent, false)
                MultiTextHolder(view, spanCount != 0)
            }
        }

        override fun getItemCount(): Int {
            return if (arraylist == null) 0 else arraylist!!.size
        }

        /**
         * Every item shares one type, so a descMode change only takes effect through
         * updateCartoons, whose full refresh makes the RecyclerView recreate holders of the new
         * type.
         */
        override fun getItemViewType(position: Int): Int {
            return descMode
        }

        /**
         * Keeps the given list reference as is. Passing null empties the strip, because
         * getItemCount then returns 0.
         */
        fun updateCartoons(arrayList: ArrayList<Cartoon>?, type: Int) {
            arraylist = arrayList
            descMode = type
            notifyDataSetChanged()
        }

        fun setScrollOffset(dp: Int) {
            scrollOffset = dp
        }

        fun setSpanCount(spanCount: Int) {
            this.spanCount = spanCount
        }

        /**
         * arraylist is non-null here: getItemCount returns 0 when it is null, so no bind happens.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val cartoon: Cartoon = arraylist!![position]
            if (holder is SingleTextHolder) {
                val customHolder = holder
                if (customHolder.isDescFixed()) {
                    val itemView = customHolder.getItemCartoon()
                    var params = itemView?.layoutParams
                    if (params != null) {
                        // Five square cells per row with 56dp of total gutter. For example, 1080
                        // px wide at density 3 gives (1080 - 168) / 5 = 182 px per side.
                        params.width = (screenWidth - ScreenUtils.dpToPx(56f)) / 5
                        params.height = params.width
                    }
                    customHolder.getItemCartoon()?.layoutParams = params
                } else {
                    var params: ViewGroup.MarginLayoutParams? = customHolder.getItemCartoon()?.layoutParams
                            as? ViewGroup.MarginLayoutParams
                    // Scrolling mode puts an 8dp gap after each cell. The first cell adds a 12dp
                    // left inset and the last a 12dp right inset. With a single cell only the
                    // position 0 branch runs, so its right margin stays at 8dp.
                    params?.rightMargin = ScreenUtils.dpToPx(8f)
                    params?.leftMargin = ScreenUtils.dpToPx(0f)
                    if (position == 0) {
                        params?.leftMargin = ScreenUtils.dpToPx(12f)
                    } else if (position == arraylist!!.size - 1) {
                        if (params != null) {
                            params.rightMargin = ScreenUtils.dpToPx(12f)
                        }
                    }
                    customHolder.getItemCartoon()?.layoutParams = params
                }
                // Only rpLock equal to 2 shows the rp card overlay; every other value hides it,
                // which also clears the state a recycled holder had.
                if (cartoon.rpLock == 2) {
                    customHolder.getRpCard()?.setVisibility(View.VISIBLE)
                } else {
                    customHolder.getRpCard()?.setVisibility(View.GONE)
                }
                customHolder.getCartoonSeq()?.setText(cartoon.vidTitle)
                // Scans the current season's list for the playing vid. If a trailer or an episode
                // from another season is playing, no cell is highlighted, even at selectedIndex.
                var isPlaying = false
                if (currentCartoonList() != null) {
                    for (item in currentCartoonList()!!) {
                        if (item.vid == activity.playHistory?.playVid) { isPlaying = true }
                    }
                }
                if (position == selectedIndex && isPlaying) {
                    customHolder.getCartoonSeq()?.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            ThemeColorUtil.getSelectedTextColor()
                        )
                    )
                    customHolder.getPlayIcon()?.setVisibility(View.VISIBLE)
                    customHolder.getCartoonSeq()?.typeface = Typeface.DEFAULT_BOLD
                    customHolder.getItemCartoon()?.setBackgroundResource(R.drawable.item_anim_bg_select)
                } else {
                    customHolder.getCartoonSeq()?.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            ThemeColorUtil.getNormalTextColor()
                        )
                    )
                    customHolder.getPlayIcon()?.setVisibility(View.GONE)
                    customHolder.getItemCartoon()?.setBackgroundResource(R.drawable.item_anim_bg)
                    customHolder.getCartoonSeq()?.typeface = Typeface.DEFAULT
                }
                // Tapping the episode already playing changes no playback state. Otherwise the
                // trailer selection is cleared (fragmentIndex -1), the episode becomes selected,
                // playback restarts from time "0", and the cell's left edge is saved for scroll
                // restore. The header is rebound in both cases.
                customHolder.getItemCartoon()?.setOnClickListener(View.OnClickListener { view ->
                    if (activity.playHistory?.playVid != cartoon.vid) {
                        activity.fragmentIndex = -1
                        activity.episodeIndex = position
                        this@CartoonAdapter.setSelectedIndex(position)
                        activity.playHistory?.playVid = cartoon.vid
                        activity.playHistory?.setPlayTime("0")
                        activity.startPlayback()
                        var p = Rect()
                        view.getGlobalVisibleRect(p)
                        setScrollOffset(view.left)
                    }
                    updateHeader()
                })
            } else if (holder is MultiTextHolder) {
                val customHolder = holder
                if (customHolder.isDescFixed()) {
                    // Two cells per screen width with 32dp of gutter: 1080 px at density 3 gives
                    // (1080 - 96) / 2 = 492 px. The height is left as the layout gives it.
                    var params = customHolder.getItemCartoon().layoutParams
                    params.width = (screenWidth - ScreenUtils.dpToPx(32f)) / 2
                    customHolder.getItemCartoon().layoutParams = params
                } else {
                    var params: ViewGroup.MarginLayoutParams? = customHolder.getItemCartoon().layoutParams
                            as? ViewGroup.MarginLayoutParams
                    params?.rightMargin = ScreenUtils.dpToPx(8f)
                    params?.leftMargin = ScreenUtils.dpToPx(0f)
                    if (position == 0) {
                        params?.leftMargin = ScreenUtils.dpToPx(12f)
                    } else if (position == arraylist!!.size - 1) {
                        if (params != null) {
                            params.rightMargin = ScreenUtils.dpToPx(12f)
                        }
                    }
                    customHolder.getItemCartoon().layoutParams = params
                }
                customHolder.getCartoonSeq().setText(cartoon.vidTitle)
                customHolder.getCartoonDesc().setText(cartoon.vidDesc + " ")
                if (cartoon.rpLock == 2) {
                    customHolder.getRpCard()?.setVisibility(View.VISIBLE)
                } else {
                    customHolder.getRpCard()?.setVisibility(View.GONE)
                }
                var isPlaying = false
                if (currentCartoonList() != null) {
                    for (item in currentCartoonList()!!) {
                        if (item.vid == activity.playHistory?.playVid) { isPlaying = true }
                    }
                }
                if (position == selectedIndex && isPlaying) {
                    customHolder.getCartoonSeq().setTextColor(
                        ContextCompat.getColor(
                            activity,
                            ThemeColorUtil.getSelectedTextColor()
                        )
                    )
                    customHolder.getCartoonDesc().setTextColor(ContextCompat.getColor(activity, ThemeColorUtil.getSelectedTextColor()))
                    customHolder.getCurrentPlayIcon().setVisibility(View.VISIBLE)
                    customHolder.getBg().setBackgroundResource(R.drawable.item_anim_bg_select)
                    customHolder.getCartoonDesc().typeface = Typeface.DEFAULT_BOLD
                } else {
                    // In the unselected state the title uses the secondary color and the
                    // description the normal color. In the selected state both use the selected
                    // color.
                    customHolder.getCartoonSeq().setTextColor(
                        ContextCompat.getColor(
                            activity,
                            ThemeColorUtil.getSecondaryTextColor()
                        )
                    )
                    customHolder.getCartoonDesc().setTextColor(ContextCompat.getColor(activity, ThemeColorUtil.getNormalTextColor()))
                    customHolder.getCurrentPlayIcon().setVisibility(View.GONE)
                    customHolder.getBg().setBackgroundResource(R.drawable.item_anim_bg)
                    customHolder.getCartoonDesc().typeface = Typeface.DEFAULT
                }
                customHolder.getItemCartoon().setOnClickListener(View.OnClickListener { view ->
                    if (activity.playHistory?.playVid != cartoon.vid) {
                        activity.fragmentIndex = -1
                        activity.episodeIndex = position
                        this@CartoonAdapter.setSelectedIndex(position)
                        activity.playHistory?.playVid = cartoon.vid
                        activity.playHistory?.setPlayTime("0")
                        activity.startPlayback()
                        var p = Rect()
                        view.getGlobalVisibleRect(p)
                        setScrollOffset(view.left)
                    }
                    updateHeader()
                })
            }
        }

        /**
         * Returns null when no season is chosen (-1) or the index is past the season count;
         * otherwise it returns that season's episode list. Either null case leaves isPlaying false
         * in the bind.
         */
        private fun currentCartoonList(): ArrayList<Cartoon>? {
            return if (activity.seasonIndex == -1) null
            else if (activity.seasonIndex < (videoDetail?.cartoon?.size ?: 0)) {
                videoDetail?.cartoon?.get(activity.seasonIndex)?.cartoonList
            } else null
        }

        /**
         * Holder for the title-plus-description layout. Its play icon starts hidden; the bind
         * shows it only for the highlighted cell.
         */
        inner class MultiTextHolder(itemView: View, private val descFixed: Boolean) : ViewHolder(itemView) {
            private val itemCartoon: RelativeLayout = itemView.findViewById(R.id.item_cartoon)
            private val cartoonSeq: TextView = itemView.findViewById(R.id.cartoon_seq)
            private val cartoonDesc: TextView = itemView.findViewById(R.id.cartoon_desc)
            private val bg: RelativeLayout = itemView.findViewById(R.id.bg)
            private val rpCard: View? = itemView.findViewById(R.id.rp_card)
            private val currentPlayIcon: ImageView = itemView.findViewById(R.id.current_play_icon)

            init {
                currentPlayIcon.setVisibility(View.GONE)
                // Fixed-width mode zeroes all four margins once here, and the bind then sets only
                // the width. The hard cast needs the inflated layout params to be
                // MarginLayoutParams, or it throws ClassCastException.
                if (descFixed) {
                    val layoutParams: ViewGroup.MarginLayoutParams = itemCartoon.layoutParams
                            as ViewGroup.MarginLayoutParams
                    layoutParams.rightMargin = 0
                    layoutParams.leftMargin = 0
                    layoutParams.topMargin = 0
                    layoutParams.bottomMargin = 0
                    itemCartoon.layoutParams = layoutParams
                }
            }

            fun getBg(): RelativeLayout {
                return bg
            }

            fun getCurrentPlayIcon(): ImageView {
                return currentPlayIcon
            }

            fun getCartoonDesc(): TextView {
                return cartoonDesc
            }

            fun getItemCartoon(): RelativeLayout {
                return itemCartoon
            }

            fun isDescFixed(): Boolean {
                return descFixed
            }

            fun getRpCard(): View? {
                return rpCard
            }

            fun getCartoonSeq(): TextView {
                return cartoonSeq
            }
        }

        inner class SingleTextHolder(itemView: View, private val descFixed: Boolean) : ViewHolder(itemView) {
            private val itemCartoon: RelativeLayout = itemView.findViewById(R.id.item_cartoon)
            private val cartoonSeq: TextView = itemView.findViewById(R.id.cartoon_seq)
            private val rpCard: View? = itemView.findViewById(R.id.rp_card)
            /**
             * This layout may lack the play icon, so the field is nullable and every use of it is
             * null-guarded.
             */
            private val playIcon: ThemeImageView? = itemView.findViewById(R.id.play_icon)

            init {
                playIcon?.setVisibility(View.GONE)
                if (descFixed) {
                    val layoutParams:  ViewGroup.MarginLayoutParams = itemCartoon.layoutParams
                            as ViewGroup.MarginLayoutParams
                    layoutParams.rightMargin = 0
                    layoutParams.leftMargin = 0
                    layoutParams.topMargin = 0
                    layoutParams.bottomMargin = 0
                    itemCartoon.layoutParams = layoutParams
                }
            }

            fun getItemCartoon(): RelativeLayout {
                return itemCartoon
            }

            fun getPlayIcon(): ThemeImageView? {
                return playIcon
            }

            fun isDescFixed(): Boolean {
                return descFixed
            }

            fun getRpCard(): View? {
                return rpCard
            }

            fun getCartoonSeq(): TextView {
                return cartoonSeq
            }
        }
    }

    /**
     * Stores the detail and refreshes only the header position. The count and view types are read
     * again from the new value on the next layout pass.
     */
    fun setVideoDetail(detail: VideoDetail?) {
        this.videoDetail = detail
        notifyItemChanged(0)
    }

    /**
     * A null or empty ad list hides the row. A non-empty list gets a fresh horizontal layout
     * manager on every bind, but the adapter is created and filled only once per holder, so later
     * binds keep showing the first list. The adapter, possibly null, is always reattached.
     */
    fun bindAd(holder: VideoDetailViewHolder) {
        var videoAdList = videoDetail?.ad?.children

        if (videoAdList == null) {
            holder.adRecycler.visibility = View.GONE
        } else {
            holder.adRecycler.visibility = View.VISIBLE
            if (videoAdList.size != 0) {
                holder.adRecycler.layoutManager = CustomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                if (holder.adAdapter == null) {
                    holder.adAdapter = VideoMallAdapter(activity)
                    holder.adAdapter?.setItems(videoAdList)
                }
            } else {
                holder.adRecycler.visibility = View.GONE
            }
        }
        holder.adRecycler.isNestedScrollingEnabled = false
        holder.adRecycler.isFocusable = false
        holder.adRecycler.adapter = holder.adAdapter
    }

    /**
     * The season tabs are removed and rebuilt on every header bind. Two or more seasons show the
     * tab row with no top margin on the episode container; one season hides the tabs and gives the
     * container a 32dp top margin. A null or empty season list hides the whole episode section.
     */
    fun bindCartoonList(holder: VideoDetailViewHolder, seasonList: ArrayList<CartoonList>?) {
        if (seasonList != null && !seasonList.isEmpty()) {
            if (holder.cartoonAdapter == null) {
                holder.cartoonAdapter = CartoonAdapter()
            }
            holder.cartoonList.adapter = holder.cartoonAdapter!!
            holder.cartoonTitleLayout.removeAllViews()
            val params = holder.jujiContainer.layoutParams as? MarginLayoutParams
            if (seasonList.size > 1) {
                holder.cartoonTitleLayout.visibility = View.VISIBLE
                for (i in 0 until seasonList.size) {
                    val seasonView = VideoSeasonView(activity)
                    seasonView.setTitle(seasonList[i].title)
                    seasonView.tag = i
                    // Taps less than 500 ms after the last accepted one are dropped, and a tap on
                    // the tab already selected does nothing. A new tab moves the highlight, resets
                    // the "more" label and loads that season's episodes into the strip.
                    seasonView.setOnClickListener {
                        if (System.currentTimeMillis() - lastSeasonClickTime > 500) {
                            lastSeasonClickTime = System.currentTimeMillis()
                            if (selectedSeasonView != it) {
                                // The index comes from the tag set on this view when the tabs were
                                // built, so it always lies within the season list.
                                val index = it.tag as Int
                                activity.seasonIndex = index
                                selectedSeasonView?.setSelected(false, true)
                                val clickedView = it as VideoSeasonView
                                clickedView.setSelected(true, true)
                                holder.cartoonMore.text = "查看全部"
                                try {
                                    holder.cartoonAdapter?.updateCartoons(
                                        seasonList[activity.seasonIndex].cartoonList,
                                        seasonList[activity.seasonIndex].showDesc
                                    )
                                } catch (e: IndexOutOfBoundsException) {
                                }
                                selectedSeasonView = clickedView
                            }
                        }
                    }
                    holder.cartoonTitleLayout.addView(seasonView)
                }
                params?.topMargin = 0
            } else {
                holder.cartoonTitleLayout.visibility = View.GONE
                params?.topMargin = ScreenUtils.dpToPx(32f)
            }
            holder.jujiContainer.layoutParams = params
            holder.cartoonMore.setOnClickListener { activity.showEpisodePopup() }
            // With neither a season nor an episode chosen, the first season is shown by default.
            // If only the episode index is set, seasonIndex stays -1.
            if (activity.seasonIndex == -1 && activity.episodeIndex == -1) {
                activity.seasonIndex = 0
            }
            // Highlights the tab for seasonIndex only if such a tab exists. With one season no
            // tabs are added, so childCount is 0 and selectedSeasonView keeps its previous value.
            if (activity.seasonIndex < holder.cartoonTitleLayout.childCount) {
                val seasonView = holder.cartoonTitleLayout.getChildAt(activity.seasonIndex) as? VideoSeasonView
                seasonView?.setSelected(true, false)
                selectedSeasonView = seasonView
            }
            holder.cartoonMore.text = "查看全部"
            // A seasonIndex of -1 or one past the list makes get throw IndexOutOfBoundsException,
            // which is caught, so the strip keeps whatever list it had before.
            try {
                holder.cartoonAdapter?.updateCartoons(
                    seasonList[activity.seasonIndex].cartoonList,
                    seasonList[activity.seasonIndex].showDesc
                )
            } catch (e: IndexOutOfBoundsException) {
            }
            // Scrolls the strip so the current episode sits at the pixel offset saved from the
            // last tap, or at 0 if no tap has been recorded.
            holder.layoutManager?.scrollToPositionWithOffset(
                activity.episodeIndex,
                holder.cartoonAdapter?.getScrollOffset() ?: 0
            )
            holder.cartoonAdapter?.setSelectedIndex(activity.episodeIndex)
            holder.cartoonLayout.visibility = View.VISIBLE
        } else {
            holder.cartoonLayout.visibility = View.GONE
        }
    }

    /**
     * Fills up to three fixed trailer slots from the first three list entries. A null or empty
     * list hides the whole trailer section. The count badge appears only for two or more trailers.
     * This method only ever sets slots to VISIBLE and never hides slots 2 or 3.
     */
    fun bindFlowerList(holder: VideoDetailViewHolder, flowerList: ArrayList<Cartoon>?) {
        if (flowerList == null || flowerList.isEmpty()) {
            holder.flowerLayout.setVisibility(View.GONE)
            return
        }

        holder.flowerTitle.text = "片花预告"

        if (flowerList.size > 1) {
            holder.flowerCount.visibility = View.VISIBLE
            holder.flowerCount.text = flowerList.size.toString()
        } else {
            holder.flowerCount.visibility = View.GONE
        }

        holder.flower1Cover?.setBorderRadiusInDP(2)
        holder.flower1Length?.text = flowerList[0].length
        ImageLoaderHelper.getDefault().loadImage(activity, flowerList[0].coverUrl, holder.flower1Cover)
        holder.flower1Desc?.text = flowerList[0].vidTitle
        holder.flower1.visibility = View.VISIBLE

        // The slot whose index equals fragmentIndex gets the selected text color. Only unselected
        // slots also set the length color.
        if (activity.fragmentIndex == 0) {
            holder.flower1Desc?.setTextColor(ContextCompat.getColor(activity, ThemeColorUtil.getSelectedTextColor()))
        } else {
            holder.flower1Desc?.setTextColor(ContextCompat.getColor(activity, ThemeColorUtil.getNormalTextColor()))
            holder.flower1Length?.setTextColor(ContextCompat.getColor(activity, ThemeColorUtil.getSecondaryTextColor()))
        }

        // All three slots share the 2000 ms debounce clock. Slot 1 rebinds the header after every
        // accepted or dropped tap, while slots 2 and 3 rebind only when they start playback.
        holder.flower1.setOnClickListener(View.OnClickListener {
            if (System.currentTimeMillis() - lastFlowerClickTime > 2000) {
                lastFlowerClickTime = System.currentTimeMillis()
                if (activity.fragmentIndex != 0) {
                    // The current position is saved before the indices are reset, then the trailer
                    // index, vid and zero start time are set, and playback starts last so it reads
                    // the new values.
                    activity.savePlayHistory()
                    activity.resetEpisodeIndex()
                    activity.resetFragmentIndex()
                    activity.fragmentIndex = 0
                    activity.playHistory?.playVid = flowerList[0].vid
                    activity.playHistory?.setPlayTime("0")
                    activity.startPlayback()
                }
            }
            updateHeader()
        })

        // 片花2
        if (flowerList.size > 1) {
            if (activity.fragmentIndex == 1) {
                holder.flower2Desc?.setTextColor(ContextCompat.getColor(activity, ThemeColorUtil.getSelectedTextColor()))
            } else {
                holder.flower2Desc?.setTextColor(ContextCompat.getColor(activity, ThemeColorUtil.getNormalTextColor()))
                holder.flower2Length?.setTextColor(ContextCompat.getColor(activity, ThemeColorUtil.getSecondaryTextColor()))
            }

            holder.flower2Length?.text = flowerList[1].length
            holder.flower2Cover?.setBorderRadiusInDP(2)
            ImageLoaderHelper.getDefault().loadImage(activity, flowerList[1].coverUrl, holder.flower2Cover)
            holder.flower2Desc?.text = flowerList[1].vidTitle
            holder.flower2.visibility = View.VISIBLE
            holder.flower2.setOnClickListener(View.OnClickListener {
                if (System.currentTimeMillis() - lastFlowerClickTime > 2000) {
                    lastFlowerClickTime = System.currentTimeMillis()
                    if (activity.fragmentIndex == 1) {
                        return@OnClickListener
                    } else {
                        activity.savePlayHistory()
                        activity.resetEpisodeIndex()
                        activity.resetFragmentIndex()
                        activity.fragmentIndex = 1
                        activity.playHistory?.playVid = flowerList[1].vid
                        activity.playHistory?.setPlayTime("0")
                        activity.startPlayback()
                        updateHeader()
                    }
                }
            })
        }

        // 片花3
        if (flowerList.size > 2) {
            if (activity.fragmentIndex == 2) {
                holder.flower3Desc?.setTextColor(ContextCompat.getColor(activity, ThemeColorUtil.getSelectedTextColor()))
            } else {
                holder.flower3Desc?.setTextColor(ContextCompat.getColor(activity, ThemeColorUtil.getNormalTextColor()))
                holder.flower3Length?.setTextColor(ContextCompat.getColor(activity, ThemeColorUtil.getSecondaryTextColor()))
            }

            holder.flower3Length?.text = flowerList[2].length
            holder.flower3Cover?.setBorderRadiusInDP(2)
            ImageLoaderHelper.getDefault().loadImage(activity, flowerList[2].coverUrl, holder.flower3Cover)
            holder.flower3Desc?.text = flowerList[2].vidTitle
            holder.flower3.visibility = View.VISIBLE
            holder.flower3.setOnClickListener(View.OnClickListener {
                if (System.currentTimeMillis() - lastFlowerClickTime > 2000) {
                    lastFlowerClickTime = System.currentTimeMillis()
                    if (activity.fragmentIndex == 2) {
                        return@OnClickListener
                    } else {
                        activity.savePlayHistory()
                        activity.resetEpisodeIndex()
                        activity.resetFragmentIndex()
                        activity.fragmentIndex = 2
                        activity.playHistory?.playVid = flowerList[2].vid
                        activity.playHistory?.setPlayTime("0")
                        activity.startPlayback()
                        updateHeader()
                    }
                }
            })
        }

        // 更多片花
        if (flowerList.size > 3) {
            holder.flowerMore.visibility = View.VISIBLE
            holder.flowerMore.setOnClickListener { activity.showFlowerPopup() }
        } else {
            holder.flowerMore.visibility = View.GONE
        }
        activity.playHistory?.playVid.equals(flowerList[0].vid, false)
        holder.flowerLayout.visibility = View.VISIBLE
    }


    /**
     * Same flow as bindAd, using the mall children and the holder's mallAdapter: the items are set
     * only when the adapter is first created.
     */
    fun bindMall(holder: VideoDetailViewHolder) {

        var videoMallList = videoDetail?.mall?.children
        if (videoMallList == null) {
            holder.mallRecycler.visibility = View.GONE
        } else {
            holder.mallRecycler.visibility = View.VISIBLE
            if (videoMallList.size != 0) {
                holder.mallRecycler.layoutManager = CustomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                if (holder.mallAdapter == null) {
                    holder.mallAdapter = VideoMallAdapter(activity)
                    holder.mallAdapter?.setItems(videoMallList)
                }
            } else {
                holder.mallRecycler.visibility = View.GONE
            }
        }
        holder.mallRecycler.isNestedScrollingEnabled = false
        holder.mallRecycler.isFocusable = false
        holder.mallRecycler.adapter = holder.mallAdapter
    }

    /**
     * A null related cartoon hides its block. Otherwise the block shows the module title, cover
     * and title, and a tap opens that cartoon's detail page using its cartoonId.
     */
    fun bindRelatedCartoon(holder: VideoDetailViewHolder, c: RelatedCartoon?){
        if(c == null) {
            holder.positiveLayout.visibility = View.GONE
        } else {
            holder.positiveLayout.visibility = View.VISIBLE
            holder.positiveTitle.text = c.moduleTitle
            holder.positiveCover?.setBorderRadiusInDP(2)
            ImageLoaderHelper.getDefault().loadImage(activity, c.coverUrl, holder.positiveCover)
            holder.positiveDesc?.text = c.title
            holder.positiveItem.setOnClickListener(View.OnClickListener {
                UIHelper.openTvkVideoDetail(
                    activity,
                    c.cartoonId,
                    "",
                    "VideoDetailActivity",
                    activity.getFromId("")
                )
            })
        }
    }

    /**
     * A null or empty relate list hides the container. One item uses a vertical linear list; two
     * or more use a two-column grid. Unlike the ad and mall lists, setItems runs on every bind
     * here, so the shown items follow the current detail.
     */
    fun bindRelate(holder: VideoDetailViewHolder) {

        var videoRelateList = videoDetail?.relate?.children
        if (videoRelateList == null) {
            holder.relateContainer.visibility = View.GONE
        } else {
            holder.relateContainer.visibility = View.VISIBLE
            when(videoRelateList.size){
                0 -> holder.relateContainer.visibility = View.GONE
                1 -> {
                    holder.relateRecycler.layoutManager = CustomLinearLayoutManager(activity)
                    if (holder.relateAdapter == null) {
                        holder.relateAdapter = VideoRelateAdapter(activity)
                    }
                    holder.relateAdapter?.setItems(videoRelateList)
                }
                else -> {
                    // The grid manager and its 15dp spacing decoration are added only when no
                    // manager is set yet, so rebinding does not stack another decoration.
                    if (holder.relateRecycler.layoutManager == null) {
                        holder.relateRecycler.layoutManager = CustomGridLayoutManager(activity, 2)
                        holder.relateRecycler.addItemDecoration(
                            CustomDecoration(
                                ScreenUtils.dpToPxWithContext(
                                    activity,
                                    15f
                                ), 2
                            )
                        )
                    }
                    if (holder.relateAdapter == null) {
                        holder.relateAdapter = VideoRelateAdapter(activity)
                    }
                    holder.relateAdapter?.setItems(videoRelateList)
                }
            }

        }
        holder.relateRecycler.isNestedScrollingEnabled = false
        holder.relateRecycler.isFocusable = false
        holder.relateRecycler.adapter = holder.relateAdapter
    }

    /**
     * Looks up the header's views once. The nested adapters and the episode layout manager are
     * stored here so that rebinds of the same holder reuse them.
     */
    public inner class VideoDetailViewHolder(root: View) : ViewHolder(root) {
        val rootView: View = root

        val singlePlay: View = root.findViewById(R.id.single_play)
        val episodeUpdate: TextView = root.findViewById(R.id.episode_update)
        val animTitleContainer: View = root.findViewById(R.id.anim_title_container)
        val animTitle: ThemeTextView = root.findViewById(R.id.anim_title)
        val animType: ThemeTextView = root.findViewById(R.id.anim_type)
        val animPlaycount: ThemeTextView = root.findViewById(R.id.anim_playcount)
        val animDesc: ThemeTextView = root.findViewById(R.id.anim_desc)
        val jujiContainer: View = root.findViewById(R.id.juji_container)
        val cartoonLayout: ThemeRelativeLayout = root.findViewById(R.id.cartoon_layout)
        val cartoonTitleLayout: LinearLayout = root.findViewById(R.id.cartoon_title_layout)
        val cartoonList: RecyclerView = root.findViewById(R.id.cartoon_list)
        val cartoonMore: TextView = root.findViewById(R.id.cartoon_more)
        val positiveLayout: ThemeRelativeLayout = root.findViewById(R.id.positive_layout)
        val positiveTitle: ThemeTextView = root.findViewById(R.id.positive_title)
        val positiveItem: RelativeLayout = root.findViewById(R.id.positive)
        val flowerLayout: ThemeRelativeLayout = root.findViewById(R.id.flower_layout)
        val flowerTitle: ThemeTextView = root.findViewById(R.id.flower_title)
        val flowerCount: TextView = root.findViewById(R.id.flower_count)
        val flower1: RelativeLayout = root.findViewById(R.id.flower1)
        val flower2: RelativeLayout = root.findViewById(R.id.flower2)
        val flower3: RelativeLayout = root.findViewById(R.id.flower3)
        val flowerMore: TextView = root.findViewById(R.id.flower_more)
        val relateTitle: TextView = root.findViewById(R.id.relate_title)
        val relateRecycler: RecyclerView = root.findViewById(R.id.relate_recycler)
        val relateContainer: ViewGroup = root.findViewById(R.id.relate_container)
        val adRecycler: RecyclerView = root.findViewById(R.id.ad_recycler)
        val mallRecycler: RecyclerView = root.findViewById(R.id.mall_recycler)
        val allComment: TextView = root.findViewById(R.id.all_comment)
        val topBarComment: View = root.findViewById(R.id.top_bar_comment)
        /**
         * Each trailer slot and the related item reuse the same child ids, so lookups are scoped
         * to each slot's own view rather than the root.
         */
        var flower1Cover: RoundImageView? = flower1.findViewById(R.id.flower_cover)
        var flower1Desc: TextView? = flower1.findViewById(R.id.flower_desc)
        var flower2Cover: RoundImageView? = flower2.findViewById(R.id.flower_cover)
        var flower2Desc: TextView? = flower2.findViewById(R.id.flower_desc)
        var flower3Cover: RoundImageView? = flower3.findViewById(R.id.flower_cover)
        var flower3Desc: TextView? = flower3.findViewById(R.id.flower_desc)
        var flower1Length: TextView? = flower1.findViewById(R.id.flower_length)
        var flower2Length: TextView? = flower2.findViewById(R.id.flower_length)
        var flower3Length: TextView? = flower3.findViewById(R.id.flower_length)
        var positiveCover: RoundImageView? = positiveItem.findViewById(R.id.flower_cover)
        var positiveDesc: TextView? = positiveItem.findViewById(R.id.flower_desc)
        var cartoonAdapter: CartoonAdapter? = null
        var mallAdapter: VideoMallAdapter? = null
        var relateAdapter: VideoRelateAdapter? = null
        var adAdapter: VideoMallAdapter? = null
        var layoutManager: LinearLayoutManager? = null

        init {
            root.findViewById<FrameLayout>(R.id.title_container)
            root.findViewById<ThemeImageView>(R.id.banner_img)

            // The horizontal manager is kept in a field because bindCartoonList scrolls through it
            // with scrollToPositionWithOffset.
            layoutManager = CustomLinearLayoutManager(activity)
            layoutManager?.orientation = LinearLayoutManager.HORIZONTAL
            cartoonList.layoutManager = layoutManager

            animTitle.setTypeface(null, Typeface.BOLD)
            flowerTitle.setTypeface(null, Typeface.BOLD)
            positiveTitle.setTypeface(null, Typeface.BOLD)
            relateTitle.setTypeface(null, Typeface.BOLD)
        }
    }

    /**
     * With a detail set: position 0 is the header, and position 1 is the empty, error or loading
     * row, in that order of precedence. When the comment list is non-null, every later position is
     * a comment row. For example, three comments give types 0, 4, 4, 4 for positions 0 to 3.
     */
    override fun getItemViewType(position: Int): Int {
        if (videoDetail != null && isCommentEmpty) {
            if (position == 0) {
                return detailViewType
            }
            if (position == 1) {
                return emptyViewType
            }
        } else if (videoDetail != null && isCommentError) {
            if (position == 0) {
                return detailViewType
            }
            if (position == 1) {
                return errorViewType
            }
        } else if (videoDetail != null && !isCommentError && !isCommentEmpty && commentList == null) {
            if (position == 0) {
                return detailViewType
            }
            if (position == 1) {
                return loadingViewType
            }
        } else if (videoDetail != null && !isCommentError && !isCommentEmpty && commentList != null) {
            if (position == 0) {
                return detailViewType
            }
            return commentViewType
        }
        return 0
    }

    /**
     * Detail holders get the full header bind, comment holders get row data and click handlers,
     * and the error row gets its retry action. The checks are separate ifs, but each holder
     * matches only one of them.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (holder is VideoDetailViewHolder) {
            val videoMallList = videoDetail?.mall?.children
            val titleLayoutParams = holder.animTitleContainer.layoutParams as? MarginLayoutParams
            // The title block sits 21dp from the top when ad children exist and are non-empty, and
            // 15dp otherwise.
            if (videoDetail?.ad?.children != null && videoDetail?.ad?.children?.size != 0) {
                titleLayoutParams?.topMargin = ScreenUtils.dpToPx(21f) // 有ad，文字向下移动
            } else {
                titleLayoutParams?.topMargin = ScreenUtils.dpToPx(15f)
            }
            holder.animTitleContainer.layoutParams = titleLayoutParams
            holder.animTitle.text = videoDetail?.title
            // Only isFlag equal to 2 shows the single-play marker.
            if (videoDetail != null && videoDetail?.isFlag == 2) {
                holder.singlePlay.visibility = View.VISIBLE
            } else {
                holder.singlePlay.visibility = View.GONE
            }

            if (videoDetail?.tag.isNullOrEmpty()) {
                holder.animType.text = ""
            } else {
                holder.animType.text = videoDetail?.tag
                // A divider drawable follows the tag only when a play count or extra info comes
                // after it. An empty tag clears the text and adds no divider.
                if ((videoDetail?.playCount?.length ?: 0) > 0 || (videoDetail?.extraInfo?.length ?: 0) > 0) {
                    val drawable: Drawable =
                        activity.getResources().getDrawable(R.drawable.video_split)
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                    holder.animType.setCompoundDrawables(null, null, drawable, null)
                    holder.animType.setCompoundDrawablePadding(ScreenUtils.dpToPx(4f))
                }
            }
            holder.animPlaycount.text = "" + videoDetail?.playCount + "次播放"
            if ((videoDetail?.extraInfo?.length ?: 0) > 0) {
                val drawable: Drawable =
                    activity.getResources().getDrawable(R.drawable.video_split)
                drawable.setBounds(
                    0,
                    0,
                    drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()
                )
                holder.animPlaycount.setCompoundDrawables(null, null, drawable, null)
                holder.animPlaycount.setCompoundDrawablePadding(ScreenUtils.dpToPx(4f))
            }
            holder.animDesc.text = videoDetail?.extraInfo
            // seasonIndex is read here before bindCartoonList may default it to 0. On a first bind
            // with seasonIndex -1 the get throws, the exception is caught, and the update text
            // fills in on a later header rebind.
            try {
                holder.episodeUpdate.text = videoDetail?.cartoon?.get(activity.seasonIndex)?.updateInfo
            } catch (e: IndexOutOfBoundsException) {

            }

            // The episode strip is bound first, and the related cartoon, trailers, relate, ad and
            // mall sections follow. Each helper hides its own section when its data is missing.
            bindCartoonList(holder, videoDetail?.cartoon)

            bindRelatedCartoon(holder, videoDetail?.relatedCartoon)

            bindFlowerList(holder, videoDetail?.fragmentList)

            bindRelate(holder)

            bindAd(holder)

            bindMall(holder)

            // The count text is pasted inside the label as stored, with no formatting.
            holder.allComment.text = "全部评论(" + commentCountText + ")"

        }

        if (holder is VideoCommentViewHolder) {
            // Position 0 is the header, so comment row n shows list entry n - 1.
            val itemData = commentList?.get(position - 1)
            holder.userHead.loadUserHead(itemData?.qqHead)
            holder.userHead.loadHeadBox(itemData?.avatarBox)

            val type = itemData?.userType
            // A missing userType becomes 0. A non-numeric value makes parseInt throw
            // NumberFormatException.
            val typeNum = if (type != null) {
                Integer.parseInt(type)
            } else {
                0
            }
            holder.userHead.setVIconType(typeNum)

            holder.userNick.getLevel().visibility = View.GONE
            holder.userNick.setNickName(itemData?.nickName ?: "")
            holder.dateText.text = itemData?.date

            holder.contentText.text = StringUtil.buildEmotionText(
                activity,
                ContentSize.COMMENT,
                StringEscapeUtils.unescapeHtml4(itemData?.content)
            )

            // The praise state comes from the counter store through the comment, not from a field
            // set in this bind.
            val isPraised = itemData?.isPraised(counterDb) ?: false
            val replyCount = itemData?.replyCount?.toLong() ?: 0
            // Reply counts over 99999 show "99999+" (123456 gives "99999+"), and 0 or a missing
            // count shows nothing. A non-numeric count makes toLong throw.
            if (replyCount > 0L) {
                if ((itemData?.replyCount?.toLong() ?: 0) > 99999) {
                    holder.replyCountText.text = "99999+"
                } else {
                    holder.replyCountText.text = itemData?.replyCount ?: ""
                }
            } else {
                holder.replyCountText.text = ""
            }
            updatePraiseState(holder, isPraised, itemData?.goodCount ?: "")
            // The like area toggles praise locally through praiseComment. The other handlers
            // forward the item and its adapter position, captured at bind time, to the view
            // callbacks.
            holder.goodCountLayout.setOnClickListener {
                praiseComment(itemData, holder)
            }

            holder.userHead.setOnClickListener {
                iview.onCommentLiked(itemData, position)
            }
            holder.userNick.getNickname().setOnClickListener {
                iview.onCommentLiked(itemData, position)
            }
            holder.replyCountText.setOnClickListener {
                iview.onCommentReported(itemData, position)
            }
            holder.replyIcon.setOnClickListener {
                iview.onCommentReported(itemData, position)
            }
            holder.contentText.setOnClickListener {
                iview.onCommentExpanded(itemData, position)
            }
            holder.rootView.setOnClickListener {
                iview.onCommentExpanded(itemData, position)
            }
        }

        if (holder is VideoCommentLoading) {
            val itemData = holder.rootView
        }

        if (holder is VideoCommentError) {
            // Retry asks the activity to load the comments again. Which row shows next depends on
            // the flags and list the caller then sets.
            val itemData = holder.retryButton.setOnClickListener{
                activity.loadComments()
            }
        }
    }

    /**
     * Trailer list adapter with one row per trailer. selectedIndex -1 means no row is highlighted.
     * setFlowerList does not notify, so the caller must refresh after replacing the list.
     */
    inner class FlowerAdapter : RecyclerView.Adapter<ViewHolder>() {
        private var flowerlist: ArrayList<Cartoon>? = ArrayList()
        private var selectedIndex = -1

        fun setSelectedIndex(index: Int) {
            selectedIndex = index
            notifyDataSetChanged()
        }

        fun setFlowerList(flowerList: ArrayList<Cartoon>?) {
            this.flowerlist = flowerList
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_anim_flower, parent, false)
            return FlowerHolder(view)
        }

        override fun getItemCount(): Int {
            return if (flowerlist == null) 0 else flowerlist!!.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val flower = flowerlist!![position]

            // A highlighted row sets only the description color, so its length keeps whatever
            // color the recycled view had.
            if (position == selectedIndex) {
                (holder as FlowerHolder).flowerDesc.setTextColor(
                        ContextCompat.getColor(activity, ThemeColorUtil.getSelectedTextColor()))
            } else {
                (holder as FlowerHolder).flowerLength.setTextColor(
                        ContextCompat.getColor(activity, ThemeColorUtil.getSecondaryTextColor()))
                (holder as FlowerHolder).flowerDesc.setTextColor(
                        ContextCompat.getColor(activity, ThemeColorUtil.getNormalTextColor()))
            }

            (holder as FlowerHolder).flowerDesc.text = flower.vidTitle

            holder.flowerLength.text = flower.length
            ImageLoaderHelper.getDefault().loadImage(
                    activity,
                    flower.coverUrl,
                    holder.flowerCover)

            // Tapping the trailer already playing does nothing. Otherwise the current history is
            // saved, the episode and trailer indices are reset, this row is highlighted, the
            // header is rebound, and playback starts last with the new vid and zero time.
            holder.flowerItem.setOnClickListener {
                if (activity.fragmentIndex != position) {
                    activity.savePlayHistory()
                    activity.resetEpisodeIndex()
                    setSelectedIndex(position)
                    activity.resetFragmentIndex()
                    activity.fragmentIndex = position
                    updateHeader()
                    activity.playHistory?.playVid = flower.vid
                    activity.playHistory?.setPlayTime("0")
                    activity.startPlayback()
                }
            }
        }

        inner class FlowerHolder(itemView: View) : ViewHolder(itemView) {

            @JvmField val flowerItem: RelativeLayout = itemView.findViewById(R.id.flower_item)
            @JvmField val flowerCover: RoundImageView = itemView.findViewById(R.id.flower_cover)
            @JvmField val flowerDesc: TextView = itemView.findViewById(R.id.flower_desc)
            @JvmField val flowerLength: TextView = itemView.findViewById(R.id.flower_length)

            /**
             * Rounds the cover corners and gives each row 12dp side margins, applied once when the
             * holder is created.
             */
            init {
                flowerCover.setBorderRadiusInDP(2)
                val layoutParams = flowerItem.layoutParams as? MarginLayoutParams
                if (layoutParams != null) {
                    layoutParams.leftMargin = ScreenUtils.dpToPx(12f)
                    layoutParams.rightMargin = ScreenUtils.dpToPx(12f)
                }
                flowerItem.layoutParams = layoutParams
            }
        }
    }

    /**
     * Inflates without a parent, so the XML root's layout params are not applied. The status rows
     * build their own params in init for that reason. An unknown type falls back to the detail
     * header.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == detailViewType) {
            val view: View = LayoutInflater.from(activity).inflate(R.layout.video_detail_new, null)
            return VideoDetailViewHolder(view)
        } else if (viewType == loadingViewType) {
            val view: View = LayoutInflater.from(activity).inflate(R.layout.video_comment_loading, null)
            return VideoCommentLoading(view)
        } else if (viewType == errorViewType) {
            val view: View = LayoutInflater.from(activity).inflate(R.layout.video_comment_error, null)
            return VideoCommentError(view)
        } else if (viewType == emptyViewType) {
            val view: View = LayoutInflater.from(activity).inflate(R.layout.video_comment_empty, null)
            return VideoCommentEmpty(view)
        } else if (viewType == commentViewType) {
            val view: View = LayoutInflater.from(activity).inflate(R.layout.layout_comment_list_header, null)
            return VideoCommentViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(activity).inflate(R.layout.video_detail_new, null)
            return VideoDetailViewHolder(view)
        }
    }

    /**
     * No detail gives 0 rows. The empty, error and loading states each give the header plus one
     * status row. Otherwise the count is the comments plus the header: 20 comments give 21.
     */
    override fun getItemCount(): Int {
        if (videoDetail == null) {
            return 0
        }

        if (isCommentEmpty) {
            return 2
        }

        if (isCommentError) {
            return 2
        }

        if (commentList == null) {
            return 2
        }

        return if (commentList != null) commentList!!.size + 1 else 0
    }

    /**
     * Holder for one comment row. Its init shows the reply icon, insets the divider 16dp on each
     * side and sets the nickname to 13sp bold.
     */
    public inner class VideoCommentViewHolder(root: View) : ViewHolder(root) {

        public val rootView = root
        public val userHead: UserHeadView = root.findViewById(R.id.qqhead)
        public val userNick: UserNick = root.findViewById(R.id.user_nick)
        public val dateText: TextView = root.findViewById(R.id.date)
        public val contentText: PatchedTextView = root.findViewById(R.id.content)
        public val replyCountText: TextView = root.findViewById(R.id.reply_count)
        public val goodCountLayout: LinearLayout = root.findViewById(R.id.good_count_layout)
        public val goodCountText: ThemeTextView = root.findViewById(R.id.good_count)
        public val praiseIcon: ThemeIcon = root.findViewById(R.id.icon_praise)
        public val replyIcon: ThemeImageView = root.findViewById(R.id.reply_icon)
        public val lin: ThemeLine = root.findViewById(R.id.lin)

        init {
            replyIcon.visibility = View.VISIBLE
            // The hard cast needs the divider to sit in a LinearLayout, or it throws
            // ClassCastException.
            val params: LinearLayout.LayoutParams =
                lin.layoutParams as LinearLayout.LayoutParams
            params.leftMargin = ScreenUtils.dpToPxWithContext(activity, 16.0F)
            params.rightMargin = ScreenUtils.dpToPxWithContext(activity, 16.0F)
            lin.setLayoutParams(params)
            userNick.getNickname().textSize = 13f
            userNick.getNickname().setTextColor(root.context.resources.getColor(R.color.text_color_3))
            userNick.getNickname().setTypeface(userNick.getNickname().typeface, Typeface.BOLD)
        }
    }

    /**
     * The empty, error and loading rows all use the same params: full screen width, content
     * height, 40dp above and 95dp below.
     */
    inner class VideoCommentEmpty(root: View) : ViewHolder(root) {

        public val rootView = root

        init {
            var layoutParams = ViewGroup.MarginLayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            //设置顶部边距值
            layoutParams.topMargin = ScreenUtils.dpToPx(40f)
            layoutParams.bottomMargin = ScreenUtils.dpToPx(95f)
            //将设置好的布局参数应用到view中
            root.layoutParams = layoutParams
        }
    }

    inner class VideoCommentError(root: View) : ViewHolder(root) {

        public val rootView = root
        public val retryButton: View = root.findViewById(R.id.retry_btn)

        init {
            var layoutParams = ViewGroup.MarginLayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            //设置顶部边距值
            layoutParams.topMargin = ScreenUtils.dpToPx(40f)
            layoutParams.bottomMargin = ScreenUtils.dpToPx(95f)
            //将设置好的布局参数应用到view中
            root.layoutParams = layoutParams
        }
    }

    inner class VideoCommentLoading(root: View) : ViewHolder(root) {

        public val rootView = root

        init {
            var layoutParams = ViewGroup.MarginLayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            //设置顶部边距值
            layoutParams.topMargin = ScreenUtils.dpToPx(40f)
            layoutParams.bottomMargin = ScreenUtils.dpToPx(95f)
            //将设置好的布局参数应用到view中
            root.layoutParams = layoutParams
        }
    }

    /**
     * A non-null list is either stored as the first page or appended. With 10 comments, appending
     * 5 reports one insertion at 11, the first new row after the header. A null list clears the
     * comments and refreshes everything; the list stays non-null, so the count drops to 1.
     */
    fun addComments(
        list: ArrayList<VideoComment>?
    ) {
        if (list != null) {
            val lastCount = commentList
            if (lastCount == null) {
                commentList = list
                notifyItemInserted(1)
            } else {
                val lastCount = commentList?.size
                commentList?.addAll(list)
                notifyItemInserted(lastCount!! + 1)
            }
        } else {
            commentList?.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * A praised comment gets the disabled praise icon with icon type 1 and text type 2; an
     * unpraised one gets the enabled icon with types 2 and 5. Counts over 99999 show "99999+", and
     * zero, negative or unparsable counts (as read by toInt) show nothing.
     */
    fun updatePraiseState(holder: VideoCommentViewHolder, isPraised: Boolean, goodCount: String) {
        if (isPraised) {
            holder.praiseIcon.setImageResource(R.drawable.praise_disable)
            holder.praiseIcon.setIconType(1)
            holder.goodCountText.setTextType(2)
        } else {
            holder.praiseIcon.setImageResource(R.drawable.praise_enable)
            holder.praiseIcon.setIconType(2)
            holder.goodCountText.setTextType(5)
        }

        if (DataTypeCastUtil.Companion.toInt(goodCount) > 0){
            if (DataTypeCastUtil.Companion.toInt(goodCount) > 99999) {
                holder.goodCountText.setText("99999+")
            } else {
                holder.goodCountText.setText(goodCount)
            }
        } else {
            holder.goodCountText.setText("")
        }
    }

    /**
     * With no network, only a warning toast is shown. When logged out, the login screen opens.
     * When logged in, the praise flag is toggled, the like count moves by one ("5" becomes "6", or
     * "4"), the row is redrawn, the view is told of the new state, the totals are written to the
     * counter store and the good-action task is reported.
     */
    fun praiseComment(itemData: VideoComment?, holder: VideoCommentViewHolder) {
        val networkManager = NetWorkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            ToastHelper.showWarningToastRes(activity, R.string.net_error)
        } else if (LoginManager.isLoggedIn()) {
            // Needs a non-null itemData: the !! on its praise flag throws NullPointerException for
            // a null item before anything else changes.
            itemData?.isPraised = !itemData?.isPraised!!

            if (itemData != null ) {
                if (itemData.isPraised) {
                    itemData?.goodCount = (DataTypeCastUtil.Companion.toInt(itemData?.goodCount) + 1).toString()
                } else {
                    itemData?.goodCount = (DataTypeCastUtil.Companion.toInt(itemData?.goodCount) - 1).toString()
                }
            }

            val isPraised = itemData?.isPraised ?: false
            val goodCount = itemData?.goodCount ?: ""
            updatePraiseState(holder, isPraised, goodCount)
            // A praise now set is reported through onCommentDeleted, and a praise removed through
            // onCommentPraiseCanceled, each with the same item.
            if (itemData?.isPraised == true) {
                iview.onCommentDeleted(itemData)
            } else {
                iview.onCommentPraiseCanceled(itemData)
            }

            // goodCount was just rewritten from an integer, so this parse reads back the adjusted
            // total. A missing reply count is stored as 0.
            var goodTotal = Integer.parseInt(itemData?.goodCount!!)

            var replyTotal = if (itemData != null && itemData?.replyCount != null) {
                Integer.parseInt(itemData?.replyCount!!)
            } else {
                0
            }

            counterDb.updateCounter(
                "1", itemData?.commentId,
                goodTotal, replyTotal,
                itemData?.isPraised ?: false, CounterBean.Type.COMMENT
            )
            UserTaskHelper.onAddGood(activity)
        } else {
            activity.let { UIHelper.openLogin(it) }
        }
    }

    /**
     * Reacts only to comment rows with type 2. Position - 1 maps the adapter position to the list
     * index, and getOrNull ignores positions outside the list. The id check stops a holder
     * recycled for another comment from taking this count.
     */
    override fun updatePraiseCount(holder: ViewHolder?, position: Int, targetID: String, type: Int, goodCount: Int) {
        if (holder is VideoCommentViewHolder && type == 2) {
            commentList?.getOrNull(position-1)?.let { commentData ->
                val commentId = commentData.commentId
                if (targetID == commentId) {
                    commentData.goodCount = goodCount.toString()
                    updatePraiseState(holder, commentData.isPraised, commentData.goodCount ?: "")
                }
            }
        }
    }
}
