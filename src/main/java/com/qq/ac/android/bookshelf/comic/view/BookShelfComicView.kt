/*
 * Shows one collected comic as a bookshelf grid cell: cover, title, reading progress, an update or
 * off-shelf flag, a tag, selection state and the "super like" edit overlay. setComic is the entry
 * point: it stores the item and runs the update methods in a fixed order, ending with
 * updateMaskVisibility. updateMaskVisibility shows the mask while the edit overlay, the invalid
 * icon or the select icon is visible. Taps on the like icon or text go through dispatchClick to
 * the listener callback that matches the comic's current favourite state. playLikeAnimation or
 * resetLikeState then changes the stored comic's favourite fields and hides the overlay.
 */
package com.qq.ac.android.bookshelf.comic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.R
import com.qq.ac.android.bean.ComicCollect
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.BookShelfTagView
import com.qq.ac.android.view.RoundImageView

/**
 * 说明:
 *
 * 根据漫画的收藏和阅读 更新状态
 *
 * */
class BookShelfComicView : ConstraintLayout {

    /**
     * 超级喜欢状态值
     * */
    private val stateNormal = 1
    /**
     * resetLikeState writes stateNormal and playLikeAnimation writes stateFavourite into the
     * stored comic through setFavouriteState.
     */
    private val stateFavourite = 2

    /**
     * 两边加起来的padding
     * */
    private var gutterPx: Int = ScreenUtils.dpToPx(60f)

    /**
     * 封面宽度
     * */
    private var coverWidth: Int = (ScreenUtils.getRealScreenWidth() - gutterPx) / 3
    /**
     * This is the cover's height-to-width ratio. Example: a 1080 px screen with a 180 px gutter
     * (60dp at density 3) gives a width of (1080 - 180) / 3 = 300, and the posted block then sets
     * the height to (300 * 1.3333334).toInt() = 400.
     */
    private var coverRatio: Float = 1.3333334F

    private var coverView: RoundImageView? = null
    private var flagView: TextView? = null
    private var tagView: BookShelfTagView? = null
    private var maskView: View? = null
    private var invalidIcon: ImageView? = null
    private var selectIcon: ImageView? = null

    private var likeLottie: LottieAnimationView? = null
    private var likeLottieIcon: ImageView? = null

    private var editLayout: View? = null
    private var likeIcon: ImageView? = null
    private var likeText: TextView? = null

    private var titleView: TextView? = null
    private var descView: TextView? = null

    /**
     * This is the item from the last setComic call. dispatchClick, playLikeAnimation and
     * resetLikeState act on it, so before any setComic they leave the model untouched.
     */
    private var comic: ComicCollect? = null

    private var clickListener: ComicViewClickListener? = null

    /**
     * Both constructors inflate the item layout with this view as parent before initItemView runs,
     * because the findViewById lookups need the inflated children.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.bookshelf_comic_item, this)
        initItemView()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.bookshelf_comic_item, this)
        initItemView()
    }

    private fun initItemView() {

        coverView = findViewById(R.id.cover)
        flagView = findViewById(R.id.flag)
        tagView = findViewById(R.id.tag)

        maskView = findViewById(R.id.mask_view)
        invalidIcon = findViewById(R.id.invalid_icon)
        selectIcon = findViewById(R.id.select_icon)

        likeLottie = findViewById(R.id.like_lottie)
        likeLottieIcon = findViewById(R.id.like_lottie_icon)

        editLayout = findViewById(R.id.edit_layout)
        likeIcon = findViewById(R.id.like_icon)
        likeText = findViewById(R.id.like_text)
        titleView = findViewById<TextView>(R.id.title)
        descView = findViewById<TextView>(R.id.desc)

        coverView?.setBorderRadiusInDP(4)

        // Resizing the cover is posted to the view's message queue, so it runs after construction
        // has finished rather than inside it.
        post {
            //最终图片尺寸
            val params = coverView?.layoutParams as ConstraintLayout.LayoutParams
            params.width = coverWidth
            params.height = (coverWidth * coverRatio).toInt()
            coverView?.layoutParams = params
        }

        /**
         * 超级喜欢事件
         * */
        likeIcon?.setOnClickListener {
            // The icon and the text both forward the current comic, so tapping either one produces
            // the same listener callback.
            dispatchClick(comic)
        }


