/*
 * Shows a horizontal row of three sort options: recent favorites, recent updates and recently
 * chased. The items are built in a posted block, so the row has no children until the view's
 * message queue runs. Tapping an item clears every highlight, highlights the tapped item, records
 * its child index and notifies the listener. While editing mode is on, taps are ignored.
 * restoreSelection highlights the item that matches the saved filter, without touching
 * selectedIndex or calling the listener.
 */
package com.qq.ac.android.bookshelf.comic.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.qq.ac.android.bookshelf.comic.request.BookShelfComicModel
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil

/**
 * <p>漫画书架排序View。</p>
 */
class BookShelfComicSortView : LinearLayout {

    /**
     * Set only by setSelect; restoreSelection leaves it unchanged.
     */
    private var selectedIndex = 0

    /**
     * The position is the item's child index, so the built-in items give 0, 1 and 2 when they are
     * the only children.
     */
    interface OnSortSelectListener {
        fun onSortSelected(position: Int, view: BookShelfComicSortItem)
    }

    /**
     * 排序选中回调
     */
    private var sortSelectListener: OnSortSelectListener? = null

    /**
     * These stay null until the posted block runs, so an earlier restoreSelection call highlights
     * nothing.
     */
    private var favoriteItem: BookShelfComicSortItem? = null
    private var updateItem: BookShelfComicSortItem? = null
    private var chasingItem: BookShelfComicSortItem? = null

    private var isEditing = false

    private val favoriteText = "最近收藏"
    private val updateText = "最近更新"
    private val chasingText = "最近在追"
    private val textSize = 12f
    /**
     * The 12f text size is reused here as 12 dp, converted to pixels.
     */
    private val itemMargin = ScreenUtils.dpToPx(textSize) // 每一个点击项的margin
    /**
     * A single params instance is shared by every item added through addSortItem.
     */
    private val itemLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply { rightMargin = itemMargin }

    private val sortClickListener = OnClickListener { v ->
        if (isEditing) {
            return@OnClickListener
        } else {
            val selectItem = v as BookShelfComicSortItem
            setSelect(selectItem)
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        post {
            favoriteItem = BookShelfComicSortItem(context)
            favoriteItem?.setMessage(favoriteText)
            addSortItem(favoriteItem)

            updateItem = BookShelfComicSortItem(context)
            updateItem?.setMessage(updateText)
            addSortItem(updateItem)

            chasingItem = BookShelfComicSortItem(context)
            chasingItem?.setMessage(chasingText)
            addSortItem(chasingItem)

            restoreSelection()
        }

    }

    /**
     * Clearing all items first keeps only one highlighted, and the listener then gets the index of
     * the new one.
     */
    private fun setSelect(v: BookShelfComicSortItem) {
        setNoSelect()
        v.setSelectedStyle(true)
        val i = indexOfChild(v)
        selectedIndex = i
        sortSelectListener?.onSortSelected(i, v)
    }

    fun addSortItem(comicSortItem: BookShelfComicSortItem?): BookShelfComicSortView {
        addView(comicSortItem, itemLayoutParams)
        comicSortItem?.setOnClickListener(sortClickListener)

        return this
    }

    /**
     * 恢复选中状态
     */
    fun restoreSelection() {
        // The default is recentCollections, so with nothing saved the favorites item is
        // highlighted; an unknown saved value highlights none.
        val type = SharedPreferencesUtil.getLastBookshelfComicFilter(BookShelfComicModel.recentCollections)
        favoriteItem?.setSelectedStyle((type == BookShelfComicModel.recentCollections))
        updateItem?.setSelectedStyle((type == BookShelfComicModel.recentUpdates))
        chasingItem?.setSelectedStyle((type == BookShelfComicModel.recentRead))
    }

    fun setIsEditing(isEditing: Boolean) {
        this.isEditing = isEditing
    }

    fun setNoSelect() {
        for (i in 0 until childCount) {
            // Every child must be a BookShelfComicSortItem, or this cast throws.
            val itemView = getChildAt(i) as BookShelfComicSortItem
            itemView.setSelectedStyle(false)
        }
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setOnSortSelectListener(listener: OnSortSelectListener) {
        this.sortSelectListener = listener
    }


}
