/*
 * Arranges six VerticalGrid cards in a RelativeLayout, three per row in two rows, and fills them
 * from a DySubViewActionBase's children. Construction first computes pixel margins and one shared
 * card width, then builds the grids. setData binds a cover, title, description, tag and icon to
 * each card and hides the cards it doesn't use. Taps on a card are passed to an
 * OnCardClickListener.
 */
package com.qq.ac.android.view.uistandard.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.SubViewData
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid

class CustomClassifyItemView : RelativeLayout {

  private var topMargin : Int = 0
  private var leftMargin : Int = 0
  private var rightMargin : Int = 0
  private var bottomMargin : Int = 0
  private var gridWidth : Int = 0
  private var layoutWidth : Int = 0
  private var itemSpacing : Int = 0

  private var gridViews : ArrayList<VerticalGrid> = ArrayList<VerticalGrid>()

  constructor(context: Context) : super(context) {
    // layoutGrids reads the widths and margins, so initDimens must run first.
    initDimens()
    layoutGrids()
  }

  constructor(context: Context, set: AttributeSet?) : super(context, set) {
    initDimens()
    layoutGrids()
  }

  /**
   * Removing the old children and clearing the list lets this run again without duplicating cards.
   * Cards 0 and 3 start a row and go BELOW the previous card. The others sit RIGHT_OF and
   * ALIGN_TOP of the previous card, so card 3 falls under card 2, which shares the first row's
   * top.
   */
  fun layoutGrids() {
    removeAllViews()
    gridViews.clear()

    var previousView: View? = null
    for (index: Int in 0..5) {
      val verticalGrid = VerticalGrid(getContext())
      val params = LayoutParams(layoutWidth, LayoutParams.WRAP_CONTENT)

      when (index % 3) {
        0 -> {
          params.rightMargin = itemSpacing / 2
          params.leftMargin = leftMargin
          params.topMargin = topMargin
          params.bottomMargin = bottomMargin

          previousView?.let { params.addRule(BELOW, it.id)}
        }

        1 -> {
          params.rightMargin = itemSpacing / 2
          params.leftMargin = itemSpacing / 2

          previousView?.let {
            params.addRule(RIGHT_OF, it.id)
            params.addRule(ALIGN_TOP, it.id)
          }
        }

        else -> {
          params.rightMargin = rightMargin
          params.leftMargin = itemSpacing / 2
          previousView?.let {
            params.addRule(RIGHT_OF, it.id)
            params.addRule(ALIGN_TOP, it.id)
          }
        }
      }

      verticalGrid.setWidth(gridWidth)
      verticalGrid.tag = index
      // Ids 100 to 105 let the next card's layout rules refer to this one.
      verticalGrid.id = index + 100

      gridViews.add(verticalGrid)

      addView(verticalGrid, params)
      previousView = verticalGrid
    }
  }

  fun calculateItemWidth() : Float {
    // (屏幕宽度 - 内容左margin - paddding）/3
    val item = (ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(24f) - leftMargin - rightMargin - itemSpacing * 2) / 3f
    return item
  }

  fun initDimens() {
    topMargin = ScreenUtils.dpToPxWithContext(context, 16f)

    leftMargin = ScreenUtils.dpToPxWithContext(context, 12f)
    rightMargin = ScreenUtils.dpToPxWithContext(context, 12f)
    bottomMargin = ScreenUtils.dpToPxWithContext(context, 0f)
    itemSpacing = ScreenUtils.dpToPxWithContext(context, 8f)

    // This must follow the margin and spacing assignments, since calculateItemWidth reads them.
    gridWidth = calculateItemWidth().toInt()
    layoutWidth = calculateItemWidth().toInt()
  }

  private var mCardClickListener : OnCardClickListener? = null

  fun setData() {

  }

  fun getMCardClickListener(): OnCardClickListener?{
    return mCardClickListener
  }

  fun setData(data : DySubViewActionBase) {
    val gridList = data.children
    // A null or empty list hides the whole view and leaves the cards as they were.
    if (gridList != null && gridList.isNotEmpty()) {
       this.visibility = View.VISIBLE
    } else {
       this.visibility = View.GONE
      return
    }

    var index = 0
    for (view in gridViews) {

      // Cards past the child count are hidden, and children past the sixth are never shown.
      if (index < gridList.size) {
        view.visibility = View.VISIBLE
        val item = gridList[index]
        item.itemSeq = index
        ImageLoaderHelper.getDefault().loadImage(context, item.view?.pic, view.getCover())
        val name = item.view?.title
        val description = item.view?.description
        view.setMsg(name, description)
        val tag = item.view?.tag
        view.setTagMsg(tag)
        // Only the icon value "1" shows the wait icon; any other value, null included, passes 0.
        when(item.view?.icon) {
          "1" -> view.setIcon(R.drawable.wait_icon)
          else -> view.setIcon(0)
        }
        view.setOnClickListener {
          // The listener is read at tap time, so one set after setData still gets the clicks.
          getMCardClickListener()?.onCardClick(item)
        }
      } else {
        view.visibility = View.GONE
      }

      index ++
    }
  }

  fun setMCardClickListener(cardClickListener: OnCardClickListener?) {
    this.mCardClickListener = cardClickListener
  }

  interface OnCardClickListener {
    fun onCardClick(item: DySubViewActionBase)
  }
}
