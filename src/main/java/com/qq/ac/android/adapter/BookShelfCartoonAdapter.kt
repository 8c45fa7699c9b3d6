/*
 * Backs a bookshelf list of saved cartoons: it shows a header row, then one cover row per
 * CartoonCollect (or a single empty placeholder when the list is empty), then a footer row.
 * onBindViewHolder fills each row from the item and from the history in CartoonFacade, and
 * attaches click, long-click and favourite-toggle listeners. These listeners change shared adapter
 * state and then call notifyDataSetChanged so that every row redraws. The shared state is the
 * items list, the selectedIds set, the editMode and selectAll flags, and the favouriteEditing
 * flag. The owning fragment receives callbacks for delete, select-all, collect and open actions,
 * and drives edit mode through enterEditMode, exitEditMode, refreshSelection and
 * removeSelectedItems.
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
import com.qq.ac.android.bean.CartoonCollect
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.CartoonFacade
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.utils.CoverUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.fragment.BookShelfCartoonFragment
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeLottieAnimationView
import com.qq.ac.android.view.themeview.ThemeTagIcon
import com.qq.ac.android.view.themeview.ThemeTextView

class BookShelfCartoonAdapter(private val mActivity: Activity, private val fragment: BookShelfCartoonFragment) : BookShelfAdapter(mActivity) {
    /**
     * View type code for a cartoon row; the header (100), footer (101) and emptyViewType codes are
     * tested before this one.
     */
    private val cartoonViewType = 1
    /**
     * Typed as Any, but every method that reads an entry casts it to CartoonCollect, so only
     * CartoonCollect objects should be stored here.
     */
    private val items = mutableListOf<Any>()

    /**
     * Ids chosen in edit mode, plus an invalid item's id when it is queued for the delete dialog.
     */
    private val selectedIds = mutableSetOf<String>()

    private var editMode = false
    /**
     * Kept in step with selectedIds by cover clicks; refreshSelection reads it to select or clear
     * every id.
     */
    var selectAll = false

    /**
     * True while one row's long-press favourite overlay is open; cancelFavouriteEdit uses it to
     * skip the loop over items when nothing is open.
     */
    private var favouriteEditing = false

    // header and footer take one position each
    override fun getItemCount(): Int {
        // With 5 items there are 7 positions; an empty list still needs a middle position for the
        // empty placeholder, giving 3.
        return when {
            items.isNotEmpty() -> items.size + 2
            else -> 3
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            isHeaderPosition(position) -> 100
            isFooterPosition(position) -> 101
            // Position 1 is the empty view only while there are no items.
            items.isEmpty() && position == 1 -> emptyViewType
            else -> cartoonViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            emptyViewType -> {
                BookShelfEmptyHolder(LayoutInflater.from(mActivity).inflate(R.layout.empty_layout, null))
            }
            100 -> wrapView(headerView)
            101 -> wrapView(footerView)
            cartoonViewType -> {
                CartoonHolder(LayoutInflater.from(mActivity).inflate(R.layout.layout_bookshelf_cartoon, null))
            }
            else -> {
                CartoonHolder(LayoutInflater.from(mActivity).inflate(R.layout.layout_bookshelf_cartoon, null))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class binds first; after that, only cartoon rows continue.
        super.onBindViewHolder(holder, position)
        if (getItemViewType(position) != cartoonViewType) {
            return
        }
        holder as CartoonHolder
        // Position 1 maps to index 0 because position 0 is the header.
        val cartoonCollect = items[position - 1] as CartoonCollect

        holder.coverImage.setBorderRadiusInDP(4)
        // A cached cover is shown straight away; otherwise the default loader shows it and
        // downloadCover fetches it, so a later bind can use the cache.
        if (CoverUtil.instance.isCoverCached(cartoonCollect.coverUrl)) {
            CoverUtil.instance.showCover(mActivity, cartoonCollect.coverUrl, holder.coverImage)
        } else {
            ImageLoaderHelper.getDefault().loadImageDefault(mActivity, cartoonCollect.coverUrl, holder.coverImage)
            CoverUtil.instance.downloadCover(cartoonCollect.coverUrl)
        }

        holder.title.text = cartoonCollect.title
        holder.desc.text = cartoonCollect.updateInfo

        val hasUpdate = CartoonFacade.hasNewUpdate(cartoonCollect.id)
        val cartoonHistory = CartoonFacade.getHistory(cartoonCollect.id)
        // When history exists, the more recent source wins: with lastReadTime 200 and lastPlayTime
        // 150, the collect's own playInfo is used. Both cases get the resume prefix.
        if (cartoonHistory != null) {
            holder.playText.text = when {
                cartoonCollect.lastReadTime > cartoonHistory.lastPlayTime -> {
                    "续看 " + cartoonCollect.playInfo
                }
                else -> {
                    "续看 " + cartoonHistory.playInfo
                }
            }
        } else {
            holder.playText.text = when {
                // Without history, the resume prefix is used only when both playVid and playInfo
                // are present; otherwise the watch prefix is used.
                !StringUtil.isEmptyOrNullString(cartoonCollect.playVid) && !StringUtil.isEmptyOrNullString(cartoonCollect.playInfo) -> {
                    "续看 " + cartoonCollect.playInfo
                }
                else -> {
                    "观看 " + cartoonCollect.playInfo
                }

            }
        }


        if (cartoonCollect.isFavourite) {
            holder.likeFlag.visibility = View.VISIBLE
        } else {
            holder.likeFlag.visibility = View.GONE
        }

        // Holders are recycled, so each branch sets visibility explicitly for the views it owns,
        // leaving nothing from a previous item.
        if (editMode) {
            holder.invalidFlag.visibility = View.GONE
            holder.selectFlag.visibility = View.VISIBLE
            holder.editContainer.visibility = View.GONE
            holder.mask.visibility = View.VISIBLE

            // Edit mode covers every cover with the mask and shows a selected or unselected tick.
            if (selectedIds.contains(cartoonCollect.cartoonId.toString())) {
                holder.selectFlag.setImageResource(R.drawable.icon_bookshelf_select)
            } else {
                holder.selectFlag.setImageResource(R.drawable.icon_bookshelf_noselect)
            }

        } else {
            // A valid item gets the red update tag when CartoonFacade reports a new update, and
            // shows the favourite overlay only while isFavouriteEdit is set.
            if (cartoonCollect.isValid) {
                holder.invalidFlag.visibility = View.GONE
                if (hasUpdate) {
                    holder.updateFlag.visibility = View.VISIBLE
                    holder.updateFlag.setText("更新")
                    holder.updateFlag.setTextType(7)
                    holder.updateFlag.setBackGroundRed()
                    holder.updateFlag.visibility = View.VISIBLE
                } else {
                    holder.updateFlag.visibility = View.GONE
                }

                if (cartoonCollect.isFavouriteEdit) {
                    holder.mask.visibility = View.VISIBLE
                    holder.startFlag.visibility = View.GONE
                    holder.editContainer.visibility = View.VISIBLE
                    if (cartoonCollect.isFavourite) {
                        holder.likeEdit.setImageResource(R.drawable.icon_bookshelf_remove_like)
                        holder.likeText.text = "移除超级喜欢"
                    } else {
                        holder.likeEdit.setImageResource(R.drawable.icon_bookshelf_add_like)
                        holder.likeText.text = "添加超级喜欢"
                    }
                } else {
                    holder.mask.visibility = View.GONE
                    holder.editContainer.visibility = View.GONE
                    holder.startFlag.visibility = View.VISIBLE
                }
                holder.coverImage.setPicNormal()
            } else {
                holder.coverImage.setPicPress()
                holder.mask.visibility = View.GONE
                holder.invalidFlag.visibility = View.VISIBLE
                holder.updateFlag.setText("下架")
                holder.updateFlag.setTextType(4)
                holder.updateFlag.setBackGroundWhite()
                holder.updateFlag.visibility = View.VISIBLE
            }
            holder.selectFlag.visibility = View.GONE
        }

        // Closes the overlay. A favourite item sets favouriteState 1, calls fragment.addCollect
        // and redraws at once. Otherwise it sets favouriteState 2, plays the Lottie asset and
        // calls fragment.removeCollect, and LottieListener hides the view and redraws when the
        // animation ends.
        holder.likeEdit.setOnClickListener {
            holder.editContainer.visibility = View.GONE
            holder.mask.visibility = View.GONE
            cartoonCollect.isFavouriteEdit = false
            if (cartoonCollect.isFavourite) {
                cartoonCollect.favouriteState = 1
                fragment.addCollect(cartoonCollect.id)
                notifyDataSetChanged()
            } else {
                cartoonCollect.favouriteState = 2
                holder.lottieView.visibility = View.VISIBLE
                holder.lottieView.addAnimatorListener(LottieListener(holder))
                holder.lottieView.setAnimation("lottie/bookshelf/data.json")
                holder.lottieView.setImageAssetsFolder("lottie/bookshelf/images/")
                holder.lottieView.playAnimation()
                fragment.removeCollect(cartoonCollect.id)
            }
            favouriteEditing = false
            holder.lottieView.playAnimation()
        }

        holder.coverImage.setOnClickListener {
            // Toggles this id. The delete button is enabled while at least one id is selected, and
            // selectAll becomes true when the counts match; for example, selecting the third of 3
            // items gives size 3, so selectAll is true.
            if (editMode) {
                if (selectedIds.contains(cartoonCollect.id)) {
                    selectedIds.remove(cartoonCollect.id)
                } else {
                    selectedIds.add(cartoonCollect.id)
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
                // Outside edit mode, a tap on an invalid item queues it for deletion and asks the
                // fragment to confirm. A tap on an open overlay only closes it; any other tap
                // opens the item.
                if (!cartoonCollect.isValid) {
                    selectedIds.add(cartoonCollect.id)
                    fragment.showDeleteConfirm()
                } else {
                    if (cartoonCollect.isFavouriteEdit) {
                        cartoonCollect.isFavouriteEdit = false
                        notifyDataSetChanged()
                    } else {
                        handleItemClick(cartoonCollect, hasUpdate)
                    }
                }
            }
        }

        // Closes any other row's overlay before opening this one, so at most one is open.
        // Returning true consumes the long press.
        holder.coverImage.setOnLongClickListener {
            if (!editMode) {
                cancelFavouriteEdit()
                favouriteEditing = true
                cartoonCollect.isFavouriteEdit = true
                notifyDataSetChanged()
            }
            true
        }

        // Acts like a cover tap outside edit mode, but it does nothing for a valid item while in
        // edit mode or while its overlay is open.
        holder.rightContainer.setOnClickListener {
            if (!cartoonCollect.isValid) {
                selectedIds.add(cartoonCollect.id)
                fragment.showDeleteConfirm()
            } else {
                if (!editMode && !cartoonCollect.isFavouriteEdit) {
                    handleItemClick(cartoonCollect, hasUpdate)
                }
            }

        }
    }

    /**
     * Opens the detail screen chosen by cartoonCollect.type and sends a click report whose status
     * is the 1-based index in items. Types other than the two handled here open nothing, but a
     * pending update is still cleared.
     */
    private fun handleItemClick(cartoonCollect: CartoonCollect, hasUpdate: Boolean) {
        when {
            cartoonCollect.type == "v_qq" -> {
                UIHelper.openTvkVideoDetail(mActivity, cartoonCollect.id, null, null, fragment.getFromId(""))
                val reportBean = ReportBean()
                // This cast requires mActivity to be a BaseActionBarActivity, or a
                // ClassCastException is thrown.
                reportBean.withReporter(mActivity as BaseActionBarActivity)
                reportBean.withReportInfo(DyReportInfo("animation/view/v_qq", "${cartoonCollect.id}_${cartoonCollect.playVid}"))
                reportBean.withStatus(items.indexOf(cartoonCollect) + 1)
                reportBean.withTag(mActivity.getFromId(""))
                BeaconReportUtil.reportOnClick(reportBean)
            }

            cartoonCollect.type == "v_cloud" -> {
                val cartoonHistory = CartoonFacade.getHistory(cartoonCollect.id)
                // Resumes from the history's cartoon, episode and playTime only when that history
                // is newer than the collect's lastReadTime; otherwise it resumes from the
                // collect's own values.
                if (cartoonHistory != null && cartoonHistory.lastPlayTime > cartoonCollect.lastReadTime) {
                    UIHelper.openTTSComicDetailWithTimeStamp(mActivity, cartoonHistory.cartoonId, cartoonHistory.playVid, cartoonHistory.playTime.toLong(), "", fragment.getFromId(""))
                } else {
                    UIHelper.openTTSComicDetailWithTimeStamp(mActivity, cartoonCollect.id, cartoonCollect.playVid, cartoonCollect.playTime, "", fragment.getFromId(""))
                }
                val reportBean = ReportBean()
                reportBean.withReporter(fragment)
                reportBean.withReportInfo(DyReportInfo("animation/view/v_cloud", "${cartoonCollect.id}_${cartoonCollect.playVid}"))
                reportBean.withStatus(items.indexOf(cartoonCollect) + 1)
                reportBean.withTag(fragment.getFromId(""))
                BeaconReportUtil.reportOnClick(reportBean)
            }

        }

        // The fragment clears the update marker after a delay, so it stays visible until then.
        if (hasUpdate) {
            fragment.removeUpdateItemDelayed(cartoonCollect.id)
        }
    }

    /**
     * Replaces the whole list and redraws; selectedIds is left unchanged.
     */
    fun setItems(_list: List<Any>) {
        items.clear()
        items.addAll(_list)
        notifyDataSetChanged()
    }

    /**
     * Clears selection state without redrawing; exitEditMode adds the redraw.
     */
    fun resetSelection() {
        selectAll = false
        editMode = false
        selectedIds.clear()
    }

    fun exitEditMode() {
        resetSelection()
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so changes made through it bypass notifyDataSetChanged.
     */
    fun getCartoonList(): List<Any> {
        return items
    }

    fun getSelectedIdSet(): Set<String> {
        return selectedIds
    }

    /**
     * Only the onAnimationEnd overload that takes isReverse does any work; the other callbacks are
     * empty.
     */
    inner class LottieListener(val holder: CartoonHolder) : Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator?, isReverse: Boolean) {
            holder.lottieView.visibility = View.GONE
            notifyDataSetChanged()
        }

        override fun onAnimationCancel(animator: Animator?) {
        }

        override fun onAnimationEnd(animator: Animator?) {
        }

        override fun onAnimationRepeat(animator: Animator?) {
        }

        override fun onAnimationStart(animator: Animator?) {
        }

        override fun onAnimationStart(animator: Animator?, isReverse: Boolean) {
        }
    }

    /**
     * Appends only items not already present, using equals, so existing positions stay where they
     * are.
     */
    fun addItems(_list: List<Any>) {
        for (item in _list) {
            if (!items.contains(item)) {
                items.add(item)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Finds the first item whose id matches; every entry is cast to CartoonCollect along the way.
     */
    fun removeItem(id: String) {
        val index = items.indexOfFirst {
            id == (it as CartoonCollect).id
        }
        items.removeAt(index)
        notifyDataSetChanged()
    }

    /**
     * Makes selectedIds match selectAll: it holds every item id when selectAll is true and is
     * empty otherwise. The view redraws in both cases.
     */
    fun refreshSelection() {
        if (selectAll) {
            selectedIds.clear()
            for (item in items) {
                item as CartoonCollect
                selectedIds.add(item.id)
            }
            notifyDataSetChanged()
        } else {
            selectedIds.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Removes the item for each selected id but neither redraws nor clears selectedIds, so the
     * caller must do both afterwards.
     */
    fun removeSelectedItems() {
        for (selectedId in selectedIds) {
            val index = items.indexOfFirst {
                selectedId == (it as CartoonCollect).id
            }
            items.removeAt(index)
        }
    }

    /**
     * Any open favourite overlay is closed so that it does not show under the edit-mode mask.
     */
    fun enterEditMode() {
        editMode = true
        cancelFavouriteEdit()
        notifyDataSetChanged()
    }

    // selected ids joined as "id_2|id_2|..."
    fun buildSelectedIdsParam(): String {
        // Entries follow the order of items, not of the set; for example, selecting b then a, when
        // items are [a, b], gives "a_2|b_2" after the trailing separator is deleted. An empty
        // selection returns "".
        val sb = StringBuffer()
        if (selectedIds.isNotEmpty()) {
            for (item in items) {
                item as CartoonCollect
                if (selectedIds.contains(item.id)) {
                    sb.append(item.id)
                    sb.append('_')
                    sb.append(2)
                    sb.append("|")
                }
            }
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }

    /**
     * Clears isFavouriteEdit on every item and resets the flag, but does not redraw; callers call
     * notifyDataSetChanged afterwards.
     */
    fun cancelFavouriteEdit() {
        if (favouriteEditing) {
            for (item in items) {
                item as CartoonCollect
                item.isFavouriteEdit = false
            }
            favouriteEditing = false
        }
    }

    /**
     * Looks up each child view once when the holder is created, so binding does not search the
     * view tree again.
     */
    class CartoonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: RoundImageView = itemView.findViewById(R.id.cover)
        val updateFlag: ThemeTagIcon = itemView.findViewById(R.id.updateFlag)
        val likeFlag: ThemeImageView = itemView.findViewById(R.id.likeFlag)
        val startFlag: ThemeImageView = itemView.findViewById(R.id.startFlag)
        val editContainer: RelativeLayout = itemView.findViewById(R.id.editContainer)
        val likeEdit: ThemeImageView = itemView.findViewById(R.id.likeEdit)
        val likeText: ThemeTextView = itemView.findViewById(R.id.likeText)
        val invalidFlag: ThemeImageView = itemView.findViewById(R.id.invalidFlag)
        val selectFlag: ThemeImageView = itemView.findViewById(R.id.selectFlag)
        val rightContainer = itemView.findViewById<RelativeLayout>(R.id.rightContainer)
        val title: ThemeTextView = itemView.findViewById(R.id.title)
        val desc: ThemeTextView = itemView.findViewById(R.id.desc)
        val playText: ThemeTextView = itemView.findViewById(R.id.playText)
        val lottieView: ThemeLottieAnimationView = itemView.findViewById(R.id.lottie24)
        val mask: View = itemView.findViewById(R.id.mask)
    }

    /**
     * The empty placeholder's button opens the app's main tab with a fixed argument string.
     */
    override fun onEmptyButtonClick() {
        UIHelper.openMainTab(mActivity, "682001")
    }

}
