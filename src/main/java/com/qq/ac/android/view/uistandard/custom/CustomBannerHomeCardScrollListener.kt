/*
 * Copies every RecyclerView scroll state into the card. When scrolling stops, it records the first
 * fully visible position and posts event 27 on RxBus.
 */
package com.qq.ac.android.view.uistandard.custom

import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.thirdlibs.rxbus.RxBus

/**
 * 滚动停止时记录当前位置并发送通知
 */
class CustomBannerHomeCardScrollListener(private val card: CustomBannerHomeCard) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        CustomBannerHomeCard.setScrollState(card, newState)
        if (CustomBannerHomeCard.getScrollState(card) == RecyclerView.SCROLL_STATE_IDLE) {
            // Resyncing here lets the next auto-scroll tick continue from wherever a manual swipe
            // stopped.
            CustomBannerHomeCard.setCurrentPosition(card, CustomBannerHomeCard.getLayoutManager(card).findFirstCompletelyVisibleItemPosition())
            RxBus.getInstance().post(27, "")
        }
    }
}