        likeText?.setOnClickListener {
            dispatchClick(comic)
        }

    }


    /**
     * The mask uses INVISIBLE, not GONE, so it keeps its place in the layout. Call this after
     * changing any of the three overlay visibilities; setComic calls it last.
     */
    fun updateMaskVisibility() {
        if (editLayout?.visibility == View.VISIBLE || invalidIcon?.visibility == View.VISIBLE || selectIcon?.visibility==View.VISIBLE) {
            maskView?.visibility = View.VISIBLE
        } else {
            maskView?.visibility = View.INVISIBLE
        }
    }

    /**
     * The "更新" flag appears only when ComicFacade reports this target id as favourite; otherwise
     * the flag is hidden.
     */
    private fun updateFlag(collect: ComicCollect) {
        if (ComicFacade.isComicFavorite(collect.getTargetId())) {
            flagView?.visibility = View.VISIBLE
            flagView?.text = "更新"
            flagView?.setTextColor(ContextCompat.getColor(context, R.color.white))
            flagView?.setBackgroundResource(R.drawable.bookshelf_comic_flag_update)
        } else {
            hideFlag()
        }
    }

    private fun updateTag(collect: ComicCollect) {
        tagView?.setUpdateTag(collect.updateTag)
    }

    fun hideFlag() {
        flagView?.visibility = View.INVISIBLE
    }

    /**
     * In edit mode the select icon is shown and its image follows the item's isEditSelect; outside
     * edit mode it is hidden.
     */
    fun updateSelect(collect: ComicCollect, isEdit: Boolean) {
        if (isEdit) {
            selectIcon?.visibility = View.VISIBLE
            updateSelectIcon(collect)
        } else {
            selectIcon?.visibility = View.INVISIBLE
        }
    }


    /**
     * Order matters here. updateInvalidState runs after updateFlag, so the "下架" flag overwrites
     * the update flag for invalid comics. updateMaskVisibility runs after every overlay visibility
     * has been set.
     */
    fun setComic(item: ComicCollect, isEditMode: Boolean) {
        this.comic = item
        ImageLoaderHelper.getDefault().loadImage(context, item.coverUrl, coverView)

        titleView?.text = item.title

        descView?.text = formatReadProgress(item)

        updateFlag(item)
        updateTag(item)

        updateInvalidState(item, isEditMode)

        updateSelect(item,isEditMode)

        updateLikeIcon(item)
        updateEditLayout(item)
        updateMaskVisibility()
    }


    /**
     * Example: history has readNo 12, the collection has readNo 10, and modifyTime is later than
     * lastReadTime, so progress is "10话". With lastUpdateCount 30 and isFinish true, the result is
     * "10话/30话(完结)".
     */
    fun formatReadProgress(collect: ComicCollect): String {
        val progress: String
        val lastUpdateInfo: String
        val history = ComicFacade.findHistory(collect.getTargetId().toInt())
        if (history != null) {
            // The collection record's chapter wins only when the record was modified after the
            // last local read; otherwise the local history's chapter is used.
            if (collect.modifyTime > history.lastReadTime) {
                progress = "${collect.readNo}话"
            } else {
                progress = "${history.readNo}话"
            }
        } else {
            // With no local history, a readNo of 0 means the comic was never read, so the
            // no_read_history string replaces a chapter count.
            if (collect.readNo == 0) {
                //没阅读过
                progress = context.resources.getString(R.string.no_read_history)
            } else {
                progress = "${collect.readNo}话"
            }
        }

        lastUpdateInfo = if (collect.isFinish) {
            "${collect.lastUpdateCount}话(完结)"
        } else {
            "${collect.lastUpdateCount}话"
        }
        return "$progress/$lastUpdateInfo"
    }


    fun setOnComicViewClickListener(listener: ComicViewClickListener) {
        this.clickListener = listener
    }

    /**
     * The off-shelf state appears only outside edit mode. In every other case the invalid icon is
     * hidden, and the flag keeps whatever updateFlag set.
     */
    fun updateInvalidState(collect: ComicCollect, isEditMode: Boolean) {
        if (!collect.isValid() && !isEditMode) {
            invalidIcon?.visibility = View.VISIBLE
            flagView?.visibility = View.VISIBLE
            flagView?.text = "下架"
            flagView?.setTextColor(ContextCompat.getColor(context, R.color.text_color_6_default))
            flagView?.setBackgroundResource(R.drawable.bookshelf_comic_flag_offshelf)
            return
        }

        invalidIcon?.visibility = View.INVISIBLE
    }

    /**
     * The animation view from any earlier playLikeAnimation is hidden, and only the static heart
     * reflects isFavourite.
     */
    fun updateLikeIcon(collect: ComicCollect) {

        likeLottie?.visibility = View.INVISIBLE
        if (collect.isFavourite()) {
            likeLottieIcon?.visibility = View.VISIBLE
        } else {
            likeLottieIcon?.visibility = View.INVISIBLE
        }
    }

    /**
     * The overlay offers "remove" when the comic is already a favourite and "add" otherwise. When
     * isFavouriteEdit is false, the whole overlay is hidden instead.
     */
    fun updateEditLayout(collect: ComicCollect) {
        if (collect.isFavouriteEdit) {
            editLayout?.visibility = View.VISIBLE
            likeIcon?.visibility = View.VISIBLE
            likeText?.visibility = View.VISIBLE
            if (collect.isFavourite()) {
                likeIcon?.setImageResource(R.drawable.icon_bookshelf_remove_like)
                likeText?.text = "移除超级喜欢"
            } else {
                likeIcon?.setImageResource(R.drawable.icon_bookshelf_add_like)
                likeText?.text = "添加超级喜欢"
            }
            return
        }

        hideLikeEdit()
    }


    /**
     * The mask is recomputed here because this method is public and may be called outside
     * setComic.
     */
    fun hideLikeEdit() {
        editLayout?.visibility = View.INVISIBLE
        likeIcon?.visibility = View.INVISIBLE
        likeText?.visibility = View.INVISIBLE
        updateMaskVisibility()
    }


    fun updateSelectIcon(collect: ComicCollect) {
        if (collect.isEditSelect) {
            selectIcon?.setImageResource(R.drawable.icon_bookshelf_select)
        } else {
            selectIcon?.setImageResource(R.drawable.icon_bookshelf_noselect)
        }
    }


    /**
     * The callback is chosen by the current favourite state: onFavouriteClick for a comic that is
     * already a favourite, onNotFavouriteClick otherwise.
     */
    private fun dispatchClick(collect: ComicCollect?) {
        if (collect == null) {
            return
        }
        if (collect.isFavourite()) {
            clickListener?.onFavouriteClick(this, collect)
        } else {
            clickListener?.onNotFavouriteClick(this, collect)
        }
    }


    /**
     * 显示红心动效
     * */
    fun playLikeAnimation() {
        // Clearing isFavouriteEdit on the stored item means a later setComic with this same item
        // will not show the edit overlay again.
        comic?.isFavouriteEdit = false
        likeLottie?.visibility = View.VISIBLE
        likeLottie?.progress = 0F
        likeLottie?.playAnimation()

        editLayout?.visibility = View.INVISIBLE
        comic?.setFavouriteState(stateFavourite)
        updateMaskVisibility()
    }

    /**
     * Both heart views are hidden and the item goes back to stateNormal, so a later updateLikeIcon
     * shows no heart if isFavourite follows that state.
     */
    fun resetLikeState() {
        comic?.isFavouriteEdit = false
        likeLottie?.visibility = View.INVISIBLE
        likeLottieIcon?.visibility = View.INVISIBLE
        editLayout?.visibility = View.INVISIBLE
        comic?.setFavouriteState(stateNormal)
        updateMaskVisibility()
    }


    /**
     * dispatchClick calls exactly one of these methods per tap, passing this view so the receiver
     * can call playLikeAnimation or resetLikeState on it.
     */
    interface ComicViewClickListener {
        fun onFavouriteClick(view: BookShelfComicView, collect: ComicCollect)
        fun onNotFavouriteClick(view: BookShelfComicView, collect: ComicCollect)
    }

}
