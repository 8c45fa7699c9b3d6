package com.qq.ac.android.view.uistandard.custom

import android.view.MotionEvent
import android.view.View

/**
 * 自定义首页卡片RecyclerView触摸事件
 */
class CustomBannerHomeCardTouchListener(private val card: CustomBannerHomeCard) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Every event except ACTION_UP and ACTION_CANCEL pauses the auto scroll. Returning false leaves the touch to
        // the RecyclerView.
        if (event?.action != MotionEvent.ACTION_UP && event?.action != MotionEvent.ACTION_CANCEL) {
            CustomBannerHomeCard.onTouchDown(card)
        } else {
            CustomBannerHomeCard.onTouchUp(card)
        }
        return false
    }
}
