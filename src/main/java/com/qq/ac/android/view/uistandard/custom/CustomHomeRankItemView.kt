/*
 * Builds a horizontal row holding one vertical column of rank cards, then binds list items to
 * those cards. The constructor sizes the row and column and creates a fixed set of `cardCount`
 * cards below a spacer. `setData` then sets each card's cover, text and click handler by position.
 * Clicks are passed to `mCardClickListener`, which is read at click time.
 */
package com.qq.ac.android.view.uistandard.custom

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

class CustomHomeRankItemView constructor(context: Context, private val cardCount: Int) :
    LinearLayout(context) {
    private var container: LinearLayout
    var mCardClickListener: OnCardClickListener? = null
    private val cardViews = ArrayList<CustomHomeRankCardView>()

    init {
        orientation = LinearLayout.HORIZONTAL
        // Card column takes a fixed fraction of the screen width
        var width = ScreenUtils.getRealScreenWidth().toFloat() * 0.8486111f
        layoutParams = RelativeLayout.LayoutParams(width.toInt(), LinearLayout.LayoutParams.MATCH_PARENT)

        container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        var params = LinearLayout.LayoutParams(width.toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
        params.leftMargin = ScreenUtils.dpToPx(0f)
        addView(container, params)
        addCardViews()
    }

    /**
     * Each call appends another 10dp spacer and `cardCount` more cards to both the column and
     * `cardViews`; init already calls it once.
     */
    fun addCardViews() {
        var view = View(context)
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(10f))
        container.addView(view)
        // With `cardCount` of zero or less, the range is empty and only the spacer is added.
        for (i in 1..cardCount) {
            var customHomeRankCardView = CustomHomeRankCardView(context)
            cardViews.add(customHomeRankCardView)
            container.addView(customHomeRankCardView)
        }
    }

    fun setData(dataList: List<DySubViewActionBase>) {
        // An empty list leaves every card unchanged, keeping any earlier data and visibility.
        if (dataList.isNotEmpty() && cardViews.isNotEmpty()) {
            cardViews.forEachIndexed { index, cardView ->
                if (index >= dataList.size) {
                    cardView.visibility = GONE
                } else {
                    cardView.visibility = VISIBLE
                    val item: DySubViewActionBase? = dataList[index];
                    ImageLoaderHelper.getDefault()
                        .loadImage(context, item?.view?.pic, cardView.mCoverView)
                    // Indexes 0 and 1 of `descriptions` are read directly, so a non-null list
                    // needs two entries.
                    cardView.setMsg(item?.view?.title, item?.view?.descriptions?.get(0), item?.view?.descriptions?.get(1), item?.itemSeq, item?.view?.tip)
                    cardView.setOnClickListener {
                        mCardClickListener?.onCardClick(item)
                    }
                }
            }
        }
    }


    interface OnCardClickListener {
        fun onCardClick(item: DySubViewActionBase?)
    }

    companion object
}
