/*
 * Shows a user's saved novels as a bookshelf grid with three novels to a row, between a header row
 * and a footer row, and an empty-state row when there are no novels. The flat items list is cut
 * into rows by index: row r holds items 3r to 3r+2, and bindRow hands each slot to bindItem. Two
 * states are kept here. editMode drives multi-selection through selectedIds. favouriteEditing
 * marks one novel whose add or remove "super like" panel is open. Taps, long presses and the like
 * button change these states, call back into BookShelfNovelFragment and then refresh the whole
 * list.
 */
package com.qq.ac.android.adapter

import android.animation.Animator
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.bean.NovelCollect
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.readengine.db.facade.NovelCollectionFacade
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.utils.CoverUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.fragment.BookShelfNovelFragment
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeLottieAnimationView
import com.qq.ac.android.view.themeview.ThemeTagIcon
import com.qq.ac.android.view.themeview.ThemeTextView

class BookShelfNovelAdapter(
    mActivity: Activity,
    private val fragment: BookShelfNovelFragment
) : BookShelfAdapter(mActivity) {
    /**
     * Kept from the constructor argument so inflation, resources, image loading and navigation all
     * use this activity.
     */
    private val activity: Activity = mActivity

    /**
     * View type for a three-novel row; 100 and 101 are the header and footer types returned by
     * getItemViewType.
     */
    private val normalViewType = 1

    /**
     * Typed as Any, but every method that reads an element casts it to NovelCollect, so only
     * NovelCollect objects may be stored.
     */
    private val items = mutableListOf<Any>()

    /**
     * Ids of selected novels in edit mode; bindItem also adds an invalid novel's id here before
     * asking the fragment to confirm its deletion.
     */
    private val selectedIds = mutableSetOf<String>()

    /**
     * Cover width divided by height, so the height comes out as width / 0.75, a 3:4 portrait
     * cover.
     */
    private val coverRatio = 0.75F

    /**
     * When true, taps toggle selection and every cover shows a select flag instead of its update
     * or invalid tag.
     */
    private var editMode = false

    /**
     * True while one novel has its like-edit panel open; clearFavouriteEdit skips its loop over
     * items unless this is set.
     */
    private var favouriteEditing = false

    /**
     * Pixel sizes worked out by calculateSizes and applied to every slot in bindItem.
     */
    var coverWidth = 0
    var coverHeight = 0

    var itemWidth = 0

    /**
     * Read by selectAllItems to pick between selecting everything and clearing; bindItem's click
     * handler sets it when every item is selected.
     */
    var selectAll = false

    init {
        // Sizes must exist before the first bind, because bindItem writes them into the layout
        // params.
        calculateSizes()
    }

    /**
     * Appends only items not already in the list, going by equals, so reloading an overlapping
     * page adds no duplicates; then refreshes every row.
     */
    fun addItems(items: List<Any>) {
        items.forEach {
            if (!this.items.contains(it)) {
                this.items.add(it)
            }
        }
        notifyDataSetChanged()
    }


    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Closes every open like-edit panel. It does not notify the adapter; enterEditMode and the
     * long-press handler call it before their own refresh.
     */
    fun clearFavouriteEdit() {
        if (favouriteEditing) {
            items.forEach {
                (it as NovelCollect).isFavouriteEdit = false
            }
            favouriteEditing = false
        }
    }

    /**
     * Leaves edit mode and drops all selections without a refresh; exitEditMode adds the notify.
     */
    fun resetSelection() {
        selectAll = false
        editMode = false
        selectedIds.clear()
    }

    /**
     * The position is an adapter position, so 1 is subtracted for the header. Returns up to three
     * novels for that row, or null for the header, an empty list, or a row past the last novel.
     */
    fun getRowItems(position: Int): ArrayList<NovelCollect>? {
        val list = arrayListOf<NovelCollect>()
        val adapterPosition = position - 1
        // Example with 7 items: position 3 gives row 2, whose start 6 is below 7, so one novel
        // comes back; position 4 gives start 9, which is past the end, so the result is null.
        if (items.size == 0 || adapterPosition < 0 || adapterPosition * 3 >= items.size) {
            return null
        }
        val before = adapterPosition * 3
        if (before < items.size) {
            list.add(items[before] as NovelCollect)
        }
        if (before + 1 < items.size) {
            list.add(items[before + 1] as NovelCollect)
        }
        if (before + 2 < items.size) {
            list.add(items[before + 2] as NovelCollect)
        }
        return list
    }

    /**
     * Returns the live backing list, not a copy, so outside changes skip the duplicate check in
     * addItems and send no refresh.
     */
    fun getItemList(): List<Any> {
        return items
    }

    fun getSelectedIdSet(): Set<String> {
        return selectedIds
    }

    /**
     * Builds one string of the selected novels in list order, each id followed by "_3|", and then
     * drops the last "|". Example: selecting "a" and "b" gives "a_3|b_3". The order follows items,
     * not the set.
     */
    fun getSelectedIdsString(): String {
        val sb = StringBuffer()
        if (selectedIds.isNotEmpty()) {
            items.forEach {
                (it as NovelCollect).let { item ->
                    if (selectedIds.contains(item.id)) {
                        sb.append("${item.id}_3|")
                    }
                }
            }
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }

    /**
     * Match is by equals; the click report adds 1, so the first novel is reported as 1.
     */
    fun indexOfItem(info: NovelCollect): Int {
        return items.indexOf(info)
    }

    /**
     * Splits the screen width into three equal slots: two side margins are taken away and one
     * spacing is added back. Example: width 1080, side 30, spacing 20 and star space 10 give
     * itemWidth (1080-60+20)/3 = 346, coverWidth 326 and coverHeight 326/0.75 = 434 after
     * truncation.
     */
    fun calculateSizes() {
        val screenWidth = ScreenUtils.getRealScreenWidth()
        val sideSpace = activity.resources.getDimension(R.dimen.bookshelf_side_space).toInt()
        val space = activity.resources.getDimension(R.dimen.normal_pacing).toInt()
        val starSpace = activity.resources.getDimension(R.dimen.icon_star_space).toInt()
        itemWidth = (screenWidth - sideSpace * 2 + space) / 3
        coverWidth = itemWidth - 2 * starSpace
        coverHeight = (coverWidth / coverRatio).toInt()
    }

    /**
     * Closing the like-edit panels first means a cover never shows the selection mask and the like
     * panel together.
     */
    fun enterEditMode() {
        editMode = true
        clearFavouriteEdit()
        notifyDataSetChanged()
    }

    fun exitEditMode() {
        resetSelection()
        notifyDataSetChanged()
    }

    /**
     * Removes the first novel with a matching id and refreshes.
     */
    fun removeItemById(id: String) {
        var index = -1
        for (i in 0 until items.size) {
            val item = items[i] as NovelCollect
            if (id == item.id) {
                index = i
                break
            }
        }
        items.removeAt(index)
        notifyDataSetChanged()
    }

    /**
     * Removes one novel for each selected id, searching again each time because indices shift
     * after each removal. It does not clear selectedIds or refresh, so the caller has to do both.
     */
    fun removeSelectedItems() {
        selectedIds.forEach { id ->
            var index = -1
            for (i in 0 until items.size) {
                val item = items[i] as NovelCollect
                if (id == item.id) {
                    index = i
                    break
                }
            }
            items.removeAt(index)
        }
    }

    /**
     * The position here is a row index with the header already taken off by onBindViewHolder. Row
     * 2, for example, binds items 6, 7 and 8.
     */
    fun bindRow(holder: NovelHolder, position: Int) {
        val before = position * 3
        if (before < items.size) {
            bindItem(
                items[before] as NovelCollect, holder.leftComic, holder.leftCover,
                holder.leftUpdateFlag, holder.leftLikeFlag, holder.leftEditContainer,
                holder.leftLikeEdit, holder.leftLikeText, holder.leftInvalidFlag,
                holder.leftSelectFlag, holder.leftTitle, holder.leftDesc, holder.leftLottie, holder.leftMask
            )
            holder.leftComic.visibility = View.VISIBLE
        }

        // Center and right slots are hidden first because a recycled holder may still show a novel
        // from a fuller row; they become visible again only if an item exists.
        holder.centerComic.visibility = View.GONE
        if (before + 1 < items.size) {
            bindItem(
                items[before + 1] as NovelCollect, holder.centerComic, holder.centerCover,
                holder.centerUpdateFlag, holder.centerLikeFlag, holder.centerEditContainer,
                holder.centerLikeEdit, holder.centerLikeText, holder.centerInvalidFlag,
                holder.centerSelectFlag, holder.centerTitle, holder.centerDesc,
                holder.centerLottie, holder.centerMask
            )
            holder.centerComic.visibility = View.VISIBLE
        }

        holder.rightComic.visibility = View.GONE
        if (before + 2 < items.size) {
            bindItem(
                items[before + 2] as NovelCollect, holder.rightComic, holder.rightCover,
                holder.rightUpdateFlag, holder.rightLikeFlag, holder.rightEditContainer,
                holder.rightLikeEdit, holder.rightLikeText, holder.rightInvalidFlag,
                holder.rightSelectFlag, holder.rightTitle, holder.rightDesc,
                holder.rightLottie, holder.rightMask
            )
            holder.rightComic.visibility = View.VISIBLE
        }
    }

    /**
     * Fills one grid slot: its size, cover, title, progress text and flags. The flag layout
     * depends on the edit mode, whether the novel is valid, and its like-edit state. It also
     * attaches the click, long-click and like-button handlers, which capture this collect and
     * these views.
     */
    fun bindItem(
        collect: NovelCollect,
        layout: RelativeLayout,
        cover: RoundImageView,
        tagIcon: ThemeTagIcon,
        likeFlag: ThemeImageView,
        editContainer: RelativeLayout,
        likeEdit: ThemeImageView,
        likeText: ThemeTextView,
        invalidFlag: ThemeImageView,
        selectFlag: ThemeImageView,
        titleView: ThemeTextView,
        descView: ThemeTextView,
        lottie: ThemeLottieAnimationView,
        mask: View
    ) {
        // Sizes come from calculateSizes, so a change in screen width needs calculateSizes to run
        // again before the next bind.
        layout.layoutParams.width = itemWidth
        cover.layoutParams.width = coverWidth
        cover.layoutParams.height = coverHeight
        cover.setBorderRadiusInDP(4)

        mask.layoutParams.width = coverWidth
        mask.layoutParams.height = coverHeight

        // A cached cover is drawn through CoverUtil. Otherwise the cover loads through the default
        // image loader, and CoverUtil is also asked to download it.
        if (CoverUtil.instance.isCoverCached(collect.coverUrl)) {
            CoverUtil.instance.showCover(activity, collect.coverUrl, cover)
        } else {
            ImageLoaderHelper.getDefault().loadImageDefault(activity, collect.coverUrl, cover)
            CoverUtil.instance.downloadCover(collect.coverUrl)
        }
        titleView.text = collect.title
        // Read once per bind; the click handler below uses this captured value to decide whether
        // to call removeItemIfFiltered.
        val hasUpdate = NovelCollectionFacade.INSTANCE.isHasNew(collect.id)

        // A lastReadNo of 0 shows the no-history string; any other value shows readNo followed by
        // "章".
        val readText = if (collect.lastReadNo == 0) {
            activity.resources.getString(R.string.no_read_history)
        } else {
            "${collect.readNo}章"
        }
        // Finished novels get "(完结)" after the chapter count. Example: readNo 12 with 30 chapters,
        // finished, gives "12章/30章(完结)".
        val hasUpdateText = if (collect.isFinish())
            "${collect.latedSeqnoOrLastSeqno}章(完结)"
        else "${collect.latedSeqnoOrLastSeqno}章"
        descView.text = "$readText/$hasUpdateText"

        if (collect.isFavourite()) {
            likeFlag.visibility = View.VISIBLE
        } else {
            likeFlag.visibility = View.GONE
        }
        // In edit mode every cover gets the mask and a select flag, which shows selected or not
        // selected based on selectedIds. The update and invalid tags and the like panel stay as
        // they were.
        if (editMode) {
            invalidFlag.visibility = View.GONE
            selectFlag.visibility = View.VISIBLE
            editContainer.visibility = View.GONE
            mask.visibility = View.VISIBLE
            if (selectedIds.contains(collect.id)) {
                selectFlag.setImageResource(R.drawable.icon_bookshelf_select)
            } else {
                selectFlag.setImageResource(R.drawable.icon_bookshelf_noselect)
            }
        } else {
            // A valid novel shows the red "更新" tag only when the facade reports new content. An
            // invalid one is dimmed with setPicPress and always gets the white "下架" tag and the
            // invalid flag.
            if (collect.isValid) {
                invalidFlag.visibility = View.GONE
                if (hasUpdate) {
                    tagIcon.setText("更新")
                    tagIcon.setTextType(7)
                    tagIcon.setBackGroundRed()
                    tagIcon .visibility = View.VISIBLE
                } else {
                    tagIcon.visibility = View.GONE
                }
                // An open like panel offers removal when the novel is already a favourite, and
                // adding when it is not.
                if (collect.isFavouriteEdit) {
                    mask.visibility = View.VISIBLE
                    editContainer.visibility = View.VISIBLE
                    if (collect.isFavourite()) {
                        likeEdit.setImageResource(R.drawable.icon_bookshelf_remove_like)
                        likeText.text = "移除超级喜欢"
                    } else {
                        likeEdit.setImageResource(R.drawable.icon_bookshelf_add_like)
                        likeText.text = "添加超级喜欢"
                    }
                } else {
                    mask.visibility = View.GONE
                    editContainer.visibility = View.GONE
                }
                cover.setPicNormal()
            } else {
                cover.setPicPress()
                mask.visibility = View.GONE
                invalidFlag.visibility = View.VISIBLE
                tagIcon.setText("下架")
                tagIcon.setTextType(4)
                tagIcon.setBackGroundWhite()
                tagIcon.visibility = View.VISIBLE
            }
            selectFlag.visibility = View.GONE
        }

        // Closes the panel at once. Removing a like sets favouriteState 1, tells the fragment and
        // refreshes straight away. Adding sets state 2, plays the Lottie animation and tells the
        // fragment; the refresh waits for LottieListener when the animation ends.
        likeEdit.setOnClickListener {
            editContainer.visibility = View.GONE
            mask.visibility = View.GONE
            collect.isFavouriteEdit = false
            if (collect.isFavourite()) {
                collect.favouriteState = 1
                fragment.cancelCollect(collect.id)
                notifyDataSetChanged()
            } else {
                collect.favouriteState = 2
                lottie.visibility = View.VISIBLE
                // Old listeners are removed first, so a recycled Lottie view never builds up
                // several listeners that each refresh the list.
                lottie.removeAllAnimatorListeners()
                lottie.addAnimatorListener(LottieListener(lottie))
                lottie.setAnimation("lottie/bookshelf/data.json")
                lottie.imageAssetsFolder = "lottie/bookshelf/images/"
                lottie.playAnimation()
                fragment.collectNovel(collect.id)
            }
            favouriteEditing = false
        }
        // In edit mode a tap toggles this id, turns the fragment's delete button on while anything
        // is selected, and sets selectAll when the selected count equals the item count. Outside
        // edit mode, an invalid novel goes to delete confirmation, an open like panel is closed,
        // and any other tap opens the detail page and sends a click report.
        layout.setOnClickListener {
            if (editMode) {
                if (selectedIds.contains(collect.id)) {
                    selectedIds.remove(collect.id)
                } else {
                    selectedIds.add(collect.id)
                }
                if (selectedIds.isEmpty()) {
                    fragment.updateDeleteButton(false)
                } else {
                    fragment.updateDeleteButton(true)
                }
                if (selectedIds.size == items.size) {
                    selectAll = true
                    fragment.updateSelectAllButton()
                } else {
                    selectAll = false
                    fragment.updateSelectAllButton()
                }
                notifyDataSetChanged()
            } else {
                if (!collect.isValid) {
                    selectedIds.add(collect.id)
                    fragment.showDeleteConfirm()
                } else if (collect.isFavouriteEdit) {
                    collect.isFavouriteEdit = false
                    favouriteEditing = false
                    notifyDataSetChanged()
                } else {
                    UIHelper.openNovelDetailWithTrace(activity, collect.id, "", fragment.getFromId(""))
                    val bean = ReportBean()
                    bean.withReporter(fragment)
                    bean.withReportInfo(DyReportInfo("novel/detail", collect.id))
                    bean.withStatus(indexOfItem(collect) + 1)
                    bean.withTag(fragment.getFromId(""))
                    BeaconReportUtil.reportOnClick(bean)
                    // Only novels that showed the update tag at bind time are passed to the
                    // fragment's removeItemIfFiltered.
                    if (hasUpdate) {
                        fragment.removeItemIfFiltered(collect.id)
                    }
                }
            }
        }
        // A long press in edit mode does nothing beyond consuming the event. Otherwise it closes
        // any other open panel before opening this one, so only one panel is open through this
        // path.
        layout.setOnLongClickListener {
            if (!editMode) {
                clearFavouriteEdit()
                favouriteEditing = true
                collect.isFavouriteEdit = true
                notifyDataSetChanged()
            }
            true
        }
    }

    /**
     * Acts on the current value of selectAll: true fills selectedIds with every item's id, and
     * false empties it. Either way every row is refreshed.
     */
    fun selectAllItems() {
        if (selectAll) {
            selectedIds.clear()
            items.forEach {
                selectedIds.add((it as NovelCollect).id)
            }
            notifyDataSetChanged()
        } else {
            selectedIds.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the contents as given, without the duplicate check that addItems does.
     */
    fun setItems(items: List<Any>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

   

    // Three novels per row, plus the header and footer rows.
    override fun getItemCount(): Int {
        return if (items.isNotEmpty()) {
            // tempB covers the footer and any partial last row. Example: 6 items give 2 + 1 + 1 =
            // 4 (header, two rows, footer); 7 items give 2 + 2 + 1 = 5. An empty list gives 3:
            // header, empty view and footer.
            val tempB = if (items.size % 3 == 0) 1 else 2
            items.size / 3 + tempB + 1
        } else {
            3
        }
    }

    /**
     * The header and footer tests come from isHeaderPosition and isFooterPosition; the empty view
     * is used only at position 1 and only when there are no items.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isHeaderPosition(position) -> {
                100
            }

            isFooterPosition(position) -> {
                101
            }

            items.isEmpty() && position == 1 -> {
                emptyViewType
            }

            else -> {
                normalViewType
            }
        }
    }

    /**
     * Only normal rows are bound here, and the header is taken off so that adapter position 1
     * binds row 0.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val viewType = getItemViewType(position)
        if (viewType == normalViewType) {
            val novelHolder = holder as NovelHolder
            bindRow(novelHolder, position - 1)
        }
    }

    /**
     * Rows are inflated without a parent, so the inflater applies no parent layout params; any
     * unknown view type also gets a novel row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            emptyViewType -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.empty_layout, null)
                BookShelfEmptyHolder(view)
            }
            100 -> {
                wrapView(headerView)
            }
            101 -> {
                wrapView(footerView)
            }
            normalViewType -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.layout_bookshelf_novel, null)
                NovelHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.layout_bookshelf_novel, null)
                NovelHolder(view)
            }
        }
    }

    override fun onEmptyButtonClick() {
        UIHelper.openMainTab(activity, "6673448")
    }

    /**
     * Holds the same thirteen views for each of the left, center and right slots, found by ids
     * ending in Left, Center and Right, in the order bindItem's parameters expect.
     */
    class NovelHolder : RecyclerView.ViewHolder {
        val leftComic: RelativeLayout

        val leftCover: RoundImageView

        val leftUpdateFlag: ThemeTagIcon

        val leftLikeFlag: ThemeImageView

        val leftEditContainer: RelativeLayout

        val leftLikeEdit: ThemeImageView

        val leftLikeText: ThemeTextView

        val leftInvalidFlag: ThemeImageView

        val leftSelectFlag: ThemeImageView

        val leftTitle: ThemeTextView

        val leftDesc: ThemeTextView

        val leftLottie: ThemeLottieAnimationView

        val leftMask: View

        val centerComic: RelativeLayout

        val centerCover: RoundImageView

        val centerUpdateFlag: ThemeTagIcon

        val centerLikeFlag: ThemeImageView

        val centerEditContainer: RelativeLayout

        val centerLikeEdit: ThemeImageView

        val centerLikeText: ThemeTextView

        val centerInvalidFlag: ThemeImageView

        val centerSelectFlag: ThemeImageView

        val centerTitle: ThemeTextView

        val centerDesc: ThemeTextView

        val centerLottie: ThemeLottieAnimationView

        val centerMask: View

        val rightComic: RelativeLayout

        val rightCover: RoundImageView

        val rightUpdateFlag: ThemeTagIcon

        val rightLikeFlag: ThemeImageView

        val rightEditContainer: RelativeLayout

        val rightLikeEdit: ThemeImageView

        val rightLikeText: ThemeTextView

        val rightInvalidFlag: ThemeImageView

        val rightSelectFlag: ThemeImageView

        val rightTitle: ThemeTextView

        val rightDesc: ThemeTextView

        val rightLottie: ThemeLottieAnimationView

        val rightMask: View

        constructor(itemView: View) : super(itemView) {
            leftComic = itemView.findViewById<RelativeLayout>(R.id.comicLeft)
            leftCover = itemView.findViewById<RoundImageView>(R.id.coverLeft)
            leftUpdateFlag = itemView.findViewById<ThemeTagIcon>(R.id.updateFlagLeft)
            leftLikeFlag = itemView.findViewById<ThemeImageView>(R.id.likeFlagLeft)
            leftEditContainer = itemView.findViewById<RelativeLayout>(R.id.editContainerLeft)
            leftLikeEdit = itemView.findViewById<ThemeImageView>(R.id.likeEditLeft)
            leftLikeText = itemView.findViewById<ThemeTextView>(R.id.likeTextLeft)
            leftInvalidFlag = itemView.findViewById<ThemeImageView>(R.id.invalidFlagLeft)
            leftSelectFlag = itemView.findViewById<ThemeImageView>(R.id.selectFlagLeft)
            leftTitle = itemView.findViewById<ThemeTextView>(R.id.titleLeft)
            leftDesc = itemView.findViewById<ThemeTextView>(R.id.descLeft)
            leftLottie = itemView.findViewById<ThemeLottieAnimationView>(R.id.lottie24Left)
            leftMask = itemView.findViewById<View>(R.id.maskLeft)
            centerComic = itemView.findViewById<RelativeLayout>(R.id.comicCenter)
            centerCover = itemView.findViewById<RoundImageView>(R.id.coverCenter)
            centerUpdateFlag = itemView.findViewById<ThemeTagIcon>(R.id.updateFlagCenter)
            centerLikeFlag = itemView.findViewById<ThemeImageView>(R.id.likeFlagCenter)
            centerEditContainer = itemView.findViewById<RelativeLayout>(R.id.editContainerCenter)
            centerLikeEdit = itemView.findViewById<ThemeImageView>(R.id.likeEditCenter)
            centerLikeText = itemView.findViewById<ThemeTextView>(R.id.likeTextCenter)
            centerInvalidFlag = itemView.findViewById<ThemeImageView>(R.id.invalidFlagCenter)
            centerSelectFlag = itemView.findViewById<ThemeImageView>(R.id.selectFlagCenter)
            centerTitle = itemView.findViewById<ThemeTextView>(R.id.titleCenter)
            centerDesc = itemView.findViewById<ThemeTextView>(R.id.descCenter)
            centerLottie = itemView.findViewById<ThemeLottieAnimationView>(R.id.lottie24Center)
            centerMask = itemView.findViewById<View>(R.id.maskCenter)
            rightComic = itemView.findViewById<RelativeLayout>(R.id.comicRight)
            rightCover = itemView.findViewById<RoundImageView>(R.id.coverRight)
            rightUpdateFlag = itemView.findViewById<ThemeTagIcon>(R.id.updateFlagRight)
            rightLikeFlag = itemView.findViewById<ThemeImageView>(R.id.likeFlagRight)
            rightEditContainer = itemView.findViewById<RelativeLayout>(R.id.editContainerRight)
            rightLikeEdit = itemView.findViewById<ThemeImageView>(R.id.likeEditRight)
            rightLikeText = itemView.findViewById<ThemeTextView>(R.id.likeTextRight)
            rightInvalidFlag = itemView.findViewById<ThemeImageView>(R.id.invalidFlagRight)
            rightSelectFlag = itemView.findViewById<ThemeImageView>(R.id.selectFlagRight)
            rightTitle = itemView.findViewById<ThemeTextView>(R.id.titleRight)
            rightDesc = itemView.findViewById<ThemeTextView>(R.id.descRight)
            rightLottie = itemView.findViewById<ThemeLottieAnimationView>(R.id.lottie24Right)
            rightMask = itemView.findViewById<View>(R.id.maskRight)
        }
    }

    /**
     * Inner class so it can refresh the outer adapter. When the like animation ends it hides the
     * Lottie view and redraws every row with the new favourite state; cancel, repeat and start do
     * nothing.
     */
    inner class LottieListener(private val lottieView: ThemeLottieAnimationView) :
        Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) {
            lottieView.visibility = View.INVISIBLE
            notifyDataSetChanged()
        }
        override fun onAnimationCancel(animator: Animator) {
        }
        /**
         * Both onAnimationEnd overloads hide the view and refreshes, since older platforms call
         * only the one-argument one.
         */
        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            lottieView.visibility = View.INVISIBLE
            notifyDataSetChanged()
        }
        override fun onAnimationRepeat(animation: Animator) {
        }
        override fun onAnimationStart(animation: Animator) {
        }
        override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
        }
    }
}
